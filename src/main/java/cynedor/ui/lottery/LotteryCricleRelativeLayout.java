/*
 * Lays out a square lottery wheel. The first child is stretched to fill the layout as the
 * background, and the next 16 children are placed as icons evenly around a circle. onMeasure fixes
 * the square side, the centre and the inner diameter, and onLayout reads them, so icon positions
 * follow the latest measure pass. Every layout call re-places all icons, starting from
 * mStartAngle.
 */
package cynedor.ui.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 自定义控件需在xml布局文件夹下，先引入class路径：
 * *<cynedor.ui.lottery.LotteryCricleRelativeLayout 来引入类
 * 然后，再设置空间大小。
 *
 */
public class LotteryCricleRelativeLayout extends RelativeLayout{
	
	private int mInnerDiameter;
	private int mCenter,mSide;
	/**
	 * Angle in degrees from the positive x axis. Screen y grows downward, so angles turn clockwise
	 * and 270 points straight up.
	 */
	private volatile float mStartAngle = 270f;
	private final static int ITEMCOUNT = 16;
	private Context mContext;
	
	public LotteryCricleRelativeLayout(Context context) {
		super(context);
		mContext = context;
	}

	public LotteryCricleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public LotteryCricleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		/**
		 * 设置该自定义空间的宽高
		 */
		mSide = Math.min(getMeasuredWidth(), getMeasuredHeight());
		/**
		 * 半径以宽高中较小的值为基准，并减去左右间距，保证图标能按设置的位置摆放。
		 */
		mInnerDiameter = mSide - getPaddingLeft() - getPaddingRight();
		// The centre comes from the full side, not the padded diameter, so padding shrinks the
		// ring without moving its centre.
		mCenter = mSide / 2;
		//设置该布局控件的宽高值。
		setMeasuredDimension(mSide, mSide);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		createRewardIcons();
	}
	
	private void createRewardIcons(){
		int count = ITEMCOUNT;
		// With 16 items, each slot spans 22.5 degrees.
		float sweepAngle = 360f / count;
		float tempAngle = mStartAngle;
		
		// Child 0 must exist; it is treated as the background and covers the whole square.
		View bkView = getChildAt(0);
		bkView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		
		for(int i = 1; i <= count; i++){
			View view = this.getChildAt(i);
			if(view != null){
				// An icon is never smaller than mInnerDiameter/10.
				int iconSize = mInnerDiameter/10 < view.getWidth() ? view.getWidth() : mInnerDiameter/10 ;
				// Each icon sits 11 degrees past the start of its slot, close to half of 22.5. The
				// first icon therefore lands at 281 degrees.
				double angle = (tempAngle + 11) * (Math.PI / 180.0f);
				// Icon centres sit at mInnerDiameter/2/1.35 from the centre. For example, 560 gives
				// 280/1.35, about 207 px.
				int l = (int) (mCenter + mInnerDiameter /2 /1.35 * Math.cos(angle));
				int t = (int) (mCenter + mInnerDiameter / 2 /1.35 * Math.sin(angle));
				
				// Each icon is centred on (l, t) with side iconSize. An odd size loses one pixel
				// to integer halving.
				view.layout(l-iconSize/2, t-iconSize/2, l+iconSize/2, t+iconSize/2);
			}
			// The angle advances even when a child is missing, so a gap leaves its slot empty
			// rather than shifting the later icons.
			tempAngle += sweepAngle;
		}
	}

}
