/*
 * Lazily created singleton that builds photo albums from the device media store and keeps them in
 * memory for the photo screens. loadAllPictures clears state, reads the 5S folder straight from
 * disk into its own album, then runs an AsyncTask that reads the media store cursor off the UI
 * thread and, in onPostExecute, hands the rows to analysis, which groups existing files by folder
 * into named albums sorted newest first. Three structures must stay in step: mAlbums maps album
 * name to pictures, mAlbumList orders the AlbumInfo entries, and mPaths maps a folder path with
 * trailing slash to its album name. mType and mPosition pick the current album, and upload, delete
 * and cover selections are resolved by index into it.
 */
package cynedor.model.photo;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.LoadPicturesType;
import cynedor.constants.ShowWhichAlbum;
import cynedor.service.IService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.manage.ImageManager;
import cynedor.ui.photo.IRefrushAlbumInfo;
import cynedor.ui.photo.PhotoKeyEnum;
import cynedor.utils.DateUtil;
import cynedor.utils.MobileUtils;

public class AlbumManager implements IService{
	public final static String PICTURE_NAME = "name";
	public final static String PICTURE_PATH = "path";
	public final static String PICTURE_DATE = "date";
	public final static String QQX52_PATH = "5S_photo";
	public final static String QQX52_PHOTO_NAME = "5s_";
	/**
	 * Put between a folder name and a counter when two folders share a name, e.g.
	 * "Camera________1"; AlbumInfo.getShowAlbumName strips it again for display.
	 */
	public final static String ALBUM_NAME_DIF = "________";
	public String mAlbumName; 
	public int mPosition; 
	public ShowWhichAlbum mType;
	public final static long MIN_ALLOW_TAKE_PHOTO_SPACE = 5 * 1024 * 1024;  ///手机允许获取照片的最小空余空间
	/**
	 * 20 * 1,048,576 = 20,971,520 bytes.
	 */
	public final static long MIN_PHOTO_SPACE = 20 * 1024 * 1024;
	
	
	private UnsaveBmpInfo mUnsaveBmpInfo = null;  //保存在图片未存储信息（用于提取图片时锁屏）
	/**
	 * Volatile so a thread that sees a non-null value also sees the fully built object.
	 */
	private static volatile AlbumManager mInstance;
	private boolean mIsAllowCheckAlbumSpace = true;  //用于关闭其他窗口的时候停止检测相册空间
	public IRefrushAlbumInfo mListener;  //获得图片归类后的数值
	
	private Map<String, List<PictureInfo>> mAlbums = new HashMap<String, List<PictureInfo>>();  //用来存储所有相册信息
	private List<AlbumInfo> mAlbumList = new ArrayList<AlbumInfo>(); ///用来存储所有相册的名字和相册内第一张照片  	
	private Map<String, String> mPaths = new HashMap<String, String>();  //用来过滤重复的相册，以及保存文件夹路径与相册名字的对应关系
	private List<PictureInfo> mDeletePic = new ArrayList<PictureInfo>(); //保存需要删除的图片 
	private List<PictureInfo> mUploadPic = new ArrayList<PictureInfo>(); //保存需要上传的图片 	
	private PictureInfo mContainerCover = null;  //帖子附带图片的设置
	
	/**
	 * False while analysis rebuilds the albums; checkIsRemove does nothing until it is true again.
	 */
	public boolean mIsAnalysis = false;
	public boolean isDelete = false;
	
	public static Logger logger = Logger.getLogger(AlbumManager.class);
	
	private AlbumManager(){
	}
	
	/**
	 * The unlocked null check keeps the common path cheap; createIns checks again under the class
	 * lock so two racing threads still end up with one instance.
	 */
	public static AlbumManager getIns(){
		if (mInstance == null) {
			createIns();
		}
		
		return mInstance;
	}
	
	private static synchronized void createIns(){
		if (mInstance == null) {
			mInstance = new AlbumManager();
		}				
	}
	
	
	
	public void setmAlbumName(String albumName) {
		this.mAlbumName = albumName;
	}
	
	public String getmAlbumName() {
		return mAlbumName;
	}
	
	/**
	 * Position must be a valid index into mAlbumList, since the album name is read from the entry
	 * straight away.
	 */
	public void setmPosition(int position){
		this.mPosition = position;
		
		AlbumInfo info = mAlbumList.get(mPosition);
		setmAlbumName(info.getmName());
	}
	public void setmType(ShowWhichAlbum type) {
		this.mType = type;		
				
		// The 5S album is looked up by folder path plus "/", the key form mPaths uses; the name
		// stays null until that folder has been registered.
		if (mType == ShowWhichAlbum.Show5SAlbum) {
			mAlbumName = mPaths.get(genQQX52Path() + "/");
		}
	}
	
	public List<AlbumInfo> getmAlbumList() {
		return mAlbumList;
	}
	
	public List<PictureInfo> getByAlbumName(String albumName){
		return mAlbums.get(albumName);
	}
	
	/**
	 * Each album gets the newest picture as cover; the album whose folder is exactly the 5S folder
	 * goes to the front of mAlbumList, the rest follow in HashMap iteration order, which is
	 * unspecified.
	 */
	private void addAlbums(Map<String, List<PictureInfo>> albums)
	{
		for (String key : albums.keySet()) {
			List<PictureInfo> pList = albums.get(key);
			Collections.sort(pList, new Comparator<PictureInfo>() {
				@Override
				public int compare(PictureInfo lhs, PictureInfo rhs) {
					
					// Descending by date added, so index 0 is the newest picture.
					return (int)(rhs.getmDateAdd() - lhs.getmDateAdd());
				}	
			});
			
			AlbumInfo albumInfo = new AlbumInfo();
			albumInfo.setmName(key);
			albumInfo.setmFirstPath(pList.get(0).getmPath());
			
			// Folder with trailing slash, e.g. "/sdcard/Pictures/a.jpg" gives "/sdcard/Pictures/".
			String path = albumInfo.getmFirstPath().substring(0, albumInfo.getmFirstPath().lastIndexOf("/") + 1);
			if (key.contains(QQX52_PATH) && path.equals(genQQX52Path() + "/")) {
				mAlbumList.add(0, albumInfo);  //默认是5s相册			
			}			
			else{
				mAlbumList.add(albumInfo);
			}
		}
		
		// Merged into the existing map so the 5S album added by load5SAlbumAlone is kept.
		mAlbums.putAll(albums);
	}
	
	//存储从数据库中获取的图像信息，并存储成相册结构，提供给前端使用
	public void analysis(List<HashMap<String, String>> list){
		
		// Runs on the UI thread from onPostExecute; the flag is false while the maps are rebuilt.
		mIsAnalysis = false;
		
		Map<String, List<PictureInfo>> albums = new HashMap<String, List<PictureInfo>>();
			
		for (Map<String, String> map : list) {
			File file = new File(map.get(PICTURE_PATH));
			if(file.exists() == true){
				String picturesPath = map.get(PICTURE_PATH);
				// Folder without trailing slash, matching getQQX52Path; 5S pictures are skipped
				// here because load5SAlbumAlone has already loaded them.
				String path = picturesPath.substring(0, picturesPath.lastIndexOf("/"));
				if(!path.equals(getQQX52Path())){
					PictureInfo pic = new PictureInfo();
					pic.setmName(map.get(PICTURE_NAME));
					pic.setmPath(map.get(PICTURE_PATH));
					// A date that fails to parse skips only that image.
					try
					{
						pic.setmDateAdd(Long.parseLong(map.get(PICTURE_DATE)));
					}
					catch(NumberFormatException e)
					{
						logger.error("album    date parse  error......." + "..path:" + pic.getmPath());
						continue;
					}
					String ablumName;
					try
					{
						// Path or name shapes that make getAblumName throw (no slash, or a name
						// not found in the path) skip just that image.
						ablumName = getAblumName(pic.getmPath(),pic.getmName(), albums);
					}
					catch(Exception e)
					{
						e.getMessage();
						logger.error("album    getAblumName  error......." + "..path:" + pic.getmPath() + ", name:" + pic.getmName());
						continue;
					}

					List<PictureInfo> pList = albums.get(ablumName);
					if (pList == null) {
						pList = new ArrayList<PictureInfo>();
						albums.put(ablumName, pList);
					}
					
					pList.add(pic);
				}
				
			}
		}

		// Grouping finishes before addAlbums runs, so each album is sorted and given a cover once.
		addAlbums(albums);	
		
		mIsAnalysis = true;
	}
	
	//单独提取出来5S文件夹下面的图片文件
	public void load5SAlbumAlone()
	{
		// Lists the 5S folder on disk rather than via the media store and uses file modification
		// time as the date; the folder is created if missing.
		String path = getQQX52Path();
		File f = new File(path);
		if (f.exists()) {
			//遍历图片
			List<PictureInfo> list = new ArrayList<PictureInfo>();
			File[] files = f.listFiles();
			// listFiles returns null when the path is not a readable directory; an empty array
			// keeps the loop simple.
			if (files == null) {
				files = new File[0];
			}
			for(File file: files)
			{
				if (isImage(file.getPath())) 
				{
					PictureInfo info = new PictureInfo();
					info.setmBitmap(null);
					info.setmDateAdd(file.lastModified());
					info.setmName(file.getPath().substring(file.getPath().lastIndexOf("/") + 1));
					info.setmPath(file.getPath());
					
					list.add(info);
				}
			}
			
			//设置相册
			AlbumInfo album5s = new AlbumInfo();
			album5s.setmName(QQX52_PATH);
			album5s.setmBitmap(null);
			album5s.setmFirstPath(null);
			//排序
			if (list.size() > 0) 
			{
				Collections.sort(list, new Comparator<PictureInfo>() {
					@Override
					public int compare(PictureInfo lhs, PictureInfo rhs) {						
						
						// Newest first, turning the long difference into -1, 0 or 1.
						return (rhs.getmDateAdd() - lhs.getmDateAdd() > 0 ? 1 : rhs.getmDateAdd() - lhs.getmDateAdd() == 0?  0 : -1);
					}
				});
				album5s.setmFirstPath(list.get(0).getmPath());
			}
			// The album is added even when empty, with a null cover path, and registered in mPaths
			// so setmType, getCurrentAlbum and getDefault can find it.
			mAlbumList.add(album5s);
			mAlbums.put(QQX52_PATH, list);
			mPaths.put(getQQX52Path() + "/" , QQX52_PATH);
		}	
	}
	
	private boolean isImage(String path)
	{
		// Case-sensitive match: "a.JPG" yields "JPG" and is rejected; a name with no dot is
		// compared whole.
		String end = path.substring(path.lastIndexOf(".") + 1);
		if (end.equals("jpg") || end.equals("png") || end.equals("gif")
				|| end.equals("jpeg") || end.equals("bmp"))
		{
			return true;
		}
		else {
			return false;
		}
		
	}
	
	//相同名字相册重新命名(生成新名字)
	public String getAblumName(String path,String name, Map<String, List<PictureInfo>> albums){
		String[] strs = path.split("/");
		// Second-to-last path segment; a path without a slash has only one segment and throws.
		String aName = strs[strs.length - 2];
		String str;
		if (name.equals("aaa")) 
		{
			str = path.substring(0, path.lastIndexOf("/") + 1);
		}
		else
		{
			str = path.substring(0,path.lastIndexOf(name));
		}
		
		
		if (albums.containsKey(aName)) {			
			// A folder already mapped keeps its earlier name, so all its pictures land in one
			// album.
			if (mPaths.containsKey(str)) {
				aName = mPaths.get(str);
			} else {				
				// The first free counter wins: a second "Camera" folder becomes "Camera________1",
				// a third "Camera________2".
				int i = 1;
				while(albums.containsKey(aName)){
					aName = strs[strs.length - 2];
					aName += (ALBUM_NAME_DIF) + i;
					i++;
				}
				
				mPaths.put(str, aName);
			}			
		}
		else
		{
			// The first folder to use a name keeps the bare name.
			mPaths.put(str, aName);
		}		
				
		return aName;
	}
	
	/**
	 * Returns null when nothing matches: in the selected mode for an out-of-range mPosition, and
	 * for any other mType.
	 */
	public AlbumInfo getCurrentAlbum(){		
		AlbumInfo info = null;
		if (mType == ShowWhichAlbum.Show5SAlbum) {
			for(AlbumInfo aInfo : mAlbumList){
				if (aInfo.getmName().equals(mPaths.get(genQQX52Path() + "/"))) {
					return aInfo;
				}
			}
			
			// checkQQX52Path reports whether the generated path contains the 5S folder name, so
			// the first album is used only when it does not.
			if (!checkQQX52Path()) {  //如果无5S文件夹info默认取第一个相册
				info = mAlbumList.get(0);
			}
		}
		else if(mType == ShowWhichAlbum.ShowSelectedAlbum){
			if (mPosition >= 0 && mPosition < mAlbumList.size()) {
				info = mAlbumList.get(mPosition);
			}			
		}
		
		return info;
	}
	
	//获取选中相册里面的所有图片
	public List<PictureInfo> getPicInfoByAlbum()
	{
		List<PictureInfo> list;
		if (getCurrentAlbum() == null) 
		{
			list = null;
		}
		else
		{
			String albumName = getCurrentAlbum().getmName();			
			list = mAlbums.get(albumName);		
		}
		return list;
		
	}
	
	//获取当前相册选择的照片
	public PictureInfo getCurrAlbumSelectPic(int index)
	{
		PictureInfo info = null;
		
		List<PictureInfo> l = getPicInfoByAlbum();
		// An out-of-range index gives null.
		if(index >= 0 && index < l.size())
		{
			info = l.get(index);
		}
		
		return info;
		
	}
	
	
	/**
	 * Creates the folder if missing, then reports whether the path contains the 5S folder name,
	 * not whether creation worked; mkdir makes one level only.
	 */
	public boolean checkQQX52Path() {
		String path = genQQX52Path();
		File file = new File(path);
		if (!file.exists()) {
			createDir(path);
		}
		
		if (path.lastIndexOf(QQX52_PATH) != -1) {
			return true;
		} else {
			return false;
		}
	}

	private void createDir(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
	}	
	
	/**
	 * Path has no trailing slash; callers append "/" to match mPaths keys.
	 */
	public String getQQX52Path(){
		checkQQX52Path();
		return genQQX52Path();
	}
	
	public String takePhotoName(){		
		// Name is "5s_" plus 14 digits of server time plus ".jpg", so two calls within one second
		// give the same name.
		String nowTime = DateUtil.getString4Date("yyyyMMddHHmmss", ServerTimeService.Ins().GetCurServerTime());
		
		return QQX52_PHOTO_NAME + nowTime + ".jpg";
	}
	
	public String getTakePhotoPath(){
		String nowTime = DateUtil.getString4Date("yyyyMMddHHmmss", ServerTimeService.Ins().GetCurServerTime());
		// Same server-time stamp as takePhotoName but with a .png extension.
		String path = getQQX52Path() + "/" + QQX52_PHOTO_NAME + nowTime + ".png";
		return path;
	}	
	
	/**
	 * Registers a just-saved file without rescanning the media store.
	 */
	public void savePhoto(String path){
		
		String name = path.substring(path.lastIndexOf("/") + 1);
		
		PictureInfo info = new PictureInfo();
		info.setmDateAdd(ServerTimeService.Ins().GetCurServerTime().getTime());
		info.setmName(name);
		info.setmPath(path);
		
		
		String albumName = mPaths.get(path.substring(0,path.lastIndexOf("/") + 1));
		
		// A folder not in mPaths gets a new album named QQX52_PATH, whatever folder the file is
		// in, and the folder is then mapped to that name.
		if (albumName == null) {
			List<PictureInfo> pictures = new ArrayList<PictureInfo>();
			pictures.add(info);
			mAlbums.put(QQX52_PATH, pictures);
			
			AlbumInfo albumInfo = new AlbumInfo();
			albumInfo.setmFirstPath(info.getmPath());
			albumInfo.setmName(QQX52_PATH);
			
			mAlbumList.add(albumInfo);
			
			mPaths.put(path.substring(0,path.lastIndexOf("/") + 1), QQX52_PATH);
		} else {
			// Inserted at index 0 to keep newest-first order; the album's cover switches to the
			// new picture.
			getByAlbumName(albumName).add(0, info);
			
			for(AlbumInfo album : mAlbumList) {
				if (album.getmName().equals(albumName)) {
					album.setmFirstPath(info.getmPath());
				}
			}
			
		}
		

		
		
		return;
	}
	
	private String genQQX52Path(){
		String path;
		
		// Without an SD card the app's ROM directory itself is used; with one, 5S_photo under the
		// public DCIM directory, or under the storage root when DCIM is absent.
		if (MobileUtils.isSDCardExist() == false) {
			
			File f = MobileUtils.getStorageDirectory(MobileUtils.StorageType.ST_Rom_AppDir);
			path = f.getAbsolutePath();
		}else {
			File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			if(!f.exists()){
				f = Environment.getExternalStorageDirectory();
			}
			
			path = f.getPath() + "/5S_photo";
		}
		
		return path;
	}
	
	/**
	 * Clears album data only; the upload and delete queues, selection and flags are reset by
	 * logout.
	 */
	public void destory(){		
		mAlbumName = "";
		if (mAlbumList != null) 
		{
			mAlbumList.clear();
		}
		if (mAlbums != null) 
		{
			mAlbums.clear();	
		}
		if (mPaths != null) 
		{
			mPaths.clear();
		}
	}
	
	public String getDefault(){		
		String path = genQQX52Path() + "/";	
		// Album name mapped to the 5S folder, or null when that folder has not been registered.
		return mPaths.get(path);		
	}
	
	public List<PictureInfo> getUploadPictures() {
		return mUploadPic;
	}
	
	/**
	 * Replaces the upload list with the current album's pictures at the given indices; indices
	 * past the end are skipped.
	 */
	public void saveUploadPictures(List<Integer> list) {
		mUploadPic.clear();
		
		List<PictureInfo> allInf = getPicInfoByAlbum();
		for (Integer i : list) {
			if (i < allInf.size()) {
				mUploadPic.add(allInf.get(i));
			}
		}
	}
	
	/**
	 * Appends without clearing, so a picture chosen again appears twice.
	 */
	public void addUploadPictures(List<Integer> list) {
		
		List<PictureInfo> allInf = getPicInfoByAlbum();
		for (Integer i : list) {
			if (i < allInf.size()) {
				mUploadPic.add(allInf.get(i));
			}
		}
	}
	
	public void addUploadPicture(PictureInfo info){
		mUploadPic.add(info);
	}
	
	public void removeUploadPicture(int location){
		// The guard covers only an empty list; location must still be a valid index.
		if (mUploadPic == null || mUploadPic.size() == 0) {
			return;
		}
		
		mUploadPic.remove(location);
	}
	
	public void clearUploadPicture(){
		mUploadPic.clear();
	}
	
	
	//删除本地图片
	public void deletePictures(List<Integer> list) {
		List<PictureInfo> allInf = getPicInfoByAlbum();
		for (Integer i : list) {
			if (i < allInf.size()) {
				mDeletePic.add(allInf.get(i));
			}			
		}
		
		// Walks the whole queue, which can still hold pictures queued by earlier calls.
		for(PictureInfo info : mDeletePic){
			allInf.remove(info);
		}
		
		AlbumInfo album = getCurrentAlbum();
		if(allInf.size() == 0){
			// The folder key comes from the current cover path, taken before the cover is changed.
			String path = album.getmFirstPath();
			path = path.substring(0,path.lastIndexOf("/") + 1);
			
			String albumName = mPaths.get(path);
			// Frees the cached 256 px album thumbnail of the old cover.
			ImageManager.Ins().releaseBitmapWithPx_EveryThread(album.getmFirstPath(), 256, PhotoKeyEnum.album.getmName());
			
			// An emptied 5S album stays with no cover; any other emptied album is removed from all
			// three structures.
			if (albumName.contains(QQX52_PATH) && path.equals(getQQX52Path() + "/")) {
				album.setmFirstPath(null);
				album.setmBitmap(null);
			}else {
				mAlbumList.remove(album);			
				mAlbums.remove(album.getmName());
			
				mPaths.remove(path);
			}
			
				
		}else{
			// Cover moves to the newest remaining picture.
			album.setmFirstPath(allInf.get(0).getmPath());
		}
		
	}
	
	/**
	 * Releases cached thumbnails and deletes the file of every queued picture, then empties the
	 * queue; isDelete is true only while the loop runs.
	 */
	public void delectAndRes(){
		isDelete = true;;
		for(PictureInfo info : mDeletePic){
			if (info.getmBitmap() != null) {
				ImageManager.Ins().releaseBitmapWithPx_EveryThread(info.getmPath(), 256, PhotoKeyEnum.pictures.getmName());				
				info.setmBitmap(null);
			}
			
			File file = new File(info.getmPath());
			if(file.exists()){
				file.delete();
			}
		}
		
		isDelete = false;
		mDeletePic.clear();
	}
	
	public void setUnsaveBmpInfo(UnsaveBmpInfo info){
		mUnsaveBmpInfo = info;
	}
	
	public  UnsaveBmpInfo getUnsaveBmpInfo(){
		return mUnsaveBmpInfo;
	}	 
	

	/**
	 * 对Bitmap 进行深拷贝 1 创建输出流 2 将bitmap 压缩入输出流 3 取出输出流中的字节数组 4
	 * 通过BitmapFactory.decodeByteArray 把字节数组转换成Bitmap
	 * 
	 * @param bmp
	 * @return
	 */
	public Bitmap bitmapDeepCopy(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value is ignored and the decoded copy keeps the pixels
		// as a new Bitmap.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] buf = baos.toByteArray();
		
		return BitmapFactory.decodeByteArray(buf, 0, buf.length);
	}
	  
	  
	//防止相册中图片被删除
	public void checkIsRemove(){
		// Runs only after analysis has finished.
		if(mIsAnalysis) {
			// Loops over copies of the album list and each picture list so removals from the
			// originals don't break the iteration.
			List<AlbumInfo> copyAlbum = new ArrayList<AlbumInfo>();
			copyAlbum.addAll(mAlbumList);
			for(AlbumInfo aInfo : copyAlbum){
				List<PictureInfo> listPicture = getByAlbumName(aInfo.getmName());
				List<PictureInfo> copyPicture = new ArrayList<PictureInfo>();
				copyPicture.addAll(listPicture);
				for(PictureInfo pInfo : copyPicture){
					File file = new File(pInfo.getmPath());
					if (!file.exists()) {
						
						ImageManager.Ins().releaseBitmapWithPx_EveryThread(pInfo.getmPath(), 256, PhotoKeyEnum.pictures.getmName());
						// A picture whose file is gone is dropped and its thumbnail released.
						listPicture.remove(pInfo);
					}
				}
				
				if (listPicture.size() == 0) {
					String path = aInfo.getmFirstPath();
					// An emptied album without a cover path is left as it is; others are handled
					// as in deletePictures.
					if(path != null){
						path = path.substring(0,path.lastIndexOf("/") + 1);
						
						String albumName = mPaths.get(path);
						ImageManager.Ins().releaseBitmapWithPx_EveryThread(aInfo.getmFirstPath(), 256, PhotoKeyEnum.album.getmName());
						
						if (albumName.contains(QQX52_PATH) && path.equals(getQQX52Path() + "/")) {
							aInfo.setmFirstPath(null);
							aInfo.setmBitmap(null);

						} else {
							mAlbumList.remove(aInfo);			
							mAlbums.remove(aInfo.getmName());
						
							mPaths.remove(path);
						}						
					}															
				}
				else
				{
					aInfo.setmFirstPath(listPicture.get(0).getmPath());
				}
			}
		}
		
	}
	  
	 
	 /**
	  * Order matters: destory clears the maps, load5SAlbumAlone adds the 5S album and its mPaths
	  * entry, and only then does the task start. Returns at once; albums are complete when
	  * onPostExecute runs.
	  */
	 public void loadAllPictures(LoadPicturesType type){
		 destory();
		 
		 load5SAlbumAlone();
		 
		 PhotoAlbumsLoadTask task = new PhotoAlbumsLoadTask();
		 // The type's ordinal passes through doInBackground unchanged so onPostExecute can decide
		 // whether to notify.
		 task.execute(type.ordinal());
	 }
	
	 public void setAlbumRefrsuhListeren(IRefrushAlbumInfo listener){
		 mListener = listener;
	 }
	 
	 private class PhotoAlbumsLoadTask extends AsyncTask<Integer, Integer, Integer>
	 {
		// Read off the cursor in the background; the albums are built from it on the UI thread,
		// which shows and changes them.
		private List<HashMap<String, String>> mPictures = null;

		@Override
		protected Integer doInBackground(Integer... params) {
			String[] projection = { MediaStore.Images.Media.DISPLAY_NAME,
					MediaStore.Images.Media.DATE_ADDED,
					MediaStore.Images.Media.DATA };
			Cursor cursor = XApplication.getAppContext().getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, null, null, null);
			try {
			if (cursor != null && cursor.moveToFirst()) {
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
				int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
				do {
					String image_name = cursor.getString(nameColumn);
					
					//小米 MI3C是取得不到名字的   那样AblumName 中的替换路径就会替换失败，所以无名字的情况默认给它一个aaa吧
					if (image_name == null || image_name.equals("")) {
						image_name = "aaa";
					}
					
					String image_path = cursor.getString(dataColumn);
					String image_date = cursor.getString(dateColumn); // 时间																
					
					HashMap<String, String> hash = new HashMap<String, String>();
					hash.put(AlbumManager.PICTURE_PATH, image_path);
					hash.put(AlbumManager.PICTURE_NAME, image_name);						
					hash.put(AlbumManager.PICTURE_DATE, image_date);
					
					list.add(hash);
					
				} while (cursor.moveToNext());

				mPictures = list;
			}
			} finally {
				// Closed in finally so the cursor is released even if reading a row throws.
				if (cursor != null) {
					cursor.close();
				}
			}
			
			return params[0];
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (mPictures != null) {
				AlbumManager.getIns().analysis(mPictures);
				AlbumManager.getIns().checkQQX52Path();
			}
			// The listener is told to refresh only for LOAD_PIC, even when no rows came back.
			if (result == LoadPicturesType.LOAD_PIC.ordinal())
			{
				if (mListener != null) {
					mListener.refrush();
				}
			}
		}	
	}
	
	/**
	 * Free bytes are available blocks times block size on the filesystem holding the 5S folder,
	 * e.g. 1,000 blocks of 4,096 bytes gives 4,096,000 bytes.
	 */
	public boolean checkSpaceEnough(long num){
		String albumDir = getQQX52Path(); 
		StatFs sdStatFs = new StatFs(albumDir);
		long  sdAvailableBlocks = sdStatFs.getAvailableBlocks();
		long  sdSize = sdStatFs.getBlockSize();
		long sdAvailableSize = sdAvailableBlocks * sdSize;   //获取当前SD卡内存可用空间
				
		// Strictly greater, so exactly num free bytes counts as not enough.
		if (sdAvailableSize > num) {
			return true;
		}
		else {
			return false;
		}		
	}
	
	
	 /**
	  * Bitmap with its target path and name, stored through setUnsaveBmpInfo.
	  */
	 public static class UnsaveBmpInfo{
		public Bitmap bmp = null;
		public String path = "";
		public String name = "";
		
		 
	 }

	@Override
	public void logout() {
		mIsAllowCheckAlbumSpace = true;
		destory();
		if (mDeletePic != null) {
			mDeletePic.clear();
		}
		
		if(mUploadPic != null){
			mUploadPic.clear();
		}
		
		mPosition = 0;
		mIsAnalysis =false;
		mType = ShowWhichAlbum.Show5SAlbum;
		mAlbumName = "";
		mContainerCover = null;
	}
	
	public boolean isAllowCheckAlbumSpace()
	{
		return mIsAllowCheckAlbumSpace;
	}
	
	public void setIsAllowCheckAlbumSpace(boolean allow){
		mIsAllowCheckAlbumSpace = allow;
	}

	public PictureInfo getContainerCover() {
		return mContainerCover;
	}

	public void setContainerCover(PictureInfo mContainerCover) {
		this.mContainerCover = mContainerCover;
	}

	/**
	 * Picture at that index in the current album, or null when the index is out of range.
	 */
	public void setContainerCover(int index) 
	{
		this.mContainerCover = getCurrAlbumSelectPic(index);
	}

	
}
