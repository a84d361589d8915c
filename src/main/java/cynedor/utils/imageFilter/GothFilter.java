/*
 * Returns a recoloured copy of the bitmap, drawn through a colour matrix onto a new same-size
 * ARGB_8888 bitmap; the source is not modified.
 */
package cynedor.utils.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GothFilter {
	//哥特
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		
		Bitmap effect = Bitmap.createBitmap(picW, picH,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(effect);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Gains of 1.3 to 1.4 per row with a -87 offset darken the image: mid grey 128 becomes
		// about (92, 92, 79), and any channel whose weighted sum is 87 or less clamps to 0.
		float[] src = new float[]{
				1.9f, -.3f, -.2f, 0f, -87f,
				-.2f, 1.7f, -.1f, 0f, -87f,
				-.1f, -.6f, 2f, 0f, -87f,
				0f, 0f, 0f, 1f, 0f};
		ColorMatrix cm = new ColorMatrix(src);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return effect;
	}
}
