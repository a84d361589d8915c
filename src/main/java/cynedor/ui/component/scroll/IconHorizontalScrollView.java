/*
 * Holds a row of icon views in a horizontal scroll bar and sizes them so that mDisplayCount icons
 * fit across the screen. Icons are added to an inflated LinearLayout using two shared layout param
 * objects; the last icon also gets a right margin. Click, long-click and release events are
 * forwarded with each icon's Integer tag as its index. The same edge bounce as a drag-and-release
 * Handler loop is applied to the row. Scroll changes restart a 500 ms check that reports to the
 * scroll-ended listener once scrolling has stayed quiet.
 */
package cynedor.ui.component.scroll;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.h3d.qqx52.R;

import java.util.List;

import cynedor.ui.component.OnLongClickListener_Locker;
import cynedor.ui.component.UILocker;
import cynedor.ui.component.UITimer.UITimer;
import cynedor.utils.UiUtils;

/*
 * 左右滚动的图标栏组件
 */
public class IconHorizontalScrollView extends HorizontalScrollView{
	/**
	 * Every icon shares one of these two objects, so changing their width or margins affects all
	 * icons that use them.
	 */
	private LinearLayout.LayoutParams normalParam= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams lastParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	public int screenWidth;
	
	public int viewWidth;
	public int viewMargin;
	private View mView;
	private float touchX;
	private final static float SCROLL_RATIO = 0.3f;
	private final static int MAX_SCROLL_HEIGHT = 50;

	private int scrollX = 0;
	private boolean handleStop = false;
	private LinearLayout linearLayout;
	private IconScrollViewListener listener;
	private IconClicker mIconClickLister;
	private IconScrollEndeder mIconScrollEnded;
	
	private int eachStep = 0;
	/**
	 * The count is read only in InitViewParams during construction, so setting it later does not
	 * resize icons.
	 */
	public int mDisplayCount = 5;	//默认显示5栏
	
	public IconHorizontalScrollView(Context context){
		super(context);
		InitViewParams(context);
	}
	public IconHorizontalScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
		InitViewParams(context);
	}
	public IconHorizontalScrollView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		InitViewParams(context);
	}
	
	public void setListener(IconScrollViewListener listener){
		this.listener = listener;
	}
	
	public void setIconClickListener(IconClicker l){
		mIconClickLister = l;
	}
	
	public void setScrollEndedListener(IconScrollEndeder l){
		mIconScrollEnded = l;
	}
	
	private void InitViewParams(Context context){
		LayoutInflater.from(context).inflate(R.layout.icon_horizontal_scrollview, this);
		linearLayout = (LinearLayout)findViewById(R.id.icons_linear_layout);
		
		// 图标大小和栏距根据屏幕宽度与显示栏数计算
		screenWidth = UiUtils.getScreenWidth((Activity) context);
		// With a 720-pixel screen and 5 icons, each icon is 720/6 = 120 wide with a 120/6 = 20
		// margin, which leaves room for five 140-pixel slots.
		viewWidth = screenWidth/(mDisplayCount+1);
		viewMargin = viewWidth/(mDisplayCount+1);
		
		normalParam.width = viewWidth;
		normalParam.setMargins(viewMargin, 0, 0, 0);
		
		lastParam.width = viewWidth;
		lastParam.setMargins(viewMargin, 0, viewMargin, 0);
		
	}
	

	/**
	 * viewWidth and viewMargin are public, so values changed by callers are applied to the shared
	 * params here, which setIcons calls before adding views.
	 */
	private void InitParams(){
		normalParam.width = viewWidth;
		normalParam.setMargins(viewMargin, 0, 0, 0);
		
		lastParam.width = viewWidth;
		lastParam.setMargins(viewMargin, 0, viewMargin, 0);
	}
	
	
	public void removeAllIcons(){
		linearLayout.removeAllViews();
		linearLayout.invalidate();
	}
	/**
	 * 获取当前滚动页面下的左侧第一个图标索引
	 */
	public int getCurFirstIndex(){
		// Each icon takes viewWidth plus its left margin; with 140 per slot, a scrollX of 300
		// gives first index 2 and last index 7.
		return getScrollX()/(viewWidth+viewMargin);
	}
	
	/**
	 * 获取当前滚动页面下的最后图标索引
	 */
	public int getCurLastIndex(){
		return (getScrollX()/(viewWidth + viewMargin))+mDisplayCount;
	}
	
	/**
	 * 将指定索引的图标设为普通布局参数
	 */
	public void changeIconToNormal(int index){
		// Indexes outside the current children are ignored.
		int size = linearLayout.getChildCount();
		if(size > index && index >= 0){
			View view = linearLayout.getChildAt(index);
			view.setLayoutParams(normalParam);
		}
	}
	
	public void changeIconToLastParam(int index){
		int size = linearLayout.getChildCount();
		if(size > index && index >= 0){
			View view = linearLayout.getChildAt(index);
			view.setLayoutParams(lastParam);
		}
	}
	
	public void addIcons(View view, boolean isLast){
		if(!isLast){
			view.setLayoutParams(normalParam);
		}
		else{
			view.setLayoutParams(lastParam);
		}
		linearLayout.addView(view);
	}
	
	
	public void addIcons(List<View> views){
		
		// The current last icon loses its trailing margin before the new views are appended, and
		// the final new view takes it over.
		int count = linearLayout.getChildCount();
		if(count > 0){
			View currentView = linearLayout.getChildAt(count-1);
			currentView.setLayoutParams(normalParam);
		}
		int size = views.size();
		for(int i=0;i<size-1;i++){
			addIcons(views.get(i), false);
		}
		
		addIcons(views.get(size-1),true);
		linearLayout.invalidate();
	}
	
	public int GetIconCount(){
		int count = linearLayout.getChildCount();
		return count;
	}
	
	public void RemoveIcons(List<View> items){
		for(View item : items){
			linearLayout.removeView(item);
		}
		linearLayout.invalidate();
	}
	
	/**
	 * Each view's tag must be an Integer, because all three listeners cast it to report the icon
	 * index.
	 */
	public void setIcons(View[] v){
		InitParams();
		linearLayout.removeAllViews();
		for(int i=0;i<v.length;i++){
			v[i].setLayoutParams(normalParam);
			v[i].setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onIconClick((Integer)v.getTag());
					}
					
					if(mIconClickLister != null){
						mIconClickLister.onIconClick((Integer)v.getTag());
					}
				}
				}
					);
			
			v[i].setOnLongClickListener(new OnLongClickListener(){
				@Override
				public boolean onLongClick(View v) {
					if(listener != null){
						listener.onIconLongClick((Integer)v.getTag());
					}
					
					return true;
				}
				
			});
			
			v[i].setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					int action = event.getAction();
					switch(action){
					case MotionEvent.ACTION_UP:
						if(listener != null){
							listener.onIconLongClickUp();
						}
						break;
					}
					
					// Returning false lets click, long-click and scrolling still receive the
					// touch; ACTION_UP is only observed here to report the end of a press.
					return false;
				}
				
			});
			
			linearLayout.addView(v[i]);
		}
		// The last icon gets the param with both margins after the loop, so an empty array is not
		// handled here.
		v[v.length-1].setLayoutParams(lastParam);
	}

	public static interface IconScrollViewListener{
		public void onIconClick(int index);
		public void onIconLongClick(int index);
		public void onIconLongClickUp();
		public void onScrollEnded();
	}
	
	public static interface IconScrollEndeder{
		public void onScrollEnded();
	}
	
	public static interface IconClicker{
		public void onIconClick(int index);
	}
	
	@Override 
    protected int computeVerticalScrollOffset() {  
        return super.computeVerticalScrollOffset();  
    }  
	
	@Override 
    protected void onFinishInflate() {
		// linearLayout is already set by the constructor, so the bounce always targets the icon
		// row.
		mView = linearLayout;
    }

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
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
        // Each step is a third of the offset, so 50 goes 34, 18, 2 and then snaps to 0. An offset
        // below 3 returns in one step.
        eachStep = scrollX /3;
        if (eachStep == 0) {
            eachStep = scrollX;
        }
        
        resetPositionHandler.sendEmptyMessage(0);
    }
    Handler resetPositionHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (scrollX == 0 || !handleStop) {
                return;
            }
            scrollX = scrollX - eachStep;
            if (eachStep < 0 && scrollX > 0 || eachStep > 0 && scrollX < 0) {
            	scrollX = 0;
            }
            mView.scrollTo(scrollX, 0);
            sendEmptyMessageDelayed(0, 5);
        };
    };
    
    //判断滚动停止
    UITimer mTimer = new UITimer();
    /**
     * mIsFlingEnd is true when no end check is pending; mFlagEnd is cleared by each scroll change
     * and tells the check whether scrolling went on.
     */
    boolean mIsFlingEnd = true;
    IconLongClickListener mIconLongClicker = new IconLongClickListener();
    
    boolean mFlagEnd = true;
    /**
     * If scrolling happened since the last check, the flag is reset and the check runs again 500
     * ms later; only a quiet 500 ms marks the end and notifies.
     */
    Runnable mFlingEnded = new Runnable(){
		@Override
		public void run() {
			if(!mFlagEnd){
				mFlagEnd = true;
				mTimer.schedule(mFlingEnded, 500);
			}
			else{
				mIsFlingEnd = true;
				TriggerScrollEnd();
			}
		}};
    private void TriggerScrollEnd(){
    	// While the UILocker reports a lock, the end of scrolling is not reported.
    	if(UILocker.Ins().IsLocked())
    	{
    		return;
    	}
    	if(mIconScrollEnded != null){
    		mIconScrollEnded.onScrollEnded();
    	}
    }
    
    /**
     * Forwards a long press through the locker-aware base class to the icon listener, using the
     * view's Integer tag as the index.
     */
    class IconLongClickListener extends OnLongClickListener_Locker{

		@Override
		public boolean onLongClick_CanLock(View v) {
			if(listener != null){
				listener.onIconLongClick((Integer)v.getTag());
			}
			return true;
		}
    	
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt )
    {
        super.onScrollChanged( l, t, oldl, oldt );
        // Only the first change after a reported end schedules a check; later changes just clear
        // mFlagEnd so the pending check schedules itself again.
        mFlagEnd = false;
        if(mIsFlingEnd){
        	mIsFlingEnd = false;
        	mTimer.schedule(mFlingEnded, 500);
        }

    }
	
}
