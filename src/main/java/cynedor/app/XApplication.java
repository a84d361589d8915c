/*
 * Sets up process-wide state when the Android process starts: onCreate picks a build profile in
 * Config, overlays it with values read from config.xml in the app data directory, configures log4j
 * file logging, then starts crash handling, networking, GIF and image managers, services, wake and
 * Wi-Fi locks, a repeating keepalive alarm and the default font. The context stored in sContext
 * backs the static helpers, so getAppContext, IsNetworkConnected and checkWifi rely on onCreate
 * having run. Config.Log_In_OneFile is read by the logging setup after ReadConfig, so config.xml
 * can switch how log files are named. CopyAssetsThread uses shared preference flags to decide
 * whether U3D assets and config must be copied, and signals completion through isCopyU3DConfigEnd.
 */
package cynedor.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.util.Xml;

import com.tencent.beacon.event.UserAction;
import com.tencent.feedback.eup.CrashReport;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import framework.constants.Config;
import framework.exception.CrashHandler;
import framework.font.FontManager;
import framework.gif.CommonGifMgr;
import framework.gif.zGifMgr;
import framework.net.SocketWrapper;
import framework.net.http.HttpClientWrapper;
import framework.resource.DefaultRes;
import framework.resource.ResourceManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.log4j.Logger;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import cynedor.constants.SharedPreferenceName;
import cynedor.model.item.AbstractItem;
import cynedor.notification.MessageCenter;
import cynedor.receiver.KeepaliveReceiver;
import cynedor.service.Char.CharService;
import cynedor.service.ServiceManager;
import cynedor.service.servertime.ServerTimeService;
import cynedor.u3d.U3dTools;
import cynedor.ui.component.UIExecuter;
import cynedor.ui.component.UILocker;
import cynedor.ui.main.MainActivity;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.DateUtil;
import cynedor.utils.ExitUtil;
import cynedor.utils.MobileUtils;
import cynedor.utils.UiUtils;

public class XApplication extends Application {
	 
	/**
	 * Set at the start of onCreate and null until then, which is why IsNetworkConnected checks it
	 * before use.
	 */
	private static Context sContext;
	public static boolean IS_USE_3D = true;
	public static boolean IS_DEBUG = false;
	private static Logger logger;

	/**
	 * True only after LogConfigurator.configure succeeded; each log call in this class checks it
	 * and falls back to printStackTrace, because logger stays null otherwise.
	 */
	boolean log4jInited = false;
	

	/**
	 * Cleared in onCreate and set to true on every path through CopyAssetsThread.run once the
	 * copies are done or found unnecessary.
	 */
	public static boolean isCopyU3DConfigEnd = false;

	/**
	 * Acquired in onCreate and released only in onTerminate; the same holds for wifiLock.
	 */
	private PowerManager.WakeLock wakeLock = null;

	private WifiManager.WifiLock wifiLock = null;

	/**
	 * isWifiPrompt records that a network is up while Wi-Fi is off; isWifiPrompted records that
	 * checkWifi already reported it, so the prompt fires once until Wi-Fi comes back.
	 */
	private static boolean isWifiPrompt = false;

	private static boolean isWifiPrompted = false;

	private static final String DEFAULT_FONT_NAME = "x52font.ttf";

	private LogConfigurator logConfigurator;

	public static boolean isLoadTask = true;

	private List<AbstractItem> propPackageList;

	private MainActivity mainActivity;

	public void setMainActivity(MainActivity theMainActivity) {
		mainActivity = theMainActivity;
	}

	public static Context getAppContext() {
		return XApplication.sContext;
	}

	/**
	 * Returns false rather than failing when called before onCreate has stored the context.
	 */
	public static boolean IsNetworkConnected() {
		return sContext != null ? isNetConnect(sContext) : false;
	}

	public HttpClientWrapper getHttpWrapper() {
		return HttpClientWrapper.getInstance();
	}

	public MessageCenter getMessageCenter() {
		return MessageCenter.getInstance(this);
	}

	public LogConfigurator getLogConfigurator() {
		return logConfigurator;
	}

	public List<AbstractItem> getPropPackageList() {
		return propPackageList;
	}

	public void setPropPackageList(List<AbstractItem> theList) {
		propPackageList = theList;
	}

	private String getDataDir_2() {
		return MobileUtils.getDataDir(getApplicationContext());
	}

	public void onCreate() {
		super.onCreate();
		// Stored first so the singletons initialised below can reach the context through
		// getAppContext.
		sContext = this;
		
		// Publish_Version selects one of three build profiles, and any other value leaves Config
		// at its defaults; ReadConfig runs afterwards so config.xml values override the profile.
		if (Config.Publish_Version == 1) {
			Config.Init_1_For_Test();
		} else if (Config.Publish_Version == 2) {
			Config.Init_2_For_Programmer();
		} else if (Config.Publish_Version == 3) {
			Config.Init_3_For_Tencent();
		}
		
		ReadConfig();

		// Only profile 2 enables StrictMode, logging main-thread disk and network access and all
		// VM violations without crashing.
		if (Config.Publish_Version == 2) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectAll().penaltyLog().build());
		}

		try {
			logConfigurator = new LogConfigurator();
			// With Log_In_OneFile the log goes to logs/cynedor_.log; otherwise each start gets its
			// own file named from the current time with spaces and colons replaced, e.g. a time
			// text "a b:c" gives cynedor_a_b_c.log.
			String filePath = getDataDir_2() + File.separator + "logs"
					+ File.separator + "cynedor_.log";
			if (!Config.Log_In_OneFile) {
				filePath = getDataDir_2()
						+ File.separator
						+ "logs"
						+ File.separator
						+ "cynedor_"
						+ DateUtil.getCurrentTime().toString()
								.replace(" ", "_").replace(":", "_") + ".log";

			}

			// Parent directories and the file are created up front; an IOException here leaves
			// log4jInited false and the rest of onCreate continues without file logging.
			File file = new File(filePath);
			if (!file.exists()) {
				File dir = file.getParentFile();
				if (dir != null && !dir.exists()) {
					dir.mkdirs();
				}
				file.createNewFile();
			}

			logConfigurator.setFileName(file.getAbsolutePath());
			logConfigurator.setRootLevel(Config.Log_Level);

			logConfigurator
					.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
			// Files roll over at 1024*1024*5 = 5,242,880 bytes, and immediate flush keeps each
			// line on disk if the process dies.
			logConfigurator.setMaxFileSize(1024 * 1024 * 5);
			logConfigurator.setImmediateFlush(true);
			logConfigurator.configure();

			logger = Logger.getLogger(XApplication.class);
			logger.debug("XApplication created");

			log4jInited = true;

		} catch (IOException e) {
			e.printStackTrace();
			log4jInited = false;
		}

		// init crash handler
		CrashHandler.getInstance().init(getApplicationContext());
	
		// Called for its side effect of creating the singleton while still on the main thread.
		UIExecuter.Ins(); // init
		
		if (log4jInited) {
			logger.debug("Log4j inited");
		}

		// init Beacon
		initBeaconSDK();

		

		ResourceManager.getInstance().MakePath();
		// The handler is set up before P_InitSocket, and onCreate runs on the main thread as the
		// method name expects.
		SocketWrapper.getIns().P_InitHandler_InMainThread();
		SocketWrapper.getIns().P_InitSocket();

		isCopyU3DConfigEnd = false;
		// The context is assigned before the first zGifMgr.Ins() call so it is already in place
		// when the singleton is created.
		zGifMgr.mAppContext = getApplicationContext();

		zGifMgr.Ins();
		// init CommonGifMgr
		CommonGifMgr.Ins().init(XApplication.getAppContext());

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off; it and the Wi-Fi lock
		// below stay held from here until onTerminate.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
				.getCanonicalName());
		wakeLock.acquire();

		// WIFI Lock
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock("WIFI_LOCK");
		wifiLock.acquire();
		ResourceManager.getInstance().initUIHandler_Must_In_UI();
		
		// init image manager
		ImageManager.Ins().init(getApplicationContext());

		ServerTimeService.Ins();
		
		ServiceManager.Ins().init(getApplicationContext());
		UILocker.Ins();

		Typeface typeface = null;

		DefaultRes.InitDefaultRes();
		DefaultRes.InitStrippedBpt();
		DefaultRes.InitStrippedFemale();
		DefaultRes.InitStrippedMale();
		
		// register keepalive receivers
		IntentFilter filterMain = new IntentFilter(
				"cynedor.receiver.MAIN_KEEPALIVE");
		IntentFilter filterThread = new IntentFilter(
				"cynedor.receiver.THREAD_KEEPALIVE");
		KeepaliveReceiver receiver = new KeepaliveReceiver();
		// One receiver instance handles both keepalive actions.
		registerReceiver(receiver, filterMain);
		registerReceiver(receiver, filterThread);

		// 设置后台广播重复周期
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The alarm broadcasts MAIN_KEEPALIVE to the receiver registered above; RTC_WAKEUP wakes
		// the device, the first firing is immediate and later ones follow every
		// Config.BACKGROUND_SCHEDULE_TIMER milliseconds.
		Intent i = new Intent();
		i.setAction("cynedor.receiver.MAIN_KEEPALIVE");
		PendingIntent sender = PendingIntent.getBroadcast(
				getApplicationContext(), 0, i, 0);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				Config.BACKGROUND_SCHEDULE_TIMER, sender);

		// A missing or unreadable font asset is only logged, and FontManager is left untouched
		// when typeface stays null.
		try {
			typeface = Typeface.createFromAsset(getAssets(), "fonts/"
					+ DEFAULT_FONT_NAME);
		} catch (Exception ex) {
			if (log4jInited) {
				logger.error("", ex);
			} else {
				ex.printStackTrace();
			}
		}
		if (typeface != null) {
			FontManager.getInstance().setTypeface(typeface);
		}
		
		try {
			File file = new File(getDataDir_2() + File.separator);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			if (log4jInited) {
				logger.error("", e);
			} else {
				e.printStackTrace();
			}
		}
		
		MessageCenter.getInstance(this);

		if (log4jInited) {
			logger.debug("XApplication inited");
		}
		
		if (Config.Publish_Version == 2) {
			UiUtils.showMsg(sContext, CharService.Ins().getCurrModel() + ", API Level:" + CharService.Ins().getCurrLevel());
		}
		
	}

	/**
	 * Analytics and crash reporting start only when Config.IS_BEACON_ON is set, with the SDK's own
	 * logging turned off.
	 */
	private void initBeaconSDK() {
		if (Config.IS_BEACON_ON == false) {
			return;
		}
		
		UserAction.setLogAble(false, false);
		UserAction.initUserAction(this);
		CrashReport.initCrashReport(this);
	}

	
	/**
	 * A missing file or parser setup error returns silently, leaving Config as the build profile
	 * set it. Each text event is paired with the name of the most recent start tag and passed to
	 * SetConfig, so <ICON_SERVER>x</ICON_SERVER> becomes SetConfig("ICON_SERVER", "x").
	 */
	private void ReadConfig() {
		String path = MobileUtils.getDataDir(this);
		String filename = path + "/config.xml";
		XmlPullParser parser = Xml.newPullParser();
		String nodename = "";
		InputStream inputStream = null;
		File f = new File(filename);
		try {
			inputStream = new BufferedInputStream(
					new FileInputStream(f));
			parser.setInput(inputStream, "UTF-8");
		} catch (FileNotFoundException | XmlPullParserException e) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			return;
		}
		try {
			int eventType;
			eventType = parser.getEventType();
			// Whitespace between elements also produces TEXT events under the last tag name;
			// SetConfig drops those that begin with a newline.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					nodename = parser.getName();
					break;
				case XmlPullParser.TEXT:
					SetConfig(nodename, parser.getText());
					break;
				}
				eventType = parser.next();
			}

		} catch (XmlPullParserException e) {
			Log.e("Read Idclist error", e.getMessage());
		} catch (java.io.IOException e) {
			Log.e("Read Idclist error", e.getMessage());
		} finally {
			// inputStream is non-null here because the first try block returns whenever opening or
			// parser setup fails.
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Tag names match case-sensitively and unknown names change nothing. Booleans compare the
	 * lower-cased text with "true", so "TRUE" sets true and any other text sets false. Text
	 * beginning with a newline is ignored, which skips indentation but also any value written on
	 * its own line.
	 */
	private void SetConfig(String nodename, String text) {
		if (!text.startsWith("\n")) {
			if (nodename.equals("IS_QQ_LOGIN")) {
				if (text.toLowerCase().equals("true"))
					Config.IS_QQ_LOGIN = true;
				else
					Config.IS_QQ_LOGIN = false;
			}

			// String values are stored exactly as read, with no trimming.
			if (nodename.equals("RESOURCE_SERVER"))
				Config.RESOURCE_SERVER = text;
			else if (nodename.equals("ICON_SERVER"))
				Config.ICON_SERVER = text;
			else if (nodename.equals("RESOURCE_VERSION_REQUEST"))
				Config.RESOURCE_VERSION_REQUEST = text;
			else if (nodename.equals("OLINE_IMAGE_SERVER"))
				Config.OLINE_IMAGE_SERVER = text;
			else if (nodename.equals("OTHEAD_HEAD_SERVER"))
				Config.OTHEAD_HEAD_SERVER = text;
			else if (nodename.equals("HOMELAND_BASE_URL"))
				Config.HOMELAND_BASE_URL = text;
			else if (nodename.equals("IS_RE_WRITE_IDCLIST")) {
				if (text.toLowerCase().equals("true"))
					Config.IS_RE_WRITE_IDCLIST = true;
				else
					Config.IS_RE_WRITE_IDCLIST = false;
			} else if (nodename.equals("IS_SELECT_SERVER")) {
				if (text.toLowerCase().equals("true"))
					Config.IS_SELECT_SERVER = true;
				else
					Config.IS_SELECT_SERVER = false;
			} else if (nodename.equals("Log_In_OneFile")) {
				if (text.toLowerCase().equals("true"))
					Config.Log_In_OneFile = true;
				else
					Config.Log_In_OneFile = false;
			}
		}

	}

	/**
	 * Stops the socket and releases both locks taken in onCreate; Android calls onTerminate only
	 * in emulated processes, so on devices the locks last as long as the process.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		SocketWrapper.getIns().stop();
		if (wakeLock != null) {
			wakeLock.release();
		}
		if (wifiLock != null) {
			wifiLock.release();
		}
	}

	/**
	 * A pending update (ISUPDATE == 1) always copies assets and config and then resets the flag to
	 * 0; otherwise copying happens unless both ISCOPYASSET and ISCOPYCONFIG are 1.
	 */
	class CopyAssetsThread extends Thread {

		public void run() {
			SharedPreferences isCopyAssetPreferences = sContext
					.getSharedPreferences(SharedPreferenceName.ISCOPYASSET,
							sContext.MODE_PRIVATE);
			SharedPreferences isCopyConfigPreferences = sContext
					.getSharedPreferences(SharedPreferenceName.ISCOPYCONFIG,
							sContext.MODE_PRIVATE);
			
			// Missing keys read as 0, so a first run performs the copy.
			int isCopyAsset = isCopyAssetPreferences.getInt(
					SharedPreferenceName.ISCOPYASSET, 0);
			int isCopyConfig = isCopyConfigPreferences.getInt(
					SharedPreferenceName.ISCOPYCONFIG, 0);
			
			
			if (log4jInited && logger != null) {
				logger.info("XApplication isCopyAsset=" + isCopyAsset + ",isCopyConfig="
						+ isCopyConfig);
			}

			SharedPreferences isUpdatePreferences = sContext
					.getSharedPreferences(SharedPreferenceName.ISUPDATE,
							sContext.MODE_PRIVATE);
			int isUpdate = isUpdatePreferences.getInt(
					SharedPreferenceName.ISUPDATE, 0);

			

			SharedPreferences isMustUpdatePreferences = sContext
					.getSharedPreferences(SharedPreferenceName.ISMUSTUPDATE,
							sContext.MODE_PRIVATE);
			isMustUpdatePreferences.getInt(
					SharedPreferenceName.ISMUSTUPDATE, 1);

			// commit writes the reset synchronously, so a restart after this point does not copy
			// again for the same update.
			if (isUpdate == 1) {
				// 需要更新
				U3dTools.copyAsset(sContext);
				U3dTools.copyConfig(sContext);

				isCopyU3DConfigEnd = true;

				// 执行完后 把isUpdate置为0 表示更新完毕
				isUpdatePreferences.edit()
						.putInt(SharedPreferenceName.ISUPDATE, 0).commit();

			} else {
				// 不需要更新
				if (isCopyAsset == 1 && isCopyConfig == 1) {

					isCopyU3DConfigEnd = true;

					return;
				} else {

					// Only the first-copy path sets the thread to default priority before copying.
					android.os.Process
							.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

					U3dTools.copyAsset(sContext);
					U3dTools.copyConfig(sContext);

					isCopyU3DConfigEnd = true;

					return;

				}

			}

		}
	}

	/**
	 * Returns true only while the app is in the foreground with an activity open. Example: Wi-Fi
	 * disabled with mobile data up sets isWifiPrompt, the first call returns true and sets
	 * isWifiPrompted, later calls return false, and turning Wi-Fi on clears both flags so the next
	 * loss prompts again.
	 */
	public static boolean checkWifi() {
		boolean result = false;

		if (MobileUtils.isBackground(XApplication.getAppContext())) {
			// 后台模式不弹出提示

			return false;
		}

		Activity tempAct = ExitUtil.getInstance().getLastActivity();

		if (tempAct == null) {
			// 还没进activity 不提示
			return false;
		}

		WifiManager wifiManager = (WifiManager) XApplication.getAppContext().getSystemService(XApplication.WIFI_SERVICE);

		int state = wifiManager.getWifiState();
		switch (state) {
		// ENABLING counts as on, so no prompt is raised while Wi-Fi is still starting.
		case WifiManager.WIFI_STATE_ENABLING:
		case WifiManager.WIFI_STATE_ENABLED:
			isWifiPrompt = false;
			isWifiPrompted = false;
			break;
		default:
			// 判断是否有网络连接（有网络但wifi没启动的时候  提示一下）
			if (isNetConnect(tempAct)) {
				isWifiPrompt = true;
			}
			
			break;
		}

		if (isWifiPrompt && !isWifiPrompted) {

			isWifiPrompted = true;
			return true;

		} else {
			return false;
		}

	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, which reads as not connected;
	 * otherwise isAvailable decides, not whether a connection is established.
	 */
	public static boolean isNetConnect(Context context) {
		// get connect manager
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		return info != null ? info.isAvailable() : false;
	}
}
