/*
 * A base list adapter that animates the removal of a row by drawing snapshots instead of live
 * views. StartRemoveImgAni locks the UI, renders the visible rows into mVisibleBitmap, and works
 * out the heights above, of and below the removed row. It renders the next off-screen item into
 * mBelowBitmap by rebinding rmView, then calls RealRemoveData. Last, it hands a SimpleAni that
 * runs from the row height down to 0 to the list view, which reads the bitmaps and heights through
 * the getters; the lock is released when the animation ends. Subclasses supply row lookup, data
 * removal and view rebinding.
 */
package cynedor.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

import cynedor.ui.component.pulldownsectionlistview.ScrollOverListView;

public abstract class AbsRemoveAniAdapter extends BaseAdapter{
	protected ScrollOverListView mListView = null;
	protected ViewGroup mListParent = null;
	protected Bitmap mVisibleBitmap = null;
	protected Bitmap mBelowBitmap = null;
	protected Context mContext = null;
	
	protected int mHeadHeight = 0;
	protected int mMiddleHeight = 0;
	protected int mTailHeight = 0;
	
	public AbsRemoveAniAdapter(Context c, ScrollOverListView listView, ViewGroup listParent)
	{
		mListView = listView;
		mContext = c;
		mListParent = listParent;
	}
	
	/**
	 * Recycles and drops both snapshots; a bitmap that is null or already recycled is just set to
	 * null, so repeated calls do no more.
	 */
	public void ClearBitMap()
	{
		if(null != mVisibleBitmap && !mVisibleBitmap.isRecycled())
		{
			mVisibleBitmap.recycle();			
		}
		mVisibleBitmap = null;		
		
		if(null != mBelowBitmap && !mBelowBitmap.isRecycled())
		{
			mBelowBitmap.recycle();			
		}
		mBelowBitmap = null;		
	}
	
	public Bitmap GetAniBitmap()
	{
		return mVisibleBitmap;
	}
	
	public Bitmap GetBelowBitmap()
	{
		return mBelowBitmap;
	}
	
	/**
	 * 获取从first到last项中所有view的高度和
	 * @param isEqualHeight item的高度是不是相同的
	 * @param rmView 当item高度是相同的时候提供
	 * @param first
	 * @param last
	 */
	protected int GetVisibleHeight(boolean isEqualHeight, View rmView, int first, int last)
	{		
		// With equal heights every row counts as rmView's height: rows 3 to 7 at 50 px give 5 * 50
		// = 250. Otherwise each row's view is fetched and summed.
		int rt = 0;
		if(isEqualHeight)
			rt = (last - first + 1) * rmView.getHeight();
		else
		{
			for(int i = first; i <= last; i ++)
			{
				rt += GetViewByIndex(i).getHeight();
			}	
		}

		return rt;
	}
	
	/**
	 * </p> 调用这个方法时，rmView还没有被删除
	 * @param delIndex 元素删除的时候用到
	 * @param rmView
	 * @param isEqualHeight
	 */
	protected void StartRemoveImgAni(int delIndex,  View rmView, boolean isEqualHeight)
	{
		UILocker.Ins().LockUI("RmImgAni");
		//调用之前需要先释放掉
		ClearBitMap();
		//生成可见部分的图片
		int lastIndex = mListView.getLastVisiblePosition();
		int firstIndex = mListView.getFirstVisiblePosition();
		int visibleW = mListView.getWidth();
		// Always measured as equal-height, so the snapshot height is the visible row count times
		// rmView's height.
		int visibleH  = GetVisibleHeight(true, rmView,firstIndex, lastIndex); 
		
		mVisibleBitmap = Bitmap.createBitmap(visibleW, visibleH, Bitmap.Config.ARGB_8888);
		Canvas tVisiblCanvas = new Canvas(mVisibleBitmap);
		
		//获取可见部分的元素的视图
		mListView.draw(tVisiblCanvas);				
		//设置一些参数供使用者使用
		MeasureAniHeight(firstIndex, lastIndex, delIndex, true, rmView);
		
		// RefreshView4Ani rebinds rmView to the row below, which may replace its tag; the tag is
		// saved here and restored after that snapshot so RealRemoveData gets rmView's own tag.
		Object o = rmView.getTag();
		//获取下部图片，如果已经显示到末尾，那么就不用显示图片
		if(lastIndex < getCount() - 1)
		{
			RefreshView4Ani(rmView, lastIndex+1, mListView);
			rmView.measure(mListView.getWidth(), mListView.getHeight());		
			
			int belowH = rmView.getHeight();
			int belowW = rmView.getWidth();
	        mBelowBitmap = Bitmap.createBitmap(belowW, belowH, Bitmap.Config.ARGB_8888);
	        Canvas belowCanvas = new Canvas(mBelowBitmap);
	        rmView.draw(belowCanvas);
		}
		rmView.setTag(o);
				
		//元素不显示了：)
		RealRemoveData(rmView);
		// Animates from the removed row's height down to 0, with 200 as the third argument.
		SimpleAni ani = new SimpleAni(mMiddleHeight, 0, 200);
		ani.SetListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation paramAnimation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation paramAnimation) {
				
			}

			@Override
			public void onAnimationEnd(Animation paramAnimation) {
				// Releases the lock taken at the start under the same key, so UI input stays
				// locked for the whole animation.
				UILocker.Ins().UnLockUI("RmImgAni");
			}			
			
		});
		mListView.SetRemoveAni(ani);
	}
	
	public int GetHeadHeight()
	{
		return mHeadHeight;
	}
	
	public int GetMiddleHeight()
	{
		return mMiddleHeight;
	}
	
	public int GetTailHeight()
	{
		return mTailHeight;
	}
	
	/**
	 * With equal heights, rows 3 to 7 with row 5 removed at 50 px give head = 2 * 50 = 100, middle
	 * = 50, tail = 2 * 50 = 100. In the other branch, head adds rows firstIndex through rmIndex
	 * inclusive and tail adds the rows after rmIndex, onto the fields' current values.
	 */
	protected void MeasureAniHeight(int firstIndex, int lastIndex, int rmIndex, boolean isEqualHeight, View rmView)
	{
		if(isEqualHeight)
		{
			int unitH = rmView.getHeight();
			mHeadHeight = (rmIndex-firstIndex) * unitH;
			mMiddleHeight = unitH;
			mTailHeight = (lastIndex-rmIndex) * unitH;
		}
		else
		{
			for(int i = firstIndex; i <= rmIndex; i ++)
			{
				mHeadHeight += GetViewByIndex(i).getHeight();
			}	
			
			for(int i = rmIndex + 1; i <= lastIndex; i ++)
			{
				mTailHeight += GetViewByIndex(i).getHeight();
			}		
			mMiddleHeight = rmView.getHeight();
		}		
	}
	
	/**
	 * Returns the view for a list index; used only when row heights are summed one by one.
	 */
	protected abstract View GetViewByIndex(int index);
	
	/**
	 * Removes the row's data; it is called after both snapshots are drawn, so they still show the
	 * row.
	 */
	protected abstract void RealRemoveData(View rmView);
	
	/**
	 * Binds the given view to the item at index, so the item below the visible area can be drawn
	 * into the below-snapshot.
	 */
	protected abstract View RefreshView4Ani(View view, int index, ViewGroup viewGroup);
}
