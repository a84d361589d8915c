/*
 * Adds an elastic bounce to a horizontal scroll view whose first child is its content. The touch x
 * is recorded on ACTION_DOWN and updated on each move. While the outer view sits at its left or
 * right end, drags shift the child's own scroll offset by 0.4 of the finger movement. On release,
 * a Handler steps that offset back to 0 every 5 ms. Without a child, touches get only the base
 * behaviour.
 */
package cynedor.ui.component.scroll;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomerHorizontalScrollView extends HorizontalScrollView{
	private View mView;
	private float touchX;
	/**
	 * SCROLL_RATIO damps the drag, and MAX_SCROLL_HEIGHT caps the horizontal bounce offset in
	 * pixels.
	 */
	private final static float SCROLL_RATIO = 0.4f;
	private final static int MAX_SCROLL_HEIGHT = 100;
	private int scrollX = 0;
	private boolean handleStop = false;
	private int eachStep = 0;
	Context mContext = null;
	
	public CustomerHorizontalScrollView(Context context){
		super(context);
		mContext = context;
	}
	public CustomerHorizontalScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
	}
	public CustomerHorizontalScrollView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override 
    protected void onFinishInflate() {
        // The bounce target is captured after inflation; if there is no child, mView stays null.
        if (getChildCount() > 0) {
            mView = getChildAt(0);
        }
    }

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	// Recording the x when the touch goes down gives the first ACTION_MOVE a base to
            	// measure against.
            	touchX = ev.getX();    
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mView == null) {
            return super.onTouchEvent(ev);
        } else {
            commonOnTouchEvent(ev);
        }
		
		return super.onTouchEvent(ev);
    }
	private void commonOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                // Release starts the return only if the content was shifted, and handleStop keeps
                // the handler loop running.
                if(mView.getScrollX()!=0){
                    handleStop = true;
                	animation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float nowX = ev.getX();
                int deltaX = (int) (touchX - nowX);
                touchX = nowX;
                // 当滚动到最左或者最右时就不会再滚动，这时移动布局  
                if (isNeedMove()) {
                	// The offset is checked before the shift, so it can overrun the cap by one
                	// step; for example, 98 plus 4 gives 102, and later moves in either direction
                	// stop shifting.
                	int offset = mView.getScrollX();
                    if (offset < MAX_SCROLL_HEIGHT && offset > -MAX_SCROLL_HEIGHT) {
                    	mView.scrollBy((int)(deltaX * SCROLL_RATIO), 0);
                    	handleStop = false;
                    }
                	
                }
                break;
            default:
                break;
        }

    }

	// 判断是否需要滚动
    private boolean isNeedMove() {
        int viewWidth = mView.getMeasuredWidth();
        int srollWidth = getWidth();
        // The right end is the child width minus the view width; for example, 800 - 480 = 320.
        int offset = viewWidth - srollWidth;
        int scrollX = getScrollX();

        // 0是最左端，后面那个是最右端
        if (scrollX == 0 || scrollX == offset) {
        	
            return true;
        }
        return false;
    }
    
    private void animation() {
        scrollX = mView.getScrollX();
        // Each step is a tenth of the offset: 57 steps 52, 47 and so on down to 2, and then 0. An
        // offset below 10 steps by 1 or -1 instead.
        eachStep = scrollX /10;
        if (eachStep == 0) {
            eachStep = Integer.signum(scrollX);
        }
        resetPositionHandler.sendEmptyMessage(0);
    }
    Handler resetPositionHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (scrollX == 0 || !handleStop) {
                return;
            }
            scrollX = scrollX - eachStep;
            // Stepping past zero in the direction of travel snaps to 0, so the content never
            // bounces through the rest position.
            if (eachStep < 0 && scrollX > 0 || eachStep > 0 && scrollX < 0) {
            	scrollX = 0;
            }
            mView.scrollTo(scrollX, 0);
            // A new drag sets handleStop to false, and reaching 0 makes the next message return,
            // which ends the loop.
            sendEmptyMessageDelayed(0, 5);
        };
    };
    
 
}
