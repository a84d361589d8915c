/*
 * Hosts the login flow and the main menu as fragments swapped into the single
 * android.R.id.tabcontent container, remembering the last one it added in currentFragment.
 * onResume reads the global UI state from GlobalStateService and shows the matching screen, and
 * the listeners built by the generate methods call back into the Show methods to move between
 * screens. System and fragment back presses all go through mainback, which picks the previous
 * screen from the type of currentFragment or asks to log out or quit. Logout, cancelling server
 * info loading, sign-in and activity fetching run in AsyncTasks whose onPostExecute updates the
 * loading dialog and the main fragment's RequestFailListener.
 */
package cynedor.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Toast;

import com.h3d.qqx52.R;

import framework.constants.Config;
import framework.constants.enums.MobileLogoutErr;
import framework.constants.enums.SocketCnntCode;
import framework.login.LoginHelper;
import framework.net.SocketStatistical;
import framework.net.activity.MobileActivityLoginWindowConfigInfo;
import framework.net.signin.MobileSignInEvent;

import java.util.List;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.GlobalUIState;
import cynedor.constants.HomeStates;
import cynedor.constants.SharedPreferenceName;
import cynedor.constants.enums.SignInErrorCode;
import cynedor.model.homeland.HomelandManager;
import cynedor.notification.MessageCenter;
import cynedor.service.Char.CharService;
import cynedor.service.ServiceManager;
import cynedor.service.activity.ActivityService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.select_server.SelectServerService;
import cynedor.service.signin.SignInService;
import cynedor.service.sound.SoundService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.activity.ActivityDialog;
import cynedor.ui.component.UILocker;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.dialog.LoadingDlgMgr;
import cynedor.ui.login.CheckVersionUpdateFragment;
import cynedor.ui.login.CodePageFragment;
import cynedor.ui.login.LoadingFragment;
import cynedor.ui.login.LoginFragment;
import cynedor.ui.login.MyWtLoginListener;
import cynedor.ui.login.SecondLoginFragment;
import cynedor.ui.login.SelectServerFragment;
import cynedor.ui.login.WTLogingHelpSingle;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.setting.PersonalFragment;
import cynedor.ui.setting.SettingFragment;
import cynedor.ui.signIn.SignInFragment;
import cynedor.utils.ExitUtil;
import cynedor.utils.FragmentFactory;
import cynedor.utils.UiUtils;

/**
 * 程序主界面
 * 
 */
public class MainActivity extends AbstractFragmentActivity{

	/**
	 * One log4j category is shared by the activity and its inner task classes.
	 */
	private static final Logger logger = Logger.getLogger("h3d_j_ui");
	/**
	 * Static, so one LoginHelper built on the application context outlives any single activity
	 * instance; onCreate creates it only while it is still null.
	 */
	static public LoginHelper mLoginHelper = null;

	/**
	 * The fragment this activity last added to tabcontent. mainback and dispatchTouchEvent branch
	 * on its type. The Show methods change it only when they actually add a new fragment.
	 */
	private Fragment currentFragment;
	
	// 当前FragmentActivity实例
	private static MainActivity sMainActivity;
	/**
	 * Returns the instance stored by the most recent onCreate, or null if onCreate has not run
	 * yet.
	 */
	public static MainActivity getMainActivity() {
		return sMainActivity;
	}

	/**
	 * Shared by the sign-in and activity-info requests: shown before the task starts and dismissed
	 * in that task's onPostExecute.
	 */
	private LoadingDialog loadingDialog;
	
	/**
	 * These two flags are only read and written through the accessors at the end of the class.
	 */
	private Boolean mIsResLoaded = false;
	private Boolean mIsLoadingU3D = false;
	
	/**
	 * Both are created lazily on first use and then reused. ShowSettingFgt re-adds
	 * settingFragment, so it expects settingButtonClicked to have created it first.
	 */
	private SettingFragment settingFragment;
	private PersonalFragment personalFragment;

	/**
	 * Created by the first showActivityDialog call that has data, then reused with a fresh list on
	 * later calls.
	 */
	private ActivityDialog activityDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onCreate sets up shared objects but shows no fragment; onResume chooses the first screen
		// from the global UI state.
		logger.info("Create MainActivity");
		
		super.onCreate(savedInstanceState);
		// Published right after super.onCreate so that code reached from later steps can already
		// find this instance.
		sMainActivity = this;
		
		// Shared WtloginHelper, passed to LoginFragment and used again by onActivityResult and
		// loginLisenter.getTickt.
		helper = WTLogingHelpSingle.getLoginHelper(getApplicationContext());
		
		setContentView(R.layout.activity_main);
		
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// The same dialog object is reused for every sign-in and activity request until onDestroy
		// dismisses it.
		loadingDialog = new LoadingDialog(this, "加载中，请稍候");
		
		XApplication application = (XApplication) getApplication();
		application.setMainActivity(this);
		
		//启动的时候 启动登陆类
		if (mLoginHelper == null) {
			// Built on the application context, so it does not keep a reference to this activity
			// after the activity is destroyed.
			mLoginHelper = new LoginHelper(getApplicationContext());
		}
		
		// 初始化声音引擎
		InitSound();
		// 初始化离线提醒
		InitRemind();
	}
	
	/**
	 * Assigned in onCreate before any fragment or callback can use it.
	 */
	private WtloginHelper helper;
	/**
	 * 接收activitycallback，即第三方登录qq完成后返回的登录态信息。
	 *
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    logger.info("MainActivity onActivityResult");
	    // Set for every result, whatever the request code or result code.
	    isWtloginBack = true;
	    // Only request codes 1201 and 1202 that come back with RESULT_OK are passed to the login
	    // helper; every other result goes straight to super.
	    if ( (requestCode == 1201 || requestCode == 1202) && RESULT_OK == resultCode )
	    {
	        // 将用户登录态信息设置到WtloginHelper对象
	        helper.SetListener(new MyWtLoginListener(this,loginLisenter));

	        // 试图用登录态信息登录
	        int ret = helper.onQuickLoginActivityResultData(WTLogingHelpSingle.getQuickLoginParam(), data);
	        // Any return value other than -1001 is logged and reported as a failed login. With
	        // -1001 no dialog is shown here, and the outcome is left to the listener registered
	        // above, which must therefore be set before the call.
	        if (-1001 != ret)
	        {
	            logger.error("onQuickLoginActivityResultData failed " + ret);
	            UiUtils.showDialog(this, "提示信息", "登录失败~" );
	        }
	    }
	    // Called after the login handling so that fragments also receive the result.
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 初始化声音设置
	 */
	private void InitSound(){
		// Reads "music_bg" from the settings preferences, falling back to Config.MUSIC_BG_ON when
		// the key has never been written.
		SharedPreferences settings = getSharedPreferences(SharedPreferenceName.SETTINGS, MODE_PRIVATE);
		boolean musicOn = settings.getBoolean("music_bg", Config.MUSIC_BG_ON);
		SoundService.Ins().setMusicOn(musicOn);
	}
	
	/**
	 * 初始化通知设置
	 */
	private void InitRemind(){
		// Copies three notification flags into MessageCenter; when a key is missing the defaults
		// are on, on and off respectively.
		SharedPreferences settings = getSharedPreferences(SharedPreferenceName.SETTINGS, MODE_PRIVATE);
		MessageCenter.getInstance(this).setNewMsgRemind(settings.getBoolean("new_msg_remind", true));
		MessageCenter.getInstance(this).setRemindSound(settings.getBoolean("remind_sound", true));
		MessageCenter.getInstance(this).setRemindShake(settings.getBoolean("remind_shake", false));
	}

	/**
	 * 显示登录界面
	 */
	public void ShowLoginFgt()
	{
	    // Checks what the container actually holds rather than currentFragment, so the check still
	    // works after fragments were swapped by other code.
	    Fragment crtFgt = getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);

	    // 新的登录fragment确保只有一个
	    if (crtFgt == null || !(crtFgt instanceof LoginFragment) || !crtFgt.isVisible())
	    {
	        // A new LoginFragment is added unless a visible LoginFragment is already there.
	        // Whatever else occupies the container, visible or not, is removed in the same
	        // transaction so only one screen stays attached.
	        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	        if(crtFgt!=null) {
	            transaction.remove(crtFgt);
	        }
	        LoginFragment loginFgt = FragmentFactory.create(this, LoginFragment.class,
	                                                        "login_fragment");
	        
	        // The listener and helper are set before the add, so the fragment already has them
	        // when its lifecycle runs during executePendingTransactions.
	        loginFgt.setLoginListener(loginLisenter);
	        loginFgt.setWTLoginHelpe(helper);

	        transaction.add(android.R.id.tabcontent, loginFgt, "login_fragment");
	        // Goes on the back stack, but the system back button never pops it because
	        // onBackPressed is routed to mainback.
	        transaction.addToBackStack(null);
	        // commitAllowingStateLoss lets this run from dialog clicks or task results even after
	        // the activity state was saved, at the cost of not restoring the change.
	        transaction.commitAllowingStateLoss();
	        try
	        {
	            // Runs the transaction at once so the next findFragmentById sees the new fragment.
	            // Only this method catches a failure here, logging the message and still updating
	            // currentFragment.
	            getSupportFragmentManager().executePendingTransactions();
	        }
	        catch (Exception e)
	        {
	            if(e!=null) {
	                logger.error(e.getMessage());
	            }
	        }

	        
	        currentFragment = loginFgt;
	    }
	}
	
	/**
	 * 显示版本更新的界面
	 */
	private void showCheckVersionUpdateFragment() {
		// Uses the same replace-unless-already-visible pattern as ShowLoginFgt, but the update
		// fragment gets no listener from this class.
		Fragment crtFgt = getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
		
		// 新的版本更新fragment确保只有一个
		if(crtFgt == null || !(crtFgt instanceof CheckVersionUpdateFragment) || !crtFgt.isVisible()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			
			if(crtFgt != null) {
				transaction.remove(crtFgt);
			}
			
			CheckVersionUpdateFragment checkversionFrg = FragmentFactory.create(this, CheckVersionUpdateFragment.class, "tag_checkversion_update");
			transaction.add(android.R.id.tabcontent, checkversionFrg, "tag_checkversion_update");
		
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			
			getSupportFragmentManager().executePendingTransactions();
			
			currentFragment = checkversionFrg;
			
		}
	}
	/**
	 * 显示二次登录界面
	 */
	public void ShowSecondLoginFgt()
	{
	    // Same pattern for the second login screen; its listener routes the follow-up actions back
	    // into this activity's Show methods.
	    Fragment crtFgt = getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
	    
	    // 新的登录fragment确保只有一个
	    if (crtFgt == null || !(crtFgt instanceof SecondLoginFragment) || !crtFgt.isVisible())
	    {
	        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

	       if(crtFgt!=null) {
	            transaction.remove(crtFgt);
		}
	        SecondLoginFragment secondLoginFragment = FragmentFactory.create(this, SecondLoginFragment.class, "second_login_fragment");
	        secondLoginFragment.setSecondLoginListener(generateSecondLoginListener());
	        
	        transaction.add(android.R.id.tabcontent, secondLoginFragment, "second_login_fragment");
	        transaction.addToBackStack(null);
	        transaction.commitAllowingStateLoss();
	        getSupportFragmentManager().executePendingTransactions();
	        
	        currentFragment = secondLoginFragment;
	    }

	}
	
	
	/**
	 * 显示loading界面
	 */
	private void ShowLoadingFgt()
	{
	    // The loading screen, like the sign-in screen below, is added without addToBackStack.
	    Fragment crtFgt = getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);


	    // 新的loading fragment确保只有一个
	    if (crtFgt == null || !(crtFgt instanceof LoadingFragment) || !crtFgt.isVisible())
	    {
	        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	        if(crtFgt!=null) {
	            transaction.remove(crtFgt);
	        }

	        LoadingFragment loadingFgt = FragmentFactory.create(this, LoadingFragment.class,
	                                                            "loading_fragment");

	        transaction.add(android.R.id.tabcontent, loadingFgt, "loading_fragment");
	        transaction.commitAllowingStateLoss();
	        getSupportFragmentManager().executePendingTransactions();
	        currentFragment = loadingFgt;
	    }
	}

	/**
	 * 显示每日签到界面
	 */
	public void showSignInFragment() {
	    // The sign-in screen is replaced unless already visible; its onBack listener goes through
	    // mainback, which returns to the main screen.
	    Fragment crtFgt = getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);

	    // 新的签到fragment确保只有一个
	    if (crtFgt == null || !(crtFgt instanceof SignInFragment) || !crtFgt.isVisible())
	    {
	        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	        if(crtFgt!=null) {
	            transaction.remove(crtFgt);
	        }

	        SignInFragment signInFragment = FragmentFactory.create(this, SignInFragment.class,
	                                                               "tag_signin_fragment");
	        signInFragment.setmListener(signInFragmentListener());

	        transaction.add(android.R.id.tabcontent, signInFragment, "tag_signin_fragment");
	        transaction.commitAllowingStateLoss();
	        getSupportFragmentManager().executePendingTransactions();
	        currentFragment = signInFragment;
	    }
	}
	
	/**
	 * 显示设置界面
	 */
	private void ShowSettingFgt()
	{
		// Unlike the other Show methods, this does no duplicate check and removes currentFragment
		// rather than what the container holds. When currentFragment is already settingFragment,
		// it is removed and re-added in the same transaction.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		
		if(currentFragment != null) {
		    transaction.remove(currentFragment);
		}
		
		transaction.add(android.R.id.tabcontent, settingFragment, "setting_fragment");
		
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		
		currentFragment = settingFragment;
	}

	/**
	 * 显示主界面
	 */
	private void ShowMainFgt(boolean isAnim)
	{
	    // Skips the work whenever the container already holds a MainFragment, even a hidden one,
	    // because this check ignores visibility.
	    FragmentManager fm = getSupportFragmentManager();

	    Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);

	    // 防止重复加载
	    if (! (oldFgt instanceof MainFragment))
	    {
	        // 设置家园当前选中的角色
	        HomelandManager.getIns().setHomeCurrentSelectePstid(CharService.Ins().
	            getCharInf().Pstid);
	        GlobalStateService.Ins().setHomeState(HomeStates.HOME_FROM_MAIN);

	        logger.info("Show main fragment");

	        // 创建fragment交易
	        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

	        MainFragment mainFgt = FragmentFactory.create(this, MainFragment.class,
	                                                      "main_fragment");

	        // A new listener is built for each new MainFragment, so button callbacks always reach
	        // this activity instance.
	        mainFgt.setListener(generateMainFragmentListener());
	        if (oldFgt != null)
	        {
	            transaction.remove(oldFgt);
	        }
	        transaction.add(android.R.id.tabcontent, mainFgt, "main_fragment");
	        transaction.addToBackStack(null);
	        transaction.commitAllowingStateLoss();

	        getSupportFragmentManager().executePendingTransactions();
	        currentFragment = mainFgt;
	    }
	}
	
	/**
	 * 显示选择服务器界面
	 */
	private void ShowSelectServer()
	{
	    
        // Short-circuit evaluation means a null oldFgt fails the instanceof test and isVisible is
        // never called on it. The fragment removed is currentFragment, not oldFgt.
        Fragment oldFgt = getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        if (! (oldFgt instanceof SelectServerFragment) || !oldFgt.isVisible())
	    {
	        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	        if(currentFragment != null) {
	            transaction.remove(currentFragment);
	        }
	        
	        SelectServerFragment selectFgt = FragmentFactory.create(this,
	                                                                SelectServerFragment.class,
	                                                                "select_server_fragment");
	        selectFgt.setSelectServerListener(generateSSListener());

	        transaction.add(android.R.id.tabcontent,selectFgt,"select_server_fragment");
	        transaction.addToBackStack(null);
	        transaction.commitAllowingStateLoss();
	        getSupportFragmentManager().executePendingTransactions();
	        currentFragment = selectFgt;
	    }
	
	}
	
	/**
	 * Returns true without inflating anything, so the options menu is empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

    
	/**
	 * 销毁主界面
	 */
	@Override
	protected void onDestroy() {
		// Resetting the global state to UI_NOT_INIT makes the next instance's onResume start from
		// the loading or login screen instead of restoring a later one.
		logger.error("main activity destroy");
		super.onDestroy();
		
		GlobalStateService.Ins().SetState(GlobalUIState.UI_NOT_INIT, true);

		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onBackPressed()
	{
	    // Calls mainback instead of super, so fragment back-stack entries are never popped by the
	    // system back key.
	    mainback();
	}

	protected void ChangeActorToDefault()
	{
	}


	/**
	 * Runs CharService's logout request off the UI thread. The Integer argument is not read, and
	 * there is no onPostExecute, so the result is dropped.
	 */
	class UserLogoutTask extends AsyncTask<Integer, Void, SocketCnntCode>{
		@Override
		protected SocketCnntCode doInBackground(Integer... params) {
			logger.debug("UserLogoutTask in thread:" + Thread.currentThread().getId());
			return CharService.Ins().UserLogout_Not_UI();
		}
		
	}
	
	/**
	 * Asks SelectServerService to stop loading server information on a background thread when the
	 * user leaves the server screens.
	 */
	class CancelLoadVersionInfoTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			logger.debug("CancelLoadVersionInfoTask in thread:" + Thread.currentThread().getId());
			
			SelectServerService.Ins().CancelLoadAllInfo_NotUI();
			
			return null;
		}
		
	}

	/**
	 * Maps each second-login action onto a Show method or mainback; a new instance is created per
	 * fragment.
	 */
	private SecondLoginFragment.SecondLoginListener generateSecondLoginListener(){
		return new SecondLoginFragment.SecondLoginListener() {

        @Override
        public void goSelectServer() {
            ShowSelectServer();
        }

        @Override
        public void goIntoGame() {
            ShowMainFgt(false);
        }

        @Override
        public void back() {
            mainback();
        }

		@Override
		public void goSignIn() {
			showSignInFragment();
		};
		@Override
		public void goVersionUpdate() {
			showCheckVersionUpdateFragment();
		}
		};
    }
	
	/**
	 * Chooses where back leads from the type of currentFragment. For example, SelectServerFragment
	 * cancels the server info load and goes to second login; SecondLoginFragment also logs out and
	 * goes to login; LoginFragment asks to quit. Types with no branch, such as LoadingFragment or
	 * CheckVersionUpdateFragment, do nothing.
	 */
	private void mainback()
    {
        if (currentFragment instanceof MainFragment)
        {
            CustomDialog.Builder buidler = new CustomDialog.Builder(this).setTitle("提示信息");
            buidler.setMessage("是否安全登出游戏？");
            buidler.setNegativeButton("取消", null).setPositiveButton("确定",
                new DialogInterface.OnClickListener()
		    {
			@Override
			public void onClick(DialogInterface dialoginterface, int i)
			{
			    // The order is: mark a user logout, start the background logout, stop the
			    // services, and only then show the login screen.
			    CharService.Ins().SetIsUserLogOut(true);
			    new UserLogoutTask().execute(1);
			    ServiceManager.Ins().logout();
			    
			    ShowLoginFgt();
			    dialoginterface.dismiss();
			}
		    }).create().show();
        }
        else if(currentFragment instanceof SettingFragment){
        	ShowMainFgt(true);
        }else if (currentFragment instanceof SignInFragment)
        {
            // Allows the main screen to change again and records UI_MAIN before switching, so a
            // later onResume restores the main screen rather than sign-in.
            GlobalStateService.Ins().setmIsMainFgtCanChange(true);
            GlobalStateService.Ins().SetState(GlobalUIState.UI_MAIN,true);
            ShowMainFgt(true);
            
        }
        else if (currentFragment instanceof SelectServerFragment)
        {
            
            // Leaving server selection stops the pending load in the background before the second
            // login screen appears.
            new CancelLoadVersionInfoTask().execute();
            ShowSecondLoginFgt();
        }
        else if (currentFragment instanceof SecondLoginFragment)
        {
            new CancelLoadVersionInfoTask().execute();
            ServiceManager.Ins().logout();
            ShowLoginFgt();
        }
        else if (currentFragment instanceof PersonalFragment)
        {
            ShowSettingFgt();
        }
        else if (currentFragment instanceof LoginFragment)
        {
            CustomDialog.Builder buidler = new CustomDialog.Builder(this)
                                         .setTitle("提示信息");
            buidler.setMessage("您是否想退出游戏？");
            buidler.setNegativeButton("否", null).setPositiveButton("是",
                                                                        new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i)
                    {
                        // Services are logged out before the process exit helper runs.
                        ServiceManager.Ins().logout();
                        ExitUtil.getInstance().exit();
                    }
                }).create().show();
        }
        else if (currentFragment instanceof CodePageFragment)
        {
            ShowLoginFgt();
        }
    }

	/**
	 * 生成选择服务器监听器
	 * 
	 * @return
	 */
	private SelectServerFragment.SelectServerListener generateSSListener() {
		// goLoading has no body, so that action keeps the current screen.
		return new SelectServerFragment.SelectServerListener() {

			@Override
			public void goLoading() {
			}

			@Override
			public void goMain() {
				ShowMainFgt(false);
			}

			@Override
			public void back() {
				mainback();
			}

			@Override
			public void goSignIn() {
				showSignInFragment();
			};

			@Override
			public void goVersionUpdate() {
				showCheckVersionUpdateFragment();
			}
		};
	}

	/**
	 * Kept in a field because the same instance is passed to LoginFragment and to each
	 * MyWtLoginListener, so every login callback ends up in these methods.
	 */
	private LoginFragment.LoginLisenter loginLisenter  = new LoginFragment.LoginLisenter() {

		/**
		 * 进入二次登录界面
		 */
	    @Override
        public void goSecondLogin()
        {
	        ShowSecondLoginFgt();
        }

		/**
		 * 授权成功拿到令牌信息
		 */
	    @Override
        public void getTickt(String userAccount,long dwSrcAppid,long dwDstAppid,long dwSubDstAppid,
	                             int dwMainSigMap,WUserSigInfo userSigInfo)
	    {
	        // A fresh MyWtLoginListener is set before the signature request, so the callbacks for
	        // this request go to loginLisenter. The base context is passed here, where
	        // onActivityResult passes the activity.
	        helper.SetListener(new MyWtLoginListener(getBaseContext(), loginLisenter));
	        helper.GetStWithoutPasswd(userAccount, dwSrcAppid, dwDstAppid,dwSubDstAppid,dwMainSigMap, userSigInfo);
	    }

		/**
		 * 从第二次登录界面进入第一次登录界面
		 */
	    @Override
        public void goBack()
        {
	        ShowLoginFgt();
	    };
	};
	
	/**
	 * Public hook that lets other screens trigger the same back handling or return to the main
	 * screen.
	 */
	public IMainGoBack mGobackFunc = new IMainGoBack() {
		@Override
		public void Goback() {
			mainback();
		}

		@Override
		public void goMain() {
			Log.e("","Start UnloadRsources 111");
			ShowMainFgt(false);
		}
	};
	
	/**
	 * Set true by onActivityResult; this class never reads or resets it.
	 */
	public boolean isWtloginBack = false;
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Music is paused whenever the activity leaves the foreground and resumed at the end of
		// onResume.
		SoundService.Ins().PauseMusic(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Starts the socket check on each onStart; the kick-out handler cancels it.
		SocketStatistical.Ins().runCheck();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		logger.info("mainActivity onResume");
		// Maps the global UI state to a screen. For example, UI_SELECT_SERVER calls
		// ShowSelectServer, and a state with no branch shows nothing new. The duplicate checks in
		// the Show methods keep a resume from stacking a second copy of the current screen, except
		// ShowSettingFgt, which has no such check.
		if (GlobalStateService.Ins().GetState() == GlobalUIState.UI_NOT_INIT) {
			if (Config.IS_USE_LOGO) {
	        ShowLoadingFgt();
	    }else {
	        ShowLoginFgt();
	    }
		} 
		else if (GlobalStateService.Ins().GetState() == GlobalUIState.UI_LOGIN_QQ) {

			ShowLoginFgt();
		} else if (GlobalStateService.Ins().GetState() == GlobalUIState.UI_SECOND_LOGIN) {
			ShowSecondLoginFgt();
		} else if (GlobalStateService.Ins().GetState() == GlobalUIState.UI_SELECT_SERVER) {
			ShowSelectServer();
		}	
		else if (GlobalStateService.Ins().GetState() == GlobalUIState.UI_MAIN) {
			ShowMainFgt(false);
		}
		else if (GlobalStateService.Ins().GetState() == GlobalUIState.UI_SIGNIN) {
			showSignInFragment();
		}
		else if (GlobalStateService.Ins().GetState() == GlobalUIState.UI_SETTING) {
			ShowSettingFgt();
		}
		
		SoundService.Ins().ResumeMusic(this);
		// The society source is reset to 0 on every resume.
		GlobalStateService.Ins().setSocietyFrom(0);
	}

	@Override
	protected void OnCkickOut(MobileLogoutErr code) 
	{
		logger.info("Ckickout ret: " + code);
		// Each logout code gets its own message, but every dialog uses mKickoutFunc, so all of
		// them end on the login screen. NOERROR and TIMEOUT share one text, and any unlisted code
		// gets the generic text.
		if (code == MobileLogoutErr.MOBILE_MULTI_LGOIN) {
			logger.info("您的账号已经在另一台移动设备上登陆，当前登陆的账号被迫下线.");
			CustomDialog.Builder buidler = new CustomDialog.Builder(this).setTitle("提示信息");
			buidler.setMessage("您的账号已经在另一台移动设备上登陆，当前登陆的账号被迫下线");
			buidler.setPositiveButton("确定", mKickoutFunc).create().show();
		}
		else if (code == MobileLogoutErr.MOBILE_LOGOUT_NOERROR || code == MobileLogoutErr.MOBILE_TIMEOUT)
		{
			logger.info("您过长时间未连接上服务器，与服务器的连接中断。");
			CustomDialog.Builder buidler = new CustomDialog.Builder(this).setTitle("提示信息");
			buidler.setMessage("您过长时间未连接上服务器，与服务器的连接中断。");
			buidler.setPositiveButton("确定", mKickoutFunc).create().show();
		}
		else if (code == MobileLogoutErr.MOBILE_NEED_QQ)
		{
			logger.info("您太长时间未连接了，需要重新登录QQ");
			CustomDialog.Builder buidler = new CustomDialog.Builder(this).setTitle("提示信息");
			buidler.setMessage("您太长时间未连接了，需要重新登录QQ");
			buidler.setPositiveButton("确定", mKickoutFunc).create().show();
		}
		else
		{
			logger.info("与服务器的连接中断。");
			CustomDialog.Builder buidler = new CustomDialog.Builder(this).setTitle("提示信息");
			buidler.setMessage("与服务器的连接中断。");
			buidler.setPositiveButton("确定", mKickoutFunc).create().show();
		}
	}
	
	/**
	 * Clears every loading dialog first, so none stays above the login screen, then stops the
	 * socket check started in onStart.
	 */
	DialogInterface.OnClickListener mKickoutFunc = new DialogInterface.OnClickListener()
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			LoadingDlgMgr.Ins().DismissAll();
			dialog.dismiss();
			
			ShowLoginFgt();
			
			SocketStatistical.Ins().cancelCheck();
		}
		
	};
	
	/**
	 * Sends an empty MobileSignInEvent off the UI thread; onPostExecute then runs on the UI thread
	 * and may touch dialogs and fragments.
	 */
	class SignInTask extends AsyncTask<Void, Void, SocketCnntCode>{

		@Override
		protected SocketCnntCode doInBackground(Void... params) {
			
			MobileSignInEvent eventReq = new MobileSignInEvent();
			return SignInService.getInstance().signIN_Not_UI(eventReq);
		}

		/*
		 * (非 Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(SocketCnntCode result) {
			super.onPostExecute(result);
			// 结束签到的loading dialog
			if (loadingDialog != null){
				logger.error("SignIn loadingDialog dismiss.");
				loadingDialog.dismiss();
			}
			
			// 签到的网络连接成功
			if (result == SocketCnntCode.CONNECTED) {
				// Any response code other than SIGNIN_FAILE's code opens the sign-in screen. This
				// reads the response stored by SignInService, so a CONNECTED result must leave one
				// there.
				if(SignInService.getInstance().getmCMoblieSignInEventResp().nRet != SignInErrorCode.getCode(SignInErrorCode.SIGNIN_FAILE)){
					showSignInFragment();
				} else { 
					if(mMFListener != null){
						// Resets the main fragment's click state so the sign-in button can be
						// pressed again after a failure.
						mMFListener.setClickFalse();
					}
					UiUtils.showMsg(MainActivity.this, "签到失败，稍后再试...");
				}
			}
			// 签到网络连接失败 
			else {
				if(mMFListener != null){
					mMFListener.setClickFalse();
				}
				if (result == SocketCnntCode.CNNT_FAILED) 
					UiUtils.showMsg(MainActivity.this, "网络连接失败...");
				else if (result == SocketCnntCode.TIME_OUT)
					UiUtils.showMsg(MainActivity.this, "连接超时...");
				else
					UiUtils.showMsg(MainActivity.this, "连接超时...");
			}
		}
	}
	
	/**
	 * isShow is passed through to showActivityDialog, where it decides whether an empty list
	 * produces a toast.
	 */
	class GetActivityInfoTask extends AsyncTask<Void, Void, SocketCnntCode>{
		private boolean isShow = false;
		
		public GetActivityInfoTask(boolean isShow){
			this.isShow = isShow;
		}
		
		@Override
		protected SocketCnntCode doInBackground(Void... params) {
			return ActivityService.getIns().activityIN();
		}

		/*
		 * (非 Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(SocketCnntCode result) {
			// 结束获取活动信息dialog
			if (loadingDialog != null){
				loadingDialog.dismiss();
			}
			// 活动的网络连接成功
			if (result == SocketCnntCode.CONNECTED) {
				showActivityDialog(isShow);
			}
			// Unlike SignInTask, the click state is reset on success as well as on failure.
			if(mMFListener != null){
				mMFListener.setClickFalse();
			}
			// 活动的网络连接失败
			if (result == SocketCnntCode.CNNT_FAILED) 
				UiUtils.showMsg(MainActivity.this, "活动网络连接失败...");
			else if (result == SocketCnntCode.TIME_OUT)
				UiUtils.showMsg(MainActivity.this, "活动连接超时...");
			else if (result != SocketCnntCode.CONNECTED)
				UiUtils.showMsg(MainActivity.this, "活动连接超时...");
		}
	}
	
	/**
	 * May stay null, so every caller checks it before use.
	 */
	private MainFragment.RequestFailListener mMFListener;
	public void setmMFListener(MainFragment.RequestFailListener mfListener){
		this.mMFListener = mfListener;
	}
	
	
	/**
	 * 显示主界面监听器
	 * 
	 * @return
	 */
	private MainFragment.MainFragmentCliker generateMainFragmentListener() {
		// Most buttons only show a not-yet-open message. Settings, sign-in and activity are the
		// ones that switch screens or start network work.
		return new MainFragment.MainFragmentCliker() {

			@Override
			public void loadU3D(int loadType) {
				
			}

			@Override
			public void bagButtonClicked() {
				UiUtils.showMsg(MainActivity.this, "抱歉，未开放");
			}

			@Override
			public void storeButtonClicked() {
				UiUtils.showMsg(MainActivity.this, "抱歉，未开放");
			}

			@Override
			public void designButtonClicked() {
				UiUtils.showMsg(MainActivity.this, "设计工坊尚未开放，敬请期待！");
			}

			@Override
			public void lobbyButtonClicked() {
				UiUtils.showMsg(MainActivity.this, "游戏大厅尚未开放，敬请期待！");
			}

			@Override
			public void settingButtonClicked() {
				// The settings fragment is created once and reused, but gets a new listener on
				// every click.
				if (settingFragment == null) {
					settingFragment = FragmentFactory
							.create(MainActivity.this, SettingFragment.class,
									"setting_fragment");
				}

				FragmentTransaction transaction = 
					getSupportFragmentManager().beginTransaction();

				settingFragment.setListener(generateSettingListener());
				
				if (currentFragment != null) {
					transaction.remove(currentFragment);
				}

				transaction.add(android.R.id.tabcontent, settingFragment,
						"setting_fragment");
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
				getSupportFragmentManager().executePendingTransactions();

				currentFragment = settingFragment;
			}

			@Override
			public void petButtonClicked() {
				UiUtils.showMsg(MainActivity.this, "炫宝儿尚未开放，敬请期待！");
			}

			@Override
			public void homelandButtonClicked() {
				UiUtils.showMsg(MainActivity.this, "家园尚未开放，敬请期待！");
			}

			@Override
			public void photoButtonClicked() {
				UiUtils.showMsg(MainActivity.this, "抱歉，未开放");
			}

			@Override
			public void photoPathChecked() {
			}

			@Override
			public void signInBtnClicked() {
				// The dialog must be shown before the task starts, because SignInTask's
				// onPostExecute is what dismisses it.
				loadingDialog.show();
				new SignInTask().execute();
			}

			@Override
			public void activityBtnClicked(boolean isShow) {
				// true fetches fresh data behind the loading dialog; false shows the cached list
				// straight away with no request.
				if(isShow){
					loadingDialog.show();
					new GetActivityInfoTask(isShow).execute();
				}else{
					showActivityDialog(isShow);
				}
			}
		};
	}

	/**
	 * Shows the dialog when ActivityService holds at least one entry. With a null or empty list, a
	 * toast appears only when noData is true. The RequestFailListener is attached only when the
	 * dialog is first created.
	 */
	private void showActivityDialog(boolean noData){
		// 活动界面只显示一次
		if(ActivityService.showFlag){
			ActivityService.showFlag = false;
		}
		
		List<MobileActivityLoginWindowConfigInfo> list = ActivityService.getIns().getAllNews();
		if(list != null && list.size() > 0){
			if(activityDialog == null){
				activityDialog = new ActivityDialog(MainActivity.this, list);
				if(mMFListener != null){
					activityDialog.setmMFListener(mMFListener);
				}
			}else{
				activityDialog.setDataList(list);
			}
			activityDialog.show();
		}else{
			if(noData){
				Toast.makeText(MainActivity.this, "没有新的活动信息", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Logout is confirmed first. Both buttons release the "settingLock" UI lock; confirming also
	 * clears FgtManager's stack before the login screen is shown.
	 */
	public SettingFragment.SettingFragmentListener generateSettingListener() {
		return new SettingFragment.SettingFragmentListener() {

			@Override
			public void logout() {
				CustomDialog.Builder buidler = new CustomDialog.Builder(MainActivity.this)
                              				.setTitle("提示信息");
				buidler.setMessage("是否安全登出游戏？");
				buidler.setNegativeButton("取消",
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialoginterface, int arg1)
                                            {
                                            	UILocker.Ins().UnLockUI("settingLock");
                                                dialoginterface.dismiss();
                                            }
                                        })
						.setPositiveButton("确定", 
				                        new DialogInterface.OnClickListener()
				                        {
                                            @Override
                                            public void onClick(DialogInterface dialoginterface,
                                                                int i)
                                            {
                                            	CharService.Ins().SetIsUserLogOut(true);
                                        	    new UserLogoutTask().execute(1);
                                        	    ServiceManager.Ins().logout();
                									FgtManager.Ins().clearStack();
                									
                									ShowLoginFgt();
                                        	    dialoginterface.dismiss();
                                        	    UILocker.Ins().UnLockUI("settingLock");
                                            }
				                        }).create().show();
			}

			@Override
			public void goback() {
				mainback();
			}

			@Override
			public void goPersonal() {
				if (personalFragment == null) {
					// Created once and reused. currentFragment is set before the commit here,
					// which differs from the other paths but gives the same result once
					// executePendingTransactions returns.
					personalFragment = FragmentFactory.create(MainActivity.this,
							PersonalFragment.class,
							"personal_fragment");
				}

				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();

				personalFragment.setPersonalListener(generatePersonalListener());
				if (currentFragment != null) {
					transaction.remove(currentFragment);
				}
				transaction.add(android.R.id.tabcontent, personalFragment,
						"personal_fragment");
				currentFragment = personalFragment;
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
				getSupportFragmentManager().executePendingTransactions();
			}
		};
	}
	/**
	 * Back from sign-in goes through mainback, which sets UI_MAIN and returns to the main screen.
	 */
	public SignInFragment.SignInFragmentListener signInFragmentListener() {
		return new SignInFragment.SignInFragmentListener() {

			@Override
			public void onBack() {
			    mainback();
			}
		};
	}
	
	/**
	 * Back from the personal screen goes through mainback, which shows the settings screen again.
	 */
	public PersonalFragment.PersonalListener generatePersonalListener() {
		return new PersonalFragment.PersonalListener() {

			@Override
			public void goback() {
			    mainback();
			}
		};
	}
	
	/**
	 * Gives CodePageFragment the server selection screen as its next step; back returns to the
	 * login screen through mainback.
	 */
	public CodePageFragment.CodePageListener generateCodePageListener() {
		return new CodePageFragment.CodePageListener() {

			@Override
			public void goSelectServer() {
				ShowSelectServer();
			}

			@Override
			public void back() {
			    mainback();
			}
		};
	}
    
    public Boolean getIsResLoaded()
    {
        return this.mIsResLoaded;
    }
    
    public void setIsResLoaded(Boolean isRes)
    {
        this.mIsResLoaded = isRes;
    }
    
    public Boolean getIsLoadingU3D()
    {
        return this.mIsLoadingU3D;
    }
    
    public void setIsLoadingU3D(Boolean isLoad)
    {
        this.mIsLoadingU3D = isLoad;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // While a visible MainFragment is current, ACTION_MOVE events are swallowed by returning
        // false, so no view receives drags. All other events and screens are dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && currentFragment !=null && currentFragment instanceof MainFragment
                                                      && currentFragment.isVisible())
        {
            return false;
        }
        else
        {
            return super.dispatchTouchEvent(ev);
        }
    }
    
}
