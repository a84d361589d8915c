/*
 * Lazily created holder for one xUtils BitmapUtils image loader. init builds the loader and its
 * cache folder, and getBitMapUtils returns it. The loader is null before init and after logout.
 */
package cynedor.service;

import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.BitmapUtils;

/**
 * 图片加载管理类
 */
public class BitMapManager {

	private BitMapManager(){
		
	}
	
	private static BitMapManager manager;
	
	public static BitMapManager getInstance(){
		
		if(manager == null){
			manager = new BitMapManager();
		}
		
		return manager;
	}
	
	private  BitmapUtils utils;
	public void init(Context context){
		
		String path = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			
			// External storage is used when it is mounted, and the app's internal cache directory otherwise.
			path = Environment.getExternalStorageDirectory()+"/5s/res/cache";
		}else {
			
			// Used when external storage is not mounted, so the disk cache still gets a folder.
			path = context.getCacheDir()+"/5s/res/cache";
		}
		
		// After the path come the memory cache size, 1024*1024*4 = 4,194,304 bytes (4 MB), and the
		// disk cache size, 529408000 bytes (about 505 MB).
		utils = new BitmapUtils(context, path, 1024 * 1024 * 4, 529408000);
		
		
		//内存缓存
		utils.configMemoryCacheEnabled(true);
		//磁盘缓存
		utils.configDiskCacheEnabled(true);
		//连接超时
		utils.configDefaultConnectTimeout(20000);
		//图片加载线程池
		utils.configThreadPoolSize(5);
	}
	
	public BitmapUtils getBitMapUtils(){
		
		return utils;
	}
	
	public void logout(){
		
		// Clears the memory cache before dropping the loader; calling logout again without init
		// throws, because utils is then null.
		utils.clearMemoryCache();
		utils = null;
	}
}
