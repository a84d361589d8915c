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

public class LomoFilter {
	//lomo
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		
		Bitmap effect = Bitmap.createBitmap(picW, picH,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(effect);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Row weights total 1.7 to 1.9, less 73.1: mid grey 128 becomes about (170, 157, 145),
		// while a pixel of 38 in every channel gives red 38*1.9-73.1 = -0.9, clamped to 0.
		float[] src = new float[]{
				1.7f, 	.1f, 	.1f, 	0f, -73.1f,
				0f, 	1.7f, 	.1f, 	0f, -73.1f,
				0f, 	.1f, 	1.6f, 	0f, -73.1f,
				0f, 	0f, 	0f, 	1f, 0f};
		ColorMatrix cm = new ColorMatrix(src);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return effect;
	}
}
