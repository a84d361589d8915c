/*
 * Serializable pairing of a Blog with its author's HomeInfo, plus top and danceStatus values and,
 * for display, a load flag and head and picture Bitmaps. Accessors with an m prefix reach the
 * unprefixed fields info, blog and danceStatus. equals and hashCode use only blog and info, so two
 * entries match when their Blog identity fields and HomeInfo agree, whatever their bitmaps or
 * flags.
 */
package cynedor.model.homeland;

import android.graphics.Bitmap;

import framework.net.home.UnJson;

import java.io.Serializable;

public class BlogInfo implements Serializable {
	private static final long serialVersionUID = -5202352744252069538L;

	public HomeInfo getmHomeInfo() {
		return info;
	}

	public void setmHomeInfo(HomeInfo mHomeInfo) {
		this.info = mHomeInfo;
	}

	public Blog getmBlog() {
		return blog;
	}

	public void setmBlog(Blog mBlog) {
		this.blog = mBlog;
	}

	public HomeInfo info;

	public Blog blog;

	public int top = 0;

	public int danceStatus = 0;

	public int getmDanceStatus() {
		return danceStatus;
	}

	public void setmDanceStatus(int mDanceStatus) {
		this.danceStatus = mDanceStatus;
	}

	@UnJson
	public boolean mLaodBack = false;

	public void setmLaodBack(boolean mLaodBack) {
		this.mLaodBack = mLaodBack;
	}

	public boolean ismLaodBack() {
		return mLaodBack;
	}

	public Bitmap getmHeadBitm() {
		return mHeadBitm;
	}

	public Bitmap getmPicBitm() {
		return mPicBitm;
	}

	public void setmHeadBitm(Bitmap mHeadBitm) {
		this.mHeadBitm = mHeadBitm;
	}

	public void setmPicBitm(Bitmap mPicBitm) {
		this.mPicBitm = mPicBitm;
	}

	@UnJson
	public Bitmap mHeadBitm;

	@UnJson
	public Bitmap mPicBitm;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Same null-safe 31-multiplier scheme as AttentionInfo; with both fields null the result
		// is 961.
		result = prime * result + ((blog == null) ? 0 : blog.hashCode());
		result = prime * result + ((info == null) ? 0 : info.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BlogInfo other = (BlogInfo) obj;
		if (blog == null) {
			if (other.blog != null)
				return false;
		} else if (!blog.equals(other.blog))
			return false;
		if (info == null) {
			if (other.info != null)
				return false;
		} else if (!info.equals(other.info))
			return false;
		return true;
	}

}
