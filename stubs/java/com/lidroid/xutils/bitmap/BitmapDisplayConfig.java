// Stand-in for xUtils 2's display settings (com.lidroid.xutils.bitmap.BitmapDisplayConfig): what to
// show while loading and on failure, whether to scale down to the view, and the pixel format.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {
	private Drawable mLoadingDrawable;
	private Drawable mLoadFailedDrawable;
	private boolean mShowOriginal;
	private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;

	public void setLoadingDrawable(Drawable drawable) {
		mLoadingDrawable = drawable;
	}

	public Drawable getLoadingDrawable() {
		return mLoadingDrawable;
	}

	public void setLoadFailedDrawable(Drawable drawable) {
		mLoadFailedDrawable = drawable;
	}

	public Drawable getLoadFailedDrawable() {
		return mLoadFailedDrawable;
	}

	public void setShowOriginal(boolean showOriginal) {
		mShowOriginal = showOriginal;
	}

	public boolean isShowOriginal() {
		return mShowOriginal;
	}

	public void setBitmapConfig(Bitmap.Config config) {
		mBitmapConfig = config;
	}

	public Bitmap.Config getBitmapConfig() {
		return mBitmapConfig;
	}
}
