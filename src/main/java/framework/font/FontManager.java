package framework.font;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the app's font and applies it to text views.
 */
public class FontManager {
	private static FontManager sInstance;

	private Typeface mTypeface;

	private FontManager() {
	}

	public static FontManager getInstance() {
		if (sInstance == null) {
			sInstance = new FontManager();
		}
		return sInstance;
	}

	public void setTypeface(Typeface typeface) {
		mTypeface = typeface;
	}

	/**
	 * Sets the font on view if it shows text, or on every text view inside it. Does nothing
	 * before a font is set.
	 */
	public void changeFonts(View view) {
		if (mTypeface == null) {
			return;
		}
		if (view instanceof TextView) {
			((TextView) view).setTypeface(mTypeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				changeFonts(group.getChildAt(i));
			}
		}
	}
}
