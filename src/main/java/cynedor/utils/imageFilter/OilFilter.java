/*
 * Imitates an oil-paint texture by replacing each interior pixel with one taken 0 to 9 steps
 * diagonally down and to the right, chosen at random, so each call gives a different result.
 */
package cynedor.utils.imageFilter;

import android.graphics.Bitmap;

import java.util.Random;

public class OilFilter {
	//油画
	public static Bitmap changeStyle2Self(Bitmap bitmap) {
		int picW = bitmap.getWidth();
		int picH = bitmap.getHeight();
		Bitmap effect = Bitmap.createBitmap(picW, picH,Bitmap.Config.ARGB_8888);
		
		int model = 10;
		int[] pixColor = new int[picW * picH];
		bitmap.getPixels(pixColor, 0, picW, 0, 0, picW, picH);
		int[] pixColorCopy = new int[picW * picH];
		System.arraycopy(pixColor, 0, pixColorCopy, 0, picW * picH);
	
		Random mRandom = new Random();
		int newPos;
		int newColor;
		int address;
		// Reads come from pixColorCopy, so pixels already moved are not moved again. The 11 top
		// and left rows and columns and the 10 bottom and right ones keep their colours, and a
		// side of 21 pixels or less leaves the image unchanged.
		for(int i=picH - model - 1; i>model; i--){
	        for(int j=picW - model - 1; j>model; j--){
	            newPos = mRandom.nextInt(model);
	            address=(i+newPos)*picW+j+newPos;
	            if(address < picW * picH){
		            newColor=pixColorCopy[address];
		            pixColor[i*picW+j]=newColor;
	            }
	        }
	    }
		effect.setPixels(pixColor, 0, picW, 0, 0, picW, picH);
		return effect;
	}
}
