/*
 * Android service that, ten seconds after each start request, posts a status-bar notification from
 * a Timer thread. onCreate saves the application context the timer task needs, onBind hands out a
 * binder that returns this instance, and onDestroy cancels the timer.
 */
package cynedor.androidservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.h3d.qqx52.R;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class CustomService extends Service{
    private static final String TAG = "CustomService";
    
    /**
     * The binder exposes the instance itself, so only callers in the same process can use it; they
     * cast the IBinder from onBind and call getService.
     */
    public class CustomBinder extends Binder{
        public CustomService getService(){
            return CustomService.this;
        }
    }
    
    private static final Logger logger = Logger.getLogger("h3d_custom_service");
    
    /**
     * Kept static so the timer task can reach it; until onCreate sets it, the task skips posting.
     */
    private static Context sContext = null;
    private IBinder binder = new CustomBinder();
    private boolean  mbServiceStarted = false;
    private Timer mTimer = new Timer();
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        sContext = getApplicationContext();
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        logger.error("CustomService已绑定！");
        super.onStart(intent, startId);
    }
    

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	    Log.i(TAG, "onStartCommand");
	    // Each call queues one more one-shot task, delayed 10000 ms, on the same Timer thread: a
	    // start at time T posts at about T+10 s, and three starts give three posts.
	    mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Any exception, from posting or from the sleep, is dropped silently.
                try {
                    if (sContext != null) {
                        posNotification();
                    }
                    Thread.sleep(1000);
                } catch (Exception e) { }
            }
        }, 10000);
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    // 发送一个Notification
    private void  posNotification() {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager)sContext.getSystemService(ns);
        int icon = R.drawable.guild_icon_small0;
        CharSequence tickerText = "我的通知栏标题";
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);

        CharSequence contentTitle = "我的通知栏标展开标题";
        CharSequence contentText = "我的通知栏展开详细内容";
        
        Intent notificationIntent = new Intent("android.intent.action.MAIN");
        PendingIntent contentIntent = PendingIntent.getActivity(sContext, 0, notificationIntent, 0);

        notification.setLatestEventInfo(sContext, contentTitle, contentText, contentIntent);


        // The fixed id 1 makes each post replace the notification already shown.
        mNotificationManager.notify(1, notification);
    }

    @Override
    public void onDestroy() {
        logger.error("CustomService onDestroy");
        // Cancelling discards posts still waiting and ends the Timer thread.
        mTimer.cancel();
        super.onDestroy();
    }
    
}
