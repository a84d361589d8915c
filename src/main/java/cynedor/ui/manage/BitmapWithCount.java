/*
 * Pairs a bitmap with a holder count that callers raise and lower; the image cache recycles and
 * drops the bitmap once the count returns to zero.
 */
package cynedor.ui.manage;

import android.graphics.Bitmap;

import org.apache.log4j.Logger;

public class BitmapWithCount {
    private final static Logger slogger = Logger.getLogger("ImageManager");
    private Bitmap mBitmap;
    private int mCount;

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    public void increaseCount() {
        mCount++;
    }

    /**
     * Clamps at zero: an extra release logs an error and leaves the count at 0 instead of going
     * negative.
     */
    public void decreaseCount() {
        mCount--;
        if (mCount < 0) {
            slogger.error("ImageManager: mCount = " + mCount + ", mCount should not less than 0.");
            mCount = 0;
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }
}
