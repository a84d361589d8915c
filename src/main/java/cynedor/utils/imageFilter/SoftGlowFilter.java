package cynedor.utils.imageFilter;

import android.graphics.Bitmap;

import framework.net.SocketWrapper;

public class SoftGlowFilter {
	//柔光
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		Bitmap effect = Bitmap.createBitmap(picW, picH, Bitmap.Config.ARGB_8888);

		int[] pix = new int[picW * picH];
		bitmap.getPixels(pix, 0, picW, 0, 0, picW, picH);
		// The pixels are worked in the native library, which hands back a new array.
		int[] result = SocketWrapper.getIns().NativeSoftGlowFilter(pix, picW, picH);
		effect.setPixels(result, 0, picW, 0, 0, picW, picH);
		return effect;
	}
}
