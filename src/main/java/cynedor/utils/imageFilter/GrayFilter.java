package cynedor.utils.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GrayFilter {
	//灰度
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		Bitmap effect = Bitmap.createBitmap(picW, picH, Bitmap.Config.ARGB_8888);

		int[] pix = new int[picW * picH];
		bitmap.getPixels(pix, 0, picW, 0, 0, picW, picH);
		// Each pixel takes its luminance 0.299R + 0.587G + 0.114B in all three channels and keeps
		// its alpha. Red (200, 50, 10) becomes 90 grey.
		for (int i = 0; i < pix.length; i++) {
			int c = pix[i];
			int gray = (int) (Color.red(c) * 0.299 + Color.green(c) * 0.587 + Color.blue(c) * 0.114);
			pix[i] = Color.argb(Color.alpha(c), gray, gray, gray);
		}
		effect.setPixels(pix, 0, picW, 0, 0, picW, picH);
		return effect;
	}
}
