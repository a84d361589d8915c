/*
 * Shows adapter items side by side inside an inflated AbsoluteLayout, creating views only for the
 * window the user can currently see and recycling the ones that scroll off. Each layout pass drops
 * offscreen children into a queue, then asks the adapter for views on the right and then the left,
 * reusing queued views, and places them back to back. Once a child width is known, the container
 * is widened to that width times the item count so the scroll range covers every item.
 * mLeftViewIndex and mRightViewIndex bound the adapter positions currently shown. A data change
 * sets a flag, and the next layout or scroll callback then clears all children and restarts the
 * indexes.
 */
package cynedor.ui.component.scroll;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.h3d.qqx52.R;

import java.util.LinkedList;
import java.util.Queue;

public class CommonScrollView extends HorizontalScrollView{
	
	protected ListAdapter mAdapter;
	public AbsoluteLayout mAbsoluteLayout;
	private int mChildViewWidth = 0;
	/**
	 * mLeftViewIndex is the position just left of the first shown child, and mRightViewIndex is
	 * the next position to add on the right; -1 and 0 mean nothing has been filled yet.
	 */
	private int mLeftViewIndex = -1;
	private int mRightViewIndex = 0;
	private boolean mDataChanged = false;
	private boolean mIsLayouted = false;
	private double mScrollRatio = 0.3;
	
	/**
	 * Views removed for being offscreen wait here and are passed to the adapter's getView as the
	 * view to reuse.
	 */
	private Queue<View> mViewsRecycler = new LinkedList<View>();
	
	private DataSetObserver mDataObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			// The flag is set under the view's monitor, which is the same lock the synchronized
			// onLayout, initView and reset use, so a layout pass sees either the old or the new
			// value.
			synchronized(CommonScrollView.this)
			{
				mDataChanged = true;
			}
			invalidate();
			requestLayout();
		}
		@Override
		public void onInvalidated()
		{
			// Unlike onChanged, which defers clearing to the next layout, an invalidated data set
			// rebuilds the window at once through reset.
			reset();
			invalidate();
			requestLayout();
		}
	};

	public CommonScrollView(Context context){
		super(context);
		createView(context);
		initView();
	}

	public CommonScrollView(Context context, AttributeSet attribute){
		super(context, attribute);
		createView(context);
		initView();
	}
	
	public CommonScrollView(Context context, AttributeSet attribute, int defStyle){
		super(context, attribute, defStyle);
		createView(context);
		initView();
	}
	private void createView(Context context){
		// The inflated layout must hold an AbsoluteLayout under this id, because the result is
		// cast to AbsoluteLayout.
		LayoutInflater.from(context).inflate(R.layout.c_scrollview, this); 
		mAbsoluteLayout = (AbsoluteLayout)findViewById(R.id.relative_layout);
		requestLayout();			
	}
	private synchronized void initView(){
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mIsLayouted = false;
	}
	/**
	 * Clearing mIsLayouted lets the next setLayoutParams resize the container for the adapter's
	 * current count.
	 */
	private synchronized void reset(){
		mIsLayouted = false;
		removeInvisibleItems();
		fillList();
		positionItems();
		mAbsoluteLayout.requestLayout();
		requestLayout();
	}
	/**
	 * The old adapter is detached first so its changes no longer trigger rebuilds here.
	 */
	public void setAdapter(ListAdapter adapter){
		if(mAdapter != null)
		{
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataObserver);
		reset();
	}
	public View getChildViewAt(int index) {
		View view = mAbsoluteLayout.getChildAt(index);
		return view;
	}

	public int getChildViewCount() {
		return mAbsoluteLayout.getChildCount();
	}
	public void setScrollRatio(double factor){
		mScrollRatio = factor;
	}
	/**
	 * The velocity is divided by the truncated inverse of the ratio: 0.3 gives 1/0.3 = 3.33, cast
	 * to 3, so a velocity of 3000 becomes 1000.
	 */
	@Override
	public void fling(int velocityY){
		// 按滚动比例降低惯性滑动速度
		super.fling(velocityY/(int)(1/(mScrollRatio)));
	}
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		// Children are dropped without recycling, so after a data change every view is fetched
		// fresh from the adapter.
		if(mDataChanged){
			initView();
			mAbsoluteLayout.removeAllViewsInLayout();
			mDataChanged = false;
		}

		// Removal runs first so freed views are already queued when fillList asks for
		// replacements, and positioning runs last so views added in this pass get coordinates.
		removeInvisibleItems();
		fillList();
		positionItems();
		setLayoutParams();

		Log.e("views", ""+mViewsRecycler.size());
	}
	private void setLayoutParams(){
		
		// The container is sized once per reset; for example, a child width of 100 and 20 items
		// give a width of 2000.
		if(mChildViewWidth != 0 && !mIsLayouted){
			LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams)mAbsoluteLayout.getLayoutParams();
			if(parentParams == null)
				parentParams = new LinearLayout.LayoutParams(mChildViewWidth * mAdapter.getCount(), LayoutParams.FILL_PARENT);
			
			Log.e("parent params","child width="+mChildViewWidth+ " count="+mAdapter.getCount());
			if(mChildViewWidth != 0){
				parentParams.width = mChildViewWidth * mAdapter.getCount();
				mAbsoluteLayout.setLayoutParams(parentParams);
			}
			mIsLayouted = true;
		}
	}
	public void onScrollChanged(int l, int t, int oldl, int oldt){
		super.onScrollChanged(l, t, oldl, oldt);
		if(mDataChanged)
		{
			initView();
			mAbsoluteLayout.removeAllViewsInLayout();
			mDataChanged = false;
		}
		mAbsoluteLayout.requestLayout();
	}
	/**
	 * The child is measured with the container's current size as an upper bound. Without layout
	 * params of its own, it gets an absolute x of mLeftViewIndex times its measured width.
	 */
	private void addAndMeasureChild(View child, int viewPos){
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)child.getLayoutParams();
		child.measure(MeasureSpec.makeMeasureSpec(mAbsoluteLayout.getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(mAbsoluteLayout.getHeight(), MeasureSpec.AT_MOST));
		
		if(params == null){
			Log.e("layout params","width="+child.getMeasuredWidth()+ " height="+child.getMeasuredHeight()+" index="+mLeftViewIndex);
			AbsoluteLayout.LayoutParams normalParam = new AbsoluteLayout.LayoutParams(child.getMeasuredWidth(), child.getMeasuredHeight(), mLeftViewIndex*child.getMeasuredWidth(), 0);
			params = normalParam;
		}
		
		// A positive viewPos appends on the right; zero or less inserts at index 0, keeping
		// children in adapter order from left to right.
		if (viewPos>0)
		{
			child.setLayoutParams(params);
			mAbsoluteLayout.addView(child);
		}
		else
		{
			child.setLayoutParams(params);
			
			mAbsoluteLayout.addView(child, 0);
		}
		mAbsoluteLayout.invalidate();
	}

	private void fillList() {
		fillListRight();
		fillListLeft();
	}

	private void fillListRight() {
		Log.e("parent params1",mRightViewIndex+"  "+mChildViewWidth);
		// Before the first child is measured the width is 0, so the test passes. With a width of
		// 100, scrollX 0 and a view 300 wide, positions 0 to 3 are added, because (4-1)*100 = 300
		// is not below 300.
		while (mRightViewIndex < mAdapter.getCount() && (mRightViewIndex-1)*mChildViewWidth - getScrollX() < getWidth()) {
			
			View child = mAdapter.getView(mRightViewIndex, mViewsRecycler.poll(), this);
	    	Log.e("fill","right child:"+child+" x="+getScrollX());
			addAndMeasureChild(child, 1);
			// The last measured width stands for every item, both here and when the container is
			// sized.
			mChildViewWidth = child.getMeasuredWidth();
			Log.e("parent params2",mRightViewIndex+"  "+mChildViewWidth);
			mRightViewIndex++;
		}
	}
	private void fillListLeft() {
		// Views are added on the left while the left edge of the current left position still lies
		// to the right of the scroll origin, moving mLeftViewIndex down by one each time.
		while (mLeftViewIndex >= -1 && (mLeftViewIndex+1) * mChildViewWidth - getScrollX() > 0) {
			
			View child = mAdapter.getView(mLeftViewIndex, mViewsRecycler.poll(), this);
	    	Log.e("fill", "left child:"+child+" x="+getScrollX());
			addAndMeasureChild(child,0);
			mLeftViewIndex --;
		}
	}

	
	private void removeInvisibleItems() {
		View child = mAbsoluteLayout.getChildAt(0);

		// At most one view leaves the left side per pass, while the right side below loops until
		// the last child starts inside the viewport.
		if (child != null && child.getRight() - getScrollX() <= 0) {
			Log.e("remove", "remove left view:"+child+" right="+child.getRight()+" scrollX="+getScrollX());
			mViewsRecycler.offer(child);
			mAbsoluteLayout.removeViewInLayout(child);
			mLeftViewIndex ++;
			child = mAbsoluteLayout.getChildAt(0);
			Log.e("remove", "after remove, left view:"+child+" scroll:"+getScrollX());
		}

		child = mAbsoluteLayout.getChildAt(this.getChildViewCount() - 1);
		while (child != null && child.getLeft() - getScrollX() >= getWidth()) {
			Log.e("remove", "remove right view:"+child+" left="+child.getLeft()+" scrollX="+getScrollX());
			mViewsRecycler.offer(child);
			mAbsoluteLayout.removeViewInLayout(child);
			
			mRightViewIndex--;
			child = mAbsoluteLayout.getChildAt(this.getChildViewCount() - 1);
			Log.e("remove", "after remove, right view:"+child+" scroll:"+getScrollX());
		}
	}

	private void positionItems() {
		if(mAbsoluteLayout.getChildCount() > 0)
		{
			int left = 0;
			// Children are laid out from the first child's width times (mLeftViewIndex + 1); with
			// width 100 and mLeftViewIndex 2, the first shown child starts at x 300 and each later
			// child follows right after.
			if (mLeftViewIndex >=0)
			{
				left = mAbsoluteLayout.getChildAt(0).getMeasuredWidth() * (mLeftViewIndex + 1);

			}
			for (int i = 0; i < mAbsoluteLayout.getChildCount(); i++) {

				View child = mAbsoluteLayout.getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				Log.e("position", "left="+left+" width="+childWidth);
				child.layout(left, 0, left+childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

}
