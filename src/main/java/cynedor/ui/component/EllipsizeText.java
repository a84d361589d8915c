/*
 * After the normal measure, checks whether the text runs past the last allowed line. If it does,
 * builds a shorter copy ending in the ellipsis, sets that copy and measures again. mEllipsizing
 * keeps the setText call from running the cut a second time.
 */
package cynedor.ui.component;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose last visible line ends in "…" when the text runs past getMaxLines(). The text is
 * cut with its spans kept, and never inside an emoticon ImageSpan.
 */
public class EllipsizeText extends TextView {
	private static final String ELLIPSIS = "…";
	private boolean mEllipsizing = false;

	public EllipsizeText(Context context) {
		super(context);
	}

	public EllipsizeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Layout layout = getLayout();
		int max = getMaxLines();
		CharSequence text = getText();
		// Nothing is cut when there is no layout or line limit, when fewer lines than the limit
		// are used, or when the last allowed line already reaches the end of the text.
		if (mEllipsizing || layout == null || max <= 0 || layout.getLineCount() < max
				|| layout.getLineEnd(max - 1) >= text.length()) {
			return;
		}
		int lineStart = layout.getLineStart(max - 1);
		int end = layout.getLineEnd(max - 1);
		int width = layout.getWidth();
		SpannableStringBuilder sb;
		// Each pass backs the end off to the start of any image it would split, drops trailing
		// spaces, and tests the last line plus the ellipsis against the layout width. The pass
		// then steps one character back, until the line fits or reaches its start.
		do {
			end = keepSpansWhole(text, end);
			while (end > lineStart && Character.isWhitespace(text.charAt(end - 1))) {
				end--;
			}
			sb = new SpannableStringBuilder(text, 0, end).append(ELLIPSIS);
			end--;
		} while (end > lineStart
				&& Layout.getDesiredWidth(sb, lineStart, sb.length(), getPaint()) > width);
		mEllipsizing = true;
		setText(onEllipsized(sb));
		mEllipsizing = false;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Called with the shortened text before it is set.
	 */
	protected CharSequence onEllipsized(SpannableStringBuilder text) {
		return text;
	}

	private static int keepSpansWhole(CharSequence text, int end) {
		if (text instanceof Spanned) {
			Spanned sp = (Spanned) text;
			for (ImageSpan span : sp.getSpans(0, end, ImageSpan.class)) {
				// Only an image that straddles the cut point moves the end, to that image's first
				// character.
				if (sp.getSpanStart(span) < end && sp.getSpanEnd(span) > end) {
					end = sp.getSpanStart(span);
				}
			}
		}
		return end;
	}
}
