/*
 * dispatchDraw draws the list, then finds the group of the first visible row and reports that
 * group's expanded state to the adapter. It asks the adapter for the header state and, if one is
 * needed, configures and draws mHeaderView over the top of the list. It records whether the header
 * was drawn, for which group and where its bottom lies. onTouchEvent uses that record to claim
 * gestures that start on the header and to toggle the group. Other gestures go through the edge
 * callbacks of mOnScrollOverListener before the normal list handling.
 */
package cynedor.ui.component.pulldownsectionlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with ScrollOverListView's edge callbacks and a pinned group header: the
 * header of the group at the top is drawn over the list, is pushed up by the next group, and a tap
 * on it opens or closes that group.
 */
public class ScrollOverSectionExpandListView extends ExpandableListView {

	/**
	 * Implemented by the adapter. getHeaderState: 0 = no header, 1 = header at the top, 2 = header
	 * being pushed up by the next group.
	 */
	public interface HeaderAdapter {
		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	private OnScrollOverListener mOnScrollOverListener = new OnScrollOverListenerDummy();
	private int mLastY;

	private HeaderAdapter mHeaderAdapter;
	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderGroup;
	private int mHeaderBottom;
	private boolean mDownOnHeader;

	public ScrollOverSectionExpandListView(Context context) {
		super(context);
	}

	public ScrollOverSectionExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollOverListener(OnScrollOverListener l) {
		mOnScrollOverListener = l;
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mHeaderAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		mHeaderVisible = false;
		if (mHeaderView == null || mHeaderAdapter == null || getChildCount() == 0) {
			return;
		}
		// The group is negative when the first visible row is neither a group nor a child, and
		// then no header is drawn.
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		if (group < 0) {
			return;
		}
		int child = getPackedPositionChild(packed);
		// 1 means the group is expanded and 0 means collapsed, so the adapter can draw the
		// matching indicator.
		mHeaderAdapter.setGroupClickStatus(group, isGroupExpanded(group) ? 1 : 0);
		int state = mHeaderAdapter.getHeaderState(group, child);
		if (state == 0) {
			return;
		}
		// Measured first to get the height h used below, and measured again after configureHeader
		// because the new content may change its size.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int h = mHeaderView.getMeasuredHeight();
		int y = 0;
		int alpha = 255;
		if (state == 2) {
			int bottom = getChildAt(0).getBottom();
			// Example with h = 60: if the first visible row's bottom is at 45, then y = -15 and
			// alpha = 255 * 45 / 60 = 191. At a bottom of 60 or more the header sits fully at the
			// top and is opaque.
			if (bottom < h) {
				y = bottom - h;
				alpha = 255 * bottom / h;
			}
		}
		mHeaderAdapter.configureHeader(mHeaderView, group, child, alpha);
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderView.layout(0, 0, getWidth(), h);
		canvas.save();
		canvas.translate(0, y);
		mHeaderView.draw(canvas);
		canvas.restore();
		mHeaderVisible = true;
		mHeaderGroup = group;
		// With y negative the hit area shrinks to the part still on screen.
		mHeaderBottom = y + h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// A touch that starts on the pinned header is its own: a tap toggles the group.
		if (action == MotionEvent.ACTION_DOWN) {
			// Decided only on the down event, so every later event of that gesture is consumed
			// here and never reaches the list or the listener.
			mDownOnHeader = mHeaderVisible && ev.getY() < mHeaderBottom;
		}
		if (mDownOnHeader) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mDownOnHeader = false;
				// A group is toggled only if the finger is lifted while still over the header.
				// After a collapse, setSelectedGroup brings the group row to the top.
				if (action == MotionEvent.ACTION_UP && mHeaderVisible && ev.getY() < mHeaderBottom) {
					if (isGroupExpanded(mHeaderGroup)) {
						collapseGroup(mHeaderGroup);
						setSelectedGroup(mHeaderGroup);
					} else {
						expandGroup(mHeaderGroup);
					}
				}
			}
			return true;
		}

		// The same edge contract as ScrollOverListView.onTouchEvent.
		int y1 = (int) ev.getRawY();
		// Raw screen Y is used, and mLastY is updated after every event, so deltaY is the movement
		// since the previous event and not since the down.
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
				if (childCount == 0) {
					break;
				}
				int deltaY = y1 - mLastY;
				isHandled = mOnScrollOverListener.onMotionMove(ev, deltaY);
				if (!isHandled) {
					// The top edge means the first item is shown with its top at or below the top
					// padding while the finger moves down.
					if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop()
							&& deltaY > 0) {
						isHandled = mOnScrollOverListener.onListViewTopAndPullDown(ev, deltaY);
						if (isHandled)
							break;
					}
					// The bottom edge means the last item is on screen with its bottom inside the
					// bottom padding while the finger moves up.
					if (getFirstVisiblePosition() + childCount >= getCount()
							&& getChildAt(childCount - 1).getBottom() <= getHeight() - getPaddingBottom()
							&& deltaY < 0) {
						isHandled = mOnScrollOverListener.onListViewBottomAndPullUp(ev, deltaY);
					}
				}
				break;
		}
		mLastY = y1;
		// When no callback handled the event, ExpandableListView scrolls and clicks as usual.
		return isHandled ? true : super.onTouchEvent(ev);
	}
}
