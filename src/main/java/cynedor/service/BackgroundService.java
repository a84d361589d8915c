/*
 * Lazily created singleton that starts and stops the CustomService Android service. setContext
 * must be called before StartService. StartService starts the service at most once, until logout
 * stops it and clears the started flag.
 */
package cynedor.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.apache.log4j.Logger;

import cynedor.androidservice.CustomService;

public class BackgroundService implements IService
{

	private static volatile BackgroundService sInstance = null;
	private static Context sContext = null;
	private final static Logger logger = Logger.getLogger("h3d_custom_service");
	private Intent intent; 

	/**
	 * The unlocked null check is the fast path; CreateIns checks again under the class lock so
	 * only one instance is built, and volatile makes that instance visible to other threads.
	 */
	public static BackgroundService Ins()
	{
		// 生成类
		if (sInstance == null)
		{
			CreateIns();
		}
		return sInstance;
	}

	private static synchronized void CreateIns()
	{
		if (sInstance == null)
		{
			sInstance = new BackgroundService();
		}
	}

	private BackgroundService()
	{

	}

	public void setContext(Context context)
	{
		sContext = context;

	}

	@Override
	public void logout()
	{
		// Stops the service with the intent saved by StartService and resets the flag, so a later
		// StartService starts it again; setContext must have run, since a null context would throw
		// here.
		sContext.stopService(intent);
		mbServiceStarted = false;
	}

	private CustomService mCustomService = null;

	private boolean mbServiceStarted = false;
	public void StartService()
	{
		// Nothing starts without a context, and the flag stops a second startService call.
		if (sContext != null && !mbServiceStarted)
		{
			logger.error("custom service start");
			intent = new Intent(sContext, CustomService.class);
			sContext.startService(intent); 
			mbServiceStarted = true;
		}
	}
	
	/**
	 * When a binding connects, this takes the CustomService from its binder and calls
	 * onStartCommand with an empty intent and zero flags and start id.
	 */
	ServiceConnection sConnection = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			logger.error("CustomService已绑定！");
			Intent intent = new Intent();
			// The binder is cast to CustomService.CustomBinder; a binder of any other type throws
			// ClassCastException.
			mCustomService = ((CustomService.CustomBinder) service).getService();
			mCustomService.onStartCommand(intent, 0, 0);
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			logger.info("已断开绑定CustomService");
		}

	};

}
