/*
 * Shows a count badge built from left, middle and right images behind a text view, with the middle
 * piece widening for two- or three-character labels. The two- and three-argument constructors
 * inflate common_number_corner and call InitFromLayout, which sizes the pieces from XML attributes
 * read with no namespace. The one-argument constructor only looks up the views, so the layout's
 * own sizes and the default widths remain. NotifyNumberCorner is the update entry point, and it
 * hides the whole badge when the count is not positive.
 */
package cynedor.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.utils.UiUtils;

public class common_number_corner extends RelativeLayout{
	
	private ImageView mImgLeft;
	private ImageView mImgMiddle;
	private ImageView mImgRight;
	private TextView mTxtNum;
	private Context mContext;
	/**
	 * Middle widths are in dp, defaulting to 7 and 3. InitFromLayout may override them, and
	 * RefreshMsgCount converts them to pixels each time the count changes.
	 */
	private int mCenterThreeWidthDP = 7;	// 3位数时中部背景
	private int mCenterTwoWidthDp = 3;		// 2位数时中部背景
	
	public common_number_corner(Context context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.common_number_corner, this);
		mTxtNum = (TextView) findViewById(R.id.txt_num);
		mImgLeft = (ImageView) findViewById(R.id.num_corner_left);
		mImgMiddle = (ImageView) findViewById(R.id.num_corner_middle);
		mImgRight = (ImageView) findViewById(R.id.num_corner_right);
	}
	
	public common_number_corner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.common_number_corner, this);
		
		InitFromLayout(context, attrs);
		
	}

	public common_number_corner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.common_number_corner, this);
		
		InitFromLayout(context, attrs);
	}
	
	public void InitFromLayout(Context context, AttributeSet attrs) {
		mTxtNum = (TextView) findViewById(R.id.txt_num);
		mImgLeft = (ImageView) findViewById(R.id.num_corner_left);
		mImgMiddle = (ImageView) findViewById(R.id.num_corner_middle);
		mImgRight = (ImageView) findViewById(R.id.num_corner_right);
		
		int txt_size_sp = 10;
		// attrs must be non-null here; a missing attribute falls back to 10.
		txt_size_sp = attrs.getAttributeIntValue(null, "text_size", 10);
		// Text size is given in sp
		mTxtNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, txt_size_sp);
		
		// 读取直径配置，中部背景宽度配置，并动态调整宽高
		int circle_diameter_dp = 10;
		circle_diameter_dp = attrs.getAttributeIntValue(null, "circle_diameter", 10);
		int circle_diameter_px = UiUtils.dip2px(context, circle_diameter_dp);
		
		ViewGroup.LayoutParams leftPara = mImgLeft.getLayoutParams();
		// The left and right caps are each half the diameter wide and full height, so with the
		// middle hidden they meet as one circle. Integer division drops a pixel when the diameter
		// converts to an odd pixel count.
		leftPara.width = circle_diameter_px / 2;
		leftPara.height = circle_diameter_px;
		mImgLeft.setLayoutParams(leftPara);
		
		ViewGroup.LayoutParams rightPara = mImgRight.getLayoutParams();
		rightPara.width = circle_diameter_px / 2;
		rightPara.height = circle_diameter_px;
		mImgRight.setLayoutParams(rightPara);
		
		mCenterThreeWidthDP = attrs.getAttributeIntValue(null, "center_three_width", mCenterThreeWidthDP);
		mCenterTwoWidthDp = attrs.getAttributeIntValue(null, "center_two_width", mCenterTwoWidthDp);
		int center_three_width_px = UiUtils.dip2px(context, mCenterThreeWidthDP);
		
		ViewGroup.LayoutParams middlePara = mImgMiddle.getLayoutParams();
		middlePara.height = circle_diameter_px;
		// Starts at the three-character width; RefreshMsgCount changes it for each count.
		middlePara.width = center_three_width_px;
		mImgMiddle.setLayoutParams(middlePara);
	}
	
	// 刷新消息数量
	private void RefreshMsgCount(int num) {

		// Worked cases: 150 shows "99+" with the 7 dp middle, 42 shows "42" with the 3 dp middle,
		// and 5 shows "5" with no middle. A count of 0 or a negative value hides the whole badge,
		// though the text is still set.
		mTxtNum.setVisibility(View.VISIBLE);
		if (num <= 0){
			this.setVisibility(View.GONE);
		}
		else{
			this.setVisibility(View.VISIBLE);
		}
		
		if (num > 99) {
			mTxtNum.setText("99+");
			mImgMiddle.setVisibility(View.VISIBLE);
			
			int center_three_width_px = UiUtils.dip2px(mContext, mCenterThreeWidthDP);
			ViewGroup.LayoutParams middlePara = mImgMiddle.getLayoutParams();
			middlePara.width = center_three_width_px;
			mImgMiddle.setLayoutParams(middlePara);
			
		} else if(num > 9) {
			mTxtNum.setText(String.valueOf(num));
			mImgMiddle.setVisibility(View.VISIBLE);
			
			int center_two_width_px = UiUtils.dip2px(mContext, mCenterTwoWidthDp);
			ViewGroup.LayoutParams middlePara = mImgMiddle.getLayoutParams();
			middlePara.width = center_two_width_px;
			mImgMiddle.setLayoutParams(middlePara);
			
		} else {
			mTxtNum.setText(String.valueOf(num));
			// 隐藏中部背景
			mImgMiddle.setVisibility(View.GONE);
		}	
		
		this.invalidate();
	}
	
	public void NotifyNumberCorner(int msgCount) {
		RefreshMsgCount(msgCount);
	}
}
