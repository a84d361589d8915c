/*
 * A compound view that inflates the twisted-egg reward row layout into itself and wraps its
 * children. Callers set the icon, background, count text and count background through setters. A
 * loading flag shows or hides the progress bar. mInfo is stored and returned for callers and not
 * read here.
 */
package cynedor.ui.lottery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.model.award.UIAwardItemInfo;

public class TwistedEggLoadingImageView extends RelativeLayout {
	private TextView mCountText;
	private ImageView mTextBg;
	private ImageView mBackground;
	private ImageView mItemIcon;
	private ProgressBar mProgressBar;
	public RelativeLayout rlEggItem;
	/**
	 * Starts true, but the progress bar keeps its layout visibility until setLoading, startLoading
	 * or stopLoading is called.
	 */
	private boolean mIsLoading = true;
	private UIAwardItemInfo mInfo = new UIAwardItemInfo();
	
	/**
	 * Each constructor inflates the layout into this view before InitControls, because its
	 * findViewById calls search the children that inflation adds.
	 */
	public TwistedEggLoadingImageView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.twisted_egg_reward_item, this);
		InitControls(context);
	}

	public TwistedEggLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.twisted_egg_reward_item, this);
		InitControls(context);

	}

	public TwistedEggLoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		LayoutInflater.from(context).inflate(R.layout.twisted_egg_reward_item, this);
		InitControls(context);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	public void setItemInfo(UIAwardItemInfo info) {
		mInfo = info;
	}
	
	public UIAwardItemInfo getItemInfo() {
		return mInfo;
	}
	
	public boolean isLoading() {
		return mIsLoading;
	}
	
	/**
	 * Stores the flag, then shows the progress bar for true or hides it for false.
	 */
	public void setLoading(boolean b) {
		mIsLoading = b;
		if (!mIsLoading){
			stopLoading();
		}else{
			startLoading();
		}
	}

	public void startLoading() {
		// A missing progress bar is logged instead of throwing; setProgressBarVisibility has no
		// such check.
		if (mProgressBar == null) {
			Log.e("LoadingImageView", "ProgressBar is null");
		}
		else {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	public void stopLoading() {
		if (mProgressBar == null) {
			Log.e("LoadingImageView", "ProgressBar is null");
		}
		else {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	public void setProgressBarVisibility(int v) {
		mProgressBar.setVisibility(v);
	}
	
	private void InitControls(Context context) {
		mBackground = (ImageView)findViewById(R.id.egg_item_back);
		mItemIcon = (ImageView)findViewById(R.id.egg_item_award_icon);
		mProgressBar = (ProgressBar)findViewById(R.id.egg_item_award_icon_load_pbar);
		mTextBg = (ImageView)findViewById(R.id.iv_egg_award_count_bg);
		mCountText = (TextView)findViewById(R.id.tv_egg_award_count);
		rlEggItem = (RelativeLayout) findViewById(R.id.rl_egg_item);
	}

	public void setImageBitmap(Bitmap bitmap) {
		mItemIcon.setImageBitmap(bitmap);
	}

	public void setImageResId(int id) {
		mItemIcon.setImageResource(id);
	}
	
	/**
	 * Sets the background of the inner background image, not of this layout itself.
	 */
	@Override
	public void setBackgroundResource(int resId) {
		mBackground.setBackgroundResource(resId);
	}

	public ImageView getmItemIcon() {
		return mItemIcon;
	}

	public ProgressBar getmProgressBar() {
		return mProgressBar;
	}

	public void setCountText(String str) {
		this.mCountText.setText(str);
	}
	
	public void setTextBgResource(int resId) {
		this.mTextBg.setBackgroundResource(resId);
	}
	
}
