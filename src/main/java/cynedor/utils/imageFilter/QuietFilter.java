/*
 * Gives a bitmap a muted, bluish look by drawing it through a 4x5 colour matrix into a new
 * same-size ARGB_8888 bitmap.
 */
package cynedor.utils.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class QuietFilter {
	//安静
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		
		Bitmap effect = Bitmap.createBitmap(picW, picH,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(effect);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Colours pulled halfway to grey and tinted blue. Grey 128 becomes (127, 127, 152).
		float[] src = new float[]{
				.6f, 	.2f, 	.1f, 	0f, 12f,
				.15f, 	.65f, 	.1f, 	0f, 12f,
				.15f, 	.25f, 	.6f, 	0f, 24f,
				0f, 	0f, 	0f, 	1f, 0f};
		// Channels are weighted sums plus the fifth-column offset, clamped to 0..255: black
		// becomes (12, 12, 24) and pure red about (165, 50, 62).
		ColorMatrix cm = new ColorMatrix(src);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return effect;
	}
}
