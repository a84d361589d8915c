/*
 * Gives an HDR-like look by overlay-blending each pixel with a Gaussian-blurred copy of the image.
 * The pixels are read into one array and copied into a second, which is passed to the blur. Each
 * channel is then combined into a new ARGB_8888 bitmap, and the source bitmap is not changed.
 */
package cynedor.utils.imageFilter;

import android.graphics.Bitmap;
import android.graphics.Color;

import cynedor.utils.ImageUtil;

public class HDRFilter {
	
	public static Bitmap changeStyle2Self(Bitmap bitmap)
	{
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    int[] pix = new int[width * height];
	    int[] pix2 = new int[width * height];
	    int pixR = 0;
	    int pixG = 0;
	    int pixB = 0;
	    int pixColor = 0;

	    bitmap.getPixels(pix, 0, width, 0, 0, width, height);
	    // pix2 is the array handed to the blur, while pix keeps the original values that the blend
	    // below uses as its base layer.
	    System.arraycopy(pix, 0, pix2, 0, width * height);
	    Bitmap newBitmap =Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

	    // 高斯模糊
	    ImageUtil.discreteGaussianBlur(pix2, width, height);
	    int newR = 0;
	    int newG = 0;
	    int newB = 0;
	    for (int i = 0; i < height; i++)
	    {
	        for (int k = 0; k < width; k++)
	        {
	            pixColor = pix2[i * width + k];
	            
	            int pixColor2 = pix[i * width + k];
	            
	            pixR = Color.red(pixColor);
	            pixG = Color.green(pixColor);
	            pixB = Color.blue(pixColor);
	            
	            int newR2 = Color.red(pixColor2);
	            int newG2 = Color.green(pixColor2);
	            int newB2 = Color.blue(pixColor2);
	            
	            
	            double r1 = newR2 / 255.0;
	            double g1 = newG2 / 255.0;
	            double b1 = newB2 / 255.0;
	            
	            double r2 = pixR / 255.0;
	            double g2 = pixG / 255.0;
	            double b2 = pixB / 255.0;
	            
	            // Overlay blend with the original as the base: at or below 128 it multiplies
	            // (2ab), and above that it screens (1-2(1-a)(1-b)). Original 64 with blurred 200
	            // gives 100; original 200 with blurred 64 gives about 172.
	            if(newR2 <= 128)
	            	newR = (int)(2 * r1 * r2 * 255.0);
	            else
	            	newR = (int)((1.0 - 2 * (1.0 - r1) * (1.0 - r2))*255.0);
	            
	            if(newG2 <= 128)
	            	newG = (int)(2 * g1 * g2 * 255.0);
	            else
	            	newG = (int)((1.0 - 2 * (1.0 - g1) * (1.0 - g2))*255.0);
	            
	            if(newB2 <= 128)
	            	newB = (int)(2 * b1 * b2 * 255.0);
	            else
	            	newB = (int)((1.0 - 2 * (1.0 - b1) * (1.0 - b2))*255.0);
	            
	            
	            int newColor;
	            // Only the multiply branch can pass 255, and only by one: original 128 with
	            // blurred 255 gives 256. Neither branch goes below 0 for inputs in 0..255, so no
	            // lower clamp is applied.
	            if (newR > 255)
	            {
	                newR = 255;
	            }
	            if (newG > 255)
	            {
	                newG = 255;
	            }
	            if (newB > 255)
	            {
	                newB = 255;
	            }
	            newColor = Color.argb(Color.alpha(pixColor2), newR, newG, newB);
	            // Writing into pix is sound because each index is read just before it is
	            // overwritten; alpha is taken from the original pixel.
	            pix[i * width + k] = newColor;
	        }
	    }

	    newBitmap.setPixels(pix, 0, width, 0, 0, width, height);
	    return newBitmap;
	}

}
