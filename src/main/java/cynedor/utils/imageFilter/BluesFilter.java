/*
 * Returns a recoloured copy of the bitmap, drawn once through a colour matrix onto a new same-size
 * ARGB_8888 bitmap, and leaves the source untouched.
 */
package cynedor.utils.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class BluesFilter {
	//蓝调
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		
		Bitmap effect = Bitmap.createBitmap(picW, picH,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(effect);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Each row sets one channel to a weighted sum of R, G and B plus an offset, clamped to
		// 0..255, and alpha is kept; mid grey 128 becomes about (135, 148, 135).
		float[] src = new float[]{
				2.1f, -1.4f, 	.6f, 	0f, -31f,
				-.3f, 	2f, -.3f, 	0f, -31f,
				-1.1f,-.2f, 	2.6f, 	0f, -31f,
				0f, 	0f, 	0f, 	1f, 0f};
		ColorMatrix cm = new ColorMatrix(src);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return effect;
	}
}
