/*
 * A vertical container that puts an inflated header above a ListView and handles that list's
 * scroll-over callbacks. Dragging down at the list top grows the header by half the drag, and
 * dragging back up shrinks it. On release, a daemon Timer steps the header toward zero or toward
 * its default height. Reaching the default height marks the view as refreshing and posts
 * notifyDidRefresh, which collapses the header. Timer tasks change mHeaderIncremental under the
 * instance lock and send a message to PullDownHandler, which applies the height on the handler's
 * thread. state holds bit flags shared by the touch callbacks and the timer tasks.
 */
package cynedor.ui.component.pulldownsectionlistview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.h3d.qqx52.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class PullDownListViewContainer extends LinearLayout implements OnScrollOverListener {

	/**
	 * Flags are distinct bits (1, 4 and 8), so they are combined with | and cleared with & ~.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_REFRESHING = 1;
	private static final int STATE_DRAGING = 1 << 2;
	private static final int STATE_MOTION_DOWN = 1 << 3;
	private static final int WHAT_SET_HEADER_HEIGHT = 1;
    /**
     * Used both as pixels per timer tick and as the tick period in milliseconds.
     */
    private static final int AUTO_INCREMENTAL = 10;

    private ListView mListView;
    private View mHeaderView;

    /**
     * Read from a dimension resource; it is the release threshold and the target of the show
     * animation.
     */
    private int mDefaultHeaderViewHeight;
    
    /**
     * Minimum raw Y travel since touch down before a collapsed header starts to grow.
     */
    private int mMoveDeviation;
    private float mMotionDownLastY;
    
    /**
     * Working header height, changed by drags and timer ticks and applied through setHeaderHeight.
     */
    private int mHeaderIncremental;

    private LayoutParams mHeaderViewParams;

    private final PullDownHandler mUIHandler = new PullDownHandler(this);

    private boolean mEnablePullDown;
    /**
     * Set when an upward drag fully collapses the header; onMotionMove then consumes every move
     * until the next touch down.
     */
    private boolean mIsPullUpDone;
    
    private int state = STATE_NONE;

    private Timer mTimer;

    public PullDownListViewContainer(Context context) {
        super(context);
        initHeaderViewAndFooterViewAndListView(context);
    }

    public PullDownListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderViewAndFooterViewAndListView(context);
    }
    
    public synchronized void notifyDidRefresh() {
        state &= ~STATE_REFRESHING;
        setHeaderHeight(0);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public ListView getListView() {
    	return mListView;
    }
    
    private void initHeaderViewAndFooterViewAndListView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mEnablePullDown = false;

        mHeaderView = LayoutInflater.from(context).inflate(R.layout.pulldown_header, null);
        mHeaderViewParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        
        // mDefaultHeaderViewHeight is only read further down, so at this point it still holds 0
        // and so does the working height.
        mHeaderIncremental = mDefaultHeaderViewHeight;
        
        // default is visible
        addView(mHeaderView, 0, mHeaderViewParams);

        mDefaultHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.pulldown_headerview_height);
        mMoveDeviation = getResources().getDimensionPixelSize(R.dimen.pulldown_move_deviation);
    }
    
    public void AddListViewToContainer(ListView pListView)
    {
    	mListView = pListView;
    	addView(mListView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	// Starts with the header collapsed to 0 and the refreshing flag clear.
    	notifyDidRefresh();
    }
    
    public void SetListView(ListView lv) {
    	mListView = lv;
    	notifyDidRefresh();
    }

    private synchronized void setHeaderHeight(int height) {
        mHeaderIncremental = height;
        mHeaderViewParams.height = height;
        mHeaderView.setLayoutParams(mHeaderViewParams);
    }

    public synchronized boolean onInterceptTouchEvent(MotionEvent ev) {
        int motionAction = ev.getAction();
        if (motionAction == MotionEvent.ACTION_DOWN) {
            // Setting this flag makes any running Show/Hide task cancel itself on its next tick.
            state |= STATE_MOTION_DOWN;
            mIsPullUpDone = false;
            mMotionDownLastY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

	public synchronized boolean onListViewTopAndPullDown(MotionEvent ev, int delta) {

        // Nothing grows while refreshing or while pull-down is disabled.
        if ((state & STATE_REFRESHING) != STATE_REFRESHING) {
            if (mEnablePullDown) {
        		
    			// Requires at least one item that is not a footer.
    			if (mListView.getCount() - mListView.getFooterViewsCount() != 0) {
					if (mHeaderViewParams.height <= 0) {
						int motionY = (int) Math.abs(ev.getRawY() - mMotionDownLastY);
						if (motionY < mMoveDeviation) {
							return false;
						}
					}
					// Half the drag, rounded up: a delta of 7 adds ceil(3.5) = 4 px. The method
					// always returns false, so the list still checks the bottom case and runs its
					// own scrolling.
					int i = (int) Math.ceil((Math.abs(delta) / 2.0));
	                mHeaderIncremental += i;
					if (mHeaderIncremental >= 0) {
						setHeaderHeight(mHeaderIncremental);
					}
    			}
            }
        }
        
		return false;
	}

	public boolean onListViewBottomAndPullUp(MotionEvent ev, int delta) {
		return false;
	}

	public boolean onMotionDown(MotionEvent ev) {
		return false;
	}

	public synchronized boolean onMotionMove(MotionEvent ev, int delta) {
		
        state |= STATE_DRAGING;
        boolean ret = false;
        
        if (mIsPullUpDone) {
			return true;
		}
        
        // Acts only while the header is visible. A downward drag returns false so that
        // onListViewTopAndPullDown can grow the header instead.
        if (mHeaderViewParams.height > 0) {
        	if (delta < 0) {
        		int i = (int) Math.ceil((Math.abs(delta) / 2.0));
        		mHeaderIncremental -= i;
        		// For example, height 5 and delta -12 subtracts 6, giving -1, which is clamped to
        		// 0 and marks the pull-up as done.
        		if (mHeaderIncremental > 0) {
        			setHeaderHeight(mHeaderIncremental);
				} else {
					// 头部已完全收起
					mHeaderIncremental = 0;
					setHeaderHeight(mHeaderIncremental);
					mIsPullUpDone = true;
				}
        		ret = true;
			} else {
				return false;
			}
		}

		return ret;
	}


	public synchronized boolean onMotionUp(MotionEvent ev) {
        state &= ~STATE_DRAGING;
        state &= ~STATE_MOTION_DOWN;
        
        boolean ret = false;
        
        //header的高度大于0，下拉正在进行中
        boolean listViewTopAndPullDown = (mHeaderViewParams.height > 0);
        // A visible header or a just-finished collapse means this release is consumed.
        if (listViewTopAndPullDown || mIsPullUpDone) {
        	ret = true;
        	// With a default of 60, a header of 45 gives x = -15 and hides to 0, while 80 gives 20
        	// and shows back down to 60.
        	int x = mHeaderIncremental - mDefaultHeaderViewHeight;
        	if (mTimer != null) {
        		mTimer.cancel();
        	}
        	// The old timer is cancelled so only one animation runs; true makes the timer thread a
        	// daemon.
        	mTimer = new Timer(true);
        	
            if (x < 0) {
            	mTimer.scheduleAtFixedRate(new HideHeaderViewTask(), 0, AUTO_INCREMENTAL);
            } else {
            	mTimer.scheduleAtFixedRate(new ShowHeaderViewTask(), 0, AUTO_INCREMENTAL);
            }
        }

		return ret;
	}

    /**
     * Holds the view weakly so queued messages do not keep a detached view alive.
     */
    private static class PullDownHandler extends Handler {

        private final WeakReference<PullDownListViewContainer> mView;

        public PullDownHandler(PullDownListViewContainer v) {
            mView = new WeakReference<PullDownListViewContainer>(v);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SET_HEADER_HEIGHT:
                    PullDownListViewContainer cls = mView.get();
                    if (cls != null) {
                    	// Takes the same lock the timer tasks use while changing
                    	// mHeaderIncremental.
                    	synchronized (cls) { cls.setHeaderHeight(cls.mHeaderIncremental); }
                    }
                    break;
            }
        }
    }
    
    /**
     * Runs every 10 ms on the timer thread and lowers the header by 10 px toward the default
     * height. It stops early if a finger is down.
     */
    class ShowHeaderViewTask extends TimerTask {

        @Override
        public void run() {
        	synchronized (PullDownListViewContainer.this) {
        	if ((state & STATE_MOTION_DOWN) == STATE_MOTION_DOWN) {
				cancel();
			} else {
				mHeaderIncremental -= AUTO_INCREMENTAL;
				// For example, 85 goes to 75, then 65, then 55, which is clamped to 60.
				if (mHeaderIncremental > mDefaultHeaderViewHeight) {
					mUIHandler.sendEmptyMessage(WHAT_SET_HEADER_HEIGHT);
				} else {
					mHeaderIncremental = mDefaultHeaderViewHeight;
					mUIHandler.sendEmptyMessage(WHAT_SET_HEADER_HEIGHT);
					
	                // The refreshing flag blocks onListViewTopAndPullDown until the posted
	                // notifyDidRefresh clears it and collapses the header.
	                if ((state & STATE_REFRESHING) != STATE_REFRESHING) {
	                    state = state | STATE_REFRESHING;
	                    mUIHandler.post(new Runnable() {
	
	                        @Override
	                        public void run() {
	                        	notifyDidRefresh();
	                        }
	                    });
	                }

	                cancel();
				}
			}
        	}
        }
    }
    

    /**
     * Runs every 10 ms on the timer thread and lowers the header by 10 px to zero; 25 goes to 15,
     * then 5, then -5, which is clamped to 0.
     */
    class HideHeaderViewTask extends TimerTask {

        @Override
        public void run() {
        	synchronized (PullDownListViewContainer.this) {
        	if ((state & STATE_MOTION_DOWN) == STATE_MOTION_DOWN) {
				cancel();
			} else {
				mHeaderIncremental -= AUTO_INCREMENTAL;
	            if (mHeaderIncremental > 0) {
	    			mUIHandler.sendEmptyMessage(WHAT_SET_HEADER_HEIGHT);
	            } else {
	            	mHeaderIncremental = 0;
	            	mUIHandler.sendEmptyMessage(WHAT_SET_HEADER_HEIGHT);
	                cancel();
	            }
			}
        	}
        }
    }

}
