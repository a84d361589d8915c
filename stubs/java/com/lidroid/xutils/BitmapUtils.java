// Stand-in for xUtils 2's image loader (com.lidroid.xutils.BitmapUtils): display() shows the bitmap
// of a URL or file path in a view. It looks in a memory cache, then in the disk cache folder, then
// fetches the URL (HttpURLConnection, kept in the disk cache) or reads the file, decodes it with
// BitmapFactory on a worker thread and hands it to the callback on the main thread. A view given a
// new URI before an older load ends gets only the newer result. The disk cache is not trimmed.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BitmapUtils {
	/** The URI each view was last given; read and written on the main thread only. */
	private static final Map<View, String> sShowing = new WeakHashMap<View, String>();
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private Context mContext;
	private File mDiskCacheDir;
	private LruCache<String, Bitmap> mMemoryCache;
	private boolean mMemoryCacheEnabled = true;
	private boolean mDiskCacheEnabled = true;
	private int mConnectTimeout = 15000;
	private int mThreadPoolSize = 3;
	private ThreadPoolExecutor mExecutor;
	private BitmapDisplayConfig mDefaultConfig = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this(context, new File(context.getCacheDir(), "xBitmapCache").getPath(), (int) (Runtime.getRuntime().maxMemory() / 8), 0);
	}

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, long diskCacheSize) {
		mContext = context;
		mDiskCacheDir = new File(diskCachePath);
		mMemoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		mMemoryCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		mDiskCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDefaultConnectTimeout(int timeout) {
		mConnectTimeout = timeout;
		return this;
	}

	public BitmapUtils configThreadPoolSize(int size) {
		mThreadPoolSize = size;
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
			BitmapLoadCallBack<T> loadCallBack) {
		final BitmapDisplayConfig config = displayConfig != null ? displayConfig : mDefaultConfig;
		final BitmapLoadCallBack<T> callBack = loadCallBack != null ? loadCallBack : new DefaultCallBack<T>();
		sShowing.put(container, uri);
		if (uri == null || uri.length() == 0) {
			callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			return;
		}
		Bitmap cached = mMemoryCacheEnabled ? mMemoryCache.get(uri) : null;
		if (cached != null) {
			callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		if (config.getLoadingDrawable() != null) {
			setDrawable(container, config.getLoadingDrawable());
		}
		callBack.onPreLoad(container, uri, config);

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		final int width = container.getWidth() > 0 ? container.getWidth() : dm.widthPixels;
		final int height = container.getHeight() > 0 ? container.getHeight() : dm.heightPixels;
		executor().execute(new Runnable() {
			@Override
			public void run() {
				BitmapLoadFrom from = BitmapLoadFrom.URI;
				Bitmap bitmap = null;
				try {
					File diskFile = diskFile(uri);
					byte[] data;
					if (mDiskCacheEnabled && diskFile.exists()) {
						data = read(new FileInputStream(diskFile));
						from = BitmapLoadFrom.DISK_CACHE;
					} else if (uri.startsWith("http://") || uri.startsWith("https://")) {
						HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
						conn.setConnectTimeout(mConnectTimeout);
						conn.setReadTimeout(mConnectTimeout);
						try {
							data = read(conn.getInputStream());
						} finally {
							conn.disconnect();
						}
						if (mDiskCacheEnabled) {
							mDiskCacheDir.mkdirs();
							OutputStream out = new FileOutputStream(diskFile);
							try {
								out.write(data);
							} finally {
								out.close();
							}
						}
					} else {
						data = read(new FileInputStream(uri));
					}
					bitmap = decode(data, config, width, height);
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom source = from;
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && mMemoryCacheEnabled) {
							mMemoryCache.put(uri, result);
						}
						if (!uri.equals(sShowing.get(container))) {
							return;
						}
						if (result != null) {
							callBack.onLoadCompleted(container, uri, result, config, source);
						} else {
							callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
						}
					}
				});
			}
		});
	}

	public void clearMemoryCache() {
		mMemoryCache.evictAll();
	}

	public void clearMemoryCache(String uri) {
		mMemoryCache.remove(uri);
	}

	/** Clears the memory cache and the disk cache. */
	public void clearCache() {
		// This runs on the caller's thread and deletes the files before returning, whereas xUtils
		// queues cache clearing as a background task.
		clearMemoryCache();
		File[] files = mDiskCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/** Clears one URI from the memory cache and the disk cache. */
	public void clearCache(String uri) {
		clearMemoryCache(uri);
		diskFile(uri).delete();
	}

	private synchronized ThreadPoolExecutor executor() {
		if (mExecutor == null) {
			mExecutor = new ThreadPoolExecutor(mThreadPoolSize, mThreadPoolSize, 2, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
			mExecutor.allowCoreThreadTimeOut(true);
		}
		return mExecutor;
	}

	private File diskFile(String uri) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return new File(mDiskCacheDir, sb.toString());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		try (InputStream s = in) {
			return s.readAllBytes();
		}
	}

	/** Unless the config asks for the original, halves the size while it stays at least the view's. */
	private static Bitmap decode(byte[] data, BitmapDisplayConfig config, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (!config.isShowOriginal()) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
		}
		opts.inPreferredConfig = config.getBitmapConfig();
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	private static void setDrawable(View view, Drawable drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	/** Used when display() is given no callback: shows the bitmap, or the failure drawable. */
	private static class DefaultCallBack<T extends View> extends BitmapLoadCallBack<T> {
		@Override
		public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			setDrawable(container, new BitmapDrawable(container.getResources(), bitmap));
		}

		@Override
		public void onLoadFailed(T container, String uri, Drawable drawable) {
			if (drawable != null) {
				setDrawable(container, drawable);
			}
		}
	}
}
