package cynedor.model.photo;

import android.graphics.Bitmap;

/**
 * One local picture of an album: its name, file path, date added and, once loaded, its thumbnail.
 */
public class PictureInfo
{
	private String mName;
	private String mPath;
	private long mDateAdd;
	private Bitmap mBitmap;

	public String getmName()
	{
		return mName;
	}

	public void setmName(String mName)
	{
		this.mName = mName;
	}

	public String getmPath()
	{
		return mPath;
	}

	public void setmPath(String mPath)
	{
		this.mPath = mPath;
	}

	public long getmDateAdd()
	{
		return mDateAdd;
	}

	public void setmDateAdd(long mDateAdd)
	{
		this.mDateAdd = mDateAdd;
	}

	public Bitmap getmBitmap()
	{
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap)
	{
		this.mBitmap = mBitmap;
	}
}
