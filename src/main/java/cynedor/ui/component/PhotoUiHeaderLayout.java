/*
 * Builds a photo-page header bar from the photo_header layout. The bar has a background strip, a
 * title, and left and right outlined buttons that start hidden. Background and button images are
 * loaded by resource id through ImageManager or DrawableUtils. The ids are kept in fields so that
 * the matching release methods hand back the same bitmaps. Setting a button's text or image also
 * makes it visible, and releaseRes undoes all three image loads at once.
 */
package cynedor.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.font.FontManager;

import cynedor.ui.manage.ImageManager;
import cynedor.utils.DrawableUtils;
import cynedor.utils.UiUtils;

public class PhotoUiHeaderLayout extends RelativeLayout 
{
///////////////////////////////////////////////////////////////////////////////////
//
// MEMBER
//
///////////////////////////////////////////////////////////////////////////////////

	private int mnBackgroundResId;
	/**
	 * These ids, together with the background id above, record what was last loaded, so each
	 * release method frees exactly those bitmaps; until a setter runs they hold Java's default 0.
	 */
	private int mnLeftBtnNormalResId;
	private	int	mnLeftBtnPressedResId;
	private int mnRightBtnNormalResId;
	private int mnRightBtnPressedResId;
	
	/** UI 元素*/
	private RelativeLayout mRlBackground;
	public StrokeTextView mStvLeftBtn;
	private StrokeTextView mStvRightBtn;
	private TextView mTvTitle;
	
	private Context	context;
	
///////////////////////////////////////////////////////////////////////////////////
//
// PUBLIC FUNCTION
//
///////////////////////////////////////////////////////////////////////////////////

	/**
	 * 
	 * 释放HeaderBackground背景资源
	 * 
	 * @return void
	 */
	public void releaseHeaderBackgroundRes(){
		if (mRlBackground != null) {
			// The drawable is detached from the view before ImageManager releases the bitmap, so
			// the view no longer refers to it.
			mRlBackground.setBackgroundDrawable(null);
			ImageManager.Ins().releaseBitmap_EveryThread(mnBackgroundResId);
		}
	}
	
	/**
	 * 设置HeaderBackground背景图片
	 * 
	 * @param resId 图片ResourceID
	 * @return void
	 */
	public void setHeaderBackgroundRes(int resId)
	{
		// Only the latest resId is stored, so if this runs twice without a release in between,
		// releaseHeaderBackgroundRes later frees only the second bitmap.
		Bitmap bitmap = ImageManager.Ins().getBitmap_EveryThread(resId, "header_background");
		mRlBackground.setBackgroundDrawable(new BitmapDrawable(bitmap));
		mnBackgroundResId = resId;
	}
	
	/**
	 * 释放来自资源文件的图片
	 * 
	 * @return void
	 */
	public void releaseRes(){
		//释放HeadBackground背景资源
		releaseHeaderBackgroundRes();
		//释放LeftImageSource资源
		releaseLeftImageSource();
		//释放RightImageSource资源
		releaseRightImageSource();
	}

	/**
	 * Header 初始化
	 */
	private void initial() 
	{
		// Inflating with this as the root attaches the layout's views as children of the header,
		// which is why the findViewById calls below resolve; context must already be set by the
		// constructor.
		LayoutInflater.from(context).inflate(R.layout.photo_header, this);
		//信息实例化赋值
		mRlBackground = (RelativeLayout) findViewById(R.id.photo_header_background);
		mStvLeftBtn = (StrokeTextView) findViewById(R.id.photo_header_left_button);
		// Both buttons get a 2-pixel white outline drawn by StrokeTextView, and start GONE so they
		// take no room until a setter shows them.
		mStvLeftBtn.setStrokeWidth(2);
		mStvLeftBtn.setStrokeColor(0xffffffff);
		mStvRightBtn = (StrokeTextView) findViewById(R.id.photo_header_right_button);
		mStvRightBtn.setStrokeWidth(2);
		mStvRightBtn.setStrokeColor(0xffffffff);
		mStvLeftBtn.setVisibility(View.GONE);
		mStvRightBtn.setVisibility(View.GONE);
		mTvTitle = (TextView) findViewById(R.id.photo_header_txt);
		FontManager.getInstance().changeFonts(mTvTitle);
		FontManager.getInstance().changeFonts(mStvLeftBtn);
		FontManager.getInstance().changeFonts(mStvRightBtn);
	}

	/**
	 * header 之 title 赋值
	 * 
	 * @param title（String）
	 */
	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * 设置标题文字颜色
	 * @param color
	 */
	public void setTitleColor(int color) {
		mTvTitle.setTextColor(color);
	}
	
	/**
	 * 设置左按钮的文字颜色
	 * @param color
	 */
	public void setLeftBtnTextColor(int color)
	{
		mStvLeftBtn.setTextColor(color);
	}
	
	/**
	 * 设置右按钮的文字颜色
	 * @param color
	 */
	public void setRightBtnTextColor(int color)
	{
		mStvRightBtn.setTextColor(color);
	}

	/**
	 * ui左按钮size
	 * 
	 * @param width
	 * @param height
	 */
	public void setLeftBtnSize(int width, int height) 
	{
		ViewGroup.LayoutParams para;
		
		para = mStvLeftBtn.getLayoutParams();
		// Width and height arrive in dp and are converted to pixels by UiUtils.dip2px;
		// getLayoutParams has a value here because the button was inflated inside a parent.
		para.width = UiUtils.dip2px(context, width);
		para.height = UiUtils.dip2px(context, height);
		mStvLeftBtn.setLayoutParams(para);
	}

	/**
	 * ui右按钮size
	 * 
	 * @param width
	 * @param height
	 */
	public void setRightBtnSize(int width, int height) 
	{
		ViewGroup.LayoutParams para;

		para = mStvRightBtn.getLayoutParams();
		para.width = UiUtils.dip2px(context, width);
		para.height = UiUtils.dip2px(context, height);
		mStvRightBtn.setLayoutParams(para);
	}

	/**
	 * 设置左按钮是否可见
	 * 
	 * @param isShow
	 */
	public void setLeftBtnVisible(boolean isShow) 
	{
		// GONE rather than INVISIBLE, so a hidden button gives up its space and RelativeLayout
		// siblings positioned against it move.
		if (isShow)
			mStvLeftBtn.setVisibility(View.VISIBLE);
		else
			mStvLeftBtn.setVisibility(View.GONE);
	}

	/**
	 * 设置右侧按钮是否可见
	 * 
	 * @param isShow
	 */
	public void setRightBtnVisible(boolean isShow) 
	{
		if (isShow)
			mStvRightBtn.setVisibility(View.VISIBLE);
		else
			mStvRightBtn.setVisibility(View.GONE);
	}

	/**
	 * 设置左button的padding
	 * 
	 * @param l
	 *            左padding间距（int）
	 * @param t
	 *            上padding间距（int）
	 * @param r
	 *            右padding间距（int）
	 * @param b
	 *            下padding间距（int）
	 */
	public void setLeftImagePadding(int l, int t, int r, int b) 
	{
		// Unlike the size setters, these values go straight to setPadding and are therefore in
		// pixels, not dp.
		mStvLeftBtn.setPadding(l, t, r, b);
	}
	
	/**
	 * 
	 * 释放来自资源文件LeftImageSource的图片
	 * 
	 * @return void
	 */
	public void releaseLeftImageSource() {
		if (null != mStvLeftBtn) {
			// The background is cleared before both state bitmaps are released, as with the header
			// background; a release before setLeftImageSource passes the default id 0 for both.
			mStvLeftBtn.setBackgroundDrawable(null);
			ImageManager.Ins().releaseBitmap_EveryThread(mnLeftBtnNormalResId);
			ImageManager.Ins().releaseBitmap_EveryThread(mnLeftBtnPressedResId);
		}
	}
	
	/**
	 * 释放来自资源文件RightImageSource的图片
	 * 
	 * @return void
	 */
	public void releaseRightImageSource() {
		if (null != mStvRightBtn) {
			mStvRightBtn.setBackgroundDrawable(null);
			ImageManager.Ins().releaseBitmap_EveryThread(mnRightBtnNormalResId);
			ImageManager.Ins().releaseBitmap_EveryThread(mnRightBtnPressedResId);
		}
	}

	/**
	 * 左button图片来源
	 * 
	 * @param normalId
	 *            普通状态图片资源id（int）
	 * @param pressedId
	 *            按下状态图片资源id（int）
	 */
	public  void setLeftImageSource(int normalId, int pressedId) 
	{
		// DrawableUtils builds one StateListDrawable from the normal and pressed images; both ids
		// are remembered for releaseLeftImageSource, and the button is then shown.
		StateListDrawable stateDrawable = DrawableUtils.Ins().createStateListDrawable(normalId, "left_btn_background", pressedId, "left_btn_background");
		mStvLeftBtn.setBackgroundDrawable(stateDrawable);
		mnLeftBtnNormalResId = normalId;
		mnLeftBtnPressedResId = pressedId;
		
		mStvLeftBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 右button图片来源
	 * 
	 * @param normalId
	 *            普通状态图片资源id（int）
	 * @param pressedId
	 *            按下状态图片资源id（int）
	 */
	public  void setRightImageSource(int normalId, int pressedId) 
	{
		// Mirrors setLeftImageSource for the right button, keeping its ids for
		// releaseRightImageSource.
		StateListDrawable stateDrawable = DrawableUtils.Ins().createStateListDrawable(normalId, "right_btn_background", pressedId, "right_btn_background");
		mStvRightBtn.setBackgroundDrawable(stateDrawable);
		
		mnRightBtnNormalResId = normalId;
		mnRightBtnPressedResId = pressedId;
		
		mStvRightBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 左按钮显示title
	 * 
	 * @param txt
	 */
	public void setLeftText(String txt) 
	{
		// Setting the text also shows the button, so the caller does not need a separate
		// setLeftBtnVisible call.
		mStvLeftBtn.setText(txt);
		mStvLeftBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 右按钮显示title
	 * 
	 * @param txt
	 */
	public void setRightText(String txt) 
	{
		mStvRightBtn.setText(txt);
		mStvRightBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 左按钮点击事件
	 * 
	 * @param leftButtonClickListener
	 */
	public void setLeftButtonClickListener(OnClickListener leftButtonClickListener)
	{
		mStvLeftBtn.setOnClickListener(leftButtonClickListener);
	}

	/**
	 * 右按钮点击事件
	 * 
	 * @param rightButtonClickListener
	 */
	public void setRightButtonClickListener(OnClickListener rightButtonClickListener) 
	{
		mStvRightBtn.setOnClickListener(rightButtonClickListener);
	}

	/**
	 * Every constructor stores the context before initial(), which inflates with it; the size
	 * setters later convert dp against it.
	 */
	public PhotoUiHeaderLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initial();
	}

	public PhotoUiHeaderLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		initial();
	}

	public PhotoUiHeaderLayout(Context context) 
	{
		super(context);
		this.context = context;
		initial();
	}

}
