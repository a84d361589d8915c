/*
 * Caches decoded bitmaps with holder counts so several views can share one Bitmap. Raw resources
 * are cached by resource id. Whole files, down-sampled files and downloaded images share one
 * string-keyed map, and each key joins the path or URL with a size or a caller tag. Each get
 * raises an entry's count and the matching release lowers it; at zero the bitmap is recycled and
 * the entry is removed. Down-sampled entries are also queued in insertion order, so the oldest one
 * is evicted once the queue passes its cap.
 */
package cynedor.ui.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import framework.resource.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

import cynedor.model.homeland.HomelandManager;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.utils.UiUtils;

public class ImageManager {

    public final static int MAX_BLOG_BITMAP_SIZE = 64 * 1024;
    public final static int MAX_HEAD_BITMAP_SIZE = 64 * 1024;
    private static final Logger logger = Logger.getLogger("h3d_image_manager");
    private static volatile ImageManager sImgManager = null;
    /**
     * Static and set only by init; resource lookups read it, so init must run before
     * getBitmap_EveryThread(int, String).
     */
    private static Context sContext;
    /**
     * Cap checked by computeBitmapForHold; because the check runs before each offer, the queue
     * actually settles at 257 keys.
     */
    private final int MAX_BITMAPS_COUNT = 256;
    /**
     * Passed by the four-argument getBitmapWithUrl as the loader's size hint.
     */
    private final int DEFAULT_PIXEL_SIZE = -1;
    private Map<Integer, BitmapWithCount> mBitmapsFromId = new HashMap<Integer, BitmapWithCount>();
    /**
     * Shared by the file, sized-file and URL methods, whose key formats differ (imgUri+de,
     * imgUri+size+de, tag+pValue, tag+pstid+imgUrl), so one image reached in two ways occupies two
     * entries.
     */
    private Map<String, BitmapWithCount> mBitmapsFromUri = new HashMap<String, BitmapWithCount>();
    /**
     * Holds only keys from the sized-file methods, oldest at the head, which is the next one
     * evicted.
     */
    private Queue<String> mQueueForRelease = new LinkedList<String>();
    /**
     * Most accessors are also synchronized on the instance, but the URL methods and
     * releaseBitmap4Photo take only these locks, so the locks are what order them against the
     * rest.
     */
    private ReentrantLock mBitmapsFromIdLock = new ReentrantLock();
    private ReentrantLock mBitmapsFromUriLock = new ReentrantLock();

    public ImageManager() {

    }

    public static ImageManager Ins() {
        if (null == sImgManager) CreateIns();
        return sImgManager;
    }

    private synchronized static void CreateIns() {
        if (null == sImgManager) sImgManager = new ImageManager();
    }

    public void init(Context context) {
        sContext = context;
    }

    /**
     * On a hit it returns the shared bitmap with count+1; on a miss it decodes the raw resource
     * and caches it with count 1. If opening or decoding throws, including when no context was
     * set, the error is printed, nothing is cached and null is returned, so the next call tries
     * again.
     */
    public synchronized Bitmap getBitmap_EveryThread(int resId, String de) {
        BitmapWithCount bitMap = null;
        mBitmapsFromIdLock.lock();
        try {
            logger.debug("view[" + de + "] use resId:" + resId);
            if (mBitmapsFromId.get(resId) != null) {
                bitMap = mBitmapsFromId.get(resId);
                bitMap.increaseCount();
            } else {
                bitMap = new BitmapWithCount();
                bitMap.increaseCount();
                try {
                    InputStream is = sContext.getResources().openRawResource(resId);
                    try {
                        bitMap.setBitmap(BitmapFactory.decodeStream(is));
                        mBitmapsFromId.put(resId, bitMap);
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            mBitmapsFromIdLock.unlock();
        }
        return bitMap.getBitmap();
    }

    /**
     * Decodes the whole file at full size under the key imgUri+de, for example "/sd/a.jpg" and
     * "list" give "/sd/a.jpglist".
     */
    public synchronized Bitmap getBitmap_EveryThread(String imgUri, String de) {
        mBitmapsFromUriLock.lock();
        BitmapWithCount bitMap = null;
        String key = imgUri + de;
        logger.debug("view[" + key + "] use imgUri:" + imgUri);
        if (mBitmapsFromUri.get(key) != null) {
            bitMap = mBitmapsFromUri.get(key);
            bitMap.increaseCount();
        } else {
            bitMap = new BitmapWithCount();
            bitMap.increaseCount();
            try {
                File f = new File(imgUri);
                FileInputStream fis = new FileInputStream(f);
                try {
                    bitMap.setBitmap(BitmapFactory.decodeStream(fis));
                } finally {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stored outside the try, so a failed decode is cached as a null bitmap until
            // released.
            mBitmapsFromUri.put(key, bitMap);
        }
        mBitmapsFromUriLock.unlock();
        return bitMap.getBitmap();
    }


    /**
     * Down-sampled decode keyed by imgUri+maxNumOfPixels+de, for example "/sd/a.jpg", 200 and
     * "grid" give "/sd/a.jpg200grid". A first pass reads only the dimensions; a second pass
     * decodes with the sample size from getBitmapOption.
     */
    public synchronized Bitmap getBitmapWithPx_Not_UI(String imgUri, int maxNumOfPixels, String de) {
        mBitmapsFromUriLock.lock();
        BitmapWithCount bitMap = null;
        String imgIndex = imgUri + maxNumOfPixels + de;
        logger.debug("view[" + de + "] use imgUri:" + imgUri);
        if (mBitmapsFromUri.get(imgIndex) != null) {
            bitMap = mBitmapsFromUri.get(imgIndex);
            bitMap.increaseCount();
        } else {

            bitMap = new BitmapWithCount();
            bitMap.increaseCount();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Fills outWidth and outHeight without allocating pixels; if the file cannot be
            // decoded, both stay at -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgUri, options);
            int w = options.outWidth;
            int h = options.outHeight;
            Bitmap bt = null;
            Log.e("woca", "w=" + w + ";h=" + h + ";maxNumOfPixels=" + maxNumOfPixels);
            BitmapFactory.Options opt = getBitmapOption(w, h, maxNumOfPixels);
            try {
                File file = new File(imgUri);
                // A missing file skips decoding and leaves bt null, which is still cached and
                // queued.
                if (file.exists())
                    bt = BitmapFactory.decodeFile(imgUri, opt);

            } catch (Exception e) {
                Log.e("img", "error:" + e);
                e.printStackTrace();
            }

            bitMap.setBitmap(bt);
            mBitmapsFromUri.put(imgIndex, bitMap);
            // Queues the new key, which may first evict the oldest queued entry.
            computeBitmapForHold(imgIndex);
        }
        mBitmapsFromUriLock.unlock();
        return bitMap.getBitmap();
    }

    /**
     * Re-decodes a sized entry that is already cached, keeping its wrapper and its count; a key
     * that is not cached is ignored. The old bitmap is recycled only when at most one holder
     * counts on it.
     */
    public synchronized void refreshBitmap(String imgUri, int maxNumOfPixels, String de) {
        mBitmapsFromUriLock.lock();
        BitmapWithCount bitMap = null;
        String imgIndex = imgUri + maxNumOfPixels + de;

        if (mBitmapsFromUri.get(imgIndex) != null) {
            bitMap = mBitmapsFromUri.get(imgIndex);
            if (bitMap.getBitmap() != null && bitMap.getCount() <= 1) {
                bitMap.getBitmap().recycle();
            }
            bitMap.setBitmap(null);
            mBitmapsFromUri.remove(imgIndex);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgUri, options);
            // Scale comes from the power-of-two calculateInSampleSize rather than getBitmapOption,
            // so a 2000x1500 image with limit 200 reloads at 4 here, where the first load used 10.
            options.inSampleSize = calculateInSampleSize(options, maxNumOfPixels, maxNumOfPixels);
            options.inJustDecodeBounds = false;
            Bitmap bt = null;
            try {
                File file = new File(imgUri);
                if (file.exists())

                    bt = BitmapFactory.decodeFile(imgUri, options);

            } catch (Exception e) {
                Log.e("img", "error:" + e);
                e.printStackTrace();
            }
            bitMap.setBitmap(bt);
            mBitmapsFromUri.put(imgIndex, bitMap);
            // Removed here and offered again by computeBitmapForHold, so a refreshed key moves to
            // the back of the eviction order.
            mQueueForRelease.remove(imgIndex);
            computeBitmapForHold(imgIndex);
        }
        mBitmapsFromUriLock.unlock();
    }

    /**
     * Sample size is the longer side divided by maxNumOfPixels, truncated: 2000x1000 with 500
     * gives 4 and a 500x250 bitmap. An image within the limit truncates to 0, which the decoder
     * treats as 1. The decoder rounds a non-power of two down, so 3 acts as 2. Pixels decode as
     * RGB_565, two bytes each.
     */
    private BitmapFactory.Options getBitmapOption(int w, int h, int maxNumOfPixels) {
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inJustDecodeBounds = false;

        float rate;
        if (w >= h) {
            rate = (float) w / maxNumOfPixels;
        } else {
            rate = (float) h / maxNumOfPixels;
        }
        opt.inSampleSize = (int) rate;
        Log.e("woca", "rate=" + rate);
        return opt;
    }

    /**
     * Doubles the size while both halved dimensions still exceed the request, so the result never
     * shrinks either side below it: 2000x1500 with 200x200 goes 1, 2, 4 and stops because 750/4 is
     * 187. Images already within the bounds get 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

        }

        return inSampleSize;
    }

    private BitmapFactory.Options getBitmapOption(int maxNumOfPixels) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.outWidth = maxNumOfPixels;
        opt.outHeight = maxNumOfPixels;
        opt.inSampleSize = UiUtils.computeSampleSize(opt, DEFAULT_PIXEL_SIZE, maxNumOfPixels);
        opt.inJustDecodeBounds = false;
        return opt;
    }

    // Once the release queue grows past MAX_BITMAPS_COUNT, the oldest cached bitmap is dropped.
    private void computeBitmapForHold(String resId) {
        String releaseResId = null;
        // The queue fills to 256; the next offer makes 257, and from then on each call polls one
        // key and offers one.
        if (mQueueForRelease.size() > MAX_BITMAPS_COUNT) {
            releaseResId = mQueueForRelease.poll();
            BitmapWithCount bitMap = mBitmapsFromUri.get(releaseResId);
            if (bitMap != null) {
                Bitmap bt = bitMap.getBitmap();
                // A bitmap that holders still count on is left to them, not recycled.
                if (bt != null && !bt.isRecycled() && bitMap.getCount() == 0) {
                    logger.error("lalalalalalalalalalarelease resId:" + releaseResId + ",count:");
                    bt.recycle();
                }
                // The evicted key leaves the cache even if holders remain; they keep their Bitmap
                // reference, and a later get for that key decodes a new copy.
                mBitmapsFromUri.remove(releaseResId);
            }
        }
        mQueueForRelease.offer(resId);
    }

    /**
     * Releases one hold on a sized entry; at zero it recycles the bitmap, requests garbage
     * collection, and drops the key from both the map and the eviction queue. A key with no entry
     * is only logged.
     */
    public synchronized void releaseBitmapWithPx_EveryThread(String imgUri, int maxNumOfPixels,
                                                             String de) {
        mBitmapsFromUriLock.lock();
        BitmapWithCount bitMap = null;
        String bitmapIndex = imgUri + maxNumOfPixels + de;
        if ((bitMap = mBitmapsFromUri.get(bitmapIndex)) != null) {
            bitMap.decreaseCount();
            if (bitMap.getCount() == 0) {
                Bitmap bt = bitMap.getBitmap();
                if (bt != null && !bt.isRecycled()) {
                    bt.recycle();
                    System.gc();
                }
                mBitmapsFromUri.remove(bitmapIndex);
                mQueueForRelease.remove(bitmapIndex);
            }

        } else {
            Log.e("zoom", "release resId:" + bitmapIndex + ",count:" + "null");
        }
        mBitmapsFromUriLock.unlock();
    }

    /**
     * Resource-id counterpart: lowers the count, and at zero recycles the bitmap and removes the
     * entry; an unknown id is ignored.
     */
    public synchronized void releaseBitmap_EveryThread(int resId) {
        mBitmapsFromIdLock.lock();
        BitmapWithCount bitMap = null;
        if ((bitMap = mBitmapsFromId.get(resId)) != null) {
            bitMap.decreaseCount();
            logger.error("release resId:" + resId + ",count:" + bitMap.getCount());
            if (bitMap.getCount() == 0) {
                Bitmap bt = bitMap.getBitmap();
                if (bt != null && !bt.isRecycled()) {
                    bt.recycle();
                }
                mBitmapsFromId.remove(resId);
            }
        }
        mBitmapsFromIdLock.unlock();
    }

    /**
     * Releases a full-size file entry keyed imgUri+de; these keys are never queued, so there is no
     * queue to update.
     */
    public synchronized void releaseBitmap_EveryThread(String imgUri, String de) {
        mBitmapsFromUriLock.lock();
        BitmapWithCount bitMap = null;
        String key = imgUri + de;
        if ((bitMap = mBitmapsFromUri.get(key)) != null) {
            logger.debug("release resId1:" + key + ",count:" + bitMap.getCount());
            bitMap.decreaseCount();
            if (bitMap.getCount() == 0) {
                Bitmap bt = bitMap.getBitmap();
                if (bt != null && !bt.isRecycled()) {
                    logger.error("release resId2:" + key + ",count:" + bitMap.getCount());
                    bt.recycle();
                }
                mBitmapsFromUri.remove(key);
            }

        }
        mBitmapsFromUriLock.unlock();
    }

    /**
     * Drops every string-keyed entry whose key contains any of the given strings, recycling its
     * bitmap whatever its count. flag counts the list items missing from the key, so flag below
     * reList.size() means a match: key "/sd/a.jpg200grid" with ["a.jpg"] gives flag 0 and is
     * dropped. An empty list drops nothing.
     */
    public void releaseBitmap4Photo(List<String> reList) {
        Map<String, BitmapWithCount> mMap = new HashMap<String, BitmapWithCount>();
        mBitmapsFromUriLock.lock();
        // The loop walks this copy, so removing entries from mBitmapsFromUri inside it does not
        // disturb the iteration.
        mMap.putAll(mBitmapsFromUri);

        for (String key : mMap.keySet()) {
            logger.info("key.........." + key);
            int flag = 0;
            for (String reKey : reList) {
                if (key.lastIndexOf(reKey) == -1) {
                    flag++;
                }
            }
            if (flag != reList.size()) {
                BitmapWithCount bitMap = null;
                if ((bitMap = mBitmapsFromUri.get(key)) != null) {
                    logger.info("key.........." + key + "," + bitMap.getCount());
                    Bitmap bt = bitMap.getBitmap();
                    if (bt != null && !bt.isRecycled()) {
                        logger.info("releaseBitmap4Photo        path:"
                                + key
                                + "      "
                                + ",count:" + bitMap.getCount());
                        bt.recycle();
                    }
                    mBitmapsFromUri.remove(key);
                    mQueueForRelease.remove(key);
                }
            }

        }
        mBitmapsFromUriLock.unlock();
        mMap.clear();

    }

    /**
     * Keyed by tag+pValue. On a miss it builds the download URL from pValue: the head-image URL
     * with argument 64 when tag ends with "head", otherwise the line-image URL. It then loads
     * through loader, creating a loader if none was given, and holds the lock throughout. Only a
     * non-null result is cached, so a failed load stores nothing, returns null, and is retried on
     * the next call.
     */
    public Bitmap getBitmapWithUrl(long tagPstid, String pValue, String tag, AsyncBitmapLoader loader, int maxNumOfPixels) {
        mBitmapsFromUriLock.lock();
        BitmapWithCount bitMap = null;
        String key = tag + pValue;
        if (mBitmapsFromUri.get(key) != null) {
            logger.debug("view[" + key + "]");
            bitMap = mBitmapsFromUri.get(key);
            bitMap.increaseCount();
        } else {
            bitMap = new BitmapWithCount();
            bitMap.increaseCount();
            String OthreadUrl = null;
            HomelandManager.getIns();
            if (tag.endsWith("head")) {
                OthreadUrl = ResourceManager.getOthreadHeadImageDownloadUrl(pValue, 64);
            } else {
                OthreadUrl = ResourceManager.getOLineImageDownloadUrl(pValue);
            }
            logger.info("othreadUrl: " + key);
            if (loader == null) {
                loader = new AsyncBitmapLoader();
            }
            Bitmap bitmap = loader.loadBitmap(tagPstid, OthreadUrl, maxNumOfPixels);
            if (bitmap != null) {
                bitMap.setBitmap(bitmap);
                mBitmapsFromUri.put(key, bitMap);
            }

        }
        mBitmapsFromUriLock.unlock();
        return bitMap.getBitmap();
    }

    /**
     * Uses DEFAULT_PIXEL_SIZE as the size hint.
     */
    public Bitmap getBitmapWithUrl(long tagPstid, String pValue, String tag, AsyncBitmapLoader loader) {
        return getBitmapWithUrl(tagPstid, pValue, tag, loader, DEFAULT_PIXEL_SIZE);
    }

    /**
     * Counterpart to getBitmapWithUrl with the same tag+imgUrl key; at zero it recycles the bitmap
     * and removes the entry.
     */
    public void releaseBitmapWithUrl(String tag, String imgUrl) {
        mBitmapsFromUriLock.lock();
        BitmapWithCount bitMap = null;
        String key = tag + imgUrl;
        if ((bitMap = mBitmapsFromUri.get(key)) != null) {
            bitMap.decreaseCount();
            if (bitMap.getCount() == 0) {
                Bitmap bt = bitMap.getBitmap();
                if (bt != null && !bt.isRecycled()) {
                    bt.recycle();
                }
                mBitmapsFromUri.remove(key);
            }
        }
        mBitmapsFromUriLock.unlock();
    }

    /**
     * Lowers every string-keyed entry once, not only URL entries, and recycles those that reach
     * zero. It then empties the map and the queue anyway, so entries still held elsewhere leave
     * the cache without being recycled.
     */
    public void releaseAllBitmapWithUrl() {
        mBitmapsFromUriLock.lock();
        for (BitmapWithCount node : mBitmapsFromUri.values()) {
            if (node != null) {
                node.decreaseCount();
                if (node.getCount() == 0) {
                    Bitmap bt = node.getBitmap();
                    if (bt != null && !bt.isRecycled()) {
                        bt.recycle();
                    }
                }
            }
        }
        mBitmapsFromUri.clear();
        mQueueForRelease.clear();
        mBitmapsFromUriLock.unlock();
    }

    /**
     * Adds a bitmap loaded elsewhere under tag+pstid+imgUrl with count 1, only when the key is
     * absent. An existing entry keeps its count, and a null or recycled bitmap stores nothing.
     */
    public void addBitmapWithUrl(String tag, int pstid, String imgUrl, Bitmap bitmap) {
        mBitmapsFromUriLock.lock();
        BitmapWithCount bitMap = null;
        String key = tag + pstid + imgUrl;
        if (mBitmapsFromUri.get(key) == null) {
            bitMap = new BitmapWithCount();
            bitMap.increaseCount();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitMap.setBitmap(bitmap);
                mBitmapsFromUri.put(key, bitMap);
            }
        }
        mBitmapsFromUriLock.unlock();
    }

}
