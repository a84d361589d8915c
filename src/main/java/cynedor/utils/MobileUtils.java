/*
 * Android helpers for choosing and measuring storage, fetching a version descriptor over HTTP, and
 * reading app, network and friend-status state. getDataDir prefers the read-write external root
 * chosen by getStorageDirectory, which relies on getMaxStorageDir's scan of /proc/mounts, and
 * falls back to the app's files directory; getResFolderPath appends res/ to that path.
 * checkStorageState measures the assets/medias and icons folders under it and compares the total
 * with getStorageFreeSpace, and clearStorage deletes those same two folders. The remaining methods
 * are independent single checks.
 */
package cynedor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.h3d.qqx52.R;

import framework.constants.Config;
import framework.resource.StorageState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.log4j.Logger;

import cynedor.app.XApplication;

public class MobileUtils { 
	private static final Logger logger = Logger.getLogger(MobileUtils.class);
	
	/**
	 * Only a read-write mount counts: a read-only card sets just the available flag, so the
	 * conjunction returns false.
	 */
	public static boolean isSDCardExist() {
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // 可以读写
		    mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // 只能读
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		} else {
		    // 既不能读也不能写
		    mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		return mExternalStorageAvailable && mExternalStorageWriteable;
	}
	 
	 
	 
	public static StorageState checkStorageState() {
		StorageState nState;
		String resPath = getResFolderPath();
		long media_size = getMediaFolderSize(resPath);
		// An oversized media folder is reported whatever the free space is.
		if (media_size > Config.SDCARD_USED_SPACE_LIMIT) {
			nState = StorageState.X52ResFolderIsLarge;
		} else {
			long free_space = getStorageFreeSpace();
			if (free_space >= Config.SDCARD_FREE_SPACE_NEED) {
				nState = StorageState.OK;
			} else if (free_space + media_size >= Config.SDCARD_FREE_SPACE_NEED) {
				nState = StorageState.OK_IfClean;
			} else {
				nState = StorageState.NoFreeSpace;
			}
		}

		return nState;
	}

	/**
	 * Deletes the folders that getMediaFolderSize measures and returns true whatever the deletions
	 * did.
	 */
	public static boolean clearStorage() {
		String resPath = getResFolderPath();
		String mediasPath = resPath + "assets/medias";
		deleteFolder(mediasPath);
		String iconPath = resPath + "icons/";
		deleteFolder(iconPath);
		return true;
	}
	
	private static String getResFolderPath() {
		String dirPath = MobileUtils.getDataDir(XApplication.getAppContext());
		File dataDir = new File(dirPath + File.separator);
		// Ends with a separator so callers can append relative paths such as assets/medias
		// directly.
		String resPath = dataDir.getAbsolutePath() + File.separator + "res"
				+ File.separator;
		return resPath;
	}
	
	private static long getMediaFolderSize(String resPath) {
		String mediasPath = resPath + "assets/medias/";
		String iconPath = resPath + "icons/";
		long mediaSize = getFolderSize(mediasPath);
		long iconSize = getFolderSize(iconPath);
		return mediaSize + iconSize;
	}

	public static enum StorageType {
		ST_Rom_DataDir, ST_Rom_AppDir, ST_SDCard_RootDir
	}

	/**
	 * 按存储类型返回对应的根目录；SD卡优先使用可用空间选出的挂载点
	 */
	public static File getStorageDirectory(StorageType st) {
		File f = null;
		if (st.equals(StorageType.ST_Rom_DataDir)) {
			f = Environment.getDataDirectory();
		} else if (st.equals(StorageType.ST_Rom_AppDir)) {
			f = XApplication.getAppContext().getFilesDir();
		} else if (st.equals(StorageType.ST_SDCard_RootDir)) {
			// The mount with the most free space is used only when one was found and it differs
			// from the system external path; otherwise the standard external directory is
			// returned.
			String sysESDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			String maxESDir = getMaxStorageDir();
			if(maxESDir.isEmpty() || sysESDir.equals(maxESDir)){
				f = Environment.getExternalStorageDirectory();
			}else{
				f = new File(maxESDir);
			}
		}
		return f;
	}
	
	public static long getStorageFreeSpace() {
		File rootDir;
		long sdSize, sdAvailableBlocks, sdAvailableSize;
		// External storage is measured only when it is mounted read-write, matching the directory
		// getDataDir writes to; otherwise the internal data partition is measured.
		if (!isSDCardExist()) {
			rootDir = getStorageDirectory(StorageType.ST_Rom_DataDir);
		} else {
			rootDir = getStorageDirectory(StorageType.ST_SDCard_RootDir);
		}
		StatFs sdStatFs = new StatFs(rootDir.getPath());
		sdAvailableBlocks = sdStatFs.getAvailableBlocks();
		sdSize = sdStatFs.getBlockSize();

		// Both factors are held as long, so the product does not overflow int on large volumes.
		sdAvailableSize = sdAvailableBlocks * sdSize;
		
		return sdAvailableSize;
	}
	
	public static long getFolderSize(String path) {
		File file = new File(path);
		// Missing paths and plain files count as zero.
		if (file.exists() && file.isDirectory()) {
			return dirSize(file);
		} else {
			return 0;
		}
	}
	
	/**
	 * Sums file lengths recursively; directory entries themselves add nothing.
	 */
	private static long dirSize(File dir) {
		long result = 0;
		if (dir.exists()) {
			 File[] fileList = dir.listFiles();
			 for (int i = 0; i < fileList.length; i++) {
				 if(fileList[i].isDirectory()){
					result += dirSize(fileList[i]);
				 }else{
					 result += fileList[i].length();
				 }
			 }
		 }
		 return result;
	}
	
	public static void deleteFolder(String path) {
		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			deleteFolderRecursive(file);
		}
	}
	
	/**
	 * Children are deleted first because File.delete fails on a non-empty directory; failed
	 * deletes are not reported.
	 */
	private static void deleteFolderRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteFolderRecursive(child);

	    fileOrDirectory.delete();
	}

	/**
	 * 获取Data目录的绝对路径(非xxx.apk安装的应用程序目录)
	 * 
	 * @param context
	 * @return 字符串路径名 或 null
	 */
	public static String getDataDir(Context context) {
		String s = null;
		if (isSDCardExist()) {
			File SdCardRoot = getStorageDirectory(StorageType.ST_SDCard_RootDir);
			// The subfolder name comes from the res_path string resource. It is created on first
			// use, and null is returned if creation fails.
			File f = new File(SdCardRoot + File.separator
					+ context.getResources().getString(R.string.res_path));
			if (f.exists() || f.mkdirs()) {
				s = f.getAbsolutePath();
			}
		} else {
			// Without a writable card, app-private internal storage is used and no subfolder is
			// added.
			File f = getStorageDirectory(StorageType.ST_Rom_AppDir);
			s = f.getAbsolutePath();
		}
		return s;
	}
	
	//获得存储空间最大的目录  
	private static String getMaxStorageDir() {
		String maxStorageDir = "";
		BufferedReader bufReader = null;
		  try {  
			  // Each /proc/mounts line is space-separated, with the mount point in the second
			  // column.
			  bufReader = new BufferedReader(new FileReader("/proc/mounts"));  
			  String line;  
			  List<String> msdcard = new ArrayList<String>();  
			  while((line = bufReader.readLine()) != null) {  
				  if(line.contains("vfat") || line.contains("/mnt")) {  
					  StringTokenizer tokens = new StringTokenizer(line, " ");  
					  // 跳过设备名，第二列为挂载点
					  tokens.nextToken();  
					  String mount = tokens.nextToken();  
					  // The system's own external path is always a candidate. Other mounts must
					  // come from a vold block device and must not be one of the excluded internal
					  // or temporary mounts.
					  if(mount.equals(Environment.getExternalStorageDirectory().getPath())) {
						  msdcard.add(mount);
					  } else if(line.contains("/dev/block/vold") 
							     && !line.contains("/mnt/media_rw")
							     && !line.contains("/mnt/secure")
							     && !line.contains("/mnt/asec")
							     && !line.contains("/mnt/obb")
							     && !line.contains("/dev/mapper")
							     && !line.contains("tmpfs")){  
						  msdcard.add(mount);  
					  }  
				  }  
			  }  
			  //排序
				if(msdcard.size() > 1){
					// Sorts by free bytes, largest first: the comparator returns 1 when lhs has
					// less space, so the roomiest mount ends up at index 0.
					Collections.sort(msdcard, new Comparator<String>() {
						@Override
						public int compare(String lhs, String rhs) {
			                StatFs stat0 = new StatFs(lhs);  
			                StatFs stat1 = new StatFs(rhs);  

			                long bs0 = (long) stat0.getBlockSize() * stat0.getAvailableBlocks();  
			                long bs1 = (long) stat1.getBlockSize() * stat1.getAvailableBlocks();  

			                if(bs0 < bs1) {  
			                    return 1;  
			                } else if(bs0 > bs1) {  
			                    return -1;  
			                } else {  
			                    return 0;  
			                }  
						}
					});
				}
				
				// The empty string stays when nothing matched or the file could not be read;
				// getStorageDirectory then falls back to the default directory.
				if(msdcard.size() != 0)
					maxStorageDir = msdcard.get(0);
		  } catch (IOException ex) {  
		  } finally {
			  if(bufReader != null) {
				  try {
					  bufReader.close();
				  } catch (IOException e) {
				  }
			  }
		  }  
		  
		  return maxStorageDir;
	}  

	/**
	 * 获取服务器端版本描述
	 * 
	 * @param serverPath
	 * @return
	 * @throws Exception
	 */
	public static String getUpdataVerJSON(final String serverPath)
			throws Exception 
	{
		final StringBuilder newVerJSON = new StringBuilder();
		// The request runs on a separate thread, but join makes the caller wait for it, so this
		// call still blocks for up to the timeouts. join also makes the builder's contents visible
		// to the caller afterwards.
		Thread thread = new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				try {
					// 连接超时和响应超时设置
					HttpParams httpParams = client.getParams();
					// Waits 3 s to connect and 5 s between reads.
					HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
					HttpConnectionParams.setSoTimeout(httpParams, 5000);

					HttpGet get = new HttpGet(serverPath);
					HttpResponse httpResp = client.execute(get);

					HttpEntity httpEntity = httpResp.getEntity();
					if (httpEntity != null) {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(httpEntity.getContent(),
										"UTF-8"), 8 * 1024);
						String line = null;
						// Lines are rejoined with newlines. An error partway through returns
						// whatever was read so far, possibly "".
						while ((line = reader.readLine()) != null)
							newVerJSON.append(line + "\n");
						reader.close();
					}
				} catch (Exception e) {
					logger.info(e.toString());
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		};
		thread.start();
		thread.join();

		return newVerJSON.toString();
	}

	public static boolean isNetworkAvailable(Context mContext) {
		boolean hasNetwork = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
			// No active network, or any exception, counts as unavailable.
			if (netWorkInfo != null && netWorkInfo.isAvailable())
				hasNetwork = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasNetwork;
	}

	/**
	 * getAppName returns this constant whatever context it is given, so version lookups query this
	 * package name.
	 */
	private static final String appName = "cynedor.res";// 获取apk name
	final private static String TAG = MobileUtils.class.getSimpleName();

	/**
	 * 获取当前版本的versionCode
	 * 
	 * @param mContext
	 * @return
	 */
	public static int getVerCode(Context mContext) {
		// -1 marks a failed lookup, for example when the package is not installed.
		int versionCode = -1;
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(
					getAppName(mContext), 0).versionCode;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return versionCode;
	}

	/**
	 * 获取当前版本的versionName
	 * 
	 * @param context
	 * @return
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(getAppName(context), 0).versionName;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return verName;
	}

	public static String getAppName(Context context) {
		return appName;
	}

	public static boolean isBackground(Context context){    
	    ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);    
	    // Only the top task is examined. The app counts as in the background when that task's
	    // package name does not contain Config.PackageName, or when no name was obtained.
	    List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);    
	    String packageName=null;    
	    if(runningTaskInfos != null) {     
	    	packageName=runningTaskInfos.get(0).topActivity.getPackageName();   
	    }
	    return packageName == null || !packageName.contains(Config.PackageName);
	} 
	
	/**
	 * Returns the masked bit, not 0 or 1: bitCheck(6, 2) is 4, so callers compare the result with
	 * zero.
	 */
	public final static int bitCheck(int a,int b)
	{	return (1 << b) & a;
	}
    
	/**
	 * Bit positions within the status flag word passed to the checks below.
	 */
	private final static int AFI_QQ_MEMBER		=  0;
	private final static int AFI_PC_ONLINE		=  1;
	private final static int AFI_MOBILE_ONLINE	=  2;
	
	
	
    public final static boolean isQQMember(int nFlag)
    {
    	nFlag = bitCheck(nFlag,AFI_QQ_MEMBER);
    	
    	return nFlag != 0;
    }
    
    public final static boolean isPcOnline(int nFlag)
    { 
    	nFlag = bitCheck(nFlag,AFI_PC_ONLINE);
    	return nFlag != 0;
    }
    
    public final static boolean isMobileOnline(int nFlag)
    {
    	boolean isMobileOn = false;// PC在线时不算手机在线
    	// With flag 6 (bits 1 and 2) the PC bit is set, so the result is false; flag 4 gives true.
    	if(!isPcOnline(nFlag))
    	{
    		nFlag = bitCheck(nFlag,AFI_MOBILE_ONLINE);
    		isMobileOn = (nFlag==0) ? false:true;
    	}
    	return isMobileOn;
    }
}
