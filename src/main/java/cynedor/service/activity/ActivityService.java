/*
 * Fetches the mobile activity login-window configuration from the server as a blocking request and
 * reply. activityIN clears the ready flag, sends the request and, when the send result calls for
 * waiting, blocks on that flag. OnRecNewsListResEven is reached through the observer registered in
 * the constructor; it refills the shared list and raises the flag. getAllNews hands out that same
 * list, and logout drops it until the next good reply recreates it.
 */
package cynedor.service.activity;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.activity.MobileActivityLoginWindowConfigEven;
import framework.net.activity.MobileActivityLoginWindowConfigInfo;
import framework.net.activity.MobileActivityLoginWindowConfigResEven;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.observer.AllNetObvs;
import cynedor.observer.IMoblieActivityObvMgr;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;

public class ActivityService implements IService,IMoblieActivityObvMgr{

	private static final Logger logger = Logger.getLogger("h3d_bag");


	/**
	 * Lazily created singleton; volatile so the unlocked null check in getIns sees a fully built
	 * instance.
	 */
	private static	volatile ActivityService	sNewsServiceImp = null;
	
	private	List<MobileActivityLoginWindowConfigInfo>	list = new ArrayList<MobileActivityLoginWindowConfigInfo>();
	
	public	static  boolean showFlag = false;
	
	public	static	 boolean isShow = true;

	/**
	 * Handshake between activityIN and the reply handler; it stays false until a reply of any kind
	 * arrives.
	 */
	private AtomicBoolean isSignInReady = new AtomicBoolean(false);
	
	private String link;


	private	ActivityService()
	{
		
		AllNetObvs.getIns().getNewsObvMgr().RegObv(this);
	}
	
	private static synchronized void CreateIns() {
		if (sNewsServiceImp == null) {
			sNewsServiceImp = new ActivityService();
		}
	}

	/**
	 * Checks without a lock first, and only enters CreateIns, which locks and checks again, while
	 * no instance exists.
	 */
	public static ActivityService getIns() {
		if (sNewsServiceImp == null) {
			CreateIns();
		}
		return sNewsServiceImp;
	}
	
	/**
	 * 
	 * 获取系统消息列表
	 * 
	 */
	public	List<MobileActivityLoginWindowConfigInfo>	getAllNews()
	{
		return	list;
	}
	
	

	@Override
	public void logout() {
		isShow = true;
		if (list != null) {
			list.clear();
			// After logout the list is null, so getAllNews returns null until a successful reply
			// arrives.
			list = null;
		}
	}
	

	//发送新活动消息
	public	SocketCnntCode	activityIN()
	{
		// Cleared before sending so a flag left set by an earlier reply cannot end this wait
		// early.
		isSignInReady.set(false);		
		MobileActivityLoginWindowConfigEven	even = new	MobileActivityLoginWindowConfigEven();
		
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileActivityLoginWindowConfigEven, even);
		
		if (SocketCnntCode.ShouldWaiting(code)) {
			BaseFunc.Waiting(isSignInReady);		
			if (isSignInReady.get()) {
				code = SocketCnntCode.CONNECTED;
			} else {
				code = SocketCnntCode.TIME_OUT;
			}
		}
		return	code;
	}
	
	@Override
	public void OnRecNewsListResEven(final MobileActivityLoginWindowConfigResEven resp) {
		
		// Set on every path so the waiter wakes even on a null or error reply, which
		// activityIN then reports as CONNECTED.

		if (resp == null) {
			logger.debug("MobileActivityLoginWindowConfigResEven respose is null");
			isSignInReady.set(true);
			return;
		}

		if (resp.nRet != 0) {
			logger.debug("MobileActivityLoginWindowConfigResEven is error : id" + resp.nRet);
			isSignInReady.set(true);
			return;
		}
		
		// Recreates the list that logout set to null.
		if	(list == null)
		{
			list = new ArrayList<MobileActivityLoginWindowConfigInfo>();
		}
		
		list.clear();
		
		list.addAll(resp.mNewsList.ListContent);
		isSignInReady.set(true);
		logger.info("MobileActivityLoginWindowConfigResEven :" + resp.toString());	
	
	}
	
	
	public void setLink(String str){
		link=str;
	}
	
	public String getLink(){
		return link;
	}
	
	
}
