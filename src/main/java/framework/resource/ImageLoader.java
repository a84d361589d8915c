/*
 * Background task that decodes one Bitmap, either from an app resource or from a file path, then
 * optionally rounds its corners and rotates it through UiUtils. executeTask leaves the result in
 * bitmap. postExecution hands it with the tag to the ImageLoadListener only when decoding
 * succeeded, so a failed load produces no callback. setRoundCorner and setRotateDegree take effect
 * only if called before executeTask runs.
 */
package framework.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import framework.thread.HashedTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;

import cynedor.utils.UiUtils;

public class ImageLoader extends HashedTask
{
	private static final Logger logger = Logger.getLogger(ImageLoader.class);
	private static final double EPSILON = 1e-9;

	private Bitmap bitmap;
	private Object tag;
	private ImageLoadListener imgLoadListener;

	private String imageUri = null;
	private Context context = null;
	/**
	 * -1 marks no resource; only values above 0 select the resource path.
	 */
	private int resId = -1;
	private int roundCornerPixel = 0;
	private float rotateDegree = 0;

	public ImageLoader(Context ctx, int resId, Object tagInf, ImageLoadListener listener)
	{
		bitmap = null;
		this.context = ctx;
		this.resId = resId;

		imgLoadListener = listener;
		tag = tagInf;
		// Logs any Throwable passed to this handler instead of dropping it silently.
		setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread thread, Throwable ex)
			{
				logger.error("", ex);
			}
		});
	}




	public ImageLoader(final String imageUri, Object tagInf, ImageLoadListener listener)
	{
		bitmap = null;
		this.imageUri = imageUri;
		imgLoadListener = listener;
		tag = tagInf;
		setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread thread, Throwable ex)
			{
				logger.error("", ex);
			}
		});
	}

	public void setRoundCorner(int pixel)
	{
		roundCornerPixel = pixel;
	}


	public void setRotateDegree(float degree)
	{
		rotateDegree = degree;
	}


	@Override
	public void postExecution()
	{
		if (bitmap != null)
			this.imgLoadListener.postLoading(bitmap, tag);
	}


	@Override
	public void preExecution()
	{

	}


	@Override
	public void executeTask()
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Decodes at full resolution (sample size 1) in 32-bit ARGB.
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 1;
		opt.inJustDecodeBounds = false;

		// The resource wins when there is both a context with a positive id and a path.
		if (context != null && resId > 0)
		{
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opt);
		}
		else if (imageUri != null && imageUri.length() > 0)
		{
			FileInputStream fis = null;
			try
			{
				File file = new File(imageUri);
				fis = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(fis, null, opt);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						logger.error(e);
					}
				}
			}
		}

		if (bitmap != null)
		{
			// Zero or negative pixel values leave the corners unchanged.
			if (roundCornerPixel > 0)
			{
				bitmap = UiUtils.toRoundCorner(bitmap, roundCornerPixel);
			}

			if (!floatEqualsZero(rotateDegree))
			{
				bitmap = UiUtils.postRotateBitamp(bitmap, rotateDegree);
			}
		}
	}


	private boolean floatEqualsZero(float val)
	{
		// Treats values closer to zero than 1e-9 as zero, so 0f skips rotation while 90f rotates.
		return Math.abs(val - 0) > -EPSILON && Math.abs(val - 0) < EPSILON;
	}
}
