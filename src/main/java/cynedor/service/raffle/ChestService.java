/*
 * Turns the chest lottery's request and response exchanges into blocking calls and caches what the
 * server sends back. Each public get or do method calls a request method, which clears a
 * per-request AtomicBoolean, sends an event through SocketWrapper and then blocks in
 * BaseFunc.Waiting on that flag. The matching on...Recv callback stores the server's return code
 * and data in fields and sets the flag. The constructor's observer registration is what lets those
 * callbacks reach this instance. The caller then gets either the stored code or the error code
 * carried by a SyncOpException, and reads cached lists and results through getters on the shared
 * instance from getIns.
 */
package cynedor.service.raffle;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.lottery.CMobileChestSystemConfig;
import framework.net.lottery.CMobileDoGoldChestOneEvent;
import framework.net.lottery.CMobileDoGoldChestOneResEvent;
import framework.net.lottery.CMobileDoGoldChestTenResEvent;
import framework.net.lottery.CMobileGetChestSystemConfigEvent;
import framework.net.lottery.CMobileGetChestSystemConfigResEvent;
import framework.net.lottery.CMobileGetGoldChestHistoryEvent;
import framework.net.lottery.CMobileGetGoldChestHistoryResEvent;
import framework.net.lottery.CMobileGetGoldGhestBulletinListEvent;
import framework.net.lottery.CMobileGetGoldGhestBulletinListResEvent;
import framework.net.lottery.CMobileLotteryRecord;
import framework.net.lottery.CMobileQueryQBAndVouchersEvent;
import framework.net.lottery.CMobileQueryQBAndVouchersResEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.constants.ChestConstants;
import cynedor.constants.LoginCode;
import cynedor.model.lottery.LogicLotteryHistoryRecInfo;
import cynedor.model.lottery.LogicLotteryLuckyPlayerRecInfo;
import cynedor.model.lottery.UIChestSystemConfigInfo;
import cynedor.model.lottery.UIGoldChestResultInfo;
import cynedor.model.lottery.UILotteryHistoryRecInfo;
import cynedor.model.lottery.UILotteryLuckyPlayerRecInfo;
import cynedor.model.lottery.UiGoldLotteryAwardItemInfo;
import cynedor.observer.AllNetObvs;
import cynedor.observer.IChestObv;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.SyncOpException;

public class ChestService implements IService, IChestObv {

	/**
	 * Lazily created shared instance; see createIns and getIns.
	 */
	private static ChestService chestService;

	private static Logger logger = Logger.getLogger(ChestService.class);

	/**
	 * Compared with nRet in the config, notice, history and balance callbacks to decide whether
	 * cached data is replaced.
	 */
	public static int RESPONSE_SUCCESS = 0;

	private static int RESPONSE_ERROR = -1;

	/**
	 * Balance filled only by a successful balance reply; it stays 0 until then and is copied into
	 * the page info by RefreshGoldforChestSystemConfigInfo.
	 */
	private int QbNumber;

	private int Vouchers;

	/**
	 * Each of these return fields holds the last nRet from its callback and is returned by the
	 * matching wrapper once the wait ends.
	 */
	private int mChestMyHistoryRet;

	private int mChestNoticeRet;

	private int mChestSystemRet;

	private int mOnenRet;

	private int mRefreshRet;

	private int mTennRet;

	/**
	 * One completion flag per request kind: cleared before sending and set by the callback in both
	 * success and failure branches.
	 */
	private AtomicBoolean mIsChestSystemConfigSuccess = new AtomicBoolean(
			false);

	private AtomicBoolean mIsChestNoticeSuccess = new AtomicBoolean(false);

	private AtomicBoolean mIsMyChestHistorySuccess = new AtomicBoolean(false);

	private AtomicBoolean mIsDoChestOneSuccess = new AtomicBoolean(false);

	private AtomicBoolean mIsDoChestTenSuccess = new AtomicBoolean(false);

	public AtomicBoolean mIsGetQBAndVoucherSuccess = new AtomicBoolean(false);

	/**
	 * Draw mode copied into the single-draw request; it keeps its value between calls.
	 */
	private int doType = 0;

	// 宝箱获取系统配置返回的消息对象
	private CMobileGetChestSystemConfigResEvent mChestSystemConfigRes = new CMobileGetChestSystemConfigResEvent();

	// 宝箱系统配置信息
	public CMobileChestSystemConfig config = new CMobileChestSystemConfig();

	// 宝箱页面信息
	private UIChestSystemConfigInfo mChestSystemConfigInfo = new UIChestSystemConfigInfo();

	// 所有奖励的信息（宝箱的所有奖励）
	private List<UiGoldLotteryAwardItemInfo> mLotteryRewardList = new ArrayList<UiGoldLotteryAwardItemInfo>();

	// 抽一次的抽奖结果
	private UIGoldChestResultInfo mDoChestOneRewardRes = new UIGoldChestResultInfo();

	// 抽十次的抽奖结果
	private UIGoldChestResultInfo mDoChestTenRewardRes = new UIGoldChestResultInfo();

	// 宝箱公告信息（最近中奖信息）
	private List<String> mChestNoticeList = new ArrayList<String>();

	// 宝箱我的历史信息（我的中奖信息）
	private List<String> mChestHistoryList = new ArrayList<String>();

	public ChestService() {
		// Registering with the chest observer manager is how the on...Recv callbacks reach this
		// object; without it no response would set the completion flags.
		AllNetObvs.getIns().getChestObvMgr().RegObv(this);
	}

	// 刷新宝箱系统信息
	public void RefreshChestSystemConfigInfo(UIGoldChestResultInfo RewardRes) {
		// Copies only these four values from a draw result, so the rest of the page info keeps
		// what the last config reply built.
		mChestSystemConfigInfo.mGoldNum = RewardRes.mGoldNum;
		mChestSystemConfigInfo.mIsFree = RewardRes.mIsFree;
		mChestSystemConfigInfo.mPropNum = RewardRes.mPropNum;
		mChestSystemConfigInfo.mVoucherNum = RewardRes.mVoucherNum;
	}

	// 刷新宝箱系统的代金币余额和代金券余额
	public void RefreshGoldforChestSystemConfigInfo() {
		// Uses the cached balance, which is only current after getQBAndVouchers has succeeded;
		// before that both values are 0.
		mChestSystemConfigInfo.mGoldNum = QbNumber;
		mChestSystemConfigInfo.mVoucherNum = Vouchers;

	}

	// 获取宝箱系统配置请求
	public int getChestSystemConfig() {
		// The result is the socket code or TIME_OUT when the exchange fails, otherwise the
		// server's nRet, which may itself be a failure code.
		try {
			requestChestSystemConfig_Not_UI();
		} catch (SyncOpException e) {
			logger.debug("宝箱页面异常：" + e.mErrorCode);
			return e.mErrorCode;
		}

		return mChestSystemRet;
	}

	public void requestChestSystemConfig_Not_UI() throws SyncOpException {
		logger.info("获取宝箱页面所有数据请求");
		// Clearing the flag first keeps a flag left true by an earlier reply from ending the wait
		// at once.
		mIsChestSystemConfigSuccess.set(false);

		CMobileGetChestSystemConfigEvent request = new CMobileGetChestSystemConfigEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileGetGoldLotterySystemConfigEvent, request);

		// When the send code says no reply is coming, that code is reported instead of waiting.
		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = code.value;
			throw syex;
		}

		BaseFunc.Waiting(mIsChestSystemConfigSuccess);

		// A flag still false after waiting means no reply arrived, and this is reported as
		// TIME_OUT.
		if (!mIsChestSystemConfigSuccess.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}

	// 宝箱中奖信息
	public int getChestNotice() {
		try {
			requestChestNotice_Not_UI();
		} catch (SyncOpException e) {
			logger.debug("宝箱公告信息异常：" + e.mErrorCode);
			return e.mErrorCode;
		}

		return mChestNoticeRet;
	}

	/**
	 * Same clear, send, wait and check sequence as the config request, using the bulletin event.
	 */
	public void requestChestNotice_Not_UI() throws SyncOpException {
		logger.info("请求宝箱公告信息");

		mIsChestNoticeSuccess.set(false);

		CMobileGetGoldGhestBulletinListEvent request = new CMobileGetGoldGhestBulletinListEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileGetGoldLotteryBulletinListEvent, request);

		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = code.value;
			throw syex;
		}

		BaseFunc.Waiting(mIsChestNoticeSuccess);

		if (!mIsChestNoticeSuccess.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}

	// 我的中奖信息
	public int getMyChestHistory() {
		try {
			requestMyChestLottery_Not_UI();
		} catch (SyncOpException e) {
			logger.debug("宝箱我的记录异常：" + e.mErrorCode);
			return e.mErrorCode;
		}

		return mChestMyHistoryRet;
	}

	/**
	 * Same sequence again, using the history event and its own flag.
	 */
	public void requestMyChestLottery_Not_UI() throws SyncOpException {
		logger.info("请求我的宝箱中奖信息");

		mIsMyChestHistorySuccess.set(false);

		CMobileGetGoldChestHistoryEvent request = new CMobileGetGoldChestHistoryEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileGetGoldLotteryHistoryEvent, request);

		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = code.value;
			throw syex;
		}

		BaseFunc.Waiting(mIsMyChestHistorySuccess);

		if (!mIsMyChestHistorySuccess.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}

	//抽一次
	public Integer doChestOne(int type) {
		try {
			// doType must be set before the request, because requestDoChestOne_Not_UI reads the
			// field; for example, doChestOne(2) sends mType 2.
			doType = type;
			requestDoChestOne_Not_UI();
		} catch (SyncOpException e) {
			logger.debug("抽一次异常：" + e.mErrorCode);
			return e.mErrorCode;
		}

		return mOnenRet;
	}

	public void requestDoChestOne_Not_UI() throws SyncOpException {
		logger.info("请求一次抽取信息");

		mIsDoChestOneSuccess.set(false);

		CMobileDoGoldChestOneEvent request = new CMobileDoGoldChestOneEvent();
		logger.info("抽奖方式：" + doType);
		// Taken from the field, so a direct call to this method sends whatever mode was set last.
		request.mType = doType;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileDoGoldLotteryOneEvent, request);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}

		BaseFunc.Waiting(mIsDoChestOneSuccess);

		if (!mIsDoChestOneSuccess.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}

	//抽十次
	public int doChestTen() {
		try {
			requestDoChestTen_Not_UI();
		} catch (SyncOpException e) {
			logger.debug("十连抽异常：" + e.mErrorCode);
			return e.mErrorCode;
		}
		return mTennRet;
	}

	public void requestDoChestTen_Not_UI() throws SyncOpException {
		logger.info("请求十次抽取信息");

		mIsDoChestTenSuccess.set(false);

		CMobileDoGoldChestOneEvent request = new CMobileDoGoldChestOneEvent();
		// Only the event id marks this as a ten-draw request; no mode is set on the request
		// object.
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileDoGoldLotteryTenEvent, request);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = code.value;
			throw syex;
		}

		BaseFunc.Waiting(mIsDoChestTenSuccess);

		if (!mIsDoChestTenSuccess.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;

		}
	}

	//刷新代金券、代金币余额
	public int getQBAndVouchers() {
		try {
			requestQBAndVouchers_Not_UI();
		} catch (SyncOpException e) {
			logger.debug("刷新:" + e.toString());
			return e.mErrorCode;
		}

		return mRefreshRet;

	}

	/**
	 * Same wait pattern; a successful reply updates QbNumber and Vouchers, but the page info
	 * changes only when RefreshGoldforChestSystemConfigInfo is called.
	 */
	public void requestQBAndVouchers_Not_UI() throws SyncOpException {
		logger.info("获取代金券和金币记录");

		mIsGetQBAndVoucherSuccess.set(false);

		CMobileQueryQBAndVouchersEvent request = new CMobileQueryQBAndVouchersEvent();

		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileQueryQBAndVouchersEvent, request);

		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}

		BaseFunc.Waiting(mIsGetQBAndVoucherSuccess);

		if (!mIsGetQBAndVoucherSuccess.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}

	@Override
	public void onGetChestSystemConfigResRecv(
			CMobileGetChestSystemConfigResEvent response) {
		mChestSystemConfigRes = response;
		// 宝箱系统返回值
		mChestSystemRet = response.nRet;
		// 如果宝箱系统获取结果是成功的
		if (mChestSystemConfigRes.nRet == RESPONSE_SUCCESS) {

			// Cleared only on success, so a failed reply leaves the previous reward list in place.
			mLotteryRewardList.clear();

			logger.info("获取宝箱页数据成功");

			// config is replaced, and the page info is rebuilt from it before its reward list is
			// copied into this service's own list.
			config = response.config;

			// 构建宝箱UI对象
			mChestSystemConfigInfo.buildFromChestSystemconfig(config);

			// 添加奖励列表
			mLotteryRewardList.addAll(mChestSystemConfigInfo.mLotteryRewardList);

			logger.info("所有奖励的数量：" + mLotteryRewardList.size());
		} else {
			logger.info("获取宝箱页数据失败");
		}

		// Set in both branches, so a failure reply also ends the wait and the caller gets its
		// nRet.
		mIsChestSystemConfigSuccess.set(true);
	}

	@Override
	public void onGetChestNoticeResRescv(
			CMobileGetGoldGhestBulletinListResEvent response) {
		mChestNoticeRet = response.nRet;
		if (response.nRet == RESPONSE_SUCCESS) {
			// Each record goes from a logic record to a UI record, and only its display string is
			// kept; an empty ListContent leaves an empty list.
			mChestNoticeList.clear();
			logger.info("获取宝箱公告数据成功");

			// 循环遍历records，添加进list
			for (CMobileLotteryRecord record : response.records.ListContent) {

				// 幸运播报记录
				LogicLotteryLuckyPlayerRecInfo history = new LogicLotteryLuckyPlayerRecInfo();

				// 创建最近中奖信息
				history.buildCMobileLotteryRecordInfo(record);

				// 页面UILotteryLuckyPlayerRecInfo
				UILotteryLuckyPlayerRecInfo ui = new UILotteryLuckyPlayerRecInfo();
				ui.buildFromLotteryLuckyPlayerRecInfo(history);

				mChestNoticeList.add(ui.LuckRecordStr);
			}
		} else {
			logger.info("获取宝箱公告数据失败");
		}
		mIsChestNoticeSuccess.set(true);
	}

	@Override
	public void onGetMyChestHistoryResRecv(CMobileGetGoldChestHistoryResEvent response) {

		// Follows the same pattern as the notice callback, producing history display strings.
		mChestMyHistoryRet = response.nRet;
		if (response.nRet == RESPONSE_SUCCESS) {
			mChestHistoryList.clear();
			logger.info("获取我的宝箱中奖信息成功");

			for (CMobileLotteryRecord record : response.records.ListContent) {
				LogicLotteryHistoryRecInfo history = new LogicLotteryHistoryRecInfo();
				history.buildCMobileLotteryRecordInfo(record);
				UILotteryHistoryRecInfo ui = new UILotteryHistoryRecInfo();
				ui.buildFromLogicLotteryHistoryRecInfo(history);
				mChestHistoryList.add(ui.historyRecordStr);
			}
		} else {
			mIsMyChestHistorySuccess.set(false);
			logger.info("获取我的宝箱中奖信息失败");
		}
		// The flag always ends true, so a failure reply also ends the caller's wait.
		mIsMyChestHistorySuccess.set(true);
	}

	@Override
	public void onGetDoChestOneResRecv(CMobileDoGoldChestOneResEvent response) {
		// The draw result is rebuilt from response.result whatever nRet is; the success check only
		// controls the log line.
		mOnenRet = response.nRet;
		if (response.nRet == ChestConstants.getDoChestOneRes.CODE_SUCSS.code) {
			logger.info("获取一次抽取信息成功");
		}
		mDoChestOneRewardRes.buildFromCMobileGoldChestResult(response.result);

		mIsDoChestOneSuccess.set(true);
	}

	@Override
	public void onGetDoChestTenResRecv(CMobileDoGoldChestTenResEvent response) {
		// Mirrors the single-draw callback, filling the ten-draw result object.
		mTennRet = response.nRet;
		if (response.nRet == ChestConstants.getDoChestTenRes.CODE_SUCSS.code) {
			logger.info("获取十次抽取信息成功");

		}
		mDoChestTenRewardRes.buildFromCMobileGoldChestResult(response.result);

		mIsDoChestTenSuccess.set(true);
	}

	@Override
	public void onGetQBAndVouchersResRecv(
			CMobileQueryQBAndVouchersResEvent response) {
		mRefreshRet = response.nRet;
		// Balances change only on success; a failure keeps the previous values.
		if (response.nRet == RESPONSE_SUCCESS) {
			logger.info("获取qb和点券信息成功");
			QbNumber = response.mQBCount;
			Vouchers = response.mVouchers;
		} else {
			logger.info("获取qb和点券信息失败");
		}

		mIsGetQBAndVoucherSuccess.set(true);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance, which also performs
	 * the observer registration only once.
	 */
	public static synchronized void createIns() {
		if (chestService == null) {
			chestService = new ChestService();
		}
	}

	public static ChestService getIns() {
		// The unlocked null check skips the synchronized call once the instance exists.
		if (chestService == null) {
			createIns();
		}
		return chestService;
	}

	/**
	 * Logout clears nothing, so cached lists, results and balances stay after logout.
	 */
	@Override
	public void logout() {

	}

	public int getDoType() {
		return doType;
	}

	public void setDoType(int doType) {
		this.doType = doType;
	}

	public List<UiGoldLotteryAwardItemInfo> getmLotteryRewardList() {
		return mLotteryRewardList;
	}

	/**
	 * Shuffles the same list in place that getmLotteryRewardList returns, so both getters see the
	 * new order.
	 */
	public List<UiGoldLotteryAwardItemInfo> getmRandomLotteryRewardList() {
		// 打乱物品的顺序
		Collections.shuffle(mLotteryRewardList);
		return mLotteryRewardList;
	}

	public void setmLotteryRewardList(List<UiGoldLotteryAwardItemInfo> mLotteryRewardList) {
		// The list set here is the one the next successful config reply clears and refills.
		this.mLotteryRewardList = mLotteryRewardList;
	}

	public int getmRefreshRet() {
		return mRefreshRet;
	}

	public void setmRefreshRet(int mRefreshRet) {
		this.mRefreshRet = mRefreshRet;
	}

	public int getQbNumber() {
		return QbNumber;
	}

	public void setQbNumber(int qbNumber) {
		QbNumber = qbNumber;
	}

	public int getVouchers() {
		return Vouchers;
	}

	public void setVouchers(int vouchers) {
		Vouchers = vouchers;
	}

	public int getmTennRet() {
		return mTennRet;
	}

	public void setmTennRet(int mTennRet) {
		this.mTennRet = mTennRet;
	}

	public UIGoldChestResultInfo getmDoChestTenRewardRes() {
		return mDoChestTenRewardRes;
	}

	public void setmDoChestTenRewardRes(UIGoldChestResultInfo mDoChestTenRewardRes) {
		this.mDoChestTenRewardRes = mDoChestTenRewardRes;
	}

	public List<String> getmChestNoticeList() {
		return mChestNoticeList;
	}

	public void setmChestNoticeList(List<String> mChestNoticeList) {
		this.mChestNoticeList = mChestNoticeList;
	}

	public List<String> getmChestHistoryList() {
		return mChestHistoryList;
	}

	public void setmChestHistoryList(List<String> mChestHistoryList) {
		this.mChestHistoryList = mChestHistoryList;
	}

	public UIChestSystemConfigInfo getmChestSystemConfigInfo() {
		return mChestSystemConfigInfo;
	}

	public void setmChestSystemConfigInfo(
			UIChestSystemConfigInfo mChestSystemConfigInfo) {
		// Later config replies and both Refresh methods write into whichever object is set here.
		this.mChestSystemConfigInfo = mChestSystemConfigInfo;
	}

	public UIGoldChestResultInfo getmDoChestOneRewardRes() {
		return mDoChestOneRewardRes;
	}

	public void setmDoChestOneRewardRes(
			UIGoldChestResultInfo mDoChestOneRewardRes) {
		// Later single-draw replies build into the object set here.
		this.mDoChestOneRewardRes = mDoChestOneRewardRes;
	}

}
