/*
 * Sends a mobile version-check request over the socket and makes the caller wait until the reply
 * arrives or the wait ends. The constructor registers the service with the check-version observer
 * manager, so the server's reply comes in through OneResMobileCheckVersionEven. That callback
 * copies the reply into the shared result object and sets the isSignInReady flag that
 * CheckVersionIN waits on through BaseFunc.Waiting. logout drops the stored result. clearDownload
 * removes the plain files in the download folders.
 */
package cynedor.service.version;

import android.os.Environment;

import framework.constants.CNativeEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.version.CEventVersionMobileCheckRequest;
import framework.net.version.CEventVersionMobileCheckResult;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.observer.AllNetObvs;
import cynedor.observer.ICheckVersionObvMgr;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;

public class CheckVersionService implements IService, ICheckVersionObvMgr
{
	private final static Logger logger = Logger.getLogger("h3d_bag"); 
	/**
	 * Singleton slot; getInstance fills it on first use.
	 */
	private static CheckVersionService mService = null;
	
	private CEventVersionMobileCheckResult result = new CEventVersionMobileCheckResult();
   	
	private AtomicBoolean isSignInReady = new AtomicBoolean(false);
	
   	private CheckVersionService()
   	{
   		AllNetObvs.getIns().getCheckVersionObvMgr().RegObv(this);
   	}

	/**
	 * Each call builds a new instance, and that instance registers itself as an observer again.
	 */
	synchronized public static CheckVersionService createIns()
	{
		mService = new CheckVersionService();
		return mService;
	}
	
	synchronized public static CheckVersionService getInstance()
	{
		if(mService == null) CheckVersionService.createIns();
		return mService;
	}
	
//
// CheckVersion
//
	public CEventVersionMobileCheckResult getCheckVersionResult()
	{
		return result;
	}
	
	public SocketCnntCode CheckVersionIN() throws InterruptedException
	{
		// Cleared before sending, so a reply to an earlier call does not count as the answer to
		// this one.
		isSignInReady.set(false);
		
		CEventVersionMobileCheckRequest even = new CEventVersionMobileCheckRequest();
		even.m_version = 28;
		logger.debug("MoblieCheckVersionEven post current_code_version:" + even.m_version);
		SocketCnntCode res = SocketWrapper.getIns().P_SendEvent_WithInterrupt(CNativeEventID.CEventVersionMobileCheckRequest, even);
		// Only codes that ask for waiting lead to the wait; any other send code is returned
		// unchanged. After the wait, a set flag becomes CONNECTED and an unset one becomes
		// TIME_OUT.
		if (SocketCnntCode.ShouldWaiting(res))
		{
			BaseFunc.Waiting(isSignInReady);
			if(isSignInReady.get()){
				res = SocketCnntCode.CONNECTED;
			}else{
				res = SocketCnntCode.TIME_OUT;
			}
		}
		return res;
	}

	@Override
	public void OneResMobileCheckVersionEven(
			CEventVersionMobileCheckResult even)
	{
		// Also set on a null response, so the waiting caller wakes then too. That
		// case reports CONNECTED and keeps the previous result.
		if(even == null)
		{
			isSignInReady.set(true);
			logger.debug("MobileCheckVersionResEvent respose is null");
			return;
		}	

		// result is null after logout, so it is rebuilt before the reply fields are copied in.
		if (result == null) result = new CEventVersionMobileCheckResult();
		result.m_ret = even.m_ret;
		result.m_popup_flag = even.m_popup_flag;
		result.m_popup_desc = even.m_popup_desc;
		result.m_url_path = even.m_url_path;
		// The flag is set only after all four fields are copied, so the woken caller sees the
		// whole reply.
		isSignInReady.set(true);
	   
	    logger.info( "MobileCheckVersionResEvent ret:"+even.m_ret+", url_path:"+even.m_url_path+",flag:"+result.m_popup_flag+",desc:"+even.m_popup_desc);
	}

	@Override
	public void logout() {
		if(result != null)
		{
			result = null;
		}
	}

	/**
	 * 描述：删除下载文件夹下的所有文件
	 * @return void
	 */
	public void clearDownload() { 
		File file;
		// The external path is cleared only when media is mounted. The path under the app's files
		// dir is cleared in every case.
		if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
		{
			file = Environment.getExternalStorageDirectory();
			String filePath = file.getPath()+"/5s/download"; 
			File dirFile = new File(filePath);
			deleteFileDir(dirFile);
		}

		file = XApplication.getAppContext().getFilesDir();
		String filePath = file.getPath()+"/5s/download"; 
		File dirFile = new File(filePath);
		deleteFileDir(dirFile);
	 
	} 
	
	/**
	 * Deletes only the plain files directly inside the folder. Subfolders and the folder itself
	 * are left in place.
	 */
	private void deleteFileDir(File dirFile){
		if (dirFile.exists()) {
			if (dirFile.isDirectory()){
				String[] tempFiles = dirFile.list();
				for (int i = 0; i < tempFiles.length; i++) {
					File tempFile = new File(dirFile, tempFiles[i]);
					if (tempFile.isFile())
						tempFile.delete();
				}
			}
		}
	}
}
