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

public class NightFilter {
	//夜色
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		
		Bitmap effect = Bitmap.createBitmap(picW, picH,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(effect);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Subtracts 66.6 from every channel after a 1.1 gain on green only: mid grey 128 becomes
		// about (61, 74, 61), and red or blue at 66 or below clamps to 0.
		float[] src = new float[]{
				1f, 	0f, 	0f, 	0f, -66.6f,
				0f, 	1.1f, 	0f, 	0f, -66.6f,
				0f, 	0f, 	1f, 	0f, -66.6f,
				0f, 	0f, 	0f, 	1f, 0f};
		ColorMatrix cm = new ColorMatrix(src);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return effect;
	}
}
