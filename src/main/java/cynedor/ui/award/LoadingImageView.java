/*
 * A RelativeLayout that inflates loading_image and wraps three child views: a background image, a
 * foreground item icon and a progress bar. Each constructor inflates the layout before
 * InitControls looks up the children, because the lookups only succeed after inflation. The
 * setters forward to those child views. The view also carries the item info it displays, so
 * listeners attached to it can read which item was pressed.
 */
package cynedor.ui.award;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

import cynedor.model.award.UIAwardItemInfo;
import cynedor.model.award_future.AwardFutureItemInfo;

public class LoadingImageView extends RelativeLayout {

	// 底板
	private ImageView mBackground;
	// 物品
	private ImageView mItemIcon;
	// 进度条
	private ProgressBar mProgressBar;
	// 是否正在加载
	private boolean mIsLoading = true;
	// 展示对象的具体信息
	private UIAwardItemInfo mInfo = new UIAwardItemInfo();

	/**
	 * Holds a placeholder instance until the adapter sets the real item, so a getter caller never
	 * sees null unless null is set.
	 */
	private AwardFutureItemInfo mAwardFutureItemInfo = new AwardFutureItemInfo();

	public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.loading_image, this);
		InitControls(context);

	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.loading_image, this);
		InitControls(context);
	}

	public LoadingImageView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.loading_image, this);
		InitControls(context);
	}

	public AwardFutureItemInfo getmAwardFutureItemInfo() {
		return mAwardFutureItemInfo;
	}

	public void setmAwardFutureItemInfo(
			AwardFutureItemInfo mAwardFutureItemInfo) {
		this.mAwardFutureItemInfo = mAwardFutureItemInfo;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		
	}

	/**
	 * 设置展示时的物品信息
	 * 
	 * @param info
	 */
	public void setItemInfo(UIAwardItemInfo info) {
		mInfo = info;
	}

	/**
	 * 获取展示时的物品信息
	 */
	public UIAwardItemInfo getItemInfo() {
		return mInfo;
	}

	/**
	 * 获取当前是否是Loading的状态
	 */
	public boolean isLoading() {
		return mIsLoading;
	}

	/**
	 * 设置当前是否是Loading的状态
	 */
	public void setLoading(boolean flag) {
		// Keeps the flag and the progress bar visibility in step: true shows the bar and false
		// hides it.
		mIsLoading = flag;
		if (!mIsLoading) {
			stopLoading();
		} else {
			startLoading();
		}
	}

	// 开始加载
	public void startLoading() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	// 停止加载
	public void stopLoading() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Unlike startLoading and stopLoading, this has no null check and relies on the layout
	 * containing award_item_progress1.
	 */
	public void setProgressBarVisibility(int visibility) {
		mProgressBar.setVisibility(visibility);
	}
	
	// 初始化界面控件
	private void InitControls(Context context) {
		mBackground = (ImageView) findViewById(R.id.background_img);
		mItemIcon = (ImageView) findViewById(R.id.foreground_img);
		mProgressBar = (ProgressBar) findViewById(R.id.award_item_progress1);
	}

	// 设置图标
	public void setImageBitmap(Bitmap bitmap) {
		mItemIcon.setImageBitmap(bitmap);
	}

	public void setImageResId(int resId) {
		mItemIcon.setImageResource(resId);
	}

	// 设置背景
	@Override
	public void setBackgroundResource(int resid) {
		mBackground.setBackgroundResource(resid);
	}

	public ImageView getmItemIcon() {
		return mItemIcon;
	}

	public ProgressBar getmProgressBar() {
		return mProgressBar;
	}

}
