/*
 * Draws a progress bar with its percentage as white text centred over the bar. setProgress turns
 * the raw value into the percentage string, and onDraw later measures and paints that string. Each
 * constructor prepares the shared Paint before anything is drawn.
 */
package cynedor.ui.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class UpdateVersionProgressBar extends ProgressBar {
	
	public UpdateVersionProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public UpdateVersionProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public UpdateVersionProgressBar(Context context) {
		super(context);
		initPaint();
	}
	private Paint myPaint;
	private void initPaint(){
		if (myPaint == null) {
			myPaint = new Paint();
		}
		myPaint.setAntiAlias(true);//抗锯齿
		myPaint.setStrokeWidth(2f);
		myPaint.setTextSize(25);
	}
	private String text;
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		super.onDraw(canvas);
		
		Rect mRect = new Rect();
		myPaint.setColor(Color.TRANSPARENT);
		canvas.drawRect(mRect, myPaint);
	 
        myPaint.setColor(Color.WHITE);
 
        //get and draw string in the middle of the progressbar
        myPaint.getTextBounds(text, 0, text.length(), mRect);
        // getTextBounds gives a rectangle relative to the text origin on the baseline. Subtracting
        // its centre, not just half its size, puts the glyphs' visual centre on the bar's centre
        // both across and down.
        int x =getWidth() / 2 - mRect.centerX();
        int y =getHeight() / 2 - mRect.centerY();
        canvas.drawText( text , x, y, myPaint);
	}
	private void setTextProgress(int progress) {        
        // Scales progress to a whole percentage of getMax, truncating. For example, progress 37
        // with max 80 gives 0.4625 * 100 = 46.25, so text becomes "46%".
        int result = (int) ((progress*1.0f / getMax()) * 100);
        text = String.valueOf(result)+"%";
    }
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// The label is rebuilt on every progress change, so it always matches the last value
		// passed in.
		setTextProgress(progress);
	}

	
}
