/*
 * Gives a bitmap a wine-red tint by drawing it through a 4x5 colour matrix into a new same-size
 * ARGB_8888 bitmap.
 */
package cynedor.utils.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class WineRedFilter {
	//酒红
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		
		Bitmap effect = Bitmap.createBitmap(picW, picH,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(effect);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Red raised, green and blue lowered. Grey 128 becomes (176, 92, 118).
		float[] src = new float[]{
				1.3f, 	0f, 	0f, 	0f, 10f,
				0f, 	.8f, 	0f, 	0f, -10f,
				.1f, 	0f, 	.9f, 	0f, -10f,
				0f, 	0f, 	0f, 	1f, 0f};
		// The negative offsets are clamped at 0, so black becomes (10, 0, 0); white becomes (255,
		// 194, 245).
		ColorMatrix cm = new ColorMatrix(src);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return effect;
	}
}
