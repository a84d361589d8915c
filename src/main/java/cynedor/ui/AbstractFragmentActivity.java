/*
 * Base FragmentActivity that sends a non-main activity to MainActivity when GlobalStateService
 * reports a new create, tracks itself in ExitUtil, and reports lifecycle events to the StatService
 * analytics library. While the activity is in the foreground, onResume installs a kick-out
 * callback on CharService and registers one IDlgObv with the shared DlgObvMgr. onPause unregisters
 * that observer, so a paused activity does not pop the WIFI or connect-timeout dialogs. Both the
 * timeout dialog and the kick-out dialogs end by setting GlobalStateService flags and returning
 * the user to MainActivity for login.
 */
package cynedor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.stat.common.StatLogger;

import framework.constants.Config;
import framework.constants.enums.MobileLogoutErr;
import framework.constants.enums.SocketCnntCode;

import org.apache.log4j.Logger;

import cynedor.constants.GlobalUIState;
import cynedor.observer.AllNetObvs;
import cynedor.observer.DlgObvMgr;
import cynedor.observer.IDlgObv;
import cynedor.service.Char.CharService;
import cynedor.service.ServiceManager;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.CustomDialogMgr;
import cynedor.ui.component.dialog.LoadingDlgMgr;
import cynedor.ui.main.MainActivity;
import cynedor.utils.ExitUtil;

public class AbstractFragmentActivity  extends FragmentActivity {
	private static final Logger logger = Logger.getLogger( AbstractFragmentActivity.class );
	
	/**
	 * Logger for the analytics library; initMTAConfig writes its debug line through getStatLogger.
	 */
	private StatLogger slogger = new StatLogger("MTADemon");//腾讯统计
	
	public StatLogger getStatLogger() {
		return slogger;
	}
	
	/**
	 * Static, so one value covers every activity built on this class; while it is false,
	 * CONNECT_TIME_OUT_DLG events are ignored everywhere and WIFI_DLG events still show.
	 */
	public static boolean isShowDialog = true;
	
	//  用户请求主动注销
	class UserLogoutTask extends AsyncTask<Integer, Void, SocketCnntCode>
	{
		/**
		 * Runs CharService's logout on AsyncTask's worker thread instead of the UI thread; the
		 * Integer passed to execute is not read.
		 */
		@Override
		protected SocketCnntCode doInBackground(Integer... params) {
			return CharService.Ins().UserLogout_Not_UI();
		}
	}
	
	/**
	 * True for MainActivity and any subclass of it, which decides whether onCreate redirects and
	 * how the timeout dialog returns to login.
	 */
	public boolean IsMainActivity() {
		return ( this instanceof MainActivity );
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When any other activity is created while GlobalStateService reports a new create,
		// MainActivity is started on top of it; this activity still finishes its own setup below.
		if( false == IsMainActivity() && 
		   GlobalStateService.Ins().IsNewCreate())
		{
			// 跳转到mainActivity. 
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		
		// Stays in ExitUtil's list until onDestroy removes it.
		ExitUtil.getInstance().add(this);
		
		//腾讯统计
		StatService.trackCustomEvent(this, "onCreate", "");
		
		// MTA自定义统计配置初始化
		initMTAConfig( Config.IS_DEBUG );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ExitUtil.getInstance().remove(this);
		
		System.gc();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		//腾讯统计
		StatService.onPause(this);
		
		// Unregistering here and nulling the field lets the next onResume build and register a
		// fresh observer, so an activity is never registered twice.
		if( null != mDlgObv ) {
			DlgObvMgr wifiObvMgr = AllNetObvs.getIns()
					.getDlgObvMgr();
			wifiObvMgr.UnRegObv(mDlgObv);
			mDlgObv = null;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//腾讯统计
		StatService.onResume(this);
		
		// Each resume installs a new callback, so kick-out dialogs open on the activity that
		// resumed most recently.
		CharService.Ins().SetKickOut( new CharService.OnKickOutFromServer() {
			@Override
			public void TriggerKickOut(MobileLogoutErr code) {
				OnCkickOut(code);
			}} );
		
    	CustomDialogMgr.Ins().resumeDialog();
    	
    	//  监听wifi及超时弹框事件
    	DlgObvMgr dlgObvMgr = AllNetObvs.getIns().getDlgObvMgr();
    	// The null check keeps a single registration between one onResume and the following
    	// onPause.
    	if( null == mDlgObv ) {
    		mDlgObv = new IDlgObv() {
			@Override
			public void OnPopDlg(int dlg) {
				switch(dlg) {
					// wifi 提示
					case IDlgObv.WIFI_DLG:
						onPopWifiDlg();
					break;
					// 连接超时
					case IDlgObv.CONNECT_TIME_OUT_DLG:
						// Only the timeout dialog honours the static isShowDialog switch.
						if(isShowDialog){
							onPopTimeoutDlg();
						}
					break;
				}
			}};
    		
    	dlgObvMgr.RegObv(mDlgObv);
    	}
	}

    /**
     * Non-null only between onResume and onPause.
     */
    private IDlgObv mDlgObv = null;

    
	/**
	 * The confirm handler flags a user logout, starts the background logout, logs out
	 * ServiceManager and dismisses the dialog, then sets the UI_LOGIN_QQ state with true before
	 * the screen switch.
	 */
	protected void onPopTimeoutDlg() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this)
        .setTitle("提示信息").setMessage("您已与服务器断开链接, 点击确定返回登录界面")
        .setPositiveButton("确定",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	logger.info("CustomDialog $onPopTimeoutDlg() $onClick logout go loginFragment ");
            	//  用户主动注销
            	CharService.Ins().SetIsUserLogOut(true);
				new UserLogoutTask().execute(1);
				
            	ServiceManager.Ins().logout();
            	
                dialog.dismiss();
                
				// Leaves the new-create state that onCreate checks through IsNewCreate before the
				// login state is set.
				GlobalStateService.Ins().SetOldCreate();
                GlobalStateService.Ins().SetState(GlobalUIState.UI_LOGIN_QQ, true);
            	
                // MainActivity swaps to its login fragment in place; any other activity finishes
                // itself and starts MainActivity.
                if( IsMainActivity() ) {
                    MainActivity.getMainActivity().ShowLoginFgt();
                }else {
                    finish();
    				Intent intent = new Intent(AbstractFragmentActivity.this, MainActivity.class);
    				AbstractFragmentActivity.this.startActivity(intent);
                }
            }
        });
		builder.create().show();
	}
	
	/**
	 * Only informs the user; confirming dismisses the dialog and changes no state.
	 */
	protected void onPopWifiDlg() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this)
                .setTitle("提示信息").setMessage("为了节省您的流量，建议您连接wifi后继续使用.")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();	
                    }
                });
        builder.create().show();
	}
	
	/**
	 * One positive-button handler shared by all kick-out dialogs: it closes every loading dialog,
	 * sets go-login and UI_LOGIN_QQ with false (the timeout dialog passes true), then starts
	 * MainActivity through the application context.
	 */
	DialogInterface.OnClickListener mKickoutFunc =  new DialogInterface.OnClickListener() {
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            LoadingDlgMgr.Ins().DismissAll();
            
            GlobalStateService.Ins().SetGoLogin(true);
            GlobalStateService.Ins().SetState(GlobalUIState.UI_LOGIN_QQ, false);
            
            Intent intent = new Intent(AbstractFragmentActivity.this.getApplicationContext(), MainActivity.class);  
            AbstractFragmentActivity.this.startActivity(intent); 
            
            dialog.dismiss();
        }
    };
	
	/**
	 * The code picks only the message: MOBILE_MULTI_LGOIN says the account logged in on another
	 * device, MOBILE_NEED_QQ asks for a QQ re-login, NOERROR and TIMEOUT get the
	 * long-disconnection text, and any other code gets the generic interruption text.
	 */
	protected void OnCkickOut(MobileLogoutErr code)
	{
        CustomDialog.Builder buidler;

        if( code == MobileLogoutErr.MOBILE_MULTI_LGOIN )
        {
        	buidler = new CustomDialog.Builder(this)
        	.setTitle("提示信息");
            buidler.setMessage("您的账号已经在另一台移动设备上登陆，当前登陆的账号被迫下线");
            buidler.setPositiveButton("确定", mKickoutFunc).create().show();
        }else if ( code != MobileLogoutErr.MOBILE_LOGOUT_NOERROR &&
              code != MobileLogoutErr.MOBILE_TIMEOUT)
        {
        	if( code == MobileLogoutErr.MOBILE_NEED_QQ) {
                buidler = new CustomDialog.Builder(this).
                        setTitle("提示信息");
                
                buidler.setMessage( "您太长时间未连接了，需要重新登录QQ");
                
                buidler.setPositiveButton("确定", mKickoutFunc).create().show();
        	}else
        	{
				buidler = new CustomDialog.Builder(this).
						setTitle("提示信息");
				
				buidler.setMessage("与服务器的连接中断。");
				
				buidler.setPositiveButton("确定", mKickoutFunc).create().show();
        	}
        } else {
			
			// Reached only for MOBILE_LOGOUT_NOERROR or MOBILE_TIMEOUT; a null code fails both !=
			// tests as false, so it lands in the generic "connection interrupted" branch.
			buidler = new CustomDialog.Builder(this).setTitle("提示信息");
			
			buidler.setMessage("您过长时间未连接上服务器，与服务器的连接中断。");
			buidler.setPositiveButton("确定", mKickoutFunc).create().show();
        }
	}
	
	
	/**
	 * 初始化 MTA 自定义统计相关配置
	 * 
	 * @param isDebugMode 是否调试模式
	 */
	private void initMTAConfig(boolean isDebugMode){
		// onCreate calls this with Config.IS_DEBUG on every activity creation, so the global
		// StatConfig settings are applied again each time a screen opens.
		getStatLogger().debug("isDebugMode:"+isDebugMode);
		
		if(isDebugMode){
			// 打开MTA的输出日志
			StatConfig.setDebugEnable(true);
			// 实时上报
		    StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
		} else {
			// 关闭MTA的输出日志
			StatConfig.setDebugEnable(false);
			 // 开启错误日志上报
	        StatConfig.setAutoExceptionCaught(true); 
			// 启动时上报
	         StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
		}
	}
}
