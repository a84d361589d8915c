/*
 * Base activity that connects each screen to app-wide state. It starts MainActivity when the
 * global state reports a new creation, tracks itself in ExitUtil and reports pause and resume to
 * StatService. While resumed, it hands CharService a kick-out callback and registers a dialog
 * observer on the shared DlgObvMgr. The observer is registered in onResume and removed in onPause.
 * Each kick-out code maps to a message whose button returns to MainActivity at the QQ login state.
 * The timeout dialog also logs the user out.
 */
package cynedor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.tencent.stat.StatService;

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

public class AbstractActivity extends Activity
{
	private final static Logger logger = Logger.getLogger(AbstractActivity.class);

	/**
	 * Non-null only while this activity's observer is registered with DlgObvMgr.
	 */
	private IDlgObv mDlgObv = null;
	protected void onCreate(Bundle savedInstanceState)
	{  
		super.onCreate(savedInstanceState);
		// 判断应用的消息是否来自主消息，不是的话需要重建主frame
		if (GlobalStateService.Ins().IsNewCreate())
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
        // Added for every created activity and removed when it is destroyed.
        ExitUtil.getInstance().add(this);
		
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent); 
	}

	/**
	 * Back also finishes the activity and drops it from ExitUtil, so it is not left in the exit
	 * list.
	 */
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
        ExitUtil.getInstance().remove(this);
	}

	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this);
		// Unregisters on pause so a paused activity no longer gets pop-up requests; the reset lets
		// onResume register again.
		if (mDlgObv != null)
		{
			DlgObvMgr wifiObvMgr = AllNetObvs.getIns().getDlgObvMgr();
			wifiObvMgr.UnRegObv(mDlgObv);
			mDlgObv = null;
		}
		

	}

	protected void onStop()
	{

		super.onStop();

	}

	protected void onResume()
	{

		super.onResume();
		StatService.onResume(this);
		// Each resume gives CharService a callback bound to this activity, so kick-out dialogs are
		// built on this activity.
		CharService.Ins().SetKickOut(new CharService.OnKickOutFromServer()
        {
            @Override
            public void TriggerKickOut(MobileLogoutErr code)
            {
            	OnCkickOut(code);
            }
        });
		
		CustomDialogMgr.Ins().resumeDialog();
		DlgObvMgr dlgObvMgr = AllNetObvs.getIns().getDlgObvMgr();
		// The null check keeps a second resume without a pause from registering a duplicate
		// observer.
		if (mDlgObv == null)
		{
			mDlgObv = new IDlgObv()
			{
				@Override
				public void OnPopDlg(int dlg)
				{
					switch (dlg)
					{
						case IDlgObv.WIFI_DLG : // wifi
							onPopWifiDlg();
							break;
						case IDlgObv.CONNECT_TIME_OUT_DLG : // timeout
							onPopTimeoutDlg();
							break;
						// Any other dialog code is ignored.
						default :
							break;
					}
				}
			};
			dlgObvMgr.RegObv(mDlgObv);
		}
	}

	// 服务器断开链接 　超时
	protected void onPopTimeoutDlg()
	{

		new CustomDialog.Builder(this)
		.setTitle("提示信息")
		.setMessage("您已与服务器断开链接, 点击确定返回登录界面")
		.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialoginterface, int i)
			{
				logger.info("CustomDialog $onPopTimeoutDlg() $onClick logout go loginFragment ");
				// Steps in order: mark the logout as user-initiated, start the background logout,
				// log out all services, reset the global state to the QQ login screen, then finish
				// and reopen MainActivity.
				CharService.Ins().SetIsUserLogOut(true);
				new UserLogoutTask().execute(1);
				ServiceManager.Ins().logout();
				dialoginterface.dismiss();
				GlobalStateService.Ins().SetOldCreate();
				GlobalStateService.Ins().SetState(GlobalUIState.UI_LOGIN_QQ, true);
				finish();
				Intent intent = new Intent(AbstractActivity.this, MainActivity.class);
				startActivity(intent);
			}

			
		}).create().show();
	}


	// wifi状态更改 提示流量
	protected void onPopWifiDlg()
	{
		new CustomDialog.Builder(this)
				.setTitle("提示信息")
				.setMessage("为了节省您的流量，建议您连接wifi后继续使用.")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialoginterface, int i)
					{
						dialoginterface.dismiss();
					}
				}).create().show();

	}

	protected void OnCkickOut(MobileLogoutErr code)
	{
		// Both NOERROR and TIMEOUT share the "too long without connection" message. Any code not
		// listed falls to the generic disconnect message.
		if (code == MobileLogoutErr.MOBILE_MULTI_LGOIN)
		{
			CustomDialog.Builder buidler = new CustomDialog.Builder(this).setTitle("提示信息");
			buidler.setMessage("您的账号已经在另一台移动设备上登陆，当前登陆的账号被迫下线");
			buidler.setPositiveButton("确定", mKickoutFunc).create().show();
		}
		else if (code == MobileLogoutErr.MOBILE_LOGOUT_NOERROR || code == MobileLogoutErr.MOBILE_TIMEOUT)
		{
			CustomDialog.Builder buidler = new CustomDialog.Builder(this).setTitle("提示信息");
			buidler.setMessage("您过长时间未连接上服务器，与服务器的连接中断。");
			buidler.setPositiveButton("确定", mKickoutFunc).create().show();
		}
		else if (code == MobileLogoutErr.MOBILE_NEED_QQ)
		{
			CustomDialog.Builder buidler = new CustomDialog.Builder(this).setTitle("提示信息");
			buidler.setMessage("您太长时间未连接了，需要重新登录QQ");
			buidler.setPositiveButton("确定", mKickoutFunc).create().show();
		}
		else
		{
			CustomDialog.Builder buidler = new CustomDialog.Builder(this).setTitle("提示信息");
			buidler.setMessage("与服务器的连接中断。");
			buidler.setPositiveButton("确定", mKickoutFunc).create().show();
		}
	}

	/**
	 * Shared button for all kick-out dialogs. It closes loading dialogs, flags go-login and sets
	 * the QQ login state, then opens MainActivity. Unlike the timeout dialog, it does not finish
	 * this activity.
	 */
	DialogInterface.OnClickListener mKickoutFunc = new DialogInterface.OnClickListener()
	{

		public void onClick(DialogInterface dialog, int which)
		{
			LoadingDlgMgr.Ins().DismissAll();
			GlobalStateService.Ins().SetGoLogin(true);
			GlobalStateService.Ins().SetState(GlobalUIState.UI_LOGIN_QQ, false);
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			AbstractActivity.this.startActivity(intent);
			dialog.dismiss();
			// 重置 qqlogin界面
		}
	};


	public void quit()
	{

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removal here covers activities that end without the back button.
		ExitUtil.getInstance().remove(this);
		System.gc();

	}
	/**
	 * Runs UserLogout_Not_UI off the UI thread. The task has no onPostExecute, so its returned
	 * code goes unread.
	 */
	class UserLogoutTask extends AsyncTask<Integer, Void, SocketCnntCode>
	{
		@Override
		protected SocketCnntCode doInBackground(Integer... params)
		{
			return CharService.Ins().UserLogout_Not_UI();
		}
	}
}
