/*
 * A TextView that draws its text twice to outline it: first a bold stroked pass in the stroke
 * color, then the normal pass on top. The stroke width, color and on/off flag are plain fields
 * read on every draw.
 */
package cynedor.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This class containns a common support for stroke-drawed Textview
 *
 */
public class StrokeTextView extends TextView {
	
	private boolean drawStroke = true;

	private int strokeColor = Color.BLACK;
	
	private float strokeWidth = 1;

	public StrokeTextView(Context context) {
		super(context);
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setStrokeWidth(float width) {
		this.strokeWidth = width;
}
	
	public void setDrawStroke(boolean drawStroke) {
		this.drawStroke = drawStroke;
	}
	
	public void setStrokeColor(int color) {
		strokeColor = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint tp = getPaint();
		if( drawStroke ) {
			// The real text color is saved, swapped for the stroke color during the first pass,
			// then restored. The paint's stroke width and fake bold are also reset, so the second
			// pass draws the text at normal weight in its own color over the outline.
			int currentColor = super.getCurrentTextColor();
			super.setTextColor(strokeColor);	
			tp.setStrokeWidth(strokeWidth);
			tp.setStyle(Paint.Style.FILL_AND_STROKE);
			tp.setFakeBoldText(true);
			super.onDraw(canvas);
			
			super.setTextColor(currentColor);
			tp.setStrokeWidth(0);
			tp.setStyle(Paint.Style.FILL_AND_STROKE);
			tp.setFakeBoldText(false);
			
		}
		// With drawStroke false, only this single pass runs.
		super.onDraw(canvas);
	}

}
