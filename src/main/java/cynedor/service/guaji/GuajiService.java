/*
 * Runs the client side of the guaji feature. It has four blocking request methods: explore info,
 * map detail, start and end. Each one clears its own AtomicBoolean, sends an event through
 * SocketWrapper and waits on that flag. The matching IGuajiObv callback copies the reply into a
 * static result holder and then sets the flag, so after a CONNECTED return the caller reads the
 * result through the matching getter. Separately, getSendTimeCount works out the time left on the
 * selected map and schedules a one-shot Timer. When it fires, it posts to mHandler, which raises a
 * MessageCenter reminder.
 */
package cynedor.service.guaji;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.h3d.qqx52.R;

import framework.constants.CEventID;
import framework.constants.enums.GuajiPostState;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.guaji.MobileEndExploreEvent;
import framework.net.guaji.MobileEndExploreResEvent;
import framework.net.guaji.MobileExploreMapSimpleInfo;
import framework.net.guaji.MobileGetExploreInfoEvent;
import framework.net.guaji.MobileGetExploreInfoResEvent;
import framework.net.guaji.MobileGetExploreMapMoreInfoEvent;
import framework.net.guaji.MobileGetExploreMapMoreInfoResEvent;
import framework.net.guaji.MobileStartExploreEvent;
import framework.net.guaji.MobileStartExploreResEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.notification.MessageCenter;
import cynedor.observer.AllNetObvs;
import cynedor.observer.IGuajiObv;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.servertime.ServerTimeService;

public class GuajiService implements IService, IGuajiObv {

	private static final Logger logger = Logger.getLogger("h3d_bag");
	// 请求的结果
	private static MobileGetExploreInfoResEvent exploreRes = null;
	/**
	 * The result holders are static and shared. logout nulls them, and the next reply allocates a
	 * fresh holder.
	 */
	private static MobileGetExploreMapMoreInfoResEvent mapInfo = null;
	private static MobileStartExploreResEvent startEvent = null;
	private static MobileEndExploreResEvent endEvent = null;
	/**
	 * This starts as an empty non-null instance, so getSendTimeCount passes its null check before
	 * any reply arrives. It becomes null if getMapById finds no match.
	 */
	private static MobileExploreMapSimpleInfo theMapInfo = new MobileExploreMapSimpleInfo();

	/**
	 * volatile so the unsynchronized check in getIntance sees an instance that CreateIns has fully
	 * built.
	 */
	private static volatile GuajiService guajiService = null;
	private Handler mHandler;
	/**
	 * Each flag pairs one request method with its reply callback. The request clears it before
	 * sending and the callback sets it true, which releases BaseFunc.Waiting.
	 */
	private AtomicBoolean isSignInReady = new AtomicBoolean(false);
	private AtomicBoolean isMapInfo = new AtomicBoolean(false);
	private AtomicBoolean isStart = new AtomicBoolean(false);
	private AtomicBoolean isEnd = new AtomicBoolean(false);
	private Map<String, Integer> iconMap = new HashMap<String, Integer>();
	private final int SUCCESS = 0;
	private long sendTimeCount = 0;// 挂机剩余时间(毫秒)
	private boolean isTimer = false;// 用来判断是否启动了计时器
	/**
	 * A daemon timer. A cancelled Timer cannot schedule again, which is why beginTimer creates a
	 * new one each time.
	 */
	private Timer myTimer = new Timer(true);

	/**
	 * This only gates beginTimer. Setting it to false lets the next getSendTimeCount schedule
	 * another reminder.
	 */
	public void setIsTimer(boolean isTime) {
		this.isTimer = isTime;
	}

	/**
	 * Registering here makes the singleton receive the reply callbacks. After logout nulls the
	 * singleton, getIntance builds and registers a new instance.
	 */
	private GuajiService() {
		AllNetObvs.getIns().getGuajiObvMgr().RegObv(this);
	}

	/**
	 * The second null check inside the lock stops two racing callers from each creating an
	 * instance.
	 */
	private synchronized static void CreateIns() {
		if (null == guajiService) {
			guajiService = new GuajiService();
		}
	}

	public static GuajiService getIntance() {
		if (null == guajiService) {
			CreateIns();
		}
		return guajiService;
	}

	/**
	 * The keys are map display names, so lookups must use exactly these strings. Each key maps to
	 * a drawable resource id.
	 */
	private void initMapIcon() {
		if (iconMap == null) {
			iconMap = new HashMap<String, Integer>();
		}
		// 初始化地图图标
		iconMap.put("精灵圣湖", R.drawable.map_jlsh);
		iconMap.put("凌月神殿", R.drawable.map_lingyushendian);
		iconMap.put("寒霜圣殿", R.drawable.map_hssd);
	}

	/**
	 * The map is filled lazily on the first call. The same mutable map is returned every time.
	 */
	public Map<String, Integer> getIconMaps() {
		if (iconMap == null || iconMap.size() == 0) {
			initMapIcon();
		}
		return iconMap;
	}

	/**
	 * If the send code says to wait, this returns CONNECTED when the reply callback ran and
	 * TIME_OUT otherwise. Any other send code is returned unchanged. The data is read afterwards
	 * via getMobileExploreInfo.
	 */
	public SocketCnntCode GetUserStateAndMaps() {
		SocketCnntCode ret = null;
		isSignInReady.set(false);
		MobileGetExploreInfoEvent getUserStateAndMaps = new MobileGetExploreInfoEvent();
		ret = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileGetExploreInfoEvent, getUserStateAndMaps);
		if (SocketCnntCode.ShouldWaiting(ret)) {
			BaseFunc.Waiting(isSignInReady);
			if (isSignInReady.get())
				ret = SocketCnntCode.CONNECTED;
			else
				ret = SocketCnntCode.TIME_OUT;
		}
		return ret;

	}

	public void setTheMapInfo(MobileExploreMapSimpleInfo mapInfo) {
		this.theMapInfo = mapInfo;
	}

	public MobileExploreMapSimpleInfo getTheMapInfo() {
		return theMapInfo;
	}

	@Override
	public void OnResGuajiMapListAndUserState(
			MobileGetExploreInfoResEvent event) {
		// The flag is set last, even for a null event, so the waiting sender wakes after the
		// fields are stored. CONNECTED then does not mean a valid result.
		if (event == null) {
			logger.debug("MobileGetExploreInfoResEvent is null");
		} else {
			if (exploreRes == null) {
				exploreRes = new MobileGetExploreInfoResEvent();

			}
			exploreRes.nRet = event.nRet;
			// On ERROR only nRet is updated, so the other fields keep the values from an earlier
			// successful reply.
			if (exploreRes.nRet == GuajiPostState.ERROR.value) {
				Log.i("xxx", "MobileGetExploreInfoResEvent:" + exploreRes.nRet);
				logger.debug("MobileGetExploreInfoEvent is error");
			} else {
				exploreRes.vouchers = event.vouchers;
				exploreRes.qb = event.qb;
				exploreRes.info = event.info;
				exploreRes.map_simple_infos = event.map_simple_infos;
				// A map_id of -1 leaves theMapInfo as it was. Otherwise the map is looked up in
				// the list just stored, and a missing id sets theMapInfo to null.
				if (exploreRes.info.map_id != -1) {
					this.setTheMapInfo(getMapById(exploreRes.info.map_id));
				}
				logger.debug("MobileGetExploreInfoEvent is succes");
			}

		}
		isSignInReady.set(true);
	}

	public MobileGetExploreInfoResEvent getMobileExploreInfo() {
		return exploreRes;
	}

	/**
	 * Same send-and-wait pattern as GetUserStateAndMaps. The reply is read via getMapInfo.
	 */
	public SocketCnntCode GetMapInfoByMapId(int map_id) {
		SocketCnntCode ret = null;
		isMapInfo.set(false);
		MobileGetExploreMapMoreInfoEvent mobileGet = new MobileGetExploreMapMoreInfoEvent();
		mobileGet.map_id = map_id;
		ret = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileGetExploreMapMoreInfoEvent, mobileGet);
		if (SocketCnntCode.ShouldWaiting(ret)) {
			BaseFunc.Waiting(isMapInfo);
			if (isMapInfo.get())
				ret = SocketCnntCode.CONNECTED;
			else
				ret = SocketCnntCode.TIME_OUT;
		}
		return ret;
	}

	@Override
	public void OnResGuajiMapInfo(MobileGetExploreMapMoreInfoResEvent event) {
		if (event == null) {
			logger.debug("MobileGetExploreMapMoreInfoResEvent is null");
		} else {
			if (mapInfo == null) {
				mapInfo = new MobileGetExploreMapMoreInfoResEvent();
			}
			mapInfo.nRet = event.nRet;
			// An ERROR reply keeps the previous more_info.
			if (event.nRet == GuajiPostState.ERROR.value) {
				logger.debug("MobileGetExploreMapMoreInfoResEvent is error");
			} else {
				mapInfo.more_info = event.more_info;
			}
		}
		isMapInfo.set(true);
	}

	public MobileGetExploreMapMoreInfoResEvent getMapInfo() {
		return mapInfo;
	}

	/**
	 * This only sends the start request. It does not schedule the reminder timer; getSendTimeCount
	 * does that.
	 */
	public SocketCnntCode OnStartGuaji(int map_id) {
		SocketCnntCode ret = null;
		isStart.set(false);
		MobileStartExploreEvent startExplore = new MobileStartExploreEvent();
		startExplore.map_id = map_id;
		ret = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileStartExploreEvent, startExplore);
		if (SocketCnntCode.ShouldWaiting(ret)) {
			BaseFunc.Waiting(isStart);
			if (isStart.get())
				ret = SocketCnntCode.CONNECTED;
			else
				ret = SocketCnntCode.TIME_OUT;
		}
		return ret;
	}

	@Override
	public void OnResGuajiStart(MobileStartExploreResEvent event) {
		// As with the other replies, the waiter is released after the fields are copied.
		if (event == null) {
			logger.debug("MobileStartExploreResEvent is null");
		} else {
			if (startEvent == null) {
				startEvent = new MobileStartExploreResEvent();
			}
			startEvent.nRet = event.nRet;
			// Unlike the map-info callback, fields are copied only on SUCCESS. Any other code, not
			// just ERROR, keeps the earlier values.
			if (event.nRet == GuajiPostState.SUCCESS.value) {
				startEvent.map_id = event.map_id;
				startEvent.today_remaining_count = event.today_remaining_count;
				startEvent.extra_rewards = event.extra_rewards;
				startEvent.qb = event.qb;
				startEvent.vouchers = event.vouchers;
			}
		}
		isStart.set(true);
	}

	public MobileStartExploreResEvent getStartRes() {
		return startEvent;
	}

	public SocketCnntCode OnEndGuaji() {
		SocketCnntCode ret = null;
		isEnd.set(false);
		MobileEndExploreEvent endEv = new MobileEndExploreEvent();
		ret = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileEndExploreEvent, endEv);
		if (SocketCnntCode.ShouldWaiting(ret)) {
			BaseFunc.Waiting(isEnd);
			if (isEnd.get())
				ret = SocketCnntCode.CONNECTED;
			else
				ret = SocketCnntCode.TIME_OUT;
		}
		return ret;
	}

	@Override
	public void OnResGuajiEnd(MobileEndExploreResEvent event) {
		if (event == null) {
			logger.debug("MobileEndExploreResEvent is null");
		} else {
			if (endEvent == null) {
				endEvent = new MobileEndExploreResEvent();
			}
			endEvent.nRet = event.nRet;
			// A non-SUCCESS reply keeps the reward lists from the previous end reply.
			if (endEvent.nRet == GuajiPostState.SUCCESS.value) {
				endEvent.real_extra_rewards = event.real_extra_rewards;
				endEvent.real_fixed_rewards = event.real_fixed_rewards;
			}
		}
		isEnd.set(true);
	}

	public MobileEndExploreResEvent getEndRes() {
		return endEvent;
	}

	/**
	 * isTimer is reset so the next session can schedule a reminder. The timer is cancelled so a
	 * pending reminder does not fire after logout.
	 */
	@Override
	public void logout() {
		exploreRes = null;
		mapInfo = null;
		startEvent = null;
		endEvent = null;
		isTimer = false;
		guajiService = null;
		this.closeTimer();
	}

	/**
	 * 创建用于挂机完成提醒的handler
	 */
	public void createdHandler() {
		// The no-argument Handler binds to the calling thread's Looper. This must run on a thread
		// with a Looper before any timer fires, because MyTimerTask uses mHandler.
		if (mHandler == null) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 0 is the only message sent, posted by MyTimerTask.
					if (msg.what == 0) {
						MessageCenter msgCenter = MessageCenter
								.getInstance(XApplication.getAppContext());
						msgCenter.setNewMsgRemind(true);
						msgCenter.notifyMsgForGuaji();
					}
				}
			};
		}
	}

	/**
	 * 根据MAP_ID来获得SIMPLE
	 */
	public MobileExploreMapSimpleInfo getMapById(int mapId) {
		// This needs a successful explore-info reply, because it reads
		// exploreRes.map_simple_infos. It does a linear scan, returns the first id match, and
		// returns null if there is none.
		MobileExploreMapSimpleInfo mapInfo = null;
		for (int i = 0; i < exploreRes.map_simple_infos.ListContent.size(); i++) {
			if (exploreRes.map_simple_infos.ListContent.get(i).id == mapId) {
				mapInfo = exploreRes.map_simple_infos.ListContent.get(i);
				break;
			}
		}
		return mapInfo;
	}

	/**
	 * 启动计时器
	 */
	private void beginTimer(long time) {
		// Only one reminder is pending at a time until setIsTimer(false) or logout clears the
		// flag.
		if (!isTimer) {
			logger.info("Guajie Service beginTimer.");
			myTimer = new Timer(true);
			isTimer = true;
			myTimer.schedule(new MyTimerTask(), time);
		}
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// This runs on the timer thread. Posting to the handler moves the notification onto
			// the handler's thread. Cancelling then ends the timer thread after its single run.
			mHandler.sendEmptyMessage(0);
			myTimer.cancel();
		}

	}

	/**
	 * 关闭计时器
	 */
	public void closeTimer() {
		// Cancelling does not reset isTimer, so beginTimer stays blocked until the flag is
		// cleared.
		if (myTimer != null)
			myTimer.cancel();
	}

	/**
	 * Example: theMapInfo.time is 30, giving 1,800,000 ms. If the server time is 600,000 ms after
	 * the last explore start, the remaining time is 1,200,000 ms and the reminder fires in 20
	 * minutes. If more than 30 minutes have passed, nothing is scheduled.
	 */
	public void getSendTimeCount() {
		if (theMapInfo != null) {
			int countTime = theMapInfo.time;
			// last_explore_time is in seconds. The long literal makes the conversion to
			// milliseconds use long arithmetic.
			long startTime = exploreRes.info.last_explore_time*1000l;
			long serverTime = ServerTimeService.Ins().GetCurServerTime().getTime();
			if (serverTime - startTime <= countTime * 60 * 1000) {
				long temp = serverTime - startTime;
				sendTimeCount = countTime * 1000 * 60 - (temp > countTime * 1000 * 60 ? countTime * 1000 * 60 : temp);
				this.beginTimer(sendTimeCount);
			}
		} else {
			// Reached when the last explore-info reply named a map_id that getMapById could not
			// find.
			throw new NullPointerException("theMapInfo is null");
		}
	}
}
