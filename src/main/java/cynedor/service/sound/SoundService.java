/*
 * Controls background music through a bound SoundUtil service and pauses or resumes it according
 * to whether the app is visible. setContext has to run first, because the binding and the audio
 * and settings calls all use the static context. StartService binds the service, and
 * onServiceConnected takes the SoundUtil instance from the binder and starts it with the current
 * music switch and looping on. A timer then polls every two seconds. It pauses music when the app
 * is in the background, the keyguard is up or the screen is off, and resumes it otherwise. The
 * system sound-effects setting is recorded when the app becomes visible and written back when the
 * app goes to the background. logout unbinds and replaces the timer.
 */
package cynedor.service.sound;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;

import framework.constants.Config;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import cynedor.constants.SharedPreferenceName;
import cynedor.service.IService;
import cynedor.utils.SoundUtil;

/**
 * 声音控制
 */
public class SoundService implements IService{
	private static volatile SoundService sInstance = null;
	private static Context sContext = null;
	private static final Logger logger = Logger.getLogger("h3d_sound");
	private AudioManager audioManager;
	/**
	 * Stays null until onServiceConnected runs and is set back to null by logout. Each playback
	 * method checks it and only logs when it is null.
	 */
	private SoundUtil mSoundService = null;
	private boolean mbMusicOn = false;//是否开启背景音乐
	/**
	 * appVisible holds the visibility the timer saw on its last run. bSystemSoundOn holds the
	 * system sound-effects setting captured when the app last became visible.
	 */
	private boolean appVisible;
	private boolean bSystemSoundOn = false;
	KeyguardManager mKeyguardManager = null;
	PowerManager mPowerManager = null;
	private boolean mbServiceStarted = false;
	ServiceConnection  sconnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			logger.info("已断开绑定SoundUtil");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			logger.info("SoundUtil已绑定！");
			Intent intent = new Intent();  		
			intent.putExtra("OnOff", mbMusicOn);
			intent.putExtra("Looping", true);//持续循环播放
    		// The cast requires the binder returned by SoundUtil to be its LocalBinder.
    		mSoundService = ((SoundUtil.LocalBinder)service).getService();
    		// onStartCommand is called directly with flags 0 and startId 0, passing the music
    		// switch and looping through the intent extras.
    		mSoundService.onStartCommand(intent, 0, 0);		
		}
	};

	private SoundService() {
	}
	
	public static SoundService Ins() {
		if (sInstance == null)
			CreateIns();
		return sInstance;
	}

	private static synchronized void CreateIns() {
		if (sInstance == null)
			sInstance = new SoundService();
	}
	
	public void setContext(Context context){
		// Static and shared by the whole class. setMusicOn, setSoundOn, getSystemSoundOn and
		// logout use it without a null check.
		sContext = context;
	}

	@Override
	public void logout() {
		// mbServiceStarted is cleared and the polling timer stopped, so a later StartService binds
		// again.
		sContext.unbindService(sconnection);
		mbServiceStarted = false;
		mSoundService = null;
		// A cancelled java.util.Timer cannot schedule tasks again, so a fresh Timer is needed for
		// the next StartService.
		mTimer.cancel();
		mTimer = new Timer();
	}
	
	public void changeMusic(int resId){
		if(mSoundService != null){
			// Playback restarts only when music is on and setCurrentMusic reports that the track
			// actually changed.
			boolean musicChanged = mSoundService.setCurrentMusic(resId);
			if(mbMusicOn && musicChanged){
				StopMusic();
				PlayMusic();
			}
		}
	}
	
	public void setLooping(boolean bLoop){
		if(mSoundService != null){
			mSoundService.setLooping(bLoop);
		}
	}
	
	public void PlayMusic(){
		if(mbMusicOn){
			if(mSoundService == null){
				logger.info("mSoundService is null");
			}else{
				setMusicOn(mbMusicOn);
				if(mbMusicOn)
					mSoundService.playMusic();	
			}			
		}
	}	

	/**
	 * Scans the running processes for this package with FOREGROUND or VISIBLE importance. A null
	 * process list counts as not in the foreground.
	 */
	private boolean isAppOnForeground() { 
		// Returns a list of application processes that are running on the device 
		boolean onForeground = false;
		ActivityManager activityManager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE); 		
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(sContext.getPackageName())) {
					// 前台运行或可见
					if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
						appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE){
						onForeground = true;
						break;
					}
				}
			}
		}
		return onForeground;

	}
	public void ResumeMusic(Activity activity) {
	}
	
	/**
	 * Called only from the timer task. Nothing happens while music is off or the service is not
	 * yet connected.
	 */
	private void ResumeMusic() {//恢复播放音乐
		if (mbMusicOn) {
			if (mSoundService == null) {
				logger.info("mSoundService is null");
			} else {
				setMusicOn(mbMusicOn);
				if (mbMusicOn) {
					mSoundService.resumeMusic();
				}
			}
		}
	}
	
	
	public void PauseMusic(Activity activity) {
	}
	
	/**
	 * Called from the timer task whenever the app is hidden, locked or the screen is off.
	 */
	private void PauseMusic() {//暂停音乐
		if (mbMusicOn) {
			if (mSoundService == null) {
				logger.info("mSoundService is null");
			} else {
				setMusicOn(mbMusicOn);
				if (mbMusicOn) {
					mSoundService.pauseMusic();
				}
			}
		}
	}
	
	public void StopMusic() {
		if (mbMusicOn) {//是否允许开启声音
			if (mSoundService == null) {//音效服务是否为空
				logger.info("mSoundService is null");//输出日志
			} else {
				setMusicOn(mbMusicOn);//重新设置音乐开关
				mSoundService.stopBgmusic();//那就停止
			}
		}
	}
	
	public void StartService()//开启声音服务
	{
		// Without a context nothing can bind. After a successful bind, further calls return here
		// until logout clears the flag.
		if (sContext == null)
			return;
		
		if(mbServiceStarted)
			return;
		
		Intent bindIntent = new Intent(sContext, SoundUtil.class);    
        // If bindService returns false, the started flag stays false, so a later call tries to
        // bind again.
        if(sContext.bindService(bindIntent, sconnection, Context.BIND_AUTO_CREATE))
        {
        	mbServiceStarted = true;
        	mKeyguardManager = (KeyguardManager) sContext.getSystemService(Context.KEYGUARD_SERVICE);
	        mPowerManager = (PowerManager) sContext.getSystemService(Context.POWER_SERVICE);
	        
	        // First run after 1000 ms, then every 2000 ms. The task's own one-second sleep holds
	        // the timer thread for half of each period.
	        mTimer.scheduleAtFixedRate(new TimerTask()
	        {
	            @Override
	            public void run() {
	            	try 
	            	{
	            		if(sContext != null)
	            		{
	        			// Checks run in this order: background first, then keyguard, then screen
	        			// off. Music resumes only when all three pass.
	        			if (!isAppOnForeground()) {
				            //APP运行在后台  
	        				if(appVisible)
	        				{
	        					// Restores the recorded sound-effects setting, but only on the
	        					// change from visible to background.
	        					SoundService.this.setSoundOn(bSystemSoundOn);
	        					appVisible = false;			
	        				}
	        				
	        				SoundService.this.PauseMusic();//暂停音乐
				        } else {
				            //APP运行在前台
				        	//lock screen exsit under this app
				     	    if(mKeyguardManager.inKeyguardRestrictedInputMode()) {
				     	    	//it is locked
				     	    	if(appVisible)
				     	    	{
				     	    		appVisible = false;
				     	    	}
				     	    
				     	      SoundService.this.PauseMusic();
				     	    } else {
				     	      //screen unlocked
				     	      if(!mPowerManager.isScreenOn())
				     	    	{
				     	    		if(appVisible)
				     	    		{
				     	    			appVisible = false;
				     	    			
				     	    		}
				     	    		SoundService.this.PauseMusic();
				     	    	}
				     	      else {
				     	    	if(appVisible != true)
				     	    	{
				     	    		// The setting is captured only on the change to visible, so
				     	    		// later polls while visible do not overwrite the saved value.
				     	    		bSystemSoundOn = getSystemSoundOn();//记录系统音效开关
				     	    		
				     	    		appVisible = true;			
				     	    		
				     	    	}
				     	    	
				     	      	SoundService.this.ResumeMusic();
				     	      }//恢复播放音乐
				     	      
				     	    }
				        }
	            		}
	            		
	            		Thread.sleep(1000);
	            		
	            	} catch (Exception e) {
	            		// Every exception is caught here, because an uncaught exception would end
	            		// the java.util.Timer thread and stop all later polls.
	            		logger.error(e.getMessage());
					}
           
	            }
	        }, 1000, 2000);
        }
        else
        {
        	logger.error("start music service failed!");
        }
	}

	
	public void addMusic(int resId) {
		if(mSoundService == null)
		{
			logger.info("mSoundService is null");
		}else{
			mSoundService.addMusic(resId);
		}
	}
	/**
	 * Declared after its use in StartService, but instance field initializers run at construction,
	 * so it is never null there.
	 */
	private Timer mTimer = new Timer();//定时器
	
	public void setMusicOn(boolean bOn) {
		
		// Fetched lazily from sContext and shared with setSoundOn and getSystemSoundOn.
		if(audioManager == null)
			audioManager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
		boolean bVolumeOn = false;
		if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0 )
			bVolumeOn = true;
		if(!bVolumeOn)
			mbMusicOn = false;//不开启声音
		else
			mbMusicOn = bOn?bVolumeOn:false;// 没申请音乐或者没开启音频
		
		mbMusicOn = bOn;
	}

	public void InitMusicNSound(Context context)
	{
	  	
	  	// Reads the saved "music_bg" switch from the private settings preferences and falls back
	  	// to Config.MUSIC_BG_ON when it is absent.
	  	SharedPreferences ms  =  context.getSharedPreferences(SharedPreferenceName.SETTINGS, Activity.MODE_PRIVATE);
	    
	    {
	    	//默认音乐效果值
	    	boolean bOn = ms.getBoolean("music_bg", Config.MUSIC_BG_ON);
	    	setMusicOn(bOn);
	    }
	}
	
	public void setSoundOn(boolean bOn) {//设置声音开或关
		
		if(audioManager == null)
			audioManager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
		// Writes the global SOUND_EFFECTS_ENABLED system setting as 1 or 0. On Android, writing
		// system settings needs the WRITE_SETTINGS permission.
		if(bOn)
			android.provider.Settings.System.putInt(sContext.getContentResolver(), 
					android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 
					1);
		else
			android.provider.Settings.System.putInt(sContext.getContentResolver(), 
					android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 
					0);
	}
	
	public boolean getSystemSoundOn() {//获取系统音效开关
		
		if(audioManager == null)
			audioManager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
		int isEffectsEnabled = 1;//声音开启状态 0 为关闭
		try {
			isEffectsEnabled = android.provider.Settings.System.getInt(sContext.getContentResolver(), 
						android.provider.Settings.System.SOUND_EFFECTS_ENABLED);
		} catch (Settings.SettingNotFoundException e) {
			// 未设置时按开启处理
		}
		
			
		// Only 0 reads as off, and any other stored value counts as on.
		if(isEffectsEnabled == 0)
			return false;
		else
			return true;
	}

	public boolean musicOn() {
		return mbMusicOn;
	}
}
