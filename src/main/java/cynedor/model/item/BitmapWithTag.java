/*
 * Pairs an Android Bitmap with a long tag that defaults to 0.
 */
package cynedor.model.item;

import android.graphics.Bitmap;

public class BitmapWithTag {

	public Bitmap bitmap;
	public long tag = 0;
	
	public BitmapWithTag() {
	}
}
