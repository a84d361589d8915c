package cynedor.ui.component;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * One-line EllipsizeText (a blog comment row). After the text is shortened, the name ranges set
 * through setmDistance get the colour set through setmColor again.
 */
public class EllipsizeTextWithoutLine extends EllipsizeText {
	/** Rows {start, end}; a row starting at -1 is unused. */
	private int[][] mDistance;
	private int mColor;

	public EllipsizeTextWithoutLine(Context context) {
		super(context);
		setMaxLines(1);
	}

	public void setmDistance(int[][] distance) {
		mDistance = distance;
	}

	public void setmColor(int color) {
		mColor = color;
	}

	@Override
	protected CharSequence onEllipsized(SpannableStringBuilder text) {
		if (mDistance != null) {
			int len = text.length() - 1; // without the ellipsis
			for (int[] range : mDistance) {
				if (range[0] != -1 && range[0] < len) {
					text.setSpan(new ForegroundColorSpan(mColor), range[0], Math.min(range[1], len),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return text;
	}
}
