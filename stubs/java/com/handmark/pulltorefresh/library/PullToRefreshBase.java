// Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh.library.
// PullToRefreshBase): a vertical LinearLayout holding the refreshable view. Pulling down while that
// view is at its top shows a label in its header; letting go past the threshold starts a refresh,
// which calls the listener and lasts until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private TextView mLabel;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownY;
	private int mTouchSlop;
	private int mThreshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mLabel = new TextView(context);
		mLabel.setGravity(Gravity.CENTER);
		int pad = mThreshold / 4;
		mLabel.setPadding(pad, pad, pad, pad);
		mLabel.setVisibility(View.GONE);
		mRefreshableView = createRefreshableView(context, mLabel);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes the refreshable view and puts the pull label at its top. */
	protected abstract T createRefreshableView(Context context, View label);

	/** Whether the refreshable view shows its top, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/** Shows the refreshing state and starts a refresh, as a pull would. */
	public void setRefreshing(boolean doScroll) {
		if (!mRefreshing) {
			startRefresh();
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mLabel.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		if (!mPulling) {
			return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
		}
		boolean past = ev.getY() - mDownY >= mThreshold;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mLabel.setText(past ? "松开刷新" : "下拉刷新");
			mLabel.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
			mPulling = false;
			if (past) {
				startRefresh();
			} else {
				mLabel.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			mLabel.setVisibility(View.GONE);
			break;
		}
		return true;
	}

	private void track(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling && !mRefreshing
				&& mMode == Mode.PULL_FROM_START && ev.getY() - mDownY > mTouchSlop && isReadyForPullStart()) {
			mPulling = true;
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		mLabel.setText("正在加载…");
		mLabel.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onPullDownToRefresh(this);
		}
	}
}
