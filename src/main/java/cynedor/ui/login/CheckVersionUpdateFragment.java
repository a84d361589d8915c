/*
 * Downloads a binary patch for the installed APK, merges the patch with that APK into a new APK,
 * and installs the result if its signature matches the installed one. A resume with no download
 * running starts DownLoadTask, whose background download() checks the installed APK path, patch
 * URL, patch size and free space before streaming the patch to a download folder. Each outcome is
 * posted as an InstallEnums value to mHandler, which shows a dialog. Confirming the
 * download-complete dialog starts PatchThread, and its success message leads to doInstall. The
 * fields dirPath, saveFile and newApkPath pass state from stage to stage, so the stages must run
 * in this order.
 */
package cynedor.ui.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cundong.utils.PatchUtils;
import com.h3d.qqx52.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import framework.constants.Config;
import framework.net.version.CEventVersionMobileCheckResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.service.version.CheckVersionService;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.utils.ApkUtils;
import cynedor.utils.FileUtils;
import cynedor.utils.SignUtils;

/**
 * check version update progress fragment
 */
public class CheckVersionUpdateFragment extends Fragment {
	private final static Logger logger = Logger.getLogger("h3d_check_version");
	/**
	 * Static so that background threads and download callbacks can reach it; each onCreateView
	 * replaces it with a handler bound to the thread that builds the view, and messages are
	 * handled on that thread.
	 */
	private static Handler mHandler = null;
	static{  
		//load so file
        System.loadLibrary("ApkPatchLibrary");   
    }  
    
	private TextView mTextView = null;
	//show loading message
	private TextView mLoadText = null;
	//download progress
	private UpdateVersionProgressBar mProgressBar = null;
	/**
	 * Static, so it outlives the fragment instance: SUCCESS sets it, and it is cleared once the
	 * user confirms and patching starts.
	 */
	private static boolean isInstall = false;
	private ProgressDialog mProgressDialog = null;
	private CEventVersionMobileCheckResult checkResult = null;
	private File saveFile = null;
	/**
	 * Path of the merged APK; PatchThread sets it and doInstall reads it after the APK_SUCCESS
	 * message.
	 */
	private String newApkPath = null;
	/**
	 * Download folder chosen by download(); PatchThread also writes the merged APK into it.
	 */
	private String dirPath = null;
	private String oldApkSource = null;
	private String url = null;
	/**
	 * Written by GetFileSizeThread and polled from another thread by getUpdateFileSize, hence
	 * volatile; 0 means no answer yet and a negative value means failure.
	 */
	private volatile double fileSize = 0.0f;
	private boolean downloadStarted = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = null;
		view = inflater.inflate(R.layout.checkversion_update_loading, container, false);
		mTextView = (TextView)view.findViewById(R.id.checkversion_text);
		mLoadText = (TextView)view.findViewById(R.id.checkversion_loading_text);
		mProgressBar = (UpdateVersionProgressBar)view.findViewById(R.id.checkversion_loading_prog);
		checkResult = CheckVersionService.getInstance().getCheckVersionResult();
		oldApkSource = ApkUtils.getSourceApkPath(getActivity(), Config.PackageName);
		mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // Every end of a download reports here, so a later showing of this screen may start
	            // a new one.
	            downloadStarted = false;
	            String title = "提示信息";
	            // SUCCESS sets isInstall so that confirming its dialog starts patching instead of
	            // relaunching the app.
	            if(msg.what == InstallEnums.SUCCESS.value){
	            	isInstall = true;
	            	mLoadText.setText("下载完成，正在安装中...");
	            	mTextView.setText("");
	            	DialogOk(title, InstallEnums.SUCCESS.desc);
	            }else if(msg.what == InstallEnums.ERROR.value){
	            	DialogOk(title, InstallEnums.ERROR.desc);
	            }else if(msg.what == InstallEnums.SAVE_PATH_ERROR.value){
	            	mLoadText.setText("下载失败！");
	            	mTextView.setText("");
	            	DialogOk(title, InstallEnums.SAVE_PATH_ERROR.desc);
	            }else if(msg.what == InstallEnums.INTERNET_ERROR.value){
	            	mLoadText.setText("下载失败！");
	            	mTextView.setText("");
	                DialogOk(title, InstallEnums.INTERNET_ERROR.desc);
	            }else if(msg.what == InstallEnums.MEMORY_NOT_SIZE.value){
	            	DialogOk(title, InstallEnums.MEMORY_NOT_SIZE.desc);
	            }else if(msg.what == InstallEnums.OLD_APK_NOTFIND.value){
                    DialogOk(title, InstallEnums.OLD_APK_NOTFIND.desc);
                }else if(msg.what == InstallEnums.APK_ERROR.value){
	            	DialogOk(title, InstallEnums.APK_ERROR.desc);
	            }else if(msg.what == InstallEnums.APK_SUCCESS.value){
	            	// The merge worked, so this goes straight to the signature check and install,
	            	// with no dialog.
	            	doInstall();
	            }else if(msg.what == InstallEnums.APK_SIGN_ERROR.value){
	            	DialogOk(title, InstallEnums.APK_SIGN_ERROR.desc);
	            }
	        }
	    };
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// No new download task starts while one is still running.
		if(!downloadStarted){
			downloadStarted = true;
			DownLoadTask task = new DownLoadTask();
			task.execute();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	
	
	/**
	 * 下载安装包了
	 */
	private void download(){
		// Set when the patch must go to internal storage, which then gets its own space check.
		boolean notInner = false;
		if(TextUtils.isEmpty(oldApkSource)){
			mHandler.sendEmptyMessage(InstallEnums.OLD_APK_NOTFIND.value);
			return;
		}
		File oldfile = new File(oldApkSource);
	    // Installed APK size in whole KB: the long division drops the remainder before widening,
	    // so 1500 bytes gives 1.
	    double oldFileSize = oldfile.length()/1024;
	    url = checkResult.m_url_path;
	    if(TextUtils.isEmpty(url)){
	    	//获取下载地址失败
			mHandler.sendEmptyMessage(InstallEnums.INTERNET_ERROR.value);
			return;
	    }
		String fileName = FileUtils.getFileName2(url);
		// 计算存储空间给予判定
		double filelSize = getUpdateFileSize();//KB
		// Catches both failure (-1) and an unknown length, which arrives as a small negative value
		// such as -1/1024.0.
		if(filelSize <= 0){
			logger.error("patch url:"+url);
			mHandler.sendEmptyMessage(InstallEnums.INTERNET_ERROR.value);
			return;
		}
		File file_path;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file_path = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(file_path.getPath()); // 取得sdcard文件路径
			long blockSize = statFs.getBlockSize();
			double blocks = statFs.getAvailableBlocks() * blockSize / 1024;// KB
			// Room is needed for the patch, the merged APK (taken as no larger than twice the
			// patch) and the old APK size. For example, a 2048 KB patch and a 30000 KB APK need
			// 34096 KB; with less free space on external storage, the code falls back to internal
			// storage, and if that is also short it reports MEMORY_NOT_SIZE.
			if ((2*filelSize+oldFileSize) > blocks) {
				file_path = XApplication.getAppContext().getFilesDir();
				notInner = true;
			}
		} else {
			file_path = XApplication.getAppContext().getFilesDir();
			notInner = true;
		}

		if (notInner) {
			StatFs statFs = new StatFs(file_path.getPath());
			long blockSize = statFs.getBlockSize();
			double blocks = statFs.getAvailableBlocks() * blockSize / 1024;// KB
			if ((2*filelSize+oldFileSize) > blocks) {
				mHandler.sendEmptyMessage(InstallEnums.MEMORY_NOT_SIZE.value);
				return;
			}
		}
		dirPath = file_path.getPath() + "/5s/download";
		File f1 = new File(dirPath);
		if (!f1.exists()) {
			f1.mkdirs();//创建目录
		}
		
	   String savePath = dirPath+"/"+fileName;
       saveFile = new File(savePath);
       // Removes any leftover file of the same name before the download writes to that path.
       if(saveFile.exists()){
    	   saveFile.delete();
       }
       HttpUtils httpUtils = new HttpUtils();
       httpUtils.configTimeout(20*1000);
       httpUtils.download(url,savePath,false, false,
               new RequestCallBack<File>() {
			   private String str = ".";
               @Override
               public void onStart() {
           	     super.onStart();
           		 mProgressBar.setProgress(0);
               }
               @Override
               public void onLoading(long total, long current,
                       boolean isUploading) {
           	     super.onLoading(total, current, isUploading);
           	     // Total and current are both scaled to KB, so the bar's maximum and position use
           	     // the same unit.
           	     mProgressBar.setMax((int)total/1024);
           	     mProgressBar.setProgress((int)current/1024);
           	     // The text cycles ".", "..", "...": once str grows to "....", it resets to "."
           	     // before the next call.
           	     mTextView.setText(str);
           	     str += ".";
           	     if("....".equals(str)){
           	    	 str = ".";
           	     }
               }
               @Override
               public void onSuccess(ResponseInfo<File> responseInfo) {
                   // Keeps the file that the library reports, because PatchThread reads the patch
                   // path from saveFile.
                   saveFile = responseInfo.result;
                   mHandler.sendEmptyMessage(InstallEnums.SUCCESS.value);
               }
               @Override
               public void onFailure(HttpException error, String msg) {
            	   logger.error("HTTP download error: " + error.getMessage());
                   // A FileNotFoundException cause is treated as a save-path failure, which later
                   // points the user to the full client; other failures get the generic network
                   // error.
                   if (error.getCause() instanceof FileNotFoundException) {
               	       mHandler.sendEmptyMessage(InstallEnums.SAVE_PATH_ERROR.value);
                   }else{
               	       mHandler.sendEmptyMessage(InstallEnums.ERROR.value);
                   }
               }
       });
	}
	
	/**
	 * Blocks the calling background thread, checking every 100 ms until GetFileSizeThread stores a
	 * nonzero value; a failure stores -1, which also ends the wait.
	 */
	private double getUpdateFileSize(){
		fileSize = 0.0f;
		new GetFileSizeThread().start();
		while(fileSize == 0.0f){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				logger.error("getUpdateFileSize write error");
			}
		}
		return fileSize;
	}
	
	/**
	 * 弹出提示框
	 */
	private void DialogOk(String title, final String msg){
		// Closes the install spinner, if one was shown, before the next dialog appears.
		dissmisDialog();
		new CustomDialog.Builder(getActivity())
	    .setTitle(title)
	    .setMessage(msg)
	    .setPositiveButton("确定", new DialogInterface.OnClickListener(){
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			    // The match uses the message text, not the code. These five outcomes all need the
			    // full client, so they open Config.APK_DOWNLOAD_URL and finish the activity; this
			    // works only while every desc is distinct.
			    if(msg.equals(InstallEnums.SAVE_PATH_ERROR.desc)
			    		||msg.equals(InstallEnums.INTERNET_ERROR.desc)
			    		||msg.equals(InstallEnums.OLD_APK_NOTFIND.desc)
			    		||msg.equals(InstallEnums.APK_SIGN_ERROR.desc)
			    		||msg.equals(InstallEnums.APK_ERROR.desc)){
			    	Uri uri = Uri.parse(Config.APK_DOWNLOAD_URL);
			    	try{
			    		Intent downIntent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(downIntent);
						getActivity().finish();
			    	}catch(Exception ex){
			    		logger.error("Go to down url error: " + uri.toString());
			    	}
			    }else{
			    	// Only SUCCESS sets isInstall, so ERROR and MEMORY_NOT_SIZE fall through to
			    	// relaunching the app's launch activity.
			    	if(isInstall){//下载完成，合成补丁并安装
			    		isInstall = false;
			    		showInstallDialog();
			    		PatchThread patchThread = new PatchThread();
			    		patchThread.start();
			    	}else{//重启
			    		Intent intent = getActivity().getPackageManager()
				                .getLaunchIntentForPackage(getActivity().getPackageName());
				        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        startActivity(intent);
			    	}
			    }
		    }
	    }).create().show();
	}
	
	/**
	 * 安装更新
	 */
	private void doInstall(){
		String signatureNew = null;
		try {
			signatureNew = SignUtils.getUnInstalledApkSignatureNew(getActivity(), newApkPath);
		} catch (Exception e) {
			logger.error(e.toString());
			e.printStackTrace();
		}
        String signatureSource = SignUtils.InstalledApkSignature(getActivity(), Config.PackageName);
        if (signatureNew == null) {
            logger.error("signatureNew is null");
        } else if (signatureSource == null) {
            logger.error("signatureSource is null");
        } else {
            logger.error("signatureNew: " + signatureNew + ". signatureSource: " + signatureSource);
        }
        // Installs only when both signatures are non-empty and equal; a missing signature counts
        // as a mismatch and sends APK_SIGN_ERROR, whose dialog points to the full client.
        if (!TextUtils.isEmpty(signatureNew) && !TextUtils.isEmpty(signatureSource)  && signatureNew.equals(signatureSource)) {
        	ApkUtils.installApk(getActivity(), newApkPath);
        } else {
        	mHandler.sendEmptyMessage(InstallEnums.APK_SIGN_ERROR.value);
        }
	}
	
	
	/**
	 * The handler dispatches on value, while desc is both the dialog text and, in DialogOk, the
	 * key that picks the follow-up action.
	 */
	public enum InstallEnums {
	      SUCCESS(0, "更新包下载完成，系统将自动为您安装更新，安装更新完成后请手动启动游戏"),
	      ERROR(-1, "下载异常，请检查网络连接是否正常"),
	      SAVE_PATH_ERROR(-7, "下载异常，请从官网下载完整手机客户端"),
	      INTERNET_ERROR(-5, "获取资源错误"),
	      MEMORY_NOT_SIZE(-6, "存储空间不够"),
	      OLD_APK_NOTFIND(-2, "本地APK不存在，不能执行补丁更新，请下载完整的客户端"),
	      APK_ERROR(-3, "APK合成失败，安装失败"),
	      APK_SUCCESS(1, "APK合成成功，开始安装"),
	      APK_SIGN_ERROR(-4, "安装失败，本地APK签名与新APK签名不一致");
	    public int value;
	    public String desc;
	    InstallEnums(int value, String desc){
	        this.value = value;
	        this.desc = desc;
	    }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		dissmisDialog();
	}
	
	/**
	 * Non-cancelable spinner shown while PatchThread merges; the next DialogOk or onDestroy
	 * dismisses it.
	 */
	private void showInstallDialog(){
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("正在安装，请稍等...");
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	
	private void dissmisDialog(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Runs the merge off the main thread and reports back through mHandler: APK_SUCCESS,
	 * APK_ERROR, or OLD_APK_NOTFIND when no installed APK path is known.
	 */
	class PatchThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message message = new Message();
			if(!TextUtils.isEmpty(oldApkSource)){
				// A timestamp name keeps each merged APK from overwriting an earlier one in the
				// same folder.
				newApkPath = dirPath + "/" + System.currentTimeMillis() + ".apk";
				String savePath = saveFile.getPath();
				int result = PatchUtils.patch(oldApkSource,newApkPath,savePath);
				// The code treats a result of 0 from PatchUtils.patch as success; any other code
				// becomes APK_ERROR.
				if( 0 == result ){
					message.what = InstallEnums.APK_SUCCESS.value;
				}else{
					message.what = InstallEnums.APK_ERROR.value;
				}
			}else{
				message.what = InstallEnums.OLD_APK_NOTFIND.value;
			}
			mHandler.sendMessage(message);
		}
	};
	
	/**
	 * 
	 * 获取文件大小
	 *
	 */
	class GetFileSizeThread extends Thread{
		/**
		 * Sends a GET only to read the status and Content-Length, then disconnects without reading
		 * the body; an exception or a non-200 status stores -1.
		 */
		@Override
		public void run(){
			HttpURLConnection con = null;
			try{
		        URL u = new URL(url);
		        con = (HttpURLConnection)u.openConnection();
		        con.setReadTimeout(20*1000);
		        con.setDoInput(true);
		        con.setRequestMethod("GET");
		        con.connect();
	        	if(con.getResponseCode() == 200){
	        		// fractional KB so that small or unknown lengths never leave fileSize at 0
	        		fileSize = con.getContentLength()/1024.0;
	    		}else{
	    			fileSize = -1.0f;//下载异常
	    		}
		    }catch(Exception ex){
		    	logger.error("checkverison download aptch file is error:"+ex.getMessage());
		    	fileSize = -1.0f;
		    }finally{
		    	if(con != null){
		    		con.disconnect();
		    	}
		    }
		}
	}
	
	/**
	 * 
	 * 更新补丁包的异步任务（class）
	 *
	 */
	class DownLoadTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Runs download() off the main thread, because its size check blocks while polling.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			download();
			return null;
		}
	}
}
