/*
 * Gives a bitmap a soft, cool look by drawing it through a 4x5 colour matrix into a new same-size
 * ARGB_8888 bitmap; the source is not changed.
 */
package cynedor.utils.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ElegantFilter {
	//优雅
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		
		Bitmap effect = Bitmap.createBitmap(picW, picH,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(effect);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Softened colours lifted towards a cool white. Grey 128 becomes (148, 142, 150).
		float[] src = new float[]{
				.8f, 	.15f, 	.05f, 	0f, 20f,
				.1f, 	.75f, 	.1f, 	0f, 20f,
				.05f, 	.15f, 	.75f, 	0f, 28f,
				0f, 	0f, 	0f, 	1f, 0f};
		// Channels are weighted sums plus the fifth-column offset, clamped to 0..255, so black
		// becomes (20, 20, 28) and white stays white.
		ColorMatrix cm = new ColorMatrix(src);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return effect;
	}
}
