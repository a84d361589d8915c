package cynedor.ui.component;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cuts the text of an EditText back to maxLen characters as it is typed, leaving the cursor at
 * the end.
 */
public class TextMaxLengthWatcher implements TextWatcher {
	private int mMaxLen;
	private EditText mEditText;

	public TextMaxLengthWatcher(int maxLen, EditText editText) {
		mMaxLen = maxLen;
		mEditText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > mMaxLen) {
			s.delete(mMaxLen, s.length());
			mEditText.setSelection(s.length());
		}
	}
}
