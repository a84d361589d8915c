/*
 * Keeps the client's cached counts of claimable system rewards, fetched from the server through a
 * blocking request. GetSystemBonusCount clears the isBack flag, sends the load event and waits on
 * that flag; the registered observer callback OnResSystemBonusCount stores a successful reply and
 * raises the flag, which ends the wait. The update methods then change the cached counts locally
 * without another request. logout discards both the cache and the singleton, so the next
 * getInstance builds a new instance that registers itself again.
 */
package cynedor.service.systm;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.system.MobileLoadCangetSystemBonusCountEvent;
import framework.net.system.MobileUserCangetRewardCountResEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.observer.AllNetObvs;
import cynedor.observer.ISystemObv;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;

/**
 * 系统奖励数量服务<br>
 * 
 */
public class SystemService implements ISystemObv,IService {
	private static final Logger logger = Logger.getLogger("SystemService");

	/**
	 * 单例对象
	 */
	private static volatile SystemService sysService = null;
	/**
	 * 是否成功响应，原子操作
	 */
	private AtomicBoolean isBack = new AtomicBoolean(false);

	/**
	 * Cached reply; it starts as an empty event so the getter returns an object before any reply,
	 * is replaced only by a reply with nRet 0, and is set to null by logout.
	 */
	private MobileUserCangetRewardCountResEvent result = new MobileUserCangetRewardCountResEvent();
	
	
	/**
	 * 私有构造方法<br>
	 * 向观察者注册,接收服务器回应
	 */
	private SystemService() {

		AllNetObvs.getIns().getSystemObvMgr().RegObv(this);
	}

	/**
	 * 创建对象
	 */
	private synchronized static void createdInt() {
		// Checked again under the class lock so two threads that both saw null in getInstance
		// create only one instance.
		if (sysService == null) {
			sysService = new SystemService();
		}
	}

	/**
	 * 获取对象唯一实例
	 * @return 唯一实例
	 */
	public static SystemService getInstance() {
		if (sysService == null) {
			createdInt();
		}
		return sysService;
	}


	


	/**
	 * 向服务器发送获取系统奖励信息的请求
	 * @return 发送状态
	 */
	public SocketCnntCode GetSystemBonusCount() {
		// Cleared before sending so the flag left true by the previous reply cannot end this wait
		// at once.
		isBack.set(false);
		MobileLoadCangetSystemBonusCountEvent sendreselt = new MobileLoadCangetSystemBonusCountEvent();
		SocketCnntCode code = SocketWrapper.getIns()
				.P_SendMobileEvent(CEventID.MobileLoadCangetSystemBonusCountEvent, sendreselt);
		// Only codes for which ShouldWaiting is true lead to a wait; any other code is logged and
		// returned unchanged.
		if (SocketCnntCode.ShouldWaiting(code)) {
		 
			BaseFunc.Waiting(isBack);
			// isBack still false after the wait means no reply arrived in time, so the result
			// becomes TIME_OUT.
			if (!isBack.get()) {
				code = SocketCnntCode.TIME_OUT;
			} else {
				code = SocketCnntCode.CONNECTED;
			}

		} else
			logger.error("MobileLoadCangetSystemBonusCountEvent SocketConntCode is not waiting code is "
					+ code);

		return code;
	}
	
	/**
	 * 服务器回应通知函数
	 * @param result 服务器返回的奖励数量
	 * 
	 */
	@Override
	public void OnResSystemBonusCount(
			MobileUserCangetRewardCountResEvent result) {
		if (result == null) {
			logger.debug("MobileUserCangetRewardCountResEvent result is null");
		} else if (result.nRet != 0) {
			logger.debug("MobileUserCangetRewardCountResEvent nRet is error , nRet is "
					+ result.nRet);
		} else {
			logger.debug("MobileUserCangetRewardCountResEvent reward_center_count :"
					+ result.reward_center_count
					+ ", dianquan_data_count:"
					+ result.dianquan_data_count
					+ ", gold_lottery_free_count:"
					+ result.gold_lottery_free_count
					+ ", OpenSesameflage:" + result.openSesameflage);
			// A null or failing reply leaves the previously cached counts in place.
			this.result = result;
		}
		// Set after the result is handled, so a null or failed reply still wakes the sender,
		// which then reports CONNECTED.
		isBack.set(true);
		
	}
	
	public MobileUserCangetRewardCountResEvent getSystemBonusCount(){

		return result;
	}
	
	
	
	/**
	 * Local decrement so the shown count drops without asking the server again; skipped once
	 * logout has set the cache to null.
	 */
	public void updateRewardCount(){
		if( result != null )
			result.reward_center_count --;
	}
	
	public void updateRewardCount(int reward_center_count){
		if( result != null )
			result.reward_center_count = reward_center_count;
	}
	
	
	
	public void updateDianquanCount(){
		if( result != null )
			result.dianquan_data_count --;
	}
	
	/**
	 * Maps the flag to a free lottery count of 1 or 0.
	 */
	public void updateLotteryCount(boolean isShow){
		
		if(isShow){
			
			result.gold_lottery_free_count = 1;
		}else{
			
			result.gold_lottery_free_count = 0;
		}
	}

	/**
	 * 注销函数<br>
	 * 将该对象置空
	 */
	@Override
	public void logout() {
		result.nRet = -2;
		result.dianquan_data_count = 0;
		result.gold_lottery_free_count = 0;
		result.reward_center_count = 0;
		result.openSeameStageflage = false;
		result.openSesameflage = false;
		// After this, getInstance builds a new instance with a fresh empty cache on its next call.
		result = null;
		sysService = null;
	}

}
