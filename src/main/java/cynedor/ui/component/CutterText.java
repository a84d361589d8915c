/*
 * A StrokeTextView that, on draw, shortens its text to the longest prefix that still fits the view
 * width with "..." appended. The cut runs once per arming: onDraw clears mIsReMeasured, and
 * SetIsRefreshStr sets it again for the next draw. SetIsCutter switches the cut off. The prefix
 * length comes from a recursive search that moves a [small, large] index window by half its gap
 * until it brackets the width limit.
 */
package cynedor.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CutterText extends StrokeTextView {
	private boolean mIsReMeasured = true;
	private boolean mIsCut = true;
	public CutterText(Context context) {
		super(context);
	}

	public CutterText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CutterText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Sets the flag whatever its argument, so the next onDraw measures and cuts again.
	 */
	public void SetIsRefreshStr(boolean is){
		mIsReMeasured = true;
	}
	
	public void SetIsCutter(boolean is){
		mIsCut = is;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
	}
	
	private String CalAppropriateString(String txt, TextPaint painter, int maxWidth){
		String rt = txt;
		float width = painter.measureText(txt);
		//需要裁剪
		if(width >= maxWidth){
			String tail = "...";
			int tailW = (int)painter.measureText(tail);
			int smallIdx = 0;
			int largeIdx = txt.length() - 1;
			int resultIdx = CalAppropriateIndex(painter, txt, smallIdx, largeIdx, maxWidth, tailW);
			rt = txt.substring(0, resultIdx) + tail;
		}
		return rt;
	}
	
	/**
	 * Example for 10 characters: the search starts at (0, 9) with step 4. If 0 fits and 9 doesn't,
	 * it tries (4, 9), then (6, 9), (7, 9) and (8, 9), and returns 8 once the gap is 1. A result
	 * of 1 steps small back by the step; a result of 2 pushes large forward, never past
	 * txt.length().
	 */
	private int CalAppropriateIndex(TextPaint painter, String txt, int smallIdx, int largeIdx, int maxWidth, int tailW){
		int rt = 0;
		int comparison = CompareIndex(painter, txt, smallIdx, largeIdx, maxWidth, tailW);
		
		//二分查找的步长
		int step = (largeIdx - smallIdx) / 2;
		if(step <= 0){
			step = 1;
		}
		if(0 == comparison){
			//结束
			if(smallIdx == largeIdx || smallIdx == largeIdx - 1)
			{
				rt = smallIdx;
			}
			else
			{
				rt = CalAppropriateIndex(painter, txt, (smallIdx+step), largeIdx, maxWidth, tailW);
			}
			
		}
		else if(1 == comparison){
			int tmpIdx = Math.max(smallIdx - step, 0);
			rt = (smallIdx == 0) ? 0 : CalAppropriateIndex(painter, txt, tmpIdx, smallIdx, maxWidth, tailW);
		}
		else{
			int tmpIdx = Math.min(largeIdx + step, txt.length());
			rt = (largeIdx >= txt.length()) ? txt.length() : CalAppropriateIndex(painter, txt, smallIdx, tmpIdx, maxWidth, tailW);
		}
		return rt;
	}

	
	//0 正确， 1small过大， 2large过短
	private int CompareIndex(TextPaint painter, String txt, int smallIdx, int largeIdx, int maxWidth, int tailW){
		// Returns 0 when small plus the tail fits and large plus the tail reaches maxWidth, 1 when
		// even small is too wide, and 2 when large still fits.
		int rt = 0;
		String smallStr = txt.substring(0, smallIdx);
		float smallLen = painter.measureText(smallStr);
		if(tailW + smallLen >= maxWidth){			
			rt = 1;
		}else{
			String largeStr = txt.substring(0, largeIdx);
			float largeLen = painter.measureText(largeStr);
			if(tailW + largeLen < maxWidth){
				rt = 2;
			}
		}	
		return rt;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint tp = getPaint();
		if(mIsReMeasured && mIsCut){
			mIsReMeasured = false;
			String txt = getText().toString();
			int maxW = getWidth();
			String tmpStr = CalAppropriateString(txt, tp, maxW);
			// A reference comparison: CalAppropriateString returns the very same object when no
			// cut is needed, so setText runs only when the text really changed.
			if(txt != tmpStr){
				setText(tmpStr);
			}
		}
		
		super.onDraw(canvas);
	}

}
