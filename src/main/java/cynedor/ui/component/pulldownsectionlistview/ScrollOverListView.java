/*
 * A ListView that reports touch down, move, up and drags past its top or bottom to an
 * OnScrollOverListener, and runs ListView's own touch handling only when the listener does not
 * consume the event. While a SimpleAni is set, draw() replaces normal drawing with a removal
 * animation built from the AbsRemoveAniAdapter bitmaps. The head band stays fixed, the middle band
 * is squeezed to the animation's current value, and the tail and the bitmap below it follow.
 */
package cynedor.ui.component.pulldownsectionlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cynedor.ui.component.AbsRemoveAniAdapter;
import cynedor.ui.component.SimpleAni;

public class ScrollOverListView extends ListView {
	/**
	 * Raw Y of the previous event, updated at the end of every onTouchEvent, so deltaY is per
	 * event and not measured since touch down.
	 */
	private int mLastY;

	private OnScrollOverListener mOnScrollOverListener;

	/**
	 * Both positions start at 0; mTopPosition bounds the top check, and mBottomPosition is
	 * subtracted from the adapter count for the bottom check.
	 */
	private int mTopPosition;
	protected int mBottomPosition;

	/**
	 * While this is non-null, draw() runs the removal animation; it is set to null when the
	 * animation ends.
	 */
	protected SimpleAni mRemoveAni = null;
	
	Paint mPainter = new Paint();
	
	public ScrollOverListView(Context context) {
		super(context);
		// Starts with a placeholder listener so touch handling has a target before one is set.
		mOnScrollOverListener = new OnScrollOverListenerDummy();
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mOnScrollOverListener = new OnScrollOverListenerDummy();
	}

	public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mOnScrollOverListener = new OnScrollOverListenerDummy();
	}

	public void setOnScrollOverListener(OnScrollOverListener l) {
		mOnScrollOverListener = l;
	}



	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int y1 = (int) ev.getRawY();

		boolean isHandled = false;

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastY = y1;
				isHandled = mOnScrollOverListener.onMotionDown(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isHandled = mOnScrollOverListener.onMotionUp(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				int childCount = getChildCount();
				// With no children the move is left to ListView.
				if (childCount == 0) {
					break;
				}
				int itemCount = getAdapter().getCount() - mBottomPosition;
				int deltaY = y1 - mLastY;
				int firstTop = getChildAt(0).getTop();
				int listPadding = getListPaddingTop();
				int lastBottom = getChildAt(childCount - 1).getBottom();
				int end = getHeight() - getPaddingBottom();
				int firstVisiblePosition = getFirstVisiblePosition();
				
				isHandled = mOnScrollOverListener.onMotionMove(ev, deltaY);
				if (!isHandled) {
					// Top case: the first visible position is at or before mTopPosition, the first
					// child's top is at or below the top padding, and the finger moves down. For
					// example, padding 0, top 0 and deltaY 6 reports a pull-down.
					if (firstVisiblePosition <= mTopPosition &&
							firstTop >= listPadding && deltaY > 0) {
						isHandled = mOnScrollOverListener.onListViewTopAndPullDown(ev, deltaY);
						if (isHandled)
							break;
					}
					// Bottom case: the visible range reaches itemCount, the last child ends inside
					// the padded bottom, and the finger moves up.
					if (firstVisiblePosition + childCount >= itemCount &&
							lastBottom <= end && deltaY < 0) {
						isHandled = mOnScrollOverListener.onListViewBottomAndPullUp(ev, deltaY);
						if (isHandled)
							break;
					}
				}

				break;
		}
		
		mLastY = y1;
		return (isHandled ? true : super.onTouchEvent(ev));
	}
	
	public void SetRemoveAni(SimpleAni aSrcAni)
	{
		mRemoveAni = aSrcAni;
		
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		//设置OverScroll的模式，不绘制OverScroll的边界线
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		super.onScrollChanged(l, t, oldl, oldt);
    }
	
	protected void DrawAni_HeadStatic(Canvas canvas, Bitmap img, AbsRemoveAniAdapter ada, Paint painter)
	{
		// Copies rows 0 to the head height of the bitmap to the same place, unchanged.
		int w = this.getWidth();
		Rect srcHeadR = new Rect();
		srcHeadR.left = 0;
		srcHeadR.right = w;
		srcHeadR.top = 0;
		srcHeadR.bottom = ada.GetHeadHeight();
		if(img != null && !img.isRecycled())
		{
			canvas.drawBitmap(img, srcHeadR, srcHeadR, painter);
		}
	}
	
	protected void DrawAni_MiddleFlatten(Canvas canvas, Bitmap img, AbsRemoveAniAdapter ada, Paint painter)
	{
		int w = this.getWidth();
		//Middle
		Rect srcMiddleR = new Rect();
		srcMiddleR.left = 0;
		srcMiddleR.right = w;
		// For example, with head 100, middle 80 and a current value of 30, source rows 100 to 180
		// are drawn into rows 100 to 130.
		srcMiddleR.top = ada.GetHeadHeight();
		srcMiddleR.bottom = ada.GetHeadHeight() + ada.GetMiddleHeight();
		Rect destMiddleR = new Rect();
		destMiddleR.left = 0;
		destMiddleR.right = w;
		destMiddleR.top = srcMiddleR.top;
		destMiddleR.bottom = ada.GetHeadHeight() + (int)mRemoveAni.GetCurrentV();
		if(img != null && !img.isRecycled())
		{
			canvas.drawBitmap(img, srcMiddleR, destMiddleR, painter);
		}
	}
	
	protected void DrawAni_TailInScreen(Canvas canvas, Bitmap img, AbsRemoveAniAdapter ada, Paint painter)
	{
		int w = this.getWidth();
		Rect srcTailR = new Rect();
		srcTailR.left = 0;
		srcTailR.right = w;
		srcTailR.top = ada.GetHeadHeight() + ada.GetMiddleHeight();
		srcTailR.bottom = srcTailR.top + ada.GetTailHeight();
		Rect destTailR = new Rect();
		destTailR.left = 0;
		destTailR.right = w;
		// The tail keeps its height and moves up to sit right under the squeezed middle band.
		destTailR.top = ada.GetHeadHeight() + (int)mRemoveAni.GetCurrentV();
		destTailR.bottom = destTailR.top + ada.GetTailHeight();
		if(img != null && !img.isRecycled())
		{
			canvas.drawBitmap(img, srcTailR, destTailR, painter);
		}
		
	}
	
	
	protected void DrawAni_TailNotInScreen(Canvas canvas, Bitmap belowImg, AbsRemoveAniAdapter ada, Paint painter)
	{
		if(belowImg != null)
		{
			int w = this.getWidth();
			
			Rect srcOutR = new Rect();
			srcOutR.left = 0;
			srcOutR.right = w;
			srcOutR.top = 0;
			srcOutR.bottom = belowImg.getHeight();
			Rect destOutR = new Rect();
			destOutR.left = 0;
			destOutR.right = w;
			// Places the whole below bitmap directly under the moved tail.
			destOutR.top = ada.GetHeadHeight() + (int)(mRemoveAni.GetCurrentV()) + ada.GetTailHeight();
			destOutR.bottom = destOutR.top + belowImg.getHeight();
			if(belowImg != null && !belowImg.isRecycled())
			{
				canvas.drawBitmap(belowImg, srcOutR, destOutR, painter);
			}
		}
		
		
	}
	
	protected void DrawAni_BeforeAniStart(Canvas canvas)
	{
		// Starts the animation at the current drawing time, then draws the whole animation bitmap
		// at the origin with an identity matrix.
		mRemoveAni.StartAni(this.getDrawingTime());
		Paint painter = new Paint();
		Matrix tMatrix = new Matrix();
		
		AbsRemoveAniAdapter ada = (AbsRemoveAniAdapter)getAdapter();
		Bitmap img = ada.GetAniBitmap();
		if(img != null && !img.isRecycled())
		{
			canvas.drawBitmap(img, tMatrix, painter);
		}
	}
	
	protected void DrawAni_AfterAniEnd()
	{
		AbsRemoveAniAdapter ada = (AbsRemoveAniAdapter)getAdapter();
		// Releases the adapter's bitmaps and drops the animation so later draws take the normal
		// path.
		ada.ClearBitMap();
		mRemoveAni = null;
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		if(null != mRemoveAni)
		{
			
			// State 0 runs the start step, 2 runs the end step, and any other value draws one
			// animated frame. Each branch calls invalidate() to request the next draw.
			int aniState = mRemoveAni.CalAni(this.getDrawingTime());
			if(aniState == 0)
			{
				
				DrawAni_BeforeAniStart(canvas);
				invalidate();
			}
			else if(2 == aniState)
			{
				DrawAni_AfterAniEnd();
				super.draw(canvas);
				invalidate();
			}
			else
			{
				AbsRemoveAniAdapter ada = (AbsRemoveAniAdapter)getAdapter();
				Bitmap img = ada.GetAniBitmap();
				Bitmap belowImg = ada.GetBelowBitmap();
				DrawAni_HeadStatic(canvas, img, ada, mPainter);
				DrawAni_MiddleFlatten(canvas, img, ada, mPainter);
				DrawAni_TailInScreen(canvas, img, ada, mPainter);
				DrawAni_TailNotInScreen(canvas, belowImg, ada, mPainter);
				invalidate();
				
			}
		}
		else
		{
			super.draw(canvas);
		}
	}
	
}
