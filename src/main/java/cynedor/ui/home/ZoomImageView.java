/*
 * Shows a blog picture in matrix mode, fitted and centred, and lets the user zoom and pan it.
 * fit() resets the matrix and mScale whenever the bitmap, the view size or the blog changes. The
 * pinch listener and the one-finger drag both change mMatrix and then call keepInside(), which
 * pulls the picture back so no gap opens while it is larger than the view and centres it while it
 * is smaller. mScale tracks the zoom relative to the fitted size and decides whether a drag pans.
 */
package cynedor.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import cynedor.model.homeland.BlogInfo;

/**
 * The picture of a blog, fitted into the view; two fingers zoom it (1x to 4x of the fitted size)
 * and one finger drags it while zoomed. A new blog starts unzoomed. Long presses still reach the
 * listener.
 */
public class ZoomImageView extends ImageView {
	/**
	 * Upper bound of mScale, so at most four times the fitted size.
	 */
	private static final float MAX_SCALE = 4f;

	private Context mContext;
	private BlogInfo mBlogInfo;
	private Matrix mMatrix = new Matrix();
	/**
	 * Zoom relative to the fitted picture; 1 means unzoomed, and dragging only pans above 1.
	 */
	private float mScale = 1f;
	private float mLastX;
	private float mLastY;
	private ScaleGestureDetector mScaleDetector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// Clamping the product of the scale and the factor keeps mScale within 1 to
				// MAX_SCALE.
				float next = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
				// Recomputed so the matrix gets only the clamped change; at mScale 3.5 with a
				// factor of 1.5, next is 4 and the applied factor is 4 / 3.5, about 1.14.
				factor = next / mScale;
				mScale = next;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInside();
				return true;
			}
		});
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setBlogInfo(BlogInfo blogInfo) {
		// The picture is refitted only when a different blog object arrives; the same blog keeps
		// its zoom.
		if (mBlogInfo != blogInfo) {
			mBlogInfo = blogInfo;
			fit();
		}
	}

	/** Lets go of the bitmap; its owner releases it. */
	public void clearBitmap() {
		setImageDrawable(null);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
			// When one of two fingers lifts, the drag continues from the finger that stays, so the
			// picture does not jump.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(keep);
			mLastY = event.getY(keep);
		}
		if (event.getPointerCount() == 1 && mScale > 1f) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				mLastX = event.getX();
				mLastY = event.getY();
				keepInside();
				break;
			}
		}
		// Passing the event to the base class keeps long presses reaching the listener; returning
		// true keeps the gesture's later events coming here.
		super.onTouchEvent(event);
		return true;
	}

	/** Fits the picture into the view, centred. */
	private void fit() {
		Drawable d = getDrawable();
		mScale = 1f;
		mMatrix.reset();
		// Until the view is laid out or while there is no sized drawable, only the identity matrix
		// is set.
		if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			// Uses the smaller ratio so the whole picture shows; for example, a 540x540 image in a
			// 1080x1920 view gets min(2, 3.56) = 2, becomes 1080x1080 and is moved 420 px down to
			// be centred.
			float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
			mMatrix.postScale(fit, fit);
			mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2,
					(getHeight() - d.getIntrinsicHeight() * fit) / 2);
		}
		setImageMatrix(mMatrix);
	}

	/** Keeps the picture over the view where it is larger, centred where it is smaller. */
	private void keepInside() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		// Maps the drawable's bounds through the current matrix to get where the picture lies on
		// screen.
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(r);
		float dx = 0, dy = 0;
		if (r.width() <= getWidth()) {
			// For example, a 600 px wide picture in a 1080 px view with left at 100 moves by (1080
			// - 600) / 2 - 100 = 140.
			dx = (getWidth() - r.width()) / 2 - r.left;
		} else if (r.left > 0) {
			dx = -r.left;
		} else if (r.right < getWidth()) {
			dx = getWidth() - r.right;
		}
		if (r.height() <= getHeight()) {
			dy = (getHeight() - r.height()) / 2 - r.top;
		} else if (r.top > 0) {
			dy = -r.top;
		} else if (r.bottom < getHeight()) {
			dy = getHeight() - r.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}
}
