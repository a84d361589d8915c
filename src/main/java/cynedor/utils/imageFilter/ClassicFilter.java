/*
 * Gives a bitmap a sepia look by drawing it through a 4x5 colour matrix into a new ARGB_8888
 * bitmap of the same size, leaving the source unchanged.
 */
package cynedor.utils.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ClassicFilter {
	//复古
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		
		Bitmap effect = Bitmap.createBitmap(picW, picH,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(effect);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Sepia: every pixel becomes a brown tone of its brightness. Grey 128 becomes (173, 154, 120).
		float[] src = new float[]{
				.393f, 	.769f, 	.189f, 	0f, 0f,
				.349f, 	.686f, 	.168f, 	0f, 0f,
				.272f, 	.534f, 	.131f, 	0f, 0f,
				0f, 	0f, 	0f, 	1f, 0f};
		// Each output channel is the row's weights times R, G, B, A plus the fifth column, clamped
		// to 0..255; the last row keeps alpha. White becomes about (255, 255, 239).
		ColorMatrix cm = new ColorMatrix(src);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return effect;
	}
}
