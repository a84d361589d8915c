/*
 * Loads images for a tag from a disk cache, or from HTTP on a miss, writing downloads back to the
 * cache as JPEG. The cache path is the tag's head-image directory plus a name built from the URL.
 * The callback overloads return a cached bitmap at once, or return null and queue the work on a
 * shared single-thread pool, which posts the result to a Handler that invokes ImageCallBack. The
 * overloads without a callback do the cache read and download on the caller's thread. Both paths
 * decode through readBitMap, which can downsample to a pixel cap.
 */
package cynedor.ui.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import framework.constants.Config;
import framework.resource.ResourceManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

import cynedor.model.item.BitmapWithTag;
import cynedor.utils.HttpUtils;
import cynedor.utils.UiUtils;

/**
 * <p/>
 * 该类中图片加载的方式：虽然该类的名字中包含Async异步，而且加载在自己的线程中，但是从http或者硬盘加载
 * 还是依靠于同步来进行的，因此建议调用该类的时候最好在类的外部起一个线程，防止阻塞主线程
 *
 */
public class AsyncBitmapLoader 
{
	private static final Logger logger = Logger.getLogger(AsyncBitmapLoader.class);
	/**
	 * Static, so every instance shares one worker and queued loads run one at a time in submit
	 * order.
	 */
	private static ExecutorService mPool = Executors.newSingleThreadExecutor();	
	
	/**
	 * -1 means no pixel limit; used by the callback overloads, while defaultPixelSize plays the
	 * same role for the blocking ones.
	 */
	private static final int defaultSize = -1;
	private final int defaultPixelSize;
	
	public AsyncBitmapLoader()
	{
		defaultPixelSize = -1;		
	}
	
	public Bitmap loadBitmap(final long tagPstid, final ProgressBar progressBar,
			final ImageView imageView, final String imageURL, 
			final ImageCallBack imageCallBack)
	{
		return loadBitmap(tagPstid, progressBar, imageView, imageURL, imageCallBack, defaultSize);
	}
	
	public Bitmap loadBitmap(final long tagPstid, final ProgressBar progressBar,
			final ImageView imageView, final String imageURL, 
			final ImageCallBack imageCallBack,
			final int maxNumOfPixels) {
		Bitmap bitmap = null;
		String bitmapName = getImageFileName(imageURL);
		// A one-element array gives the anonymous job a final reference whose bitmap it can fill
		// in. The tag lets the callback match the result to the request.
		final BitmapWithTag bwts[] = new BitmapWithTag[1];
		bwts[0] = new BitmapWithTag();
		bwts[0].tag = tagPstid;
		File imageFile = new File(ResourceManager.getHeadImageDir(tagPstid) + File.separator + bitmapName);
		// On a cache hit the bitmap is decoded here on the caller's thread and returned; the
		// callback is not invoked.
		if (imageFile != null && imageFile.exists()) {
			Log.d("loadBitmap", "bitmap found in cacheDir " + bitmapName);
			bitmap = readBitMap(
					imageFile.getAbsolutePath(), null ,maxNumOfPixels);			
		} else {
			// Handler() binds to the calling thread's Looper, so imageLoad runs on the thread that
			// asked. That thread must have a Looper, or the constructor throws.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 0) {
						imageCallBack.imageLoad(progressBar, imageView,
								(BitmapWithTag) msg.obj);
					}
				}
			};

			// The Thread object only serves as a Runnable; its run executes on the pool thread,
			// and no new thread is started.
			mPool.execute(new Thread() {
				@Override
				public void run() {
					File imageFile = new File(ResourceManager.getHeadImageDir(tagPstid) + File.separator+ getImageFileName(imageURL));
					// A zero-length file counts as a miss, so an empty file, such as one made by
					// createNewFile and never written, leads to a fresh download.
					if (imageFile != null && imageFile.exists() && imageFile.length() != 0) {										
						try {
							bwts[0].bitmap = readBitMap(
									null, new FileInputStream(imageFile), maxNumOfPixels);
							// Posts what = 0 with the decoded holder; return skips the download.
							// If readBitMap yields null, the null bitmap is posted as it is.
							handler.obtainMessage(0, bwts[0]).sendToTarget();
							
							return;
						} catch (FileNotFoundException e) {
							logger.error("", e);
						}
					}
					else
					{
						logger.error("image file not load, tagPstid:" + tagPstid + " name:"+ getImageFileName(imageURL));
					}

					Log.d("loadBitmap", "bitmap download from http " + imageURL);
					InputStream bitmapIs = HttpUtils.getStreamFromURL(imageURL);
					Bitmap bitmap = BitmapFactory.decodeStream(bitmapIs);					

					if (bitmap != null) {
						bwts[0].bitmap = bitmap;
						// The bitmap is posted before the cache write, so the callback does not
						// wait on disk I/O.
						handler.obtainMessage(0, bwts[0]).sendToTarget();
						try {
							File parent = imageFile.getParentFile();
							if (!parent.exists()) {
								parent.mkdirs();
							}
							imageFile.createNewFile();
							FileOutputStream fos = new FileOutputStream(imageFile);
							// Stored as JPEG at quality 100 whatever the source format; JPEG keeps
							// no alpha channel.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();
						} catch (IOException e) {
							logger.error("", e);
						}
					} else {
						// A failed download is told too, with no bitmap, as a failed decode is.
						handler.obtainMessage(0, bwts[0]).sendToTarget();
					}
				}
			});
		}

		return bitmap;
	}
	
	/**
	 * For a URL under either known server prefix, the path between the prefix and the last slash
	 * is joined to the file name with an underscore: prefix + "77/a.jpg" becomes "77_a.jpg". Any
	 * other URL keeps only the text after its last slash, or the whole URL if it has none.
	 */
	private static String getImageFileName(String imageUrl)
	{
		String bitmapName; 
		if (imageUrl.startsWith(Config.OTHEAD_HEAD_SERVER))
		{
			bitmapName = imageUrl.substring(Config.OTHEAD_HEAD_SERVER.length(), imageUrl.lastIndexOf("/")).concat("_").concat(imageUrl.substring(imageUrl.lastIndexOf("/")+1));
		}
		else if (imageUrl.startsWith(Config.OLINE_IMAGE_SERVER))
		{
			bitmapName = imageUrl.substring(Config.OLINE_IMAGE_SERVER.length(), imageUrl.lastIndexOf("/")).concat("_").concat(imageUrl.substring(imageUrl.lastIndexOf("/")+1));
		}
		else
		{
			bitmapName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
		}
		
		return bitmapName;
	}	
	
	/**
	 * <p/>
	 * 加载 网络 或者 缓存 中的图片
	 * @param tagPstid
	 * @param imageURL
	 */
	public Bitmap loadBitmap(final long tagPstid, 
			 final String imageURL) {
		return loadBitmap(tagPstid, imageURL, defaultPixelSize);
	}
	
	/**
	 * 
	 * @param tagPstid
	 * @param imageURL
	 * @param maxNumOfPixels -1：表示无限制
	 */
	public Bitmap loadBitmap(final long tagPstid, 
			 final String imageURL,
			 final int maxNumOfPixels) {
		
		Bitmap bitmap = null;
		String bitmapName = getImageFileName(imageURL);		
		File imageFile = new File(ResourceManager.getHeadImageDir(tagPstid) + File.separator + bitmapName);
		if (imageFile != null && imageFile.exists()) 
		{
			Log.e("loadBitmappath", "bitmap found in cacheDir " + bitmapName);
			bitmap = readBitMap(
					imageFile.getAbsolutePath(), null, maxNumOfPixels);
			
		} else {
					// Builds the same path as imageFile, from the same directory and name.
					File imageFile1 = new File(ResourceManager.getHeadImageDir(tagPstid) + File.separator+ getImageFileName(imageURL));
					if (imageFile1 != null && imageFile1.exists() && imageFile1.length() != 0) 
					{						
						try 
						{
							Log.e("loadBitmapinput", "bitmap found in cacheDir " + imageFile1.getAbsolutePath());
							
							bitmap = readBitMap(
									null, new FileInputStream(imageFile1), maxNumOfPixels);
							
							return bitmap;
							
						} catch (FileNotFoundException e) 
						{
							logger.error("", e);
						}
					}
					else
					{
						logger.error("image file not load, tagPstid:" + tagPstid + " name:"+ getImageFileName(imageURL));
					}

					Log.e("loadBitmap", "bitmap download from http " + imageURL);
					InputStream bitmapIs = HttpUtils.getStreamFromURL(imageURL);
					Log.e("loadBitmaphttp", "bitmap found in cacheDir " + imageURL);
										
					bitmap= BitmapFactory.decodeStream(bitmapIs);	
					Log.e("loadBitmaphttp", "http bitmap is "+ bitmap);	
					if (bitmap != null) 
					{					
						try 
						{
							File parent = imageFile1.getParentFile();
							if (!parent.exists()) {
								parent.mkdirs();
							}
							imageFile1.createNewFile();
							FileOutputStream fos = new FileOutputStream(imageFile1);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();				
							
							logger.info("write image to cache: "+ imageFile1.getCanonicalPath());
						} 
						catch (IOException e) 
						{
							logger.error("", e);
						}
					}
		}

		return bitmap;
	}
	
		/**
		 * Exactly one of path or stream must be non-null; otherwise it returns null at once. The
		 * first pass reads only the bounds, then computeSampleSize turns them and the pixel cap
		 * into inSampleSize for the real decode. RGB_565 uses 2 bytes per pixel, half of
		 * ARGB_8888. Any exception is logged and gives null.
		 */
		public static Bitmap readBitMap(String ImgAbsolutePath, InputStream bitmapIs, int maxNumOfPixels) {
			
			Bitmap bitmap = null;
			try{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;    
			opt.inPurgeable = true;
			opt.inInputShareable = true;       
			//只读取图片尺寸
			opt.inJustDecodeBounds = true;
			if(ImgAbsolutePath!=null  && bitmapIs==null)
			{
				BitmapFactory.decodeFile(ImgAbsolutePath,opt);
			}
			else if(ImgAbsolutePath==null  && bitmapIs!=null)
			{				
				// The bounds pass reads the stream; the mark lets the second pass read it again.
				bitmapIs = new BufferedInputStream(bitmapIs);
				bitmapIs.mark(Integer.MAX_VALUE);
				BitmapFactory.decodeStream(bitmapIs,null,opt);
				bitmapIs.reset();
			}else
			{
				Log.e("woca","path and stream is null,return bitmap is null");
				return bitmap;
			}
			opt.inJustDecodeBounds=false;
			Log.e("woca", "asyncbitmaploader,maxNumOfPixels=" + maxNumOfPixels);
			// A cap of -1 is passed through as is; the sample size comes from the bounds set by
			// the first pass.
			opt.inSampleSize = UiUtils.computeSampleSize(opt,
					-1,
					maxNumOfPixels);
			
			Log.e("woca", "asyncbitmaploader,inSampleSize=" + opt.inSampleSize);

			if(ImgAbsolutePath!=null && bitmapIs==null)
			{
				bitmap = BitmapFactory.decodeFile(ImgAbsolutePath,opt);
			}
			else if(ImgAbsolutePath==null  && bitmapIs!=null)
			{				
				bitmap = BitmapFactory.decodeStream(bitmapIs,null,opt);
			}
			}catch(Exception e) {
				logger.error("", e);
			}
			
			return bitmap;
		}
	
	/**
	 * Runs on the Handler's thread. bitmapWithTag.bitmap is null when a cached file failed to
	 * decode or a download failed.
	 */
	public interface ImageCallBack 
	{
		public void imageLoad(ProgressBar progressBar, ImageView imageView,
				BitmapWithTag bitmapWithTag);
	}

}
