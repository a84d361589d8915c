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

public class HalationFilter {
	//光晕
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		
		Bitmap effect = Bitmap.createBitmap(picW, picH,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(effect);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Each channel is scaled by 0.9 and raised by 64.9, with no mixing between channels: black
		// becomes 64.9, mid grey 128 about 180, and white 294.4, clamped to 255.
		float[] src = new float[]{
				.9f, 	0f, 	0f, 	0f, 64.9f,
				0f, 	.9f, 	0f, 	0f, 64.9f,
				0f, 	0f, 	.9f, 	0f, 64.9f,
				0f, 	0f, 	0f, 	1f, 	0f};
		ColorMatrix cm = new ColorMatrix(src);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return effect;
	}
}
