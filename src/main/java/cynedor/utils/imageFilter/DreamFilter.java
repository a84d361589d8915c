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

public class DreamFilter {
	//梦幻
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		
		Bitmap effect = Bitmap.createBitmap(picW, picH,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(effect);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Row weights sum above 1 and a +46.5 offset brightens every channel: mid grey 128 becomes
		// about (200, 174, 187), and black becomes 46.5 in each channel.
		float[] src = new float[]{
				.8f, .3f, .1f, 0f, 46.5f,
				.1f, .9f, 0f, 0f, 46.5f,
				.1f, .3f, .7f, 0f, 46.5f,
				0f, 0f, 0f, 1f, 0f};
		ColorMatrix cm = new ColorMatrix(src);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return effect;
	}
}
