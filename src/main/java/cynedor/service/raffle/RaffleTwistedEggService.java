/*
 * Runs a capsule-style lottery as three blocking request/response exchanges over the shared
 * socket: fetch the reward configuration, draw, and commit. Each _Not_UI method resets its own
 * AtomicBoolean, sends an event, passes the flag to BaseFunc.Waiting, then maps the flag to
 * CONNECTED or TIME_OUT. The matching onRecv callback sets that flag and stores the response.
 * Callers read the outcome afterwards from the public fields eggLotteryResult, currentAward,
 * currentGold, currentVouchers and twistedEggConfigRewardList.
 */
package cynedor.service.raffle;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.lottery.twisted_egg.MobileCommitTwistedEggEvent;
import framework.net.lottery.twisted_egg.MobileCommitTwistedEggResEvent;
import framework.net.lottery.twisted_egg.MobileDoTwistedEggLotteryEvent;
import framework.net.lottery.twisted_egg.MobileDoTwistedEggLotteryResEvent;
import framework.net.lottery.twisted_egg.MobileGetTwistedEggConfigEvent;
import framework.net.lottery.twisted_egg.MobileGetTwistedEggConfigResEvent;
import framework.net.reward.CMobileRewardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.constants.enums.SignInIconType;
import cynedor.model.lottery.UiLotteryAwardItemInfo;
import cynedor.observer.AllNetObvs;
import cynedor.observer.IRaffleTwistedEggObvMgr;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;

public class RaffleTwistedEggService implements IRaffleTwistedEggObvMgr,IService {
	
	/**
	 * Volatile so that the unlocked null check in getInstance sees a fully constructed instance
	 * published by create.
	 */
	private static volatile RaffleTwistedEggService signInService;
	
	private static Logger logger = Logger.getLogger(RaffleTwistedEggService.class);
	
	public static int TWISTED_EGG_LOTTERY_ONCE = 0;
	
	public static int TWISTED_EGG_LOTTERY_AGAIN = 1;
	
	private AtomicBoolean isGetTwistedEggConfig = new AtomicBoolean(false);
	
	private AtomicBoolean isGetTwistedEggRecordList = new AtomicBoolean(false);
	
	public AtomicBoolean isDoTwistedEggLotterySuccess = new AtomicBoolean(false);
	
	private AtomicBoolean isCommitTwistedSuccess = new AtomicBoolean(false);
	
	private MobileGetTwistedEggConfigResEvent twistedEggConfigResponse = new MobileGetTwistedEggConfigResEvent();
	
	public MobileDoTwistedEggLotteryResEvent eggLotteryResult;
	
	public List<String> darenNoticeList = new ArrayList<String>();
	
	public List<String> myHistoryList = new ArrayList<String>();
	
	public List<UiLotteryAwardItemInfo> twistedEggConfigRewardList = new ArrayList<UiLotteryAwardItemInfo>();
	
	public UiLotteryAwardItemInfo currentAward = new UiLotteryAwardItemInfo();
	public int currentGold;
	public int currentVouchers;
	
	private RaffleTwistedEggService() {
		// Registering here means the onRecv callbacks reach this object only once getInstance has
		// run, so it must be called before any response is expected.
		AllNetObvs.getIns().getRaffleTwistedEggObvMgr().regObv(this);
	}

	/**
	 * The first check skips the lock; create checks again under the class lock, so two racing
	 * callers still build only one instance.
	 */
	public static RaffleTwistedEggService getInstance()
	{
		if (signInService == null)
			create();
		return signInService;
	}

	private static synchronized void create() {
		if (signInService == null) {
			signInService = new RaffleTwistedEggService();
		}
	}

	public SocketCnntCode getTwistedEggConfig_Not_UI() {
		// The flag is reset before sending, so a true value left from an earlier call cannot count
		// as this call's reply.
		isGetTwistedEggConfig.set(false);
		MobileGetTwistedEggConfigEvent requset = new MobileGetTwistedEggConfigEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileGetTwistedEggConfigEvent, requset);
		// When ShouldWaiting is false, the send code is returned unchanged. Otherwise a false flag
		// becomes TIME_OUT, and that includes a reply that arrived with a failure nRet.
		if (SocketCnntCode.ShouldWaiting(code)) {
			BaseFunc.Waiting(isGetTwistedEggConfig);

			if (isGetTwistedEggConfig.get()) {
				code = SocketCnntCode.CONNECTED;
			} else {
				code = SocketCnntCode.TIME_OUT;
			}
		}
		return code;
	}
	
	@Override
	public void onRecvMobileGetTwistedEggConfigResEvent(MobileGetTwistedEggConfigResEvent response) {
		   // The response is stored and the list cleared before nRet is checked. A failed reply
		   // therefore leaves an empty list, and getTwistedEggConfigResponse returns that failed
		   // reply.
		   twistedEggConfigResponse = response;
	       twistedEggConfigRewardList.clear();
		if(response.nRet == TwistedEgg.EGG_SUCCESS.code){
			for(CMobileRewardInfo rewardConfInfo:response.config.rewardList.getList()){
				UiLotteryAwardItemInfo info = new UiLotteryAwardItemInfo();
				boolean isHighQ = isHighQuality(rewardConfInfo);
				info.buildFromLotteryConfig(rewardConfInfo,isHighQ);
				twistedEggConfigRewardList.add(info);
			}
			isGetTwistedEggConfig.set(true);
		}
		else {
			logger.info("获取扭蛋抽奖配置信息 响应 失败");
			isGetTwistedEggConfig.set(false);
		}
	}
	
	private boolean isHighQuality(CMobileRewardInfo rewardConfInfo) {
		return rewardConfInfo.miconQuality == SignInIconType.SIGNIN_ICON_HIGH_QUALITY.code;
	}

	public MobileGetTwistedEggConfigResEvent getTwistedEggConfigResponse(){
		return twistedEggConfigResponse;
	}
	
	public SocketCnntCode doTwistedEggLottery_Not_UI(MobileDoTwistedEggLotteryEvent requset) {
		isDoTwistedEggLotterySuccess.set(false);
		// Cleared before sending so a previous draw's award is never read as this one's. It stays
		// null unless the reply's nRet is EGG_SUCCESS.
		currentAward = null;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileDoTwistedEggLotteryEvent, requset);
		if (SocketCnntCode.ShouldWaiting(code)) {
			BaseFunc.Waiting(isDoTwistedEggLotterySuccess);

			if (isDoTwistedEggLotterySuccess.get()) {
				code = SocketCnntCode.CONNECTED;
			} else {
				code = SocketCnntCode.TIME_OUT;
			}
		}
		return code;
	}
	

	@Override
	public void onRecvMobileDoTwistedEggLotteryResEvent(MobileDoTwistedEggLotteryResEvent response) {
		eggLotteryResult = response;
		// Every nRet except -1 counts as a completed exchange. For example, nRet 1 (not enough
		// gold) sets the flag, so doTwistedEggLottery_Not_UI returns CONNECTED while currentAward
		// stays null. Callers must check eggLotteryResult.nRet to tell the cases apart.
		if(response.nRet != TwistedEgg.EGG_FAILE.code){
			if(response.nRet == TwistedEgg.EGG_SUCCESS.code){
				UiLotteryAwardItemInfo info = new UiLotteryAwardItemInfo();
				boolean isHighQ = isHighQuality(response.result.reward);
				info.buildFromLotteryConfig(response.result.reward,isHighQ);
				currentAward = info;
				currentGold = response.result.gold;
				currentVouchers = response.result.vouchers;
			}
			isDoTwistedEggLotterySuccess.set(true);
		}
		else {
			isDoTwistedEggLotterySuccess.set(false);
			currentAward = null;
		}
	}

	public SocketCnntCode commitTwisted_Not_UI() {
		isCommitTwistedSuccess.set(false);
		MobileCommitTwistedEggEvent requset = new MobileCommitTwistedEggEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileCommitTwistedEggEvent, requset);
		if (SocketCnntCode.ShouldWaiting(code)) {
			BaseFunc.Waiting(isCommitTwistedSuccess);

			if (isCommitTwistedSuccess.get()) {
				code = SocketCnntCode.CONNECTED;
			} else {
				code = SocketCnntCode.TIME_OUT;
			}
		}
		return code;
	}

	@Override
	public void onRecvMobileCommitTwistedEggResEvent(MobileCommitTwistedEggResEvent response) {
		// Only EGG_SUCCESS sets the flag, so a reply carrying code 1, 2 or 3 makes
		// commitTwisted_Not_UI report TIME_OUT.
		if(response.nRet == TwistedEgg.EGG_SUCCESS.code){
			isCommitTwistedSuccess.set(true);
		}
		else {
			isCommitTwistedSuccess.set(false);
		}
	}
	
	
	@Override
	public void logout(){
		// Only the reward list is cleared here; the stored config response, the last draw result
		// and the amounts keep their values.
		twistedEggConfigRewardList.clear();
	}

	/**
	 * These result codes are compared against nRet in all three responses, and des holds the
	 * message text for each code.
	 */
	public  enum TwistedEgg {
		/**
		 * 成功
		 */
		EGG_SUCCESS(0,"成功"),
		
		/**
		 * 失败
		 */
		EGG_FAILE(-1,"失败"),
		
		/**
		 * 金币不足
		 */
		EGG_GOLD_NOT_ENOUGH(1,"您的金币不足，支付失败！"),
		
		/**
		 * 中间奖励未确认
		 */
		EGG_PRIZE_HAS_NO_CONFIRM(2,"中间奖励未确认,无法继续"),
		
		
		/**
		 * 扭蛋活动未开启
		 */
		EGG_NOT_START(3,"扭蛋活动未开启")
		
		;
		
		public int getCode() {
			return code;
		}
		public String getDes() {
			return des;
		}
		
		private  TwistedEgg(int code,String des) {
			this.code = code;
			this.des = des;
		}
		
		/**
		 * Linear search over the constants. An unknown code such as 7 returns EGG_FAILE, never
		 * null.
		 */
		public static TwistedEgg getTwistedEgg(int code){
		    for(TwistedEgg egg : TwistedEgg.values()){
		    	if(code == egg.code)
		    		return egg;
		    }
		    return EGG_FAILE;
		}
		
		public int code;
		public String des;
	}
}
