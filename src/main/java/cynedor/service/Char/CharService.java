/*
 * Singleton service that logs the player into the game server and runs small request/response
 * exchanges with it, keeping the player's own character info up to date. Each blocking request
 * clears an AtomicBoolean, sends an event through SocketWrapper, then waits in BaseFunc until the
 * matching observer callback stores the result and sets the flag; a flag still unset after waiting
 * is treated as a timeout. Login holds a static ReentrantLock while it connects, sends the mobile
 * login, registers with the server (possibly passing through queue and lobby states), logs in the
 * account, then marks SocketWrapper logged in. The callbacks also forward kick-outs and appearance
 * changes to listeners, so the instance must exist before server answers arrive.
 */
package cynedor.service.Char;

import android.os.Build;
import android.util.Log;

import framework.constants.CEventID;
import framework.constants.CNativeEventID;
import framework.constants.Config;
import framework.constants.enums.MobileLogoutErr;
import framework.constants.enums.SocketCnntCode;
import framework.login.LoginHelper;
import framework.net.SocketWrapper;
import framework.net.card.CMobileLoadPlayerCardResEvent;
import framework.net.card.CMobilePlayerCardInfo;
import framework.net.character.CMobileLoadInitAvatorItemResEvent;
import framework.net.chat.CMobileChatMessage;
import framework.net.login.CMobileAccountLoginEvent;
import framework.net.notice.CMobileBonusGetCommonConfigEvent;
import framework.net.notice.CMobileBonusGetCommonConfigResEvent;
import framework.net.option.CMobileLoadCharInfoExtEvent;
import framework.net.option.CMobileLoadCharInfoExtResEvent;
import framework.net.option.CMobileLoadOptionResEvent;
import framework.net.option.CMobileModifyBasicInfo;
import framework.net.option.CMobileModifyBasicInfoEvent;
import framework.net.option.CMobileModifyBasicInfoResEvent;
import framework.net.option.CMobileOption;
import framework.net.util.CIntSerialable;
import framework.net.util.CLongSerialable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import oicq.wlogin_sdk.request.WUserSigInfo;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.LoginCode;
import cynedor.constants.RegistServerCode;
import cynedor.model.CMobileCharInfo;
import cynedor.model.CharInf;
import cynedor.model.ServerInfo;
import cynedor.notification.MessageCenter;
import cynedor.observer.AllNetObvs;
import cynedor.observer.ICharObv;
import cynedor.observer.ILoginObv;
import cynedor.service.IService;
import cynedor.service.activity.ActivityService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.SyncOpException;
import cynedor.ui.main.MainActivity;

public class CharService implements IService, ICharObv, ILoginObv {

	/**
	 * Account id sent as accId in LoginAccount and passed to P_InitLoginGameServr on every login;
	 * logout resets it to 0.
	 */
	public static long currentQQ = 0;
 	/**
 	 * Set, together with currentPort, only in the select-server branch of ConnectToProxy; the port
 	 * is kept as a string.
 	 */
 	public static String currentIP = "";
	public static String currentPort = "";
	public static long theSessionId=0;
	private static final Logger logger = Logger.getLogger("h3d_service");
	private static CharService sCharServiceImpl;
	/**
	 * Static lock held by all three login entry points, so only one login sequence runs at a time.
	 */
	private static final ReentrantLock mLoginLocker = new ReentrantLock();
	private String mCommonCongfigUrl;

	/**
	 * Address of the last connect made by ConnectToProxy; both re-login methods reconnect to it.
	 */
	String mIP = "";
	int mPort = 0;
	/**
	 * Sent as loginKey in the account login request.
	 */
	public String openId_key = "";
	public boolean isWtloginBack = false;

	/**
	 * Creates the instance lazily; CreateIns checks again under the class lock, so two callers
	 * racing here still end up with a single instance.
	 */
	static public CharService Ins() {
		if (sCharServiceImpl == null)
			CreateIns();
		return sCharServiceImpl;
	}

	static synchronized private void CreateIns() {
		if (sCharServiceImpl == null) {
			sCharServiceImpl = new CharService();
		}
	}

	/**
	 * Registering with both observer managers is what routes the server callbacks below to this
	 * instance.
	 */
	private CharService() {
		AllNetObvs.getIns().getLoginObvMgr().RegObv(this);
		AllNetObvs.getIns().getCharObvMgr().RegObv(this);
	}

	/**
	 * The player's own character; callbacks update it in place, and logout replaces it with an
	 * empty CharInf.
	 */
	private CharInf mSelfCharInf=new CharInf();

	/**
	 * Only one kick-out listener is kept; a new call replaces the previous one.
	 */
	public void SetKickOut(OnKickOutFromServer kick) {
		mKickOut = kick;
	}

	public void SetOnAppearanceChgedEvent(OnAppearanceChged event) {
		mOnApperanceChged = event;
	}

	/**
	 * A listener already in the list is not added twice, so it is notified once per change.
	 */
	public void RegisterOnAppearanceChged(OnAppearanceChged event) {
		if (!mAppearanceChged.contains(event))
			mAppearanceChged.add(event);
	}

	public void UnregisterOnAppearanceChged(OnAppearanceChged event) {
		if (mAppearanceChged.contains(event))
			mAppearanceChged.remove(event);
	}

	public boolean IsLogin() {
		return SocketWrapper.getIns().P_IsLogin();
	}

	public enum CharServiceCode {
		CHOOSED_ROLE(0);

		public int v;

		private CharServiceCode(int value) {
			v = value;
		}
	}

	/**
	 * Reports waiting for as long as SocketWrapper still has responses outstanding.
	 */
	class WaitingLogin implements BaseFunc.IWaitingChecker
	{
		@Override
		public boolean ShouldWaiting() {
			return !SocketWrapper.getIns().IsWaitingResponseClear();
		}
	}

	private final AtomicBoolean mIsLoginReady=new AtomicBoolean(false);

	/**
	 * Sends the mobile login and blocks until OnLogin sets the flag, throwing a SyncOpException
	 * with TIME_OUT otherwise.
	 */
	private void DoEventMobileLogin()	throws SyncOpException, InterruptedException
	{
		// Cleared before sending so that a flag left set by an earlier login does not count as
		// this answer.
		mIsLoginReady.set(false);

		SocketWrapper.getIns().P_Send_CEventMobileLogin();
		BaseFunc.WaitingWithInterrupt(mIsLoginReady);

		if (!mIsLoginReady.get()) 
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.info("EventMobileLogin time out");
			throw syex;
		}
	}

	/**
	 * Thread.interrupted also clears the interrupt flag, so the interrupt is passed on only
	 * through the thrown exception.
	 */
	private void CheckInterrupted() throws InterruptedException 
	{
		if (Thread.interrupted())
		{
			throw new InterruptedException();
		}
	}

	/**
	 * Latest result code from OnRegistServer; dealWithRegistResult reads it after the wait.
	 */
	private int mRegistServerErr=0;
	/**
	 * Makes at most two registration attempts with a 1 s pause after each failure. Trace: first
	 * attempt fails, sleep, count 1; second fails, sleep, count 2, then the last code's value is
	 * thrown. The pause also runs before the throw.
	 */
	private void DoEventRegistServer()	throws SyncOpException, InterruptedException 
	{
		int registReSend=0;
		RegistServerCode registCode;
		for(;registReSend<2;) 
		{
			CheckInterrupted();

			// Each attempt starts the register exchange with state 0; later states are re-sent
			// inside RegistServer.
			registCode=RegistServer(0);
			logger.info("registReSend="+registReSend+",RegistErr="+mRegistServerErr+",RegistCode="+registCode);

			if(registCode==RegistServerCode.REGIST_SERVER_SECCESS)
				break;
			Thread.sleep(1000);
			registReSend++;
			if(registReSend==2 && registCode!=RegistServerCode.REGIST_SERVER_SECCESS) 
			{
				Log.e("not break", "-"+registCode);
				SyncOpException syex = new SyncOpException();
				syex.mErrorCode = registCode.value;
				throw syex;				
			}
		}
	}

	/**
	 * Success ends the loop; a multi-login rejection is retried once after 1 s, and a second one
	 * throws; any other code, such as TIME_OUT or LOGIN_NO_ROLES_ERROR, throws at once with its
	 * value.
	 */
	private void DoLoginAccount()	throws SyncOpException, InterruptedException 
	{
		LoginCode accountCode;
		int accountReSend=0;
		for(;accountReSend<2;) 
		{
			CheckInterrupted();
			accountCode=LoginAccount();
			logger.info("LoginAccount === "+accountCode);
			if(accountCode==LoginCode.LOGIN_LOGIC_SERVER_SUCCESS) 
			{
				break;
			}
			else if(accountCode==LoginCode.LOGIN_MULTILOGIN_ERROR) 
			{// retry after a multi-login rejection
				Thread.sleep(1000);
				accountReSend++;
				if(accountReSend==2 && accountCode!=LoginCode.LOGIN_LOGIC_SERVER_SUCCESS) 
				{
					SyncOpException syex = new SyncOpException();
					syex.mErrorCode = accountCode.value;
					throw syex;		
				}
			} 
			else 
			{
				SyncOpException syex = new SyncOpException();
				syex.mErrorCode = accountCode.value;
				throw syex;
			}
		}
	}

	private final AtomicBoolean mIsRegistServerReady=new AtomicBoolean(false);
	/**
	 * Sends nRet as the register payload. If the send cannot be waited on it returns TIME_OUT
	 * without waiting; otherwise it waits for OnRegistServer and lets dealWithRegistResult
	 * interpret the code, which can call back into this method.
	 */
	private RegistServerCode RegistServer(int nRet)	throws InterruptedException 
	{
		mIsRegistServerReady.set(false);
		CIntSerialable e = new CIntSerialable();
		e.V = nRet;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent_InLogin(CEventID.MobileRegistServerEvent, e);

		RegistServerCode code1;
		if(!SocketCnntCode.ShouldWaiting(code)) 
		{
			code1=RegistServerCode.TIME_OUT;
		}
		else 
		{
			BaseFunc.WaitingWithInterrupt(mIsRegistServerReady);

			if (!mIsRegistServerReady.get()) 
			{
				code1=RegistServerCode.TIME_OUT;
			}
			else
				code1=dealWithRegistResult(mRegistServerErr);
		}
		return code1;
	}

	// Intermediate queue/lobby states re-send the register request with the state received
	private RegistServerCode dealWithRegistResult(int err) throws InterruptedException 
	{
		// QUEUE_ERROR and LOBBY_ERROR are returned as they are, ENTER_LOBBY_SUCCESS becomes
		// REGIST_SERVER_SECCESS, and any unknown code becomes REGIST_SERVER_FAILED. Example: the
		// server answers REGISTER_TO_QUEUE, so RegistServer(REGISTER_TO_QUEUE.value) sends again;
		// if that answer is ENTER_LOBBY_SUCCESS, success returns up both calls. The recursion ends
		// only on a terminal code or a timed-out wait.
		RegistServerCode code;
		if(err==RegistServerCode.REGISTER_QUEUE_ERROR.value)
		{
			code=RegistServerCode.REGISTER_QUEUE_ERROR;
		}
		else if(err==RegistServerCode.REGISTER_LOBBY_ERROR.value)
		{
			code=RegistServerCode.REGISTER_LOBBY_ERROR;
		} 
		else if(err==RegistServerCode.ENTER_LOBBY_SUCCESS.value)
		{
			code=RegistServerCode.REGIST_SERVER_SECCESS;
		}
		else if(err==RegistServerCode.REENTER_TO_QUEUE.value)
		{
			// An interrupt during this pause is printed and passed on, so no re-send happens.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}
			code=RegistServer(err);
		}
		else if(err==RegistServerCode.REGISTER_TO_QUEUE.value  
				|| err==RegistServerCode.APPLY_TO_QUEUE.value 
				|| err==RegistServerCode.ENTER_TO_LOBBY.value 
				|| err==RegistServerCode.BIND_TO_LOBBY.value  ) 
		{
			code=RegistServer(err);
		}
		else {
			code=RegistServerCode.REGIST_SERVER_FAILED;
		}
		return code;
	}

	/**
	 * Set by OnLoginLogic once the account login answer has been stored in mLoginLogicErr.
	 */
	private final AtomicBoolean mIsLogicLoginReady=new AtomicBoolean(false);
	private int mLoginLogicErr=0;
	/**
	 * The send result is not checked; if no answer comes, the flag stays unset and TIME_OUT is
	 * returned. Error 0 means success, and codes other than multi-login and no-roles map to
	 * LOGIN_LOGIC_SERVER_FAILED.
	 */
	private LoginCode LoginAccount()	throws SyncOpException, InterruptedException 
	{
		mIsLogicLoginReady.set(false);

		CMobileAccountLoginEvent e = new CMobileAccountLoginEvent();
		e.accId = currentQQ;
		e.loginKey = CharService.Ins().getLoginKey();

		SocketWrapper.getIns().P_SendMobileEvent_InLogin(CEventID.MobileAccountLoginEvent, e);
		BaseFunc.WaitingWithInterrupt(mIsLogicLoginReady);
		LoginCode code1;
		if (!mIsLogicLoginReady.get()) {
			code1=LoginCode.TIME_OUT;
		}
		else if(mLoginLogicErr==LoginCode.LOGIN_MULTILOGIN_ERROR.value) {
			logger.error("Mobile account login "+mLoginLogicErr);
			code1=LoginCode.LOGIN_MULTILOGIN_ERROR;
		}
		else if(mLoginLogicErr==0) { 
			code1=LoginCode.LOGIN_LOGIC_SERVER_SUCCESS;
		}
		else if(mLoginLogicErr==LoginCode.LOGIN_NO_ROLES_ERROR.value) { 
			logger.error("Mobile account login"+mLoginLogicErr);
			code1=LoginCode.LOGIN_NO_ROLES_ERROR;
		}
		else {
			logger.error("Mobile account login "+mLoginLogicErr);
			code1=LoginCode.LOGIN_LOGIC_SERVER_FAILED;
		}
		return code1;

	}

	/**
	 * Reconnects to the last game server address and runs all login steps again.
	 */
	public LoginCode ReLoginToGameSer_Sync_NotUI() throws InterruptedException {	

		// Blocks until any other login in progress finishes.
		mLoginLocker.lock();

		// OLD_ROLE doubles as the success value: ExeDoAllLoginSteps and ConnectToProxy both return
		// it when they succeed.
		LoginCode code = LoginCode.OLD_ROLE;

		try {
			SocketWrapper.getIns().P_ClearAck();

			SocketWrapper.getIns().P_Discnnt_Sync_WithInterrupt();

			SocketWrapper.getIns().P_InitLoginGameServr(currentQQ);

			logger.info("ReLoginToGameSer_Sync_NotUI :" + mIP + " " + mPort);

			if(!SocketWrapper.getIns().P_Connect_Sync_WithInterrupt(0, mIP, mPort)){
				logger.info("can't connect :" + mIP + " " + mPort);

				// Thrown so that the catch below turns NET_CANT_CONNECT into the return value,
				// like any other step failure.
				SyncOpException syex = new SyncOpException();
				syex.mErrorCode = LoginCode.NET_CANT_CONNECT.value;
				throw syex;
			}
			code = ExeDoAllLoginSteps();
		} catch (InterruptedException e) {
			throw e;
		} catch (SyncOpException e) {
			try {					
				// An error code that LoginCode cannot parse falls back to NET_CANT_CONNECT.
				code =  LoginCode.ParseInt(e.mErrorCode);
			} catch (Exception ex) {
				code = LoginCode.NET_CANT_CONNECT;
			}
		}
		finally
		{
			mLoginLocker.unlock();
		}
		return code;
	}


	/**
	 * Reconnects to the last game server address and runs the re-login steps.
	 */
	public LoginCode ReLoginForNN_NotUI() throws InterruptedException {	

		// Same connect-and-catch pattern as ReLoginToGameSer_Sync_NotUI, but it runs
		// ReLoginStepsForNN, which leaves out the activity and cached-message steps.
		mLoginLocker.lock();

		LoginCode code = LoginCode.OLD_ROLE;

		try {
			SocketWrapper.getIns().P_ClearAck();

			SocketWrapper.getIns().P_Discnnt_Sync_WithInterrupt();

			SocketWrapper.getIns().P_InitLoginGameServr(currentQQ);

			logger.info("ReLoginForNN_NotUI :" + mIP + " " + mPort);

			if(!SocketWrapper.getIns().P_Connect_Sync_WithInterrupt(0, mIP, mPort)){
				logger.info("can't connect :" + mIP + " " + mPort);

				SyncOpException syex = new SyncOpException();
				syex.mErrorCode = LoginCode.NET_CANT_CONNECT.value;
				throw syex;
			}
			code = ReLoginStepsForNN();
		} catch (InterruptedException e) {
			throw e;
		} catch (SyncOpException e) {
			try {					
				code =  LoginCode.ParseInt(e.mErrorCode);
			} catch (Exception ex) {
				code = LoginCode.NET_CANT_CONNECT;
			}
		}
		finally
		{
			mLoginLocker.unlock();
		}
		return code;
	}


	/**
	 * Set when the full character info arrives and reset at the start of every login; it lets
	 * OnCharInfChged_AfterLogin accept updates before SocketWrapper reports the login.
	 */
	private boolean mIsRecCharInf = false;

	/**
	 * The steps must run in this order: each Do method throws on failure, so a failed mobile login
	 * skips registration and a failed registration skips the account login.
	 */
	private LoginCode ExeDoAllLoginSteps()   throws SyncOpException, InterruptedException 
	{
		mIsRecCharInf = false;
		// Starts the login with no responses pending in SocketWrapper.
		SocketWrapper.getIns().ClearWaitingResponse();

		logger.info("Start login:" + mIP + ":" + mPort);

		DoEventMobileLogin();

		logger.info("Login game first");

		DoEventRegistServer();

		logger.info("Regist server");

		DoLoginAccount();
		
		// A pending isShow is moved into showFlag and cleared before activityIN runs.
		if(ActivityService.isShow){
			ActivityService.showFlag = true;
			ActivityService.isShow = false;
		}
		
		ActivityService.getIns().activityIN();

		logger.info("logined!!");
		
		SocketWrapper.getIns().SetLogined();
		// From here on, a server logout not requested by the user is reported as a kick-out.
		mIsUserLogout = false;

		// Chat messages cached before the login are delivered only after SetLogined.
		saveCacheMsg();

		return LoginCode.OLD_ROLE;

	}

	/**
	 * Repeats the three protocol steps of ExeDoAllLoginSteps, then sets the logged-in state and
	 * user-logout flag in the same way.
	 */
	private LoginCode ReLoginStepsForNN()   throws SyncOpException, InterruptedException 
	{
		mIsRecCharInf = false;
		SocketWrapper.getIns().ClearWaitingResponse();

		logger.info("Start relogin for nn:" + mIP + ":" + mPort);

		DoEventMobileLogin();

		logger.info("reLogin game first");

		DoEventRegistServer();

		logger.info("reRegist server");

		DoLoginAccount();

		logger.info("relogined!!");
		SocketWrapper.getIns().SetLogined();
		mIsUserLogout = false;

		return LoginCode.OLD_ROLE;

	}


	/**
	 * Fresh login to a chosen server; it never throws, and every path releases the lock. An
	 * interrupt during the steps is returned as LOGIN_LOGIC_SERVER_FAILED instead of being passed
	 * on.
	 */
	public LoginCode LoginToGameSer_Sync_NotUI(ServerInfo serverInfo)   
	{
		mLoginLocker.lock();

		LoginCode code;

		SocketWrapper.getIns().P_ClearAck();
		SocketWrapper.getIns().P_Discnnt_Sync();

		SocketWrapper.getIns().P_InitLoginGameServr(currentQQ);

		// Only OLD_ROLE means connected; any other code is returned without running the login
		// steps.
		code=ConnectToProxy(serverInfo);
		if(code!=LoginCode.OLD_ROLE)
		{
			mLoginLocker.unlock();
		}
		else 
		{
			try 
			{
				code=ExeDoAllLoginSteps();
				mLoginLocker.unlock();
			} catch (InterruptedException e) {
				mLoginLocker.unlock();
				code=LoginCode.LOGIN_LOGIC_SERVER_FAILED;
			} catch (SyncOpException e) {
				try {
					mLoginLocker.unlock();
					code =  LoginCode.ParseInt(e.mErrorCode);
				} catch (Exception ex) {
					code = LoginCode.NET_CANT_CONNECT;
				}				
			}

		}

		return code;
	}


	/**
	 * Connects to the given server; returns OLD_ROLE when connected.
	 */
	private LoginCode ConnectToProxy(ServerInfo serverInfo) {
		LoginCode  rlt =  LoginCode.OLD_ROLE;
		// In select-server mode the server must have available == 1; a random address is chosen,
		// recorded in both the instance and the static address fields, and success is checked with
		// P_IsConnected. Otherwise the first listed address is used, only mIP and mPort are
		// recorded, and success comes from P_Connect_Sync's return value.
		if (Config.IS_SELECT_SERVER) {
			if(serverInfo.available == 1){
				ServerInfo.IPAddress address = serverInfo.askForARandomAddress();
				// No address to hand out counts as a failed connect.
				if(address == null)	{
					return LoginCode.NET_CANT_CONNECT;
				}

				logger.info("get address ip: " + address.host + " port:" + address.port);

				String ip = address.host;
				int port = address.port;
				// Saved so that the re-login methods reconnect to this same address.
				mIP = ip;
				currentIP=mIP;
				mPort = port;
				currentPort=String.valueOf(mPort);

				logger.info("start connect to game server!");
				SocketWrapper.getIns().P_Connect_Sync(0, ip, port);
				if(!SocketWrapper.getIns().P_IsConnected()) 
				{
					return LoginCode.NET_CANT_CONNECT;
				}
				logger.info("Connected");
			}
			else{
				logger.info("NET CANT CONNECT");
				rlt = LoginCode.NET_CANT_CONNECT;
			}
		}else{
			String ip = serverInfo.addresses.get(0).host;
			int port = serverInfo.addresses.get(0).port;

			mIP = ip;
			mPort = port;

			SocketWrapper.getIns().P_Discnnt_Sync();
			try {
				// Pauses 100 ms between disconnecting and connecting; an interrupt during the
				// pause is ignored and the connect still runs.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			if(SocketWrapper.getIns().P_Connect_Sync(0, ip, port)==false){
				rlt = LoginCode.NET_CANT_CONNECT;
			}else{

				logger.info("Connected");
			}
		}


		return rlt;

	}

	public CharInf getCharInf() {
		return mSelfCharInf;
	}

	public boolean isNickAvailable(String nickString){
		return true;
	}

	public interface OnAppearanceChged {
		public void TriggerChged(CharInf inf);
	}

	/**
	 * Appearance-change listeners added through RegisterOnAppearanceChged; each change also goes
	 * to mOnApperanceChged.
	 */
	private List<OnAppearanceChged> mAppearanceChged = new ArrayList<OnAppearanceChged>();
	private OnAppearanceChged mOnApperanceChged = null;
	private OnKickOutFromServer mKickOut = null;
	/**
	 * Server result of the last basic-info change, written by OnRecvMobileModifyBasicInfoResEvent.
	 */
	private int mServerReturnModifyBasicInfoRet = 0;

	/**
	 * Set only to non-empty values; the code-page getters return null while it is null.
	 */
	private String userAccount = null;

	private void CleanSelfInf() {
		mSelfCharInf = new CharInf();
	}

	/**
	 * Applies the pending mTempCharInf only when it belongs to the player's own Pstid. Listeners
	 * get a separate copy, and mSelfCharInf is updated only after they have been notified, so
	 * getCharInf still returns the old values during the callbacks.
	 */
	@Override
	public void OnChangeAvtOver() {
		logger.info("OnChangeAvtOver");
		if(mSelfCharInf.Pstid==mTempCharInf.Pstid) {
			CharInf newInf = new CharInf();
			newInf.CopyInfFrom(mTempCharInf);
			if(mOnApperanceChged!= null){
				mOnApperanceChged.TriggerChged(newInf);
			}
			for(OnAppearanceChged event : mAppearanceChged) {
				event.TriggerChged(newInf);
			}
			mSelfCharInf.CopyInfFrom(mTempCharInf);
		}
	}

	/**
	 * Latest info from OnCharInfChged_AfterLogin, kept until OnChangeAvtOver applies its avatars.
	 */
	private CMobileCharInfo mTempCharInf=new CMobileCharInfo();

	@Override
	public void OnCharInfChged_AfterLogin(CMobileCharInfo inf) {
		// Updates are dropped only when the player is not logged in and no full character info has
		// arrived yet. The non-avatar fields are copied at once, while the avatars wait for
		// OnChangeAvtOver.
		if(!IsLogin() && !mIsRecCharInf)
			return;
		mTempCharInf=inf;
		mSelfCharInf.CopyInfFromWithoutAvts(mTempCharInf); 
	}

	/**
	 * Full info, avatars included; it also marks the info as received for
	 * OnCharInfChged_AfterLogin.
	 */
	@Override
	public void OnCharInfChged(CMobileCharInfo inf) {
		mIsRecCharInf = true;
		mSelfCharInf.CopyInfFrom(inf); 
		mIsLoadRoleReady.set(true);
	}	

	/**
	 * After logout mExtInfo is null until the next OnRecvExtResEvent.
	 */
	@Override
	public void logout() {
		Log.e("logout", "setCurrentQQ to 0");

		currentQQ = 0;
		mExtInfo = null;
		CleanSelfInf();

	}

	public void InitQQ(long qqInt){
		logger.info("qq: "+qqInt);
		currentQQ = qqInt;
	}

	@Override
	public void OnLogin() {
		mIsLoginReady.set(true);
	}

	/**
	 * Starts true, so no logout is reported as a kick-out before the first full login.
	 */
	private boolean mIsUserLogout = true;

	/**
	 * Reports a kick-out only for logouts the user did not request, and never for MOBILE_RELOGIN.
	 */
	@Override
	public void OnLogout(MobileLogoutErr err) {
		if(!mIsUserLogout && err != MobileLogoutErr.MOBILE_RELOGIN) {
			OnKickOut(err);
		}
	}

	@Override
	public void OnKickOut(MobileLogoutErr err){
		if(mKickOut != null){
			mKickOut.TriggerKickOut(err);
		};
	}

	@Override
	public void OnRegistServer(int err) {
		// The code is stored before the flag is set, so the waiting thread reads the new value
		// once it sees the flag.
		this.mRegistServerErr=err;
		logger.info("Register Server rlt:" + err);
		mIsRegistServerReady.set(true);
	}

	@Override
	public void OnLoginLogic(int err) {
		// Same ordering as OnRegistServer: the error code is written first, then the flag that
		// wakes LoginAccount.
		this.mLoginLogicErr=err;
		mIsLogicLoginReady.set(true);
	}

	private final AtomicBoolean mIsLoadRoleReady=new AtomicBoolean(false);

	@Override
	public void OnNewRole() 
	{	
		mIsLoadRoleReady.set(true);
	}

	/**
	 * Set by both OnChoosedRole and OnInitAvatarRecv.
	 */
	private final AtomicBoolean mLocker=new AtomicBoolean(false);

	@Override
	public void OnChoosedRole(int ret) {
		mLocker.set(true);
		logger.info("ChoosedRole ret " + ret);
	}

	@Override
	public void OnInitAvatarRecv(CMobileLoadInitAvatorItemResEvent initAvt) {
		// Only a valid equipment type ID replaces InitAvtTypeID, but the flag is set either way.
		if (!CharInf.IsAvtInvalid(initAvt.EquipTypeID)) {
			mSelfCharInf.InitAvtTypeID = initAvt.EquipTypeID;
		}
		mLocker.set(true);
	}

	private final AtomicBoolean mOtherCharInfLocker=new AtomicBoolean(false);
	/**
	 * Returns the send code, or TIME_OUT if it waited and no answer came; the info itself is read
	 * with getOtherCharInf. This wait is the non-interruptible BaseFunc.Waiting.
	 */
	public SocketCnntCode GetOtherCharInf_Sync_NotUI(long pstID) 
	{		
		mOtherCharInfLocker.set(false);
		CLongSerialable event=new CLongSerialable();
		event.V=pstID;

		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadMobileCharInfoEvent, event);
		if(SocketCnntCode.ShouldWaiting(code)) {
			BaseFunc.Waiting(mOtherCharInfLocker);
			if (!mOtherCharInfLocker.get()) {
				code=SocketCnntCode.TIME_OUT;
			}
		}		
		return code;
	}

	/**
	 * Keyed by Pstid; a later answer for the same character replaces the earlier one, and this
	 * class never removes entries.
	 */
	private Map<Long,CMobileCharInfo> mOtherCharInf=new LinkedHashMap<Long,CMobileCharInfo>();
	@Override
	public void OnRecvOtherCharInf(CMobileCharInfo inf) {
		mOtherCharInf.put(inf.Pstid, inf);

		mOtherCharInfLocker.set(true);
	}

	/** The info GetOtherCharInf_Sync_NotUI got for this character, or null. */
	public CMobileCharInfo getOtherCharInf(long pstID) {
		return mOtherCharInf.get(pstID);
	}

	private final AtomicBoolean mGetCardInfoReady=new AtomicBoolean(false);
	private CMobileLoadPlayerCardResEvent mCMobileLoadPlayerCardResEvent= new CMobileLoadPlayerCardResEvent();

	/**
	 * Requests the player card of the given character.
	 * @param pstid
	 * @return the server result, or -1 if no answer arrived
	 */
	public int sendGetCardInfo(long pstid){
		// Also returns -1 when the send cannot be waited on; otherwise it returns nRet from the
		// answer stored by OnRecvCardInfo, and the card details are then available through
		// getCardInfo.
		mGetCardInfoReady.set(false);
		CLongSerialable e = new CLongSerialable();
		e.V = pstid;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadPlayerCardEvent, e);

		int ret = -1;
		if(SocketCnntCode.ShouldWaiting(code)) {
			BaseFunc.Waiting(mGetCardInfoReady);
			if (mGetCardInfoReady.get()) 
				ret = mCMobileLoadPlayerCardResEvent.nRet;
		}
		return ret;
	}

	private CMobilePlayerCardInfo mCMobilePlayerCardInfo=new CMobilePlayerCardInfo();
	@Override
	public void OnRecvCardInfo(CMobileLoadPlayerCardResEvent event) {
		// The whole answer is kept for its nRet, and its info separately for getCardInfo.
		mCMobileLoadPlayerCardResEvent = event;
		mCMobilePlayerCardInfo = event.info;
		mGetCardInfoReady.set(true);
	}

	public CMobilePlayerCardInfo getCardInfo(){
		return mCMobilePlayerCardInfo;
	}

	private CMobileLoadOptionResEvent mCMobileLoadOptionResEvent = new CMobileLoadOptionResEvent();
	private final AtomicBoolean mLoadOptionReady=new AtomicBoolean(false);
	/**
	 * Returns -1 when the send cannot be waited on or no answer arrives, otherwise the server's
	 * nRet; the loaded options are then read with getOption.
	 */
	public int sendLoadOption(long pstid){
		mLoadOptionReady.set(false);
		CLongSerialable event=new CLongSerialable();
		event.V=pstid;


		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadOptionEvent, event);
		int ret = -1;
		if(SocketCnntCode.ShouldWaiting(code)) {
			BaseFunc.Waiting(mLoadOptionReady);
			if (mLoadOptionReady.get())
				ret = mCMobileLoadOptionResEvent.nRet;
		}
		return ret;
	}

	@Override
	public void OnRecvMobileLoadOptionResEvent(CMobileLoadOptionResEvent event) {
		mCMobileLoadOptionResEvent  = event;
		mLoadOptionReady.set(true);
	}

	private final AtomicBoolean mSetOptionReady=new AtomicBoolean(false);
	/**
	 * Sends a single key/value option and returns the server result, or -1 when the send fails or
	 * no answer arrives.
	 */
	public int sendSetOption(String key, String value){
		mSetOptionReady.set(false);
		CMobileOption event=new CMobileOption();
		event.key =key;
		event.value = value;

		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileSetOptionEvent, event);

		int ret = -1;
		if(SocketCnntCode.ShouldWaiting(code)) {
			BaseFunc.Waiting(mSetOptionReady);
			if (mSetOptionReady.get())
				ret = mSetOptionRet;
		}	

		return ret;
	}

	/**
	 * Written by OnRecvSetOptionResEvent before the flag is set.
	 */
	private int mSetOptionRet = -1;

	@Override
	public void OnRecvSetOptionResEvent(int nRet) {
		mSetOptionRet = nRet;
		mSetOptionReady.set(true);
	}

	/**
	 * Returns null when the last load reported -1. Otherwise only three gm_ keys are copied,
	 * matched and stored after trimming, so a key " gm_privatechat " is stored as
	 * "gm_privatechat"; the values are not trimmed.
	 */
	public Map<String,String> getOption(){
		Map<String,String> map = null;
		if(mCMobileLoadOptionResEvent.nRet != -1){
			map = new HashMap<String, String>();
			for(CMobileOption option : mCMobileLoadOptionResEvent.mMobileOptionMap.MapContent.values()){
				if(option.key.trim().equals("gm_rejcntapply") 
						|| option.key.trim().equals("gm_notneedconfirm")
						|| option.key.trim().equals("gm_privatechat"))
					map.put(option.key.trim(), option.value);
			}
		}
		return map;

	}

	public enum QQLoginStage {
		NOT_LOGIN,
		GOTO_CODEPAGE,
		LOGIN_OK}

	private QQLoginStage loginStage = QQLoginStage.NOT_LOGIN;

	/**
	 * A null stage is ignored and the current stage is kept.
	 */
	public void setQQLoginStage(QQLoginStage stage){
		if(stage != null)
			loginStage = stage;
	}



	/**
	 * Returns a prompt only while the stage is GOTO_CODEPAGE and an account is set; otherwise
	 * null. The data comes from MainActivity's static login helper.
	 */
	public String getCodePagePromptValue() {
		String ret = null;
		if (loginStage == QQLoginStage.GOTO_CODEPAGE && userAccount != null) {
			ret = LoginHelper.getImagePrompt(userAccount, MainActivity.mLoginHelper.GetPicturePrompt(userAccount));
		}
		return ret;
	}

	public byte[] getCodePageImageBuf() {
		byte[] ret = null;
		if (loginStage == QQLoginStage.GOTO_CODEPAGE && userAccount != null) {
			ret = MainActivity.mLoginHelper.GetPictureData(userAccount);
		}
		return ret;
	}

	private WUserSigInfo userSigInfo = null;
	public WUserSigInfo getUserSigInfo(){return userSigInfo;}

	public void setUserSigInfo(WUserSigInfo userSigInfo){
		this.userSigInfo = userSigInfo;
	}

	/**
	 * Logs only whether the key is set, never its value.
	 */
	public String getLoginKey(){
		logger.info("openId_key:" + (openId_key != null && openId_key.length() > 0 ? "set" : "empty"));
		return openId_key;
	}

	/**
	 * Null or empty accounts are ignored, and the previous value is kept.
	 */
	public void setUserAccount(String userAccount){
		if(userAccount !=null && userAccount.length() > 0)
			this.userAccount = userAccount;
	}

	public String getUserAccount(){
		return userAccount;
	}

	private final AtomicBoolean mIsModifyBasicInfoReady=new AtomicBoolean(false);
	/**
	 * Sends the new birthday together with the current hobby, location and self description, so
	 * those fields are sent with the values already held. It throws TIME_OUT when the send cannot
	 * be waited on or no answer arrives; the server result is left in
	 * mServerReturnModifyBasicInfoRet.
	 */
	private void ModifyBasicInfo_Sync(String birthday)  throws SyncOpException
	{
		mIsModifyBasicInfoReady.set(false);
		CMobileModifyBasicInfoEvent event = new CMobileModifyBasicInfoEvent();
		CMobileModifyBasicInfo info = new CMobileModifyBasicInfo();
		info.birthday = birthday;
		info.hobby = mSelfCharInf.Hobby;
		info.location = mSelfCharInf.Location;
		info.self_desc = mSelfCharInf.SelfDesc;
		event.info = info;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileModifyBasicInfoEvent, event);

		if(!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.info("MobileLoadInitAvatorItemEvent time out");
			throw syex;
		}
		// wait for the server answer
		BaseFunc.Waiting(mIsModifyBasicInfoReady);

		if (!mIsModifyBasicInfoReady.get()) 
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.info("setbirthday time out");
			throw syex;
		}
	}

	public int ModifyBirthDayToServer(String birthday){
		// Reset first so that a leftover result from an earlier call is not read. Example: the
		// server answers 0, Birthday is updated and 0 is returned; a timeout returns -99 and
		// leaves Birthday unchanged.
		mServerReturnModifyBasicInfoRet = 0;
		try {
			ModifyBasicInfo_Sync(birthday);
			if(mServerReturnModifyBasicInfoRet == 0){
				mSelfCharInf.Birthday = birthday;
			}
		} catch (SyncOpException e) {
			e.printStackTrace();
			return -99;
		}
		return mServerReturnModifyBasicInfoRet;

	}

	@Override
	public void OnRecvMobileModifyBasicInfoResEvent(CMobileModifyBasicInfoResEvent event) {
		// Stored before the flag, so ModifyBirthDayToServer reads this call's result.
		mServerReturnModifyBasicInfoRet = event.ret;
		mIsModifyBasicInfoReady.set(true);
	}

	private CMobileLoadCharInfoExtResEvent mExtInfo = new CMobileLoadCharInfoExtResEvent();

	@Override
	public void OnRecvExtResEvent(CMobileLoadCharInfoExtResEvent event) {
		mExtInfo = event;
		logger.info("recv role purple level: "+mExtInfo.mobileCharInfoExt.purpleLevel);
	}

	/**
	 * Sets whether a following logout was requested by the user (no kick-out notification then).
	 * 
	 * @param state
	 */
	public void SetIsUserLogOut(boolean state){
		mIsUserLogout = state;
	}
	
	/**
	 * The flag is set before sending so that the logout callback this causes is not reported as a
	 * kick-out. It sends the own Pstid and returns the send code without waiting for an answer.
	 */
	public SocketCnntCode UserLogout_Not_UI() {
		mIsUserLogout = true;
		CLongSerialable event=new CLongSerialable();
		event.V=mSelfCharInf.Pstid;

		SocketCnntCode code = SocketWrapper.getIns().P_SendEvent(CNativeEventID.EventMobileLogout, event);
		return code;
	}
	

	public interface OnKickOutFromServer {
		public void TriggerKickOut(MobileLogoutErr err);
	}

	/**
	 * Filled by addCacheMsg and emptied only by saveCacheMsg after a full login; ReLoginStepsForNN
	 * does not empty it.
	 */
	private List<CMobileChatMessage> mMsgCacheList = new ArrayList<CMobileChatMessage>();

	public void addCacheMsg(CMobileChatMessage msg){
		mMsgCacheList.add(msg);
	}

	// hands the chat messages cached before login to the message center
	private void saveCacheMsg(){
		MessageCenter msgCenter = MessageCenter.getInstance(XApplication.getAppContext());
		// Every cached message is delivered, then the list is cleared so that none is delivered
		// twice.
		for(CMobileChatMessage msg : mMsgCacheList){
			msgCenter.OnChatMessageReceive(msg);
		}
		mMsgCacheList.clear();
	}
	
	private final AtomicBoolean mIsLoadCommonConfigReady=new AtomicBoolean(false);
	private int mLoadCommonConfigErr = 0;
	/**
	 * Returns TIME_OUT's value when the send fails or no answer arrives, otherwise the server's
	 * nRet; the config URL is then read with getCommoConfigUrl.
	 */
	public int LoadCommonConfig_Not_UI() {
		mIsLoadCommonConfigReady.set(false);
		CMobileBonusGetCommonConfigEvent event = new CMobileBonusGetCommonConfigEvent();
		event.type = 10;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileBonusGetCommonConfigEvent, event);
		int errCode = 0;
		if(!SocketCnntCode.ShouldWaiting(code)) {
			errCode = SocketCnntCode.TIME_OUT.value;
		}
		else {
			BaseFunc.Waiting(mIsLoadCommonConfigReady);
			if (!mIsLoadCommonConfigReady.get()) {
				errCode=SocketCnntCode.TIME_OUT.value;
			}
			else {
				errCode=mLoadCommonConfigErr;
			}
		}
		return errCode;
	}
	
	@Override
	public void OnRecvLoadCommonConfigResult(CMobileBonusGetCommonConfigResEvent inf) {
		logger.info("MobileBonusGetCommonConfigResEvent:" + inf.nRet);
		mLoadCommonConfigErr = inf.nRet;
		// Kept even when nRet reports an error, and returned unchanged by getCommoConfigUrl.
		mCommonCongfigUrl = inf.common_config;
		mIsLoadCommonConfigReady.set(true);
	}
	
	
	public String getCommoConfigUrl() {
		return mCommonCongfigUrl;
	}
	
	// device model
	public String getCurrModel() {
		String phone = Build.MODEL;
		return phone;
	}
	
	// Android SDK level
	public int getCurrLevel(){
		int level =  Build.VERSION.SDK_INT;
		return level;
	}
	
	/**
	 * Requests the character extension info; the answer arrives in OnRecvExtResEvent.
	 * 
	 * @throws SyncOpException 
	 * @throws InterruptedException 
	 */
	
	public void DoLoadExtInfo()	throws SyncOpException, InterruptedException {
		
		CMobileLoadCharInfoExtEvent event = new CMobileLoadCharInfoExtEvent();
		// The expected response is registered before sending, so SocketWrapper is already tracking
		// it when the answer arrives. The method then returns without waiting and throws only when
		// the send cannot be waited on.
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileLoadCharInfoExtResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent_InLogin(CEventID.MobileLoadCharInfoExtEvent, event);

		if(!SocketCnntCode.ShouldWaiting(code)) 
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.info("MobileLoadCharInfoExtEvent time out");
			throw syex;
		}
	}

	/**
	 * True only for purple_level above 1: level 1 gives false, level 2 gives true.
	 */
	public boolean isVip(){
		if(mSelfCharInf == null)
			return false;
		if(mSelfCharInf.purple_level > 1)
			return true;
		return false;
	}
	
	public int getVipLevel(){
		if(mSelfCharInf == null)
			return 9;
		return mSelfCharInf.purple_level;
	}
}
