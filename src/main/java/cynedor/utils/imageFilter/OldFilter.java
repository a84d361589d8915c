/*
 * Gives a bitmap a faded old-photo look by drawing it through a 4x5 colour matrix into a new
 * same-size ARGB_8888 bitmap.
 */
package cynedor.utils.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class OldFilter {
	//旧照
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		
		Bitmap effect = Bitmap.createBitmap(picW, picH,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(effect);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Faded yellow-brown, its contrast lowered. Grey 128 becomes (154, 132, 96).
		float[] src = new float[]{
				.45f, 	.45f, 	.15f, 	0f, 20f,
				.4f, 	.4f, 	.15f, 	0f, 10f,
				.3f, 	.3f, 	.15f, 	0f, 0f,
				0f, 	0f, 	0f, 	1f, 0f};
		// Each channel is a weighted sum plus the fifth-column offset, clamped to 0..255: black
		// becomes (20, 10, 0) and white about (255, 252, 191).
		ColorMatrix cm = new ColorMatrix(src);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return effect;
	}
}
