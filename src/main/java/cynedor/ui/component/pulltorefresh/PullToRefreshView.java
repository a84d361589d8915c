/*
 * onFinishInflate adds the header at index 0 and the footer at the end, so the single child from
 * XML becomes index 1. onLayout places the header above the view's bounds and the footer below
 * them. A pull then moves everything with scrollTo on this view instead of resizing any child.
 * onInterceptTouchEvent takes a gesture once pullDir finds a direction. onTouchEvent then tracks
 * the finger, updates the header or footer state and, on release, either holds the view open and
 * calls the listener or springs back to 0. mRefreshing blocks new pulls until the matching
 * complete method is called.
 */
package cynedor.ui.component.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

/**
 * Wraps one scrolling child (GridView, ListView or ScrollView) between a header above it and a
 * footer below it, both outside the view at rest. Pulling down at the child's top shows the header,
 * pulling up at its bottom shows the footer; released past its height, the header (footer) stays
 * open and its listener is called until onHeaderRefreshComplete (onFooterRefreshComplete).
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * States shown by setHeaderState and setFooterState: pulling, far enough to trigger on
	 * release, and refreshing.
	 */
	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private View mHeaderView;
	private ImageView mHeaderImage;
	private View mHeaderProgress;
	private TextView mHeaderText;

	private View mFooterView;
	private ImageView mFooterImage;
	private View mFooterProgress;
	private TextView mFooterText;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	private boolean mEnablePullTorefresh = true;
	/** false: the footer closes as soon as its listener has been called. */
	private boolean mEnablePullLoadMoreDataStatus = true;

	private final int mTouchSlop;
	private int mDownY;
	/** 1 = header being pulled, -1 = footer, 0 = none */
	private int mPullDir;
	private boolean mRefreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// A movement within this slop is never treated as a pull, so taps and small jitters reach
		// the content.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated with this view as parent only for layout params, then inserted at index 0 ahead
		// of the XML child.
		mHeaderView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		addView(mHeaderView, 0);
		mFooterView = inflater.inflate(R.layout.pull_to_refresh_footer, this, false);
		mFooterImage = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgress = mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		addView(mFooterView);
	}

	private View getContent() {
		// Relies on exactly one child in XML; with none, this returns the footer.
		return getChildAt(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeaderView.measure(w, free);
		mFooterView.measure(w, free);
		// The content gets exactly this view's height, so at rest it fills the view and hides the
		// header and footer.
		getContent().measure(w, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		// The header lies at negative y and comes into view only while scrollY is negative.
		mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), w, 0);
		getContent().layout(0, 0, w, h);
		mFooterView.layout(0, h, w, h + mFooterView.getMeasuredHeight());
	}

	/** Direction a move of dy may pull, or 0. */
	private int pullDir(int dy) {
		// No pull starts while a refresh is open or while the move stays within the slop.
		if (mRefreshing || Math.abs(dy) <= mTouchSlop) {
			return 0;
		}
		// canScrollVertically(-1) being false means the content is at its top. Footer pulls are
		// not gated by mEnablePullTorefresh.
		if (dy > 0 && mEnablePullTorefresh && !getContent().canScrollVertically(-1)) {
			return 1;
		}
		if (dy < 0 && !getContent().canScrollVertically(1)) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = y;
			// Each gesture starts with no direction.
			mPullDir = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Once a direction is found, this returns true, and the rest of the gesture goes to
			// onTouchEvent.
			mPullDir = pullDir(y - mDownY);
		}
		return mPullDir != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = y;
				mPullDir = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mPullDir == 0) {
					// The direction is also chosen here for gestures that reach this view without
					// being intercepted; once chosen, it stays fixed for the gesture.
					mPullDir = pullDir(y - mDownY);
				}
				// the view follows half the finger's travel
				int offset = (y - mDownY) / 2;
				// Example: the finger moves 200 px down and the header is 80 px high. Then offset
				// = 100, the state is RELEASE and scrollTo(0, -100) shows the header.
				if (mPullDir == 1) {
					// Clamped so that moving back past the start does not show the footer during a
					// header pull.
					offset = Math.max(offset, 0);
					mHeaderView.setVisibility(VISIBLE);
					setHeaderState(offset >= mHeaderView.getHeight() ? RELEASE : PULL);
					scrollTo(0, -offset);
				} else if (mPullDir == -1) {
					offset = Math.min(offset, 0);
					mFooterView.setVisibility(VISIBLE);
					setFooterState(-offset >= mFooterView.getHeight() ? RELEASE : PULL);
					scrollTo(0, -offset);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// If no listener is set, the header does not stay open and the view springs back
				// in the last branch.
				if (mPullDir == 1 && -getScrollY() >= mHeaderView.getHeight()
						&& mOnHeaderRefreshListener != null) {
					mRefreshing = true;
					setHeaderState(REFRESHING);
					scrollTo(0, -mHeaderView.getHeight());
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				} else if (mPullDir == -1 && getScrollY() >= mFooterView.getHeight()
						&& mOnFooterRefreshListener != null) {
					// With the load-more status off, the footer closes at once and mRefreshing
					// stays false, so the next pull is allowed right away.
					mRefreshing = mEnablePullLoadMoreDataStatus;
					setFooterState(REFRESHING);
					scrollTo(0, mEnablePullLoadMoreDataStatus ? mFooterView.getHeight() : 0);
					mOnFooterRefreshListener.onFooterRefresh(this);
				} else if (!mRefreshing) {
					scrollTo(0, 0);
				}
				mPullDir = 0;
				break;
		}
		// Always consumes the event, so the pull gesture is never passed on to the content.
		return true;
	}

	private void setHeaderState(int state) {
		mHeaderImage.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		// The header arrow turns 180 degrees once releasing would trigger; the footer arrow below
		// uses the opposite rotations.
		mHeaderImage.setRotation(state == RELEASE ? 180 : 0);
		mHeaderProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		mHeaderText.setText(state == PULL ? R.string.pull_to_refresh_pull_label
				: state == RELEASE ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_refreshing_label);
	}

	private void setFooterState(int state) {
		mFooterImage.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		mFooterImage.setRotation(state == RELEASE ? 0 : 180);
		mFooterProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		mFooterText.setText(state == PULL ? R.string.pull_to_refresh_footer_pull_label
				: state == RELEASE ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_refreshing_label);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mOnHeaderRefreshListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mOnFooterRefreshListener = l;
	}

	/**
	 * The caller must invoke this after onHeaderRefresh finishes, otherwise mRefreshing keeps
	 * every later pull blocked.
	 */
	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		setHeaderState(PULL);
		scrollTo(0, 0);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		setFooterState(PULL);
		scrollTo(0, 0);
	}

	/** Hides the header and closes it; the next pull shows it again. */
	public void setHeaderViewInVisible() {
		// The move handler sets the header VISIBLE again on the next header pull.
		mHeaderView.setVisibility(INVISIBLE);
		onHeaderRefreshComplete();
	}

	/** Hides the footer and closes it; the next pull shows it again. */
	public void setFooterViewInVisible() {
		mFooterView.setVisibility(INVISIBLE);
		onFooterRefreshComplete();
	}

	/** Hides the footer's arrow, leaving its text. */
	public void setFooterImageViewInVisible() {
		mFooterImage.setVisibility(GONE);
	}

	public void setEnablePullTorefresh(boolean enable) {
		mEnablePullTorefresh = enable;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mEnablePullLoadMoreDataStatus = enable;
	}
}
