/*
 * Shows a verification-code screen whose image bytes and prompt text are taken from CharService
 * when the view is built. The input box is cleared and loading dialogs are dismissed each time the
 * screen resumes. The refresh label is tinted while pressed, and pressing the code button hides
 * the soft keyboard.
 */
package cynedor.ui.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import oicq.wlogin_sdk.request.WUserSigInfo;

import cynedor.service.Char.CharService;
import cynedor.ui.component.dialog.LoadingDlgMgr;

public class CodePageFragment extends Fragment {
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int id = v.getId();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (id == R.id.refresh)
					refresh.setTextColor(context.getResources().getColor(R.color.textFocus));
			}
				break;
			case MotionEvent.ACTION_UP: {
				if (id == R.id.refresh)
					refresh.setTextColor(context.getResources().getColor(R.color.white));
			}
				break;
			}
			// Returning false leaves the touch unconsumed, so the view's own click handling still
			// runs after the tint change.
			return false;
		}

	};

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnCode: {
				hideSoftInput();
				new WUserSigInfo();
			}
				break;

			}
		}

	};

	private Context context;

	/**
	 * Uses inputCode's window token, so this works only after onCreateView has built the view.
	 */
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputCode.getWindowToken(), 0);
	}

	private TextView promptView;
	private ImageView code;
	private EditText inputCode;
	private TextView refresh;
	private Button btnCode;

	public void setCodePageListener(CodePageListener l) {
		listener = l;
	}

	public interface CodePageListener {
		void goSelectServer();

		void back();
	}

	private String account;

	private CodePageListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent to attach to, no view is built and none of the view fields are set.
		if (container == null) {
			return null;
		}
		context = getActivity();
		View codeView = inflater.inflate(R.layout.fragment_codepage, container, false);
		code = (ImageView) codeView.findViewById(R.id.code);
		inputCode = (EditText) codeView.findViewById(R.id.inputCode);
		btnCode = (Button) codeView.findViewById(R.id.btnCode);
		btnCode.setOnClickListener(onClick);
		refresh = (TextView) codeView.findViewById(R.id.refresh);
		refresh.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		refresh.setOnClickListener(onClick);
		refresh.setOnTouchListener(onTouchListener);

		promptView = (TextView) codeView.findViewById(R.id.image_prompt);
		CharService charService = CharService.Ins();
		account = charService.getUserAccount();
		String prompt_value = charService.getCodePagePromptValue();
		// Only a non-empty prompt replaces the text from the layout.
		if (prompt_value != null && prompt_value.length() > 0) {
			promptView.setText(prompt_value);
		}
		
		byte[] tmp = charService.getCodePageImageBuf();
		// decodeByteArray returns null for bytes it cannot decode, which leaves the image view
		// empty.
		if(tmp != null) {
			Bitmap bm = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
			code.setImageBitmap(bm);
		}
		return codeView;
	}

	public void setLoginBundle(Bundle loginData) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears loading dialogs left from the previous step and empties the input, so each visit
		// starts with a blank code.
		LoadingDlgMgr.Ins().DismissAll();
		inputCode.setText("");
	}
}
