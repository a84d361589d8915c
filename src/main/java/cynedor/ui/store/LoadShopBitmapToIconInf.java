/*
 * Pairs a Bitmap with a LoadShopImgInf, both null until set directly.
 */
package cynedor.ui.store;

import android.graphics.Bitmap;

public class LoadShopBitmapToIconInf
{
	Bitmap Img = null;
	
	LoadShopImgInf ImgInfo = null;
	
	public LoadShopBitmapToIconInf() 
	{
	}
}
