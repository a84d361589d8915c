/*
 * Wraps a ScrollOverListView in a vertical layout with a pull-down refresh header above it and a
 * load-more footer at the end of the list. The list's touch callbacks grow or shrink the header by
 * half of each drag delta. On release, timer tasks step the height to zero or to the default
 * height, and reaching the default starts onRefresh. Timer threads change mHeaderIncremental,
 * state and mDataState, while height changes are applied on the UI thread through mUIHandler.
 * Callers must run initHeaderViewAndFooterViewAndListView and setListViewAdapter first, then
 * report results through notifyDidDataLoad, notifiyFinishRefresh and notifyDidLoadMore.
 */
package cynedor.ui.component.pulldownview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.homeland.enums.HomeBlogChangeFragmentEnum;
import cynedor.ui.home.BasicListViewAdapter;

/**
 * Acts as both the edge-drag listener and the scroll listener of the list it creates, so all list
 * gestures reach this class.
 */
public class PullDownView extends LinearLayout implements
		ScrollOverListView.OnScrollOverListener, OnScrollListener {

	private static final String TAG = "PullDownView";
	private static final boolean DEBUG = false;

	/**
	 * Arrow phase kept by updateHeader so the arrow rotation starts once per threshold crossing,
	 * not on every move event.
	 */
	private static final int HEADER_VIEW_STATE_IDLE = 0;
	private static final int HEADER_VIEW_STATE_NOT_OVER_HEIGHT = 1;
	private static final int HEADER_VIEW_STATE_OVER_HEIGHT = 2;

	/**
	 * Message code that asks mUIHandler to apply mHeaderIncremental as the header height.
	 */
	private static final int WHAT_SET_HEADER_HEIGHT = 1;

	/**
	 * Used both as pixels per animation step and as the timer period in ms; a header 60px above
	 * its target takes 6 steps, about 60ms.
	 */
	private static final int AUTO_INCREMENTAL = 10;
	// One daemon timer runs every header animation of this view; each task still cancels itself.
	private final Timer mAnimTimer = new Timer(true);

	private View mHeaderView;
	private TextView mHeaderTextView;
	private TextView mHeaderViewDateView;
	private ImageView mHeaderArrowView;
	private View mHeaderLoadingView;
	/**
	 * Shared layout params whose height is the visible header height; every height change goes
	 * through them.
	 */
	private LayoutParams mHeaderViewParams;
	/**
	 * Running header height in pixels, changed by the touch handlers and by the timer tasks on the
	 * timer thread.
	 */
	private int mHeaderIncremental;

	private View mFooterView;
	private TextView mFooterTextView;
	private View mFooterLoadingView;

	private ScrollOverListView mListView;
	private BasicListViewAdapter mListViewAdapter;
	private OnPullDownListener mOnPullDownListener;
	private OnListViewIdleListener mOnListViewIdleListener;

	private boolean mEnablePullDown;
	private boolean mEnableLoadMore;
	private boolean mEnableAutoFetchMore;
	/**
	 * Set only by notifyDidDataLoad; pull-down and auto fetch are ignored until then, and
	 * ShowHeaderViewTask fires onRefresh only once it is set.
	 */
	private boolean mIsDidLoad;
	private boolean mIsNoMoreData;
	/**
	 * Set when pushing up collapses the header to zero within one gesture; cleared on the next
	 * ACTION_DOWN.
	 */
	private boolean mIsPullUpDone;

	private RotateAnimation mRotateOTo180Animation;
	private RotateAnimation mRotate180To0Animation;

	private int mDefaultHeaderViewHeight;
	private int mHeaderViewState = HEADER_VIEW_STATE_IDLE;

	/**
	 * The same constants fill both state (gesture phase) and mDataState (data phase), and
	 * STATE_LOADING_MORE also serves as a message code for mUIHandler.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_REFRESHING = 1;
	private static final int STATE_LOADING_MORE = 2;
	private static final int STATE_REFRESH_FINISH = 3;
	private static final int STATE_DRAGING = 4;
	private static final int STATE_LOAD_FINISH = 5;
	private static final int STATE_MOTION_DOWN = 8;
	private static final int STATE_MOTION_UP = 9;

	private int state = STATE_NONE;
	private int mDataState = STATE_NONE;
	/**
	 * Minimum finger travel from ACTION_DOWN before a collapsed header starts to grow.
	 */
	private int mMoveDeviation;
	private float mMotionDownLastY;

	private boolean mHideHead = false;
	/**
	 * True from the start of a refresh until mUIHandler handles the delayed hide message, the only
	 * place that clears it; while true, touch handling is skipped.
	 */
	private boolean mStartLoad = false;

	/**
	 * Keeps a second ShowHeaderViewTask from being scheduled while one refresh is in progress.
	 */
	private boolean mIsOpenShow = false;

	private static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	public static Logger logger = Logger.getLogger(PullDownView.class);
	//定时隐藏更多动态View
	private static final int HIDEBOOTOM = 1;

	//手指滑动，false：停止滑动，true：正在滑动
	public boolean isScrolling = false;
	
	//可视范围第一行的index和最后一行的index
	private int mStartIndex = 0, mEndIndex = 20;
	public boolean getIsScrolling() {
		return isScrolling;
	}

	// 负责UI刷新的handler
	private Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread and applies changes computed by the timer tasks and delayed
			// timers.
			switch (msg.what) {
			case WHAT_SET_HEADER_HEIGHT: {
				setHeaderHeight(mHeaderIncremental);
				// Requires setListViewAdapter to have been called first.
				mListViewAdapter.notifyDataSetChanged();
				mListView.invalidate();
			}
				break;

			// Arrives 700ms after notifiyFinishRefresh. It collapses the header, resets the flags
			// so new gestures are accepted, scrolls to the top and sends REFRUSH_FINISH to
			// mHandler.
			case STATE_LOADING_MORE: { // 隐藏头部并刷新ListView
				// STATE_NONE is 0, so this passes a height of 0.
				setHeaderHeight(STATE_NONE);
				updateHeader();

				mDataState = STATE_NONE;
				state = STATE_NONE;
				mIsOpenShow = false;

				logger.error("获得焦点方法开始");
				mListView.requestFocusFromTouch();
				logger.error("获得焦点方法结束");
				mListView.setSelection(0);
				mStartLoad = false;

				if ( mHandler != null) {
					logger.error("mhandler不为空，调用refrush_finish");
					Message msg1 = new Message();
					msg1.what = HomeBlogChangeFragmentEnum.REFRUSH_FINISH
							.getmType();
					mHandler.sendMessage(msg1);
				}
				mListViewAdapter.notifyDataSetChanged();
				mListView.invalidate();
			}
				break;

			default:
				break;
			}
		}
	};
	private Context mContext;

	public PullDownView(Context context) {
		super(context);
		this.mContext = context;
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	private Handler mHandler;
	
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	/**
	 * Runs every 10ms on the shared timer and steps the header down to the default height; at that
	 * height it may start the refresh.
	 */
	class ShowHeaderViewTask extends TimerTask {

		@Override
		public void run() {

			// Skips steps while a finger is down or dragging during a load; the task stays
			// scheduled and resumes after release.
			if (state == STATE_MOTION_DOWN && mStartLoad) {
				return;

			}

			if (state == STATE_DRAGING && mStartLoad) {
				return;

			}

			mHeaderIncremental -= AUTO_INCREMENTAL;

			// Example with a default of 100 starting from 135: the steps are 125, 115 and 105,
			// then 95, which is clamped to 100, sent once more and ends the task.
			if (mHeaderIncremental > mDefaultHeaderViewHeight) {

				mUIHandler.sendEmptyMessage(WHAT_SET_HEADER_HEIGHT);
			} else {
				mHeaderIncremental = mDefaultHeaderViewHeight;
				mUIHandler.sendEmptyMessage(WHAT_SET_HEADER_HEIGHT);
				// Starts a refresh only once initial data has loaded, no data operation is running
				// and the finger is up.
				if (mIsDidLoad && (mDataState == STATE_NONE)
						&& (state == STATE_MOTION_UP)) {
					mDataState = STATE_REFRESHING;
					// Posted so that the views and onRefresh are touched on the UI thread, not the
					// timer thread.
					mUIHandler.post(new Runnable() {

						@Override
						public void run() {
							updateHeader();

							mHeaderArrowView.clearAnimation();
							mHeaderArrowView.setVisibility(View.INVISIBLE);
							mHeaderLoadingView.setVisibility(View.VISIBLE);

							mOnPullDownListener.onRefresh();
						}
					});
				}

				cancel();
			}
		}

	}

	/**
	 * Collapses the header to zero in 10px steps and pauses while a finger is down.
	 */
	class HideHeaderViewTask extends TimerTask {

		@Override
		public void run() {

			if (state == STATE_MOTION_DOWN) {
				return;
			}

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

	public void setListViewAdapter(BasicListViewAdapter listViewAdapter) {
		mListViewAdapter = listViewAdapter;
	}

	/**
	 * Marks the first load complete, which enables pull-down gestures, and shows the footer with
	 * its result text while collapsing the header.
	 */
	public void notifyDidDataLoad(boolean isNoMoreData) {
		mIsDidLoad = true;
		mIsNoMoreData = isNoMoreData;
		mFooterView.setVisibility(View.VISIBLE);
		updateFooter();

		mListView.setFooterDividersEnabled(true);
		mListView.setDividerHeight(10);
		mListView.setDivider(null);
		mListView.setFadingEdgeLength(0);
		mHeaderViewParams.height = STATE_NONE;
		mHeaderView.setLayoutParams(mHeaderViewParams);

		updateHeader();
		// Lets the idle listener read the visible range once the new data is laid out.
		doListViewIdleActionOnDataDidLoad();
	}

	/**
	 * Shows the refresh result text in the header, then sends a delayed message so mUIHandler
	 * collapses the header after 700ms.
	 */
	public void notifiyFinishRefresh(boolean isNoMoreData) {
		mIsNoMoreData = isNoMoreData;
		updateFooter();
		
		mDataState = STATE_REFRESH_FINISH;
		mHeaderViewState = HEADER_VIEW_STATE_IDLE;
		updateHeader();

		// 延时后在handler中隐藏头部
		Timer time = new Timer();
		time.schedule(new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = STATE_LOADING_MORE;
				mUIHandler.sendMessage(msg);
			}
		}, 700);

		doListViewIdleActionOnDataDidLoad();
	}

	/**
	 * STATE_LOAD_FINISH makes updateFooter show the result, then reset mDataState to STATE_NONE.
	 */
	public void notifyDidLoadMore(boolean isNoMoreData) {
		mIsNoMoreData = isNoMoreData;
		mDataState = STATE_LOAD_FINISH;
		updateFooter();
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mOnPullDownListener = listener;
	}

	public ScrollOverListView getListView() {
		return mListView;
	}

	public void enableAutoFetchMore(boolean enable, int index) {
		// Has effect only while load-more is enabled; the index is handed to the list's
		// setBottomPosition.
		if (mEnableLoadMore == true) {
			mEnableAutoFetchMore = enable;

			if (enable) {
				mListView.setBottomPosition(index);
			} else {
				updateFooter();
			}
		}
	}

	public void enableLoadMore(boolean enable) {
		mEnableLoadMore = enable;

		// Disabling removes the footer on the UI thread; enabling again does not add it back.
		if (enable == false) {
			mUIHandler.post(new Runnable() {

				@Override
				public void run() {
					removeFooter();
				}
			});
		}
	}

	public void enablePullDown(boolean enable) {
		mEnablePullDown = enable;
	}

	/**
	 * Must be called once before any other method; it builds the header at child index 0, the
	 * footer inside the list, and the list filling the rest.
	 */
	public void initHeaderViewAndFooterViewAndListView(View listHeadView) {

		// Handles HIDEBOOTOM, which the delayed timers in updateFooter send to hide the footer
		// text.
		mOwnHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case HIDEBOOTOM:
					mFooterTextView.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}
		};
		// 设置PullDownView朝向为纵向
		setOrientation(LinearLayout.VERTICAL);

		// 顶部下拉刷新部分
		// header view
		mEnablePullDown = true;
		mHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.pulldown_header_home, null);
		mHeaderViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mHeaderIncremental = mDefaultHeaderViewHeight;
		// Index 0 places the header above the list within this vertical layout.
		addView(mHeaderView, 0, mHeaderViewParams);
		mDefaultHeaderViewHeight = getResources().getDimensionPixelSize(
				R.dimen.pulldown_headerview_height);
		mMoveDeviation = getResources().getDimensionPixelSize(
				R.dimen.pulldown_move_deviation);

		// header text
		mHeaderTextView = (TextView) mHeaderView
				.findViewById(R.id.pulldown_header_text);
		mHeaderArrowView = (ImageView) mHeaderView
				.findViewById(R.id.pulldown_header_arrow);
		mHeaderViewDateView = (TextView) mHeaderView
				.findViewById(R.id.pulldown_header_date);
		mHeaderLoadingView = mHeaderView
				.findViewById(R.id.pulldown_header_loading);

		// Both rotations turn the arrow around its center in 250ms, and setFillAfter keeps the
		// final angle so the arrow stays flipped.
		mRotateOTo180Animation = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateOTo180Animation.setDuration(250);
		mRotateOTo180Animation.setFillAfter(true);

		mRotate180To0Animation = new RotateAnimation(180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotate180To0Animation.setDuration(250);
		mRotate180To0Animation.setFillAfter(true);

		// 底部更多加载部分
		mEnableLoadMore = true;
		mFooterView = LayoutInflater.from(mContext).inflate(
				R.layout.pulldown_footer, null);
		mFooterView.setVisibility(View.GONE);
		mFooterTextView = (TextView) mFooterView
				.findViewById(R.id.pulldown_footer_text);
		mFooterLoadingView = mFooterView
				.findViewById(R.id.pulldown_footer_loading);
		mFooterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click is ignored while a load is running or its result is still being shown.
				if (mDataState == STATE_LOADING_MORE
						|| mDataState == STATE_LOAD_FINISH) {
					return;
				}

				ScrollOverListView listView = mListView;
				int aCount = listView.getCount();
				int bCount = listView.getHeaderViewsCount();
				int cCount = mListView.getFooterViewsCount();
				// Counts only data rows; for example 12 rows with 1 header and 1 footer gives 10.
				int dCount = aCount - bCount - cCount;

				if (dCount > 0) {
					mDataState = STATE_LOADING_MORE;
					updateFooter();

					mOnPullDownListener.onLoadMore();
				}
			}
		});

		// ListView部分
		mListView = new ScrollOverListView(mContext);
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setId(android.R.id.list);
		mListView.setSelector(android.R.color.transparent);
		mListView.setScrollingCacheEnabled(false);
		if (listHeadView != null) {
			listHeadView.setVisibility(View.VISIBLE);
			// The caller's header is added as a non-selectable list header, so it is excluded from
			// dCount above.
			mListView.addHeaderView(listHeadView, null, false);
		}

		mListView.addFooterView(mFooterView);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setOnScrollOverListener(this);
		mListView.setOnScrollListener(this);
		try {
			// Calls setOverScrollMode on AbsListView with 2, the value of View.OVER_SCROLL_NEVER;
			// if the lookup fails, the stack trace is printed and setup continues.
			Method method = AbsListView.class.getDeclaredMethod(
					"setOverScrollMode", new Class[] { Integer.TYPE });
			method.setAccessible(true);
			method.invoke(mListView, new Object[] {Integer.valueOf(2)});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		addView(mListView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// A no-op default, so the callbacks can be invoked before a caller sets a listener.
		mOnPullDownListener = new OnPullDownListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
			}

			@Override
			public void onScrollChanage(int startPosition, int endPosition) {

			}
		};
	}

	private void removeFooter() {
		if (mListView != null && mListView.getFooterViewsCount() > 0
				&& mFooterView != null) {
			mListView.removeFooterView(mFooterView);
		}
	}

	/**
	 * The data state is checked before the gesture state, so refreshing and finished texts win
	 * over drag feedback.
	 */
	private void updateHeader() {

		if (mDataState == STATE_REFRESHING) {
			mHeaderArrowView.clearAnimation();
			mHeaderArrowView.setVisibility(View.GONE);
			mHeaderLoadingView.setVisibility(View.VISIBLE);
			mHeaderTextView.setText("正在刷新中...");
		} else if (mDataState == STATE_REFRESH_FINISH) {
			String retstr = "";
			// A count of -1 means failure, 0 means nothing new, and any other value is shown as
			// the number of new items; a failure sets the manager's load state back to true.
			int num = HomelandManager.getIns().getmAddNewBlogCount();
			if (!XApplication.IsNetworkConnected()) {
				retstr = "未打开网络连接";

			} else {

				if (num == -1) {
					retstr = "刷新失败";
					HomelandManager.getIns().setmLoadBlogState(true);
				} else if (num == 0) {
					retstr = "没有最新消息";
				} else {
					retstr = "更新了" + num + "条消息！";
				}

			}
			mHeaderLoadingView.setVisibility(View.GONE);
			mHeaderTextView.setText(retstr);
		} else if (state == STATE_DRAGING) {
			// The arrow flips when the drag crosses the default height; returning early avoids
			// restarting the animation on each move.
			if (mHeaderViewParams.height >= mDefaultHeaderViewHeight) {
				if (HEADER_VIEW_STATE_OVER_HEIGHT == mHeaderViewState) {
					return;
				} else {
					mHeaderArrowView.setVisibility(View.VISIBLE);
					mHeaderLoadingView.setVisibility(View.GONE);
					mHeaderViewDateView.setVisibility(View.VISIBLE);

					mHeaderViewState = HEADER_VIEW_STATE_OVER_HEIGHT;
					mHeaderTextView.setText("松开可以刷新");
					mHeaderArrowView.startAnimation(mRotateOTo180Animation);
				}
			} else {
				// Below the threshold nothing changes unless the arrow had been flipped over it,
				// so only crossing back rotates it.
				if ((HEADER_VIEW_STATE_NOT_OVER_HEIGHT == mHeaderViewState)
						|| (HEADER_VIEW_STATE_IDLE == mHeaderViewState)) {
					return;
				} else {
					mHeaderArrowView.setVisibility(View.VISIBLE);
					mHeaderLoadingView.setVisibility(View.GONE);
					mHeaderViewDateView.setVisibility(View.VISIBLE);

					mHeaderViewState = HEADER_VIEW_STATE_NOT_OVER_HEIGHT;
					mHeaderTextView.setText("下拉可以刷新");
					mHeaderArrowView.startAnimation(mRotate180To0Animation);
				}
			}

			// Adds the time only when the label holds the bare update_at prefix.
			if (mHeaderViewDateView.getText().toString().trim()
					.equals(mContext.getString(R.string.update_at))) {
				mHeaderViewDateView.setText(mContext
						.getString(R.string.update_at)
						+ mDateFormat.format(new Date(System.currentTimeMillis())));
			}
		} else {
			// Idle or released: resets the views and stamps the current time.
			mHeaderLoadingView.setVisibility(View.GONE);
			mHeaderViewDateView.setVisibility(View.VISIBLE);
			mHeaderArrowView.setVisibility(View.VISIBLE);
			mHeaderTextView.setText("下拉可以刷新");
			mHeaderViewDateView.setText(mContext
					.getString(R.string.update_at)
					+ mDateFormat.format(new Date(System.currentTimeMillis())));
		}
	}

	private Handler mOwnHandler;

	/**
	 * Picks the footer text from mDataState; nothing changes while load-more is disabled.
	 */
	private void updateFooter() {
		if (mEnableLoadMore == true) {
			mFooterTextView.setVisibility(View.VISIBLE);

			if (mDataState == STATE_LOADING_MORE) {
				mFooterTextView.setText("加载更多中...");
				mFooterLoadingView.setVisibility(View.VISIBLE);
			} else if (mDataState == STATE_LOAD_FINISH) {
				if (HomelandManager.getIns().ismLoadBlogState()) {//下载成功
					if (mIsNoMoreData) {
						mFooterTextView.setText("没有更多动态了");

					} else {
						mFooterTextView.setText("更多动态");
					}
				} else {
					mFooterTextView.setText("加载失败");
					HomelandManager.getIns().setmLoadBlogState(true);
				}

				mFooterLoadingView.setVisibility(View.GONE);
				// The finished result is consumed, and the text is hidden 700ms later through
				// mOwnHandler.
				mDataState = STATE_NONE;

				// 底部信息栏不显示
				Timer time = new Timer();
				time.schedule(new TimerTask() {

					@Override
					public void run() {
						Message mes = new Message();
						mes.what = HIDEBOOTOM;
						mOwnHandler.sendMessage(mes);
					}
				}, 700);
			} else {
				// Requires the adapter; the empty-list text hides after 3000ms only when the
				// network is connected.
				if (mListViewAdapter.getCount() > 0) {
					mFooterTextView.setText("更多动态");
				} else {
					if (!XApplication.IsNetworkConnected()) {
						mFooterTextView.setText("未打开网络连接");
					} else {
						mFooterTextView.setText("暂时没有动态");
						// 底部信息栏不显示
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								Message mes = new Message();
								mes.what = HIDEBOOTOM;
								mOwnHandler.sendMessage(mes);
							}
						}, 3000);
					}
				}
				mFooterLoadingView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Also syncs mHeaderIncremental, so the next drag delta or timer step starts from the applied
	 * height.
	 */
	private void setHeaderHeight(int height) {
		Log.d("setHeaderHeight", "" + height);
		mHeaderIncremental = height;
		mHeaderViewParams.height = height;
		mHeaderView.setLayoutParams(mHeaderViewParams);
	}

	private void doListViewIdleActionOnDataDidLoad() {
		// Posting with 0 delay runs after the current layout pass; the second argument passed is
		// the child count, not a position.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				if (mOnListViewIdleListener != null) {

					int startPostion = mListView.getFirstVisiblePosition();

					int endPosition = mListView.getChildCount();

					mOnListViewIdleListener.onIdle(startPostion, endPosition);

				}

			}
		};
		long delayMillis = 0;
		handler.postDelayed(runnable, delayMillis);

	}

	/**
	 * Returns true when some non-footer rows are off screen; for example, visible 0 to 9 with 1
	 * footer gives 9 rows out of 19 in a 20-row list.
	 */
	private boolean isFillScreenItem() {
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int lastVisiblePosition = mListView.getLastVisiblePosition()
				- mListView.getFooterViewsCount();
		int fullCount = lastVisiblePosition - firstVisiblePosition + 1;
		int allCount = mListView.getCount() - mListView.getFooterViewsCount();
		if (fullCount < allCount) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// During a refresh the event passes on without updating gesture tracking.
		if (mStartLoad) {
			return super.onInterceptTouchEvent(ev);
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch resets the gesture phase and records the start Y for the move threshold.
			state = STATE_MOTION_DOWN;
			mIsPullUpDone = false;
			mMotionDownLastY = ev.getRawY();
			Log.d("PullDownView", "pulldownview.onIntercept:" + mMotionDownLastY);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			
			// Every move sends CANCLE_ADD_COMMENT to the external handler, if one is set.
			if(mHandler != null) {
				Message msg = new Message();
				msg.what = HomeBlogChangeFragmentEnum.CANCLE_ADD_COMMENT.getmType();
				mHandler.sendMessage(msg);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	// 顶部下拉部分
	@Override
	public boolean onListViewTopAndPullDown(MotionEvent event, int delta) {
		// Grows the header only when no refresh is active, pull-down is enabled, initial data has
		// loaded and the list has non-footer rows; the event is consumed either way.
		if ((mDataState != STATE_REFRESHING)
				&& (mDataState != STATE_REFRESH_FINISH)
				&& (mEnablePullDown == true) && (mIsDidLoad == true)
				&& (mStartLoad == false)
				&& (mListView.getCount() - mListView.getFooterViewsCount() != 0)) {
			// 头部未展开时，移动距离小于阈值不处理
			if (mHeaderViewParams.height <= 0) {
				int moveY = (int) Math.abs(event.getRawY() - mMotionDownLastY);
				if (moveY < mMoveDeviation) {
					return true;
				}
			}
			int height = Math.abs(delta);
			// Half the delta, rounded up: a delta of -15 adds 8px, and the sign is ignored.
			int heightScale = (int) Math.ceil((double) height / 2);
			mHeaderIncremental += heightScale;
			if (mHeaderIncremental >= 0) {
				setHeaderHeight(mHeaderIncremental);
				updateHeader();
			}
		}

		return true;
	}

	// 底部上拉部分
	@Override
	public boolean onListViewBottomAndPullUp(MotionEvent event, int delta) {
		// Auto fetch runs only when it is enabled, initial data has loaded and no load is running;
		// otherwise false lets the list handle the event.
		if ((mDataState != STATE_LOADING_MORE)
				&& (mDataState != STATE_LOAD_FINISH) && (mIsDidLoad == true)
				&& (mEnableAutoFetchMore == true)) {
			ScrollOverListView listView = mListView;
			int aCount = listView.getCount();
			int bCount = listView.getHeaderViewsCount();
			int cCount = listView.getFooterViewsCount();
			int dCount = aCount - bCount - cCount;
			if (dCount > 0) {
				mDataState = STATE_LOADING_MORE;
				updateFooter();

				mOnPullDownListener.onLoadMore();
			}
		} else {
			return false;
		}

		return true;
	}

	@Override
	public boolean onMotionDown(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onMotionMove(MotionEvent ev, int delta) {
		// Any move marks dragging, which updateHeader needs to show the arrow feedback.
		state = STATE_DRAGING;

		if ((mIsPullUpDone == false) && (mStartLoad == false)) {
			// A negative delta with the header open shrinks it by half the delta, rounded up;
			// reaching zero ends shrinking for the rest of this gesture.
			if ((mHeaderViewParams.height > 0) && (delta < 0)) {
				int height = Math.abs(delta);
				int heightScale = (int) Math.ceil((double) height / 2);
				mHeaderIncremental -= heightScale;
				if (mHeaderIncremental > 0) {
					setHeaderHeight(mHeaderIncremental);
					updateHeader();
				} else {
					mHeaderViewState = HEADER_VIEW_STATE_IDLE;
					mHeaderIncremental = 0;
					setHeaderHeight(mHeaderIncremental);
					mIsPullUpDone = true;
				}

				return true;
			}

			return false;
		}

		// After the header collapses, or during a load, moves are consumed so the list does not
		// scroll.
		return true;
	}

	@Override
	public boolean onMotionUp(MotionEvent ev) {
		// Set before the mStartLoad check so that a running ShowHeaderViewTask can fire the
		// refresh.
		state = STATE_MOTION_UP;

		if (mStartLoad) {
			return true;
		}

		if ((mHeaderViewParams.height > 0) || (mIsPullUpDone == true)) {
			// Example with a default of 100: a height of 80 gives -20 and collapses, while 120
			// gives 20 and opens and refreshes.
			int scale = mHeaderIncremental - mDefaultHeaderViewHeight;
			Timer timer = mAnimTimer;
			if (scale < 0) {
				HideHeaderViewTask hideHeaderViewTask = new HideHeaderViewTask();
				timer.scheduleAtFixedRate(hideHeaderViewTask, 0,
						AUTO_INCREMENTAL);
			} else {

				if (mIsOpenShow) {
					return true;
				}
				mStartLoad = true;

				mIsOpenShow = true;

				ShowHeaderViewTask showHeaderViewTask = new ShowHeaderViewTask();
				timer.scheduleAtFixedRate(showHeaderViewTask, 0,
						AUTO_INCREMENTAL);
			}

			return true;
		} else {
			return false;
		}
	}

	// 点击刷新
	public void startRefresh() {
		// Starts a refresh from code by setting the same phase a finger release would. From a
		// height of 0, the first step gives -10, which is clamped to the default height at once,
		// and onRefresh fires only if initial data has loaded.
		if ((mDataState == STATE_REFRESHING)
				|| (mDataState == STATE_REFRESH_FINISH)) {
			return;
		}

		if (mIsOpenShow) {
			return;
		}

		mIsOpenShow = true;
		state = STATE_MOTION_UP;
		Timer timer = mAnimTimer;
		mStartLoad = true;
		ShowHeaderViewTask showHeaderViewTask = new ShowHeaderViewTask();
		timer.scheduleAtFixedRate(showHeaderViewTask, 0, AUTO_INCREMENTAL);
	}

	public interface OnPullDownListener {
		void onRefresh();

		void onLoadMore();

		void onScrollChanage(int startPosition, int endPosition);
	}

	public interface OnListViewIdleListener {
		void onIdle(int startPostion, int position);
	}

	public void setOnListViewIdleListener(OnListViewIdleListener listener) {
		// The listener is kept only after initialization has created the list.
		if (mListView != null) {
			mOnListViewIdleListener = listener;
		}
	}

	/**
	 * 滚动状态改变时调用
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时通知当前可见范围，并释放可见范围外的资源
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			isScrolling = false;
			// 按动之后的start和end
			Log.d("scroll", "now start:" + mStartIndex + ", now end:" + mEndIndex+ " , allCount:" +mListView.getCount());
			System.out.println("now start:" + mStartIndex + ", now end:" + mEndIndex+ " , allCount:" +mListView.getCount());
			// Trims the reported end when it reaches the trailing rows: with 22 items and an end
			// of 22, the listener receives 20.
			if ( mEndIndex == mListView.getCount()) {
				mOnPullDownListener.onScrollChanage(mStartIndex, mEndIndex - 2);
			} else if(mEndIndex == mListView.getCount()-1) {
				mOnPullDownListener.onScrollChanage(mStartIndex, mEndIndex - 1);
			}else {
				mOnPullDownListener.onScrollChanage(mStartIndex, mEndIndex);
			}
			
			
			if (mOnListViewIdleListener != null) {

				int startPostion = mStartIndex;
				int endPosition = mListView.getChildCount();
				// True when the last child is the last item; then footer views are removed from
				// the count.
				if (startPostion + mListView.getChildCount() - 2 == mListView.getCount() - 2) {
					endPosition = endPosition
							- mListView.getFooterViewsCount();
				}

				mOnListViewIdleListener.onIdle(startPostion, endPosition);
			}

			// With more than 21 items, resources outside a 20-item window are released. For 50
			// items, start 25 and end 30, this releases 0 to 8 and 45 to 48.
			if (mListView.getCount() > 21) {
				if (mEndIndex >= 20) {
					mListViewAdapter.releaseCurrentRes(0, mEndIndex - 2 - 20);
					logger.info("releaseRes   A      0," + (mEndIndex - 20));
				}
				if (mStartIndex < mListView.getCount() - 2 - 20) {
					mListViewAdapter.releaseCurrentRes(mStartIndex + 20, mListView.getCount() - 2);
					logger.info("releaseRes   B      " + (mStartIndex + 20) + "," + mListView.getCount());
				}
			}
		}
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			isScrolling = true;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isScrolling = true;
		case OnScrollListener.SCROLL_STATE_IDLE:
		default:
			isScrolling = false;
			break;
		}
	}

	/**
	 * 滚动时一直调用
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		mStartIndex = firstVisibleItem;
		// Exclusive end, clamped to the total: first 5, 8 visible and 10 total gives 10.
		mEndIndex = (firstVisibleItem + visibleItemCount);
		if (mEndIndex >= totalItemCount) {
			mEndIndex = totalItemCount;
		}
	}

	/**
	 * Overrides the tracked range until the next onScroll callback.
	 */
	public void setIndex(int mStartIndex, int mEndIndex) {
		this.mStartIndex = mStartIndex;
		this.mEndIndex = mEndIndex;
	}

	public int getmStartIndex() {
		return mStartIndex;
	}

	public int getmEndIndex() {
		return mEndIndex;
	}

	

}
