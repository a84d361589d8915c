/*
 * Manages the app's on-device resources as a single instance: it builds the local resource folder,
 * syncs versioned configuration archives from the resource server, opens per-item XML configs, and
 * loads item icons and photos in the background. Call MakePath first, then init, then
 * initUIHandler_Must_In_UI on the UI thread, then optimizationInitRecourse, which runs
 * getResourceVersion and then optimusPrepareResourceConfigs. Icon requests check for a cached
 * local file, download it into the icon cache if it is missing, then decode it on a worker pool.
 * Every decoded bitmap goes through mUIHanlder, so listeners always receive results on the UI
 * thread.
 */
package framework.resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import framework.constants.Config;
import framework.constants.DownloadStatus;
import framework.net.SocketWrapper;
import framework.thread.HashedThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import cynedor.app.XApplication;
import cynedor.config.ConfigManager;
import cynedor.constants.LoginCode;
import cynedor.constants.enums.ItemSubType;
import cynedor.constants.enums.UseResourceType;
import cynedor.constants.enums.X52ConfigType;
import cynedor.model.ResourceVersion;
import cynedor.model.item.AbstractItem;
import cynedor.model.item.PetItem;
import cynedor.model.item.Sprite;
import cynedor.model.item.X52Item;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.FileUtils;
import cynedor.utils.MobileUtils;
import cynedor.utils.ZipUtil;

public class ResourceManager {
	
	public static final boolean OPTIMUS_LOAD_RES_OFFON = true;
	private static final Logger logger = Logger.getLogger(ResourceManager.class);
	
	/**
	 * Set by MakePath and ends with a separator; until then it is empty, so every path built from
	 * it would be relative.
	 */
	private static String RESOURCE_PATH = "";
	private static String ICON_DIR = "icons";
	private static String HEAD_IMAGE_DIR = "himgs";
	
	/**
	 * Becomes true only after optimizationInitRecourse finishes both the version fetch and the
	 * config preparation.
	 */
	private boolean mIsInitialFinished = false;
	private Context context;
	
	
	/**
	 * Base version used in the version-list URL; when it equals 47, the configs bundled in the APK
	 * are used as they are.
	 */
	public int serverVersion = 0;
	/**
	 * Base config version chosen by optimusPrepareResourceConfigs; only later server versions are
	 * downloaded and unpacked on top of it.
	 */
	private int mFullconfVersion = -1;
	
	private final static String FULL_INDEX_FILE			= "full_index.txt";
	public final static String UPDATE_INDEX_FILE		= "update_index.txt";
	private final static String CONFIG_UPDATE_ZIP_FILE	= "conf_update.zip";
	
	private final static String CONFIG_FOLDER = "conf/";
	private final static String CONFIG_ALL_IN_ONE_FOLDER = "conf/all_in_one/";
	private  final static String DEFAULT_CONFIG_PATH	= "conf";
	private  final static String ICON_PNG_SUFFIX	= ".png";
	private  final static String ICON_ICO_SUFFIX	= ".ico";
	
	/**
	 * Download timeout in seconds; it is multiplied by 1000 where it is passed as milliseconds.
	 */
	private  final static int WAIT_TO_DOWNLOAD_TIME	= 15;
	
	public final static String RECORD_FILE_SUFFIX	= ".rec";
	
	/**
	 * Null until initUIHandler_Must_In_UI runs; every load path posts its result through this
	 * handler.
	 */
	private Handler mUIHanlder = null;
	
	/**
	 * Runs IconDownloader tasks, including the name-based retry that a failed ID-based download
	 * queues.
	 */
	private HashedThreadPool pool = new HashedThreadPool(5);

	/**
	 * Bundles a decoded bitmap with the caller's tag and listener, so one Message carries
	 * everything the UI handler needs.
	 */
	class BitmapTag {
		Bitmap bitmap;
		Object tag;
		ImageLoadListener listener;
	}

	/**
	 * Runs the ImageLoader tasks created by both loadImage overloads.
	 */
	private HashedThreadPool imageLoadPool = new HashedThreadPool(8);
	/**
	 * Runs the photo and URL image jobs from startLoadImage and startLoadImageWithUrl.
	 */
	private ExecutorService imageLoadPoolForPhoto = Executors.newFixedThreadPool(8);
	
	private static final ResourceManager resourceManager = new ResourceManager();
	
	private MemoryMonitor mMemMonitor = null;
	
	private ResourceManager(){
		
	}
	
	public static ResourceManager getInstance(){
		return resourceManager;
	}
	
	/**
	 * Message codes for mUIHanlder; both codes are currently handled the same way.
	 */
	private enum numForMsgWhat {
		
		LOADING_ICON(1),
		LOADING_HOME(2);
		
		public int value;
		
		numForMsgWhat(int value){
			this.value = value;
		}
		
	}
	/**
	 * Must be called on the UI thread before any load starts, because the no-argument Handler
	 * binds to the calling thread's looper, and that thread is where postLoading will run.
	 */
	@SuppressLint("HandlerLeak")
	public void initUIHandler_Must_In_UI(){
		mUIHanlder = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				if (msg.what == numForMsgWhat.LOADING_ICON.value) {
					
					if(msg.obj instanceof BitmapTag) {
						BitmapTag tb = (BitmapTag) msg.obj;
						tb.listener.postLoading(tb.bitmap, tb.tag);
					}
					
				} else if (msg.what == numForMsgWhat.LOADING_HOME.value) {
					
					if(msg.obj instanceof BitmapTag) {
						
						BitmapTag tb = (BitmapTag) msg.obj;
						tb.listener.postLoading(tb.bitmap, tb.tag);
					}
					
				}
				
			}
		};
	}
	
	/**
	 * Must run before init and before any path helper, because they all read RESOURCE_PATH.
	 */
	public void MakePath() {
		String dirPath = MobileUtils.getDataDir(XApplication.getAppContext());		
		File dataDir = new File(dirPath + File.separator);
		RESOURCE_PATH = dataDir.getAbsolutePath() + File.separator + "res" + File.separator;
		Log.e("path", RESOURCE_PATH);
	}
	
	/**
	 * Keeps the context used for asset reads and image loading, and creates the resource folder if
	 * it is missing.
	 */
	public void init(Context context){
		this.context = context;
		// 创建存放资源的目录
		File qqx52ResFolder = new File(RESOURCE_PATH);
		if (!qqx52ResFolder.exists()) {
			qqx52ResFolder.mkdirs();
		}
	
		mMemMonitor = new MemoryMonitor();		
		mMemMonitor.HackJarURLConnectionImplMemoryLeak();
		
		// Each config type and its icon variant needs a native string map before
		// NativeGetIDStringConfig can look up its entries.
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.RESOURCE.nativeMapID);
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.DRESS.nativeMapID);
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.PETDRESS.nativeMapID);
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.RING.nativeMapID);
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.ITEM.nativeMapID);
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.PETITEM.nativeMapID);
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.CRAFT.nativeMapID);
		
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.DRESS_ICON.nativeMapID);
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.PETDRESS_ICON.nativeMapID);
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.RING_ICON.nativeMapID);
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.ITEM_ICON.nativeMapID);
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.CRAFT_ICON.nativeMapID);
		SocketWrapper.getIns().NativeCreateStringConfigMap(X52ConfigType.PETITEM_ICON.nativeMapID);
		
		// Shares the resource root with DefaultRes, so it must be set after MakePath has run.
		DefaultRes.SDCard_Path = RESOURCE_PATH;
	}

    //资源版本更新
    private SparseArray<ResourceVersion> mServerResVersions = new SparseArray<ResourceVersion>();
    /**
     * Versions sorted in ascending order; index 0 holds the lowest server version.
     */
    private int[] mServerResVersionQueue = null;
	/**
	 * Fetches the server's version list. For an index_list with versions 5, 3 and 4, the map gets
	 * three entries keyed by version and the queue becomes [3, 4, 5]. Any parse or network
	 * exception is logged and gives false.
	 */
	public boolean getResourceVersion() {
		
		try {
			String url = Config.RESOURCE_SERVER + String.valueOf(serverVersion)+"/"+ ResSelector.Ins().getUseResUri() + Config.RESOURCE_VERSION_REQUEST;
			
			logger.info("request json url:" + url );
			
			String json = MobileUtils.getUpdataVerJSON(url);
			
			JSONObject jo = new JSONObject(json);
			if( null != jo) {
				JSONArray ja = jo.getJSONArray("index_list");
				for (int i = 0; i < ja.length(); ++i) {
					JSONObject subjo = (JSONObject) ja.get(i);
					ResourceVersion ri = new ResourceVersion();
					ri.setVersion(subjo.getInt("version"));
					ri.mConfZipMD5 = subjo.getString("conf_update").toLowerCase();
					// A repeated version overwrites the earlier entry, and entries from earlier
					// calls stay, since the map is never cleared.
					mServerResVersions.put(ri.getVersion(), ri);
				}
				mServerResVersionQueue = new int[mServerResVersions.size()];
				for (int i = 0; i < mServerResVersions.size(); ++i) {
					int key = mServerResVersions.keyAt(i);
					mServerResVersionQueue[i] = key;
				}

				Arrays.sort(mServerResVersionQueue);
			}

			return true;
		} catch (Exception e) {
			logger.error("resmanager" + e);
		}

		return false;
	}
	
	public boolean IsResInited(){
		return mIsInitialFinished;
	}
	
	/**
	 * Copies one full index file from the APK assets into dstFolder, keeping the regular target
	 * filename. Both streams are closed in finally even if the copy throws.
	 */
	private boolean copyConfigIndexFromAPK(X52ConfigType confType, final String dstFolder) throws IOException{
		
		InputStream in = null;
		OutputStream out = null;
		
		try{
			// With the LOD2 resource type, the RESOURCE index is read from a separate asset but
			// still written under the standard name.
			if(confType == X52ConfigType.RESOURCE && ResSelector.Ins().getUseResType() == UseResourceType.LOD2) {
				in = XApplication.getAppContext().getAssets().open(CONFIG_FOLDER + "full_index_lod2.txt");
			}else {
				in = XApplication.getAppContext().getAssets().open(CONFIG_FOLDER + getFullConfigFilename(confType));
			}			
			out = new FileOutputStream(dstFolder + getFullConfigFilename(confType));
			FileUtils.copyFile(in, out);
		}finally{
			if(in != null){
				in.close();			
			}
			
			if(out != null){
				out.close();
			}
		}
		
		return true;
	}
	
	/**
	 * Creates the folder if needed and copies just the RESOURCE index; it gives false if the
	 * folder can't be created or the copy fails.
	 */
	private boolean copyAPKConfigIndexs(File dstFolder) {
		boolean result = false;
		if(dstFolder.exists() || dstFolder.mkdirs()){	
			
            String SDConfFolder = dstFolder.getAbsolutePath() + File.separator;
            
            try {
				copyConfigIndexFromAPK(X52ConfigType.RESOURCE, SDConfFolder);
				
				result = true;
			} catch (IOException e) {
				logger.error("ResourceManager: Copy APK Config Index Failed!: " +  e.getMessage());
			}
		}
		return result;
	}
	
	
	
	public StorageState checkStorageState()
	{
		return MobileUtils.checkStorageState();
	}
	
	public boolean clearStorage()
	{
		return MobileUtils.clearStorage();
	}
	
	public String getResourcePath()
    {
    	return RESOURCE_PATH;
    }
	/**
	 * Buckets icons by itemId modulo Config.RESOURCE_DIVIDER, so each type folder is split into
	 * numbered subfolders rather than one flat directory.
	 */
	public static String getIconPath(final X52ConfigType configType, long itemId, String iconFileName){
		int mod101 = (int)(itemId % Config.RESOURCE_DIVIDER);
		return RESOURCE_PATH + File.separator + ICON_DIR + File.separator + configType.name + File.separator + mod101 + File.separator + iconFileName;
	}
	
	public static String getHeadImageDir(long pstid){
		int mod101 = (int)(pstid % Config.RESOURCE_DIVIDER);
		return RESOURCE_PATH + File.separator + HEAD_IMAGE_DIR + File.separator + mod101 + File.separator;
	}
	
	/**
	 * Gives null, and logs, when ConfigManager has no item for the ID.
	 */
	public AbstractItem getAbstractItemByItemId(long itemId){
		ConfigManager configManager = ConfigManager.getInstance();
		AbstractItem abstractItem = configManager.getItem(itemId);
		if(null == abstractItem){
			logger.error("item is null ! item id = " + itemId);
			return null;
		}
		
		return abstractItem;
	}
	
	/**
	 * Looks up the item and its extended config type and passes them to the private overload,
	 * which returns quietly if the type is null.
	 */
	public void StartLoadIcon(long itemId,final ImageLoadListener listener,final Object tag){
		AbstractItem abstractItem = getAbstractItemByItemId(itemId);
		ConfigManager configManager = ConfigManager.getInstance();
		final X52ConfigType itemType = configManager.getItemExtendTypeInfo(abstractItem);
		StartLoadIcon(abstractItem, itemType, listener,tag);
	}
	
	/**
	 * For face items, the numeric effect.iconres replaces the item ID and the DRESS_ICON folder is
	 * used; Long.valueOf throws if that string is not a number.
	 */
	public String getIconPNGUrl(final AbstractItem item, X52ConfigType configType){
		long itemId = item.id;
		X52ConfigType itemType = configType;
		if(ItemSubType.Item_Face.value == item.subtype)
		{
			String iconName = ((X52Item) item).effect.iconres;
			itemId = Long.valueOf(iconName);
			itemType = X52ConfigType.DRESS_ICON;
		}

		int mod101 = (int)(itemId % Config.RESOURCE_DIVIDER);
		String iconPNGFileName = itemId + "_icon" + ICON_PNG_SUFFIX;

		return Config.ICON_SERVER + itemType.name + "/" + mod101 + "/" + iconPNGFileName;
	}
	
	/**
	 * Builds a PNG URL from the item's icon name; an empty icon name is replaced with
	 * effect.iconres for the ITEM_ICON, PETITEM_ICON and SPRITE types only.
	 */
	public String getIconICOUrl(final AbstractItem item, X52ConfigType configType){
		int mod101 = (int)(item.id % Config.RESOURCE_DIVIDER);
		
		String pathName = item.icon;
		if (pathName.equals(""))
		{
			if (configType == X52ConfigType.ITEM_ICON)
			{
				pathName = ((X52Item) item).effect.iconres;
			}
			else if (configType == X52ConfigType.PETITEM_ICON)
			{
				pathName = ((PetItem) item).effect.iconres;
			}
			else if (configType == X52ConfigType.SPRITE)
			{
				pathName = ((Sprite) item).effect.iconres;
			}
		}	

		return Config.ICON_SERVER + configType.name + "/" + mod101 + "/" + pathName + ICON_PNG_SUFFIX;
	}
	
	/**
	 * Resolves an icon by looking for a local file named by ID, then a local file named by icon
	 * name, and otherwise downloading the ID-named PNG. A failed ID download queues the name-based
	 * download, and every success is decoded through loadImage.
	 */
	private void StartLoadIcon(final AbstractItem item, X52ConfigType configType,final ImageLoadListener listener,final Object tag) {
		
		if(configType == null){
			return;
		}
		String tempUrl = "";
		try { 

			long itemId = item.id;
			final X52ConfigType itemType = configType;
			int mod101 = (int)(itemId % Config.RESOURCE_DIVIDER);
			String iconPNGFileName = itemId + "_icon" + ICON_PNG_SUFFIX;
			String iconICOFileName = itemId + "_icon" + ICON_ICO_SUFFIX;
			
			final String finalName;
			
			String pathName = item.icon;
			if (pathName.equals(""))
			{
				if (itemType == X52ConfigType.ITEM_ICON)
				{
					final X52Item item1 = (X52Item) item;
					pathName = item1.effect.iconres;
				}
				else if (itemType == X52ConfigType.PETITEM_ICON)
				{
					final PetItem item1 = (PetItem) item;
					pathName = item1.effect.iconres;
				}
				else if (itemType == X52ConfigType.SPRITE)
				{
					final Sprite item1 = (Sprite) item;
					pathName = item1.effect.iconres;
				}
			}
			
			finalName = pathName;
			
			// Both local cache files use the .ico suffix, but the server files they are downloaded
			// from are PNGs.
			String iconIcoNameFileName = pathName + ICON_ICO_SUFFIX;
			File localIconNameFile = new File(getIconPath(itemType, itemId, iconIcoNameFileName));
			
			final File localIconFile = new File(getIconPath(itemType, itemId, iconICOFileName));
			// A zero-length file is treated as absent, so an interrupted download will be fetched
			// again.
			if (localIconFile.exists() && localIconFile.length() > 0L){
				
				loadImage(localIconFile.getPath(), listener, tag);
				
			}else if (!pathName.equals("") && localIconNameFile.exists() && localIconNameFile.length()>0L){
			
				loadImage(localIconNameFile.getPath(),listener,tag);
				
			}else{
				
					// When the folder already exists, any leftover empty ID-named file is removed
					// before downloading again.
					File parentFolder = localIconFile.getParentFile();
					if(!parentFolder.exists()){
						parentFolder.mkdirs();
					}else{
						try{
							localIconFile.delete();
						}catch(Exception exc){
							
						}
					}
					
					// This name-based downloader is only built here; it runs only if the ID-based
					// download fails and the icon name is not empty.
					String iconPNGNameFileName = pathName + ICON_PNG_SUFFIX;
					final String nameUrl = Config.ICON_SERVER + itemType.name + "/" + mod101 + "/" + iconPNGNameFileName;
					tempUrl = nameUrl; 
					final IconDownloader downloader1 = new IconDownloader(nameUrl,
							localIconNameFile.getAbsolutePath(), new IconDownloadListener(){

								@Override
								public boolean postDownload(DownloadStatus status, File f,ImageLoadListener imgLoader,Object tag) {
									
									logger.debug("iconNameLoadback......." + status.desc + "," + nameUrl);
									if(status == DownloadStatus.RESOURCE_OK){
										
										
										loadImage(f.getPath(), listener, tag);
										
										return true;
									}
									return false;
								}
							}, listener, tag);
						
					final String url = Config.ICON_SERVER + itemType.name + "/" + mod101 + "/" + iconPNGFileName;
					tempUrl = url;
					IconDownloader downloader = new IconDownloader(url,
						localIconFile.getAbsolutePath(),new IconDownloadListener(){

							@Override
							public boolean postDownload(DownloadStatus status, File f,ImageLoadListener listener,Object tag) {
								
								logger.debug("iconLoadback......." + status.desc + "," + url);
								if(status == DownloadStatus.RESOURCE_OK){
									
									loadImage(f.getPath(), listener, tag);
									
									return true;
								}else{
									// 按 ID 命名的图标下载失败时，改用按图标名下载
									if(!finalName.equals("")){
										
										// Queued on the same pool from inside the callback, so the
										// name-based attempt starts only after the ID-based one
										// has finished.
										pool.putTask(downloader1);
									}
								}
								return false;
							}
						
						}, listener, tag);

					pool.putTask(downloader);
				
			}
		} catch (Exception e) {
			logger.error("error when downloading icon, ", e);
			logger.error("下载图片失败："+tempUrl);
			e.printStackTrace();
		}

	}

	/**
	 * Decodes a local image, capped at maxNumOfPixels, on the photo pool and posts the result as
	 * LOADING_ICON.
	 */
	public void startLoadImage(final String imgUri, final Object tag, final int maxNumOfPixels, final ImageLoadListener listener, final String des) {

		// A one-element array gives the anonymous task a fixed holder whose bitmap field it can
		// fill in later.
		final BitmapTag[] bwts = new BitmapTag[] { new BitmapTag() };
		bwts[0].tag = tag;
		bwts[0].listener = listener;
		final String finaldes = des;

		// The Thread is only used as a Runnable; the executor calls run on a pool thread and never
		// starts it as its own thread.
		imageLoadPoolForPhoto.execute(new Thread() {

			@Override
			public void run() {

				Bitmap bitmap = ImageManager.Ins().getBitmapWithPx_Not_UI(imgUri, maxNumOfPixels, finaldes);

				bwts[0].bitmap = bitmap;

				Message msg = new Message();
				msg.obj = bwts[0];
				msg.what = numForMsgWhat.LOADING_ICON.value;
				mUIHanlder.sendMessage(msg);
			}
		});

	}

	/**
	 * Fetches a bitmap through ImageManager by URL and post ID, then posts it as LOADING_HOME for
	 * the UI thread.
	 */
	public void startLoadImageWithUrl(final Object tag, final String des, final long pstid, final ImageLoadListener listener, final String url, final AsyncBitmapLoader loader, final int maxNumOfPixels) {

		final BitmapTag[] bwts = new BitmapTag[] { new BitmapTag() };
		bwts[0].tag = tag;
		bwts[0].listener = listener;

		imageLoadPoolForPhoto.execute(new Thread() {

			@Override
			public void run() {

				Bitmap bitmap = ImageManager.Ins().getBitmapWithUrl(pstid, url, des, loader, maxNumOfPixels);

				bwts[0].bitmap = bitmap;

				Message msg = new Message();
				msg.obj = bwts[0];
				msg.what = numForMsgWhat.LOADING_HOME.value;
				mUIHanlder.sendMessage(msg);
			}
		});

	}
	
	public InputStream getSyncConfigFile(long id,X52ConfigType itemType) throws Exception{
		
		   return getSyncConfigFileNew(id, itemType);		
	
	}
	
	/**
	 * Checks first for the merged all_in_one copy under the selected resource folder, then for the
	 * bundled asset path, and gives null if neither opens. The caller must close the stream.
	 */
	public InputStream getSyncConfigFileNew(long id,X52ConfigType itemType) throws Exception{
		InputStream inputStream = null;
		int mod101 = (int)(id % Config.RESOURCE_DIVIDER);
		// For example, a DRESS item 12345 is read from the all_in_one folder under the DRESS type
		// folder, in subfolder 12345 modulo RESOURCE_DIVIDER, with the filename built as type
		// name, underscore, 12345 and .xml.
		String localFilename = RESOURCE_PATH + File.separator + ResSelector.Ins().getUseResFolder() + File.separator + CONFIG_ALL_IN_ONE_FOLDER + itemType.name + File.separator + mod101 + File.separator + itemType.name + "_" + id + ".xml";
		File file = new File(localFilename);
		if ( file.exists())
		{
			inputStream = new FileInputStream(file);			
		}
		else
		{
			String APKConfigFilename = DEFAULT_CONFIG_PATH + File.separator + itemType.name + File.separator + mod101 + File.separator + itemType.name + "_" + id + ".xml";
			try
			{
				inputStream  = context.getAssets().open(APKConfigFilename);
			}catch(IOException exc){
				inputStream = null;		
			}
		}

		return inputStream;
	}
	
	/**
	 * Reads the per-version index entry from the native map. Types outside the listed cases, and
	 * missing entries, give null.
	 */
	public InputStream getSyncConfigFileOld(long id,X52ConfigType itemType) throws Exception{
		InputStream inputStream = null;
		int mod101 = (int)(id % Config.RESOURCE_DIVIDER);
		String configInfo = null;
		switch (itemType) {
			case DRESS:
			case RING:
			case PETDRESS:
			case ITEM:
			case PETITEM:
			case SPRITE:
			case CRAFT:
				configInfo = SocketWrapper.getIns().NativeGetIDStringConfig(itemType.nativeMapID, id);
				break;		
		}
		
		if(configInfo == null || configInfo.length() == 0){
			return null;
		}
		// The entry must have exactly five space-separated fields, and the fourth is the version.
		// For example, the entry "a b c 50 e" gives version 50 and a path under conf/50/.
		String[] arrays = configInfo.split(" ");
		if(arrays.length != 5){
			throw new Exception("Config Index Error! id: " + id);
		}
		int version = Integer.parseInt(arrays[3]);
		// Version 47 is read from the APK assets, and every other version from its own local
		// folder; a missing local file throws instead of giving null.
		if(version == 47) {
			String APKConfigFilename = DEFAULT_CONFIG_PATH + File.separator + itemType.name + File.separator + mod101 + File.separator + itemType.name + "_" + id + ".xml";
			inputStream  = context.getAssets().open(APKConfigFilename);
		}else { 
			String localFilename = RESOURCE_PATH + CONFIG_FOLDER + String.valueOf(version) + File.separator + itemType.name + File.separator + mod101 + File.separator + itemType.name + "_" + id + ".xml";
			File file = new File(localFilename);
			
			if(!file.exists()){
				logger.error("ERROR Config File, No File In Local: " + localFilename );
				throw new Exception("ERROR Config File, No File In Local: " + localFilename);
			}
			
			inputStream = new FileInputStream(file);
		}			
	
		return inputStream;
	}
	
	
	/**
	 * Decodes a packaged resource by ID on imageLoadPool, then forwards the bitmap to the caller's
	 * listener through the UI handler.
	 */
	public void loadImage(int resId,  ImageLoadListener tmpListener, Object tag) {

		final ImageLoadListener finaltm = tmpListener;
		ImageLoader loader = new ImageLoader(context, resId, tag, new ImageLoadListener() {
			
			@Override
			public void postLoading(Bitmap bitmap, Object tag) {
				
				BitmapTag bt = new BitmapTag();
				bt.bitmap = bitmap;
				bt.tag = tag;
				bt.listener = finaltm;

				Message msg = new Message();
				msg.obj = bt;
				msg.what = numForMsgWhat.LOADING_ICON.value;
				mUIHanlder.sendMessage(msg);
			}
		});
		imageLoadPool.putTask(loader);
	
	}
	
	/**
	 * Same as the resource-ID overload but for a file path; icon downloads use this one once their
	 * file is on disk.
	 */
	public void loadImage(String imageUri, ImageLoadListener tmpListener, Object tag) {

		final ImageLoadListener finaltm = tmpListener;
		ImageLoader loader = new ImageLoader(imageUri, tag, new ImageLoadListener() {
			
			@Override
			public void postLoading(Bitmap bitmap, Object tag) {
				
				BitmapTag bt = new BitmapTag();
				bt.bitmap = bitmap;
				bt.tag = tag;
				bt.listener = finaltm;

				Message msg = new Message();
				msg.obj = bt;
				msg.what = numForMsgWhat.LOADING_ICON.value;
				mUIHanlder.sendMessage(msg);
			}
		});
		imageLoadPool.putTask(loader);
	
	}
	
	/**
	 * RESOURCE maps to the plain full_index.txt, and every other type prefixes the name with the
	 * type name and an underscore.
	 */
	private static String getFullConfigFilename(X52ConfigType x52Item) {
		return x52Item.equals(X52ConfigType.RESOURCE) ? FULL_INDEX_FILE :(x52Item.name + "_" + FULL_INDEX_FILE);
	}
	
	@SuppressWarnings("unused")
	private static String getUpdateConfigFilename(X52ConfigType x52Item) {
		return x52Item.equals(X52ConfigType.RESOURCE) ? UPDATE_INDEX_FILE :(x52Item.name + "_" + UPDATE_INDEX_FILE);
	}
	
	/**
	 * Only sizes 64 and 128 are supported, giving a URL that ends with "/64" or "/128"; any other
	 * format gives null.
	 */
	public static String getOthreadHeadImageDownloadUrl(String headImageUri, int format)
	{
		if(format == 64 || format == 128 ){
			return Config.OTHEAD_HEAD_SERVER + headImageUri + "/" + format;
		}else {
			return null;
		}
	}
	
	public static String getOLineImageDownloadUrl(String imageUri){
		return Config.OLINE_IMAGE_SERVER + imageUri + "/640";
	}

	/**
	 * Chooses the base config version and applies every later server update archive in ascending
	 * order, stopping at the first failure.
	 */
	public boolean optimusPrepareResourceConfigs(){
	    
		
		{
   			// The base starts at the bundled version 47 and moves up only if the server's lowest
   			// version is higher.
   			mFullconfVersion  = 47;
			File localVersionFolder = new File(RESOURCE_PATH + ResSelector.Ins().getUseResFolder() + File.separator + CONFIG_FOLDER + String.valueOf(47));
			if(47 == serverVersion){
				mFullconfVersion = 47;					
				copyAPKConfigIndexs(localVersionFolder);
			}
			else
			{
				if ( mServerResVersionQueue == null || mServerResVersionQueue.length == 0 ) return false;
				// For example, a queue of [45, 46, 48] keeps the base at 47 and applies only 48,
				// while [50, 51] makes 50 the base and applies only 51.
				if ( mServerResVersionQueue[0] > mFullconfVersion )
				{
					
					mFullconfVersion = mServerResVersionQueue[0];
					
				}
			
				if(mFullconfVersion == 47) { 
					copyAPKConfigIndexs(localVersionFolder);					
				}
		         			
				
				// All updates unpack their configs into this shared folder, which
				// getSyncConfigFileNew reads first.
				File allInOnePath = new File(RESOURCE_PATH + ResSelector.Ins().getUseResFolder() + File.separator + CONFIG_ALL_IN_ONE_FOLDER);
				if ( !allInOnePath.exists() )
				{
					if ( !allInOnePath.mkdirs() ) return false; 
				}

				// Versions at or below the base are skipped because the queue is sorted ascending
				// and the base already covers them.
				int updateStartVersion = mFullconfVersion + 1;
				for ( int i = 0; i < mServerResVersionQueue.length; i++ )
				{
					int version = mServerResVersionQueue[i];
					if ( version >= updateStartVersion )
					{
						ResourceVersion versionInfo = mServerResVersions.get(version);						
						File versionLocalFolder = new File(RESOURCE_PATH + ResSelector.Ins().getUseResFolder() + File.separator + CONFIG_FOLDER + String.valueOf(version));
						if(!versionLocalFolder.exists() && !versionLocalFolder.mkdirs()){
							return false;
						}
						
						File localUpdateZipFile = new File(versionLocalFolder.getAbsoluteFile() + File.separator + String.valueOf(version)+ "_" + CONFIG_UPDATE_ZIP_FILE );	
						// An archive already on disk whose MD5 matches is not downloaded or
						// unpacked again, so a rerun after a partial failure only redoes what is
						// missing.
						if ( !FileUtils.isLocalFileVerifiedVersion(localUpdateZipFile, versionInfo.mConfZipMD5) )
						{
							String serverUpdateIndexURL = Config.RESOURCE_SERVER + String.valueOf(version) + File.separator +  ResSelector.Ins().getUseResUri() + CONFIG_UPDATE_ZIP_FILE;
							
							// The expected MD5 is passed along, and the timeout is
							// WAIT_TO_DOWNLOAD_TIME seconds converted to milliseconds.
							if(!FileUtils.downloadFileFromServer(serverUpdateIndexURL, localUpdateZipFile.getAbsolutePath(), versionInfo.mConfZipMD5, WAIT_TO_DOWNLOAD_TIME * 1000L)){
								logger.error("ResourceManager: Download Update Index Failed!: " +  serverUpdateIndexURL);
								return false;
							}
								
							// Unpacks into the shared all_in_one folder, the version's own folder
							// and the selected resource root, in the order ZipUtil expects.
							if(!ZipUtil.unZipFiles(localUpdateZipFile, allInOnePath.getAbsolutePath() + File.separator, versionLocalFolder.getAbsolutePath() + File.separator, RESOURCE_PATH + ResSelector.Ins().getUseResFolder() + File.separator)){
								logger.error("ResourceManager: UnZipFiles Failed!: " + localUpdateZipFile.getAbsolutePath() );		
								return false;
							}
						}
					}
				}
			}
			
		}
		
		return true;
	}
	
	
	/**
	 * Fetches the server versions and then prepares the configs; if either step fails the result
	 * is RES_DOWNLOAD_ERR and the ready flag stays false. On success it sets the flag and gives
	 * OLD_ROLE.
	 */
	public LoginCode optimizationInitRecourse(){
		
		LoginCode res = null;

		if(!getResourceVersion()) {
			logger.error("can't get res version info");
			res = LoginCode.RES_DOWNLOAD_ERR;
			return res;
		}

		if(!optimusPrepareResourceConfigs()){
			logger.error("can't prepare res config info");
			res = LoginCode.RES_DOWNLOAD_ERR;
			return res;
		}

		mIsInitialFinished = true;
		res = LoginCode.OLD_ROLE;
		
		return res;
	}
	
	
}
