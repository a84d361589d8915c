/*
 * Applies photo effects to Android bitmaps and to raw ARGB pixel arrays. changeStyle maps a style
 * number to the matching filter class. The blur methods rewrite an int[] of width*height packed
 * colors in place, reading neighbours from a private copy. imageRotation returns a rotated bitmap.
 * The blur methods leave unchanged a border of pixels whose width is the kernel radius.
 */
package cynedor.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import cynedor.utils.imageFilter.BluesFilter;
import cynedor.utils.imageFilter.ClassicFilter;
import cynedor.utils.imageFilter.DreamFilter;
import cynedor.utils.imageFilter.ElegantFilter;
import cynedor.utils.imageFilter.GothFilter;
import cynedor.utils.imageFilter.GrayFilter;
import cynedor.utils.imageFilter.HDRFilter;
import cynedor.utils.imageFilter.HalationFilter;
import cynedor.utils.imageFilter.LomoFilter;
import cynedor.utils.imageFilter.NightFilter;
import cynedor.utils.imageFilter.OilFilter;
import cynedor.utils.imageFilter.OldFilter;
import cynedor.utils.imageFilter.QuietFilter;
import cynedor.utils.imageFilter.RomanticFilter;
import cynedor.utils.imageFilter.SharpFilter;
import cynedor.utils.imageFilter.SketchFilter;
import cynedor.utils.imageFilter.SoftGlowFilter;
import cynedor.utils.imageFilter.WineRedFilter;

/**
 * 圖片樣式改變
 *
 */
public class ImageUtil {
	/**
	 * Equals the number of style ids, 0 through 18, so a valid id is any value from 0 to
	 * FILTER_COUNT - 1.
	 */
	public static final int FILTER_COUNT = 19;
	
	public static final int IMAGE_NORM = 0;	//原圖
	public static final int LOMO_STYLE = 1;	//LOMO
	public static final int GRAY_STYLE = 2;	//灰度
	public static final int GOTH_STYLE = 3;	//哥特
	public static final int SHARP_STYLE = 4;	//銳化
	public static final int CLASSIC_STYLE = 5;	//復古 
	public static final int ELEGANT_STYLE = 6; //優雅
	public static final int WINERED_STYLE = 7; //酒紅
	public static final int ROMANTIC_STYLE = 8; //浪漫
	public static final int HALATION_STYLE = 9; //光暈
	public static final int QUIET_STYLE = 10;   //安靜
	public static final int BLUES_STYLE = 11;   //藍調
	public static final int DREAM_STYLE = 12;   //夢幻
	public static final int NIGHT_STYLE = 13;   //夜景
	public static final int SKETCH_STYLE = 14;     //素描
	public static final int OLD_STYLE = 15;        //舊照
	public static final int SOFTGLOW_STYLE = 16;        //柔光
	public static final int HDR_STYLE = 17;       //HDR 
	public static final int OIL_STYLE = 18;          //油畫
	
	/**
	 *  改變圖像風格
	 * 
	 * @param bitmap 要過濾的图片
	 * @param styleNo 样式
	 * @return 目標圖片
	 */
	
	public static Bitmap changeStyle(Bitmap bitmap,int styleNo){
		Bitmap newBitmap;
		// Each case delegates to that filter's static changeStyle2Self; IMAGE_NORM and any unknown
		// number fall to default and return the input bitmap object itself.
		switch(styleNo){
		case CLASSIC_STYLE:
			newBitmap = ClassicFilter.changeStyle2Self(bitmap);
			break;
		case ELEGANT_STYLE:
			newBitmap = ElegantFilter.changeStyle2Self(bitmap);
			break;
		case WINERED_STYLE:
			newBitmap = WineRedFilter.changeStyle2Self(bitmap);
			break;
		case ROMANTIC_STYLE:
			newBitmap = RomanticFilter.changeStyle2Self(bitmap);
			break;
		
		case HALATION_STYLE:
			newBitmap = HalationFilter.changeStyle2Self(bitmap);
			break;
		
		case QUIET_STYLE:
			newBitmap = QuietFilter.changeStyle2Self(bitmap);
			break;
			
		case BLUES_STYLE:
			newBitmap = BluesFilter.changeStyle2Self(bitmap);
			break;
			
		case DREAM_STYLE:
			newBitmap = DreamFilter.changeStyle2Self(bitmap);
			break;
		case NIGHT_STYLE:
			newBitmap = NightFilter.changeStyle2Self(bitmap);
			break;
		case SKETCH_STYLE:
			newBitmap = SketchFilter.changeStyle2Self(bitmap);
			break;
			
		case OLD_STYLE:
			newBitmap = OldFilter.changeStyle2Self(bitmap);
			break;
		case SOFTGLOW_STYLE:
			newBitmap = SoftGlowFilter.changeStyle2Self(bitmap);
			break;
		case HDR_STYLE:
			newBitmap = HDRFilter.changeStyle2Self(bitmap);
			break;
			
		case LOMO_STYLE:
			newBitmap = LomoFilter.changeStyle2Self(bitmap);
			break;
		case OIL_STYLE:
			newBitmap = OilFilter.changeStyle2Self(bitmap);
			break;
			
		case SHARP_STYLE:
			newBitmap = SharpFilter.changeStyle2Self(bitmap);
			break;
			
		case GOTH_STYLE:
			newBitmap = GothFilter.changeStyle2Self(bitmap);
			break;
			
		case GRAY_STYLE:
			newBitmap = GrayFilter.changeStyle2Self(bitmap);
			break;
			
		default:
			newBitmap = bitmap;
		
		}
		
		return newBitmap;
	}
	
	/**
	 * 5*5的平均值模糊
	 * @param pixels 原圖像數據
	 * @param width 原圖像寬度
	 * @param height 原圖像高度
	 */
	public static void averageSmooth5x5(int[] pixels, int width, int height){
		// Neighbours are read from this unmodified copy, because reading pixels directly would mix
		// already-blurred values into later sums. pixels must hold at least width*height entries,
		// or arraycopy throws.
		int[] tempPixels = new int[width * height];
		System.arraycopy(pixels, 0, tempPixels, 0, width * height);
		
		/********************* average start ************************/
		int A=0,R,G,B;
		int pixColor;
		int div=25;
		// Rows and columns within 2 of an edge are skipped so the 5x5 window stays inside the
		// array; an image under 5 pixels wide or high is left as it is.
		for(int i = 2; i < height - 2; i++){
			for(int j = 2; j < width - 2; j++){
				B = 0;G = 0;R = 0;
				for(int m = -2; m <= 2; m++){
					for(int n = -2; n <= 2; n++){
						pixColor = tempPixels[(i + m) * width + j + n];
						R += Color.red(pixColor);
						G += Color.green(pixColor);
						B += Color.blue(pixColor);
						if(m == 0 && n == 0){
							// Alpha is taken from the centre pixel, not averaged.
							A = Color.alpha(pixColor);
						}
					}
				}
				// Integer division truncates; for example, a red sum of 6374 gives 254.
				R = R / div;
				G = G / div;
				B = B / div;
				pixels[i * width + j]=Color.argb(A, R, G, B);
			}
		}
		/********************* average end **************************/
	}
	/**
	 * 對應OpenCV中的Smooth(CV_GAUSSIAN)
	 * @param pixels
	 * @param width
	 * @param height
	 * @param sigma
	 */
	public static void discreteGaussianBlurSigma(int[] pixels, int width, int height, double sigma) {

		// The kernel side is r = (int)(6σ + 1), raised by one when even so that it stays odd.
		// For example, σ = 2 gives 13, with radius rr = 6.
		// Any σ below 1/6 gives r = 1, and the pixels are returned unchanged.
		int r=(int) (3.0 * sigma * 2.0 + 1.0);
		if (r % 2 == 0) {
			r++;
		}
		if (r == 1) {
			return;
		}
		// Copied for the same reason as in averageSmooth5x5: the window must read only original
		// values.
		int[] tempPixels = new int[width * height];
		System.arraycopy(pixels, 0, tempPixels, 0, width * height);
		
		double[] kernel = new double[r * r];
		double pi = 3.141592653;
		// cons is a constant factor, so dividing by sums later cancels it, and the effective
		// weights always sum to 1.
		double cons = 1.0 / (2.0 * pi * sigma * sigma);
		double sums = 0;
		// Weights follow a 2-D Gaussian centred at index (r - 1) / 2. With r = 13 the centre is 6,
		// and the corner weight uses offset 6 on both axes, giving exp(-72 / 8) for σ = 2.
		for (int i = 0; i < r; i++) {
			for (int j = 0; j < r; j++) {
				kernel[i * r + j] = cons * Math
						.exp((-1.0f * (i - (r - 1) / 2) * (i - (r - 1) / 2)
								- 1.0f * (j - (r - 1) / 2) * (j - (r - 1) / 2))
								/ (2.0f * sigma * sigma));
				sums += kernel[i * r + j];
			}
		}

		int A = 0, R, G, B;
		double sumR, sumG, sumB;
		int pixColor;
		// rr pixels at each edge are left untouched, which is 6 for σ = 2.
		int rr = r / 2;
		for (int i = rr; i < height - rr; i++) {
			for (int j = rr; j < width - rr; j++) {
				sumB = 0;
				sumG = 0;
				sumR = 0;
				// k walks the kernel row by row in step with m and n, matching the i * r + j
				// layout used to fill it.
				int k = 0;
				for (int m = -rr; m <= rr; m++) {
					for (int n = -rr; n <= rr; n++) {
						pixColor = tempPixels[(i + m) * width + j + n];
						sumR += Color.red(pixColor) * kernel[k];
						sumG += Color.green(pixColor) * kernel[k];
						sumB += Color.blue(pixColor) * kernel[k];
						if (m == 0 && n == 0) {
							A = Color.alpha(pixColor);
						}
						k = k + 1;
					}
				}
				sumR = sumR / sums;
				sumG = sumG / sums;
				sumB = sumB / sums;
				// Each channel is clamped to its range before the (int) cast, which truncates
				// toward zero.
				sumR = Math.min(255, Math.max(0, sumR));
				sumG = Math.min(255, Math.max(0, sumG));
				sumB = Math.min(255, Math.max(0, sumB));
				pixels[i * width + j] = Color.argb(A, (int) sumR, (int) sumG,
						(int) sumB);
			}
		}
	}

	/**
	 * Uses a fixed σ of 2.0, which gives a 13 x 13 kernel.
	 */
	public static void discreteGaussianBlur(int[] pixels,int width,int height)
	{
		discreteGaussianBlurSigma(pixels, width, height, 2.0);
	}
	
	public static Bitmap imageRotation(Bitmap bitmap,int rotate){    
		int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        
		Matrix mtx = new Matrix();
              
        // Normalises the angle to 0..359: -90 gives -90 % 360 = -90 and then 270, while 450 gives
        // 90.
        rotate = rotate % 360;
        if (rotate < 0)
            rotate += 360;
        
        // A multiple of 360 returns the same bitmap object without copying; any other angle makes
        // createBitmap build a new, filtered bitmap from the whole source.
        if (rotate != 0) {
            mtx.postRotate(rotate);
    
            // Apply the rotation to the bitmap
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        }
        
        return bitmap;
	}  

}
