package framework.gif;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;

/**
 * Looping GIF for ImageSpans. A span gives its drawable no Callback, so AnimationDrawable's own
 * frame scheduling never runs; draw() instead picks the frame from the time since start(). The
 * handler passed in is zGifMgr's, whose timer redraws the TextViews that host the spans.
 */
public class zGifDrawable extends CommonGifDrawable {
	private long mStartTime = -1;
	private long mTotalDuration = 0;

	public zGifDrawable(Handler handler) {
		super();
	}

	@Override
	public void addFrame(Drawable frame, int duration) {
		super.addFrame(frame, duration);
		mTotalDuration += duration;
	}

	@Override
	public void start() {
		super.start();
		mStartTime = SystemClock.uptimeMillis();
	}

	@Override
	public void draw(Canvas canvas) {
		int n = getNumberOfFrames();
		if (mStartTime >= 0 && n > 1 && mTotalDuration > 0) {
			long t = (SystemClock.uptimeMillis() - mStartTime) % mTotalDuration;
			int i = 0;
			while (i < n - 1 && t >= getDuration(i)) {
				t -= getDuration(i);
				i++;
			}
			selectDrawable(i);
		}
		super.draw(canvas);
	}
}
