/*
 * Pairs a PictureInfo with an ImageView plus position, count and album key, and pushes the
 * picture's bitmap into the view once it is loaded.
 */
package cynedor.model.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class PicturesLoadImageCallBack {
	private PictureInfo mInfo;
	private int mCurNum;
	private int mPosition;
	public ImageView mView;
	private int mAlbum;
	
	
	public void setmAlbum(int mainKey) {
		this.mAlbum = mainKey;
	}

	public int getmAlbum() {
		return mAlbum;
	}
	
	public PictureInfo getmInfo() {
		return mInfo;
	}
	public void setmInfo(PictureInfo mInfo) {
		this.mInfo = mInfo;
	}
	public int getmCurNum() {
		return mCurNum;
	}
	public void setmCurNum(int mCurNum) {
		this.mCurNum = mCurNum;
	}
	public int getmPosition() {
		return mPosition;
	}
	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}
	
	/**
	 * Returns true only when a view is set and the picture holds a bitmap that is not recycled;
	 * otherwise the view is left unchanged.
	 */
	public boolean operate()
	{
		boolean bRet = false;
		if (mView != null) {
			Bitmap bitmap = getmInfo().getmBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				mView.setImageBitmap(bitmap);
				bRet = true;
			}
		}
		
		return bRet;
	}	
}
