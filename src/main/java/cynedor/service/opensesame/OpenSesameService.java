/*
 * Singleton service for the open-sesame activity that sends config and reward requests through
 * SocketWrapper and blocks until the matching observer callback answers. Each send method clears
 * its AtomicBoolean flag, sends, then passes the flag to BaseFunc.Waiting. The callbacks
 * getMobileOpenSesameConfig and getMobileOpenSesameReward store the response and then set the
 * flag, so the sender reports CONNECTED if the flag is set afterwards and TIME_OUT if not. The
 * constructor registers the instance with the open-sesame observer manager. logout unregisters it,
 * resets all state and clears the singleton, so the next getInstance builds and registers a fresh
 * instance.
 */
package cynedor.service.opensesame;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.opensesame.CMobileOpenSesameConfigEvent;
import framework.net.opensesame.CMobileOpenSesameConfigResEvent;
import framework.net.opensesame.CMobileOpenSesameRewardEvent;
import framework.net.opensesame.CMobileOpenSesameRewardResEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.observer.AllNetObvs;
import cynedor.observer.IOpenSesameObvMgr;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;

/**
 * 开心一刻活动service
 */
public class OpenSesameService implements IOpenSesameObvMgr, IService{
	private final Logger mLogger = Logger.getLogger(OpenSesameService.class);
	// 单例
	private static volatile OpenSesameService mService;	
	// 配置是否回调
	private AtomicBoolean isConfigBack = new AtomicBoolean(false);
	// 奖励是否回调
	private AtomicBoolean isRewardBack = new AtomicBoolean(false);
	// 配置信息，回调时更新
	private CMobileOpenSesameConfigResEvent config = new CMobileOpenSesameConfigResEvent();
	// 获取奖励后事件，返回参数
	private CMobileOpenSesameRewardResEvent reward = new CMobileOpenSesameRewardResEvent();
	// 是否显示图标
	private boolean isShowIcon = false;
	// 显示图标次数
	private int showCount = 0;
	
	private OpenSesameService() {
		// 注册OBV
		AllNetObvs.getIns().getOpenSesameObv().RegObv(this);
	}

	/**
	 * Double-checked locking on the volatile mService: the second null check inside the lock keeps
	 * two racing threads from each constructing, and so each registering, an instance.
	 */
	public static OpenSesameService getInstance() {
		if (mService == null) {
			synchronized (OpenSesameService.class) {
				if (mService == null) {
					mService = new OpenSesameService();
				}
			}
		}
		return mService;
	}

	public int getShowCount() {
		return showCount;
	}

	/**
	 * 计数器加一
	 */
	public void updateShowCount() {
		// Read back through getShowCount; logout resets it to 0.
		showCount ++;
	}
	
	public boolean isShowIcon() {
		return isShowIcon;
	}

	public void setShowIcon(boolean isShowIcon) {
		this.isShowIcon = isShowIcon;
	}

	public CMobileOpenSesameConfigResEvent getConfig() {
		return config;
	}

	public CMobileOpenSesameRewardResEvent getReward() {
		return reward;
	}
	
	/**
	 * 获取开心一刻活动配置信息
	 * 
	 * @return 连接状态
	 */
	public SocketCnntCode sendOpensesameConfigEvent() {
		// The flag is reset before sending so that a true value left over from an earlier response
		// cannot make this call report CONNECTED before its own reply arrives.
		mLogger.debug("CMobileOpenSesameConfigEvent start");
		// 发送前更新状态
		isConfigBack.set(false);
		// 构造消息
		CMobileOpenSesameConfigEvent openSesameConfigEvent = new CMobileOpenSesameConfigEvent();
		// 发送消息
		SocketCnntCode scSuccess = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.CMobileOpenSesameConfigEvent, openSesameConfigEvent);
		// check 连接错误
		if (!SocketCnntCode.ShouldWaiting(scSuccess)) {
			// 连接错误情况
			mLogger.error("OpenSesameService getOpensesameConfig socketConnection error:" + scSuccess);
		} else {
			// 等待回调
			BaseFunc.Waiting(isConfigBack);
			// 回调成功
			if (isConfigBack.get()) {
				// From here the returned code reflects whether the response came back, not the raw
				// send result.
				scSuccess = SocketCnntCode.CONNECTED;
			} else {
				// 回调失败
				scSuccess = SocketCnntCode.TIME_OUT;
			}
		}
		return scSuccess;
	}

	@Override
	public void getMobileOpenSesameConfig(CMobileOpenSesameConfigResEvent even) {
		// config is replaced before the flag is set, so a sender that sees the flag true reads the
		// new response through getConfig.
		mLogger.debug("CMobileOpenSesameConfigResEven back even:" + even.nRes);
		// 保存配置信息
		config = even;
		// 更新msg 状态
		isConfigBack.set(true);
	}
	
	/**
	 * 获取奖励
	 * 
	 * @param typeId
	 *            int 奖励类型ID
	 * @return 连接状态
	 */
	public SocketCnntCode sendReRewardEvent(int typeId) {
		mLogger.debug("CMobileOpenSesameRewardEvent start typeId:" + typeId);
		// 发送前重置状态
		isRewardBack.set(false);
		// 构造消息
		CMobileOpenSesameRewardEvent rewardEvent = new CMobileOpenSesameRewardEvent();
		// typeId is passed to the server unchanged.
		rewardEvent.type = typeId;
		// 发送消息
		SocketCnntCode scSuccess = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.CMobileOpenSesameRewardEvent, rewardEvent);
		// check 连接错误
		if (!SocketCnntCode.ShouldWaiting(scSuccess)) {
			// 连接错误情况
			mLogger.error("OpenSesameService sendReRewardEvent socketConnection error:" + scSuccess);
		} else {
			// Same wait-and-check pattern as the config request, driven by
			// getMobileOpenSesameReward setting isRewardBack.
			BaseFunc.Waiting(isRewardBack);
			if (isRewardBack.get()) {
				scSuccess = SocketCnntCode.CONNECTED;
			} else {
				scSuccess = SocketCnntCode.TIME_OUT;
			}
		}
		return scSuccess;
		
	}

	@Override
	public void getMobileOpenSesameReward(CMobileOpenSesameRewardResEvent even) {
		mLogger.debug("CMobileOpenSesameRewardEvent callback even :"
				+ even.nRes);
		// reward is stored before the flag is raised, for the same ordering reason as config.
		reward = even;
		// 更新javaMsg 状态
		isRewardBack.set(true);
		
	}

	/**
	 * After this, callers still holding this instance get null from getConfig and getReward, while
	 * getInstance creates a new instance with empty events.
	 */
	@Override
	public void logout() {
		// 注销OBV
		AllNetObvs.getIns().getOpenSesameObv().UnRegObv(this);
		// 配置状态
		isConfigBack.set(false);
		// 状态
		isRewardBack.set(false);
		// 是否显示图标
		isShowIcon = false;
		// 清空计数器
		showCount = 0;
		// 清空配置数据对象
		config = null;
		// 清空奖励数据对象
		reward = null;
		// 清空单例对象
		mService = null;
	}
}
