/*
 * Keeps the logged-in character's list of claimable rewards and runs the request and reply
 * exchanges that load and claim them over the game socket. Each blocking _Sync method clears an
 * AtomicBoolean, sends an event through SocketWrapper, waits on that flag with BaseFunc.Waiting,
 * and then reads the result code that the matching on...Recv observer callback stored before
 * setting the flag to true. The load replies append LogicAwardInfo entries to mRecvAwardInfoDatas,
 * which is copied into mListViewUIData, the list the UI and the badge counters read. After the
 * ticket, system, guild and extended replies have all arrived, the main fragment's corner badges
 * are refreshed. Two java.util.Timer jobs can later reload everything and post an award-center
 * notification through an Android Handler, and logout clears the cached state and cancels both
 * timers.
 */
package cynedor.service.award;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.h3d.qqx52.R;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.extreward.CMobileBonusGetMobilePresentExtEvent;
import framework.net.extreward.CMobileBonusGetMobilePresentExtResEvent;
import framework.net.extreward.CMobileLoadSystemBonusExtEvent;
import framework.net.extreward.CMobileLoadSystemBonusExtResEvent;
import framework.net.extreward.CMobileMonthCardConfig;
import framework.net.extreward.CMobilePackageGiftInfo;
import framework.net.extreward.CMobileReturnGiftInfo;
import framework.net.extreward.CMobileSystemPresentInfoExt;
import framework.net.reward.CMobileActivityStatusInfo;
import framework.net.reward.CMobileBonusGetManualPresentEvent;
import framework.net.reward.CMobileBonusGetManualPresentResEvent;
import framework.net.reward.CMobileBonusGetManualPresentWithDetailEvent;
import framework.net.reward.CMobileBonusGetManualPresentWithDetailResEvent;
import framework.net.reward.CMobileBonusGetMobilePresentEvent;
import framework.net.reward.CMobileBonusGetMobilePresentResEvent;
import framework.net.reward.CMobileBonusNofityCanGetItemChangedEvent;
import framework.net.reward.CMobileBonusNofityDelayShowRewardEvent;
import framework.net.reward.CMobileBonusNotifySystemPresentEvent;
import framework.net.reward.CMobileDailySalary;
import framework.net.reward.CMobileGetActivityTicketEvent;
import framework.net.reward.CMobileGetActivityTicketResEvent;
import framework.net.reward.CMobileGetGuildSalaryEvent;
import framework.net.reward.CMobileGetGuildSalaryResEvent;
import framework.net.reward.CMobileLoadActivityStatusInfoAllEvent;
import framework.net.reward.CMobileLoadActivityStatusInfoAllResEvent;
import framework.net.reward.CMobileLoadGuildBonusEvent;
import framework.net.reward.CMobileLoadGuildBonusResEvent;
import framework.net.reward.CMobileLoadSystemBonusEvent;
import framework.net.reward.CMobileLoadSystemBonusResEvent;
import framework.net.reward.CMobileOpenGuildBoxEvent;
import framework.net.reward.CMobileOpenGuildBoxResEvent;
import framework.net.reward.CMobilePresentInfo;
import framework.net.reward.CMobilePresentRewardNotifyInfo;
import framework.net.reward.CMobileRewardInfo;
import framework.net.reward.CMobileSystemBonusResult;
import framework.net.reward.CMobileSystemPresentInfo;
import framework.net.reward.CMobileTicketRewardInfo;
import framework.net.util.CIntSerialable;
import framework.net.util.CListSerialable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.LoginCode;
import cynedor.constants.enums.guildBonus.GuildBoxIndex;
import cynedor.model.award.LogicAwardInfo;
import cynedor.model.award.LogicAwardItemInfo;
import cynedor.notification.MessageCenter;
import cynedor.observer.AllNetObvs;
import cynedor.observer.IActivityObv;
import cynedor.service.Char.CharService;
import cynedor.service.IService;
import cynedor.service.guild.GuildService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.SyncOpException;
import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.award.AwardConstants.ActivityStatus;
import cynedor.ui.award.AwardConstants.ActivityType;
import cynedor.ui.award.AwardConstants.ExtBonusType;
import cynedor.ui.award.AwardConstants.RewardItemType;
import cynedor.ui.award.TicketActivityConverter;
import cynedor.ui.main.MainFragment.MainFragmentCornerRefreshListener;

/**
 * Lazily created singleton that is also registered as an activity observer, so the network layer
 * delivers every reward-related reply to the callbacks below.
 */
public class AwardService implements IService,IActivityObv {

	/**
	 * Message.what that handlerTask sets when hasWeiLingQu finds something to claim; handleMessage
	 * acts only on this value.
	 */
	private final static int TEN_MINUTES_WEI_LING_QU_FLAG = 1;

	/**
	 * Message.what for the nothing-to-claim case; handleMessage has no branch for it, so no
	 * notification is shown.
	 */
	private final static int TEN_MINUTES_NO_WEI_LING_QU_FLAG = -1;
	// 获取活动面板回复相应事件
	private final AtomicBoolean mIsActivityLoaded = new AtomicBoolean(false);

	// 获取系统奖励信息回复相应事件
	private final AtomicBoolean mIsSystemBonusLoaded = new AtomicBoolean(false);

	// 获取活动奖励回复相应事件
	private final AtomicBoolean mIsActivityTicketGeted = new AtomicBoolean(false);

	// 仙盟联赛信息(盟府 & 工资)
	private final AtomicBoolean mIsGuildBonusLoaded = new AtomicBoolean(false);

	// 开启盟府回包
	private final AtomicBoolean mOpenGuildBoxReady = new AtomicBoolean(false);

	// 领取工资回包
	private final AtomicBoolean mGetGuildSalaryReady = new AtomicBoolean(false);

	// 获取指定预设礼包
	private final AtomicBoolean mIsMobilePresentGeted = new AtomicBoolean(false);

	// 手动领取礼包
	private final AtomicBoolean mIsManualPresentGeted = new AtomicBoolean(false);

	// 扩展系统礼包
	private final AtomicBoolean mIsExtSystemBonusLoaded = new AtomicBoolean(false);

	/**
	 * Set by onMobileBonusGetMobilePresentExtResEventRecv; getBonusMobilePresentExt_Sync waits on
	 * it.
	 */
	private final AtomicBoolean mIsExtSystemPresentGeted = new AtomicBoolean(false);

	/**
	 * Set by onMobileGetDetailPresentResEventRecv only after the matching entry's items are
	 * rebuilt; getManualPresentDetail_Sync waits on it.
	 */
	private final AtomicBoolean mIsDetailPresentGeted = new AtomicBoolean(false);


	/**
	 * Payloads of the latest server replies; each callback replaces its field whole. clear resets
	 * the activity, reward, system bonus and notify payloads.
	 */
	private CMobileActivityStatusInfo mServerActivityInfo = null;
	private CMobileTicketRewardInfo mServerActivityRewardInfo = null;
	private CMobileDailySalary mServerDailySalary = null;
	private CMobileSystemBonusResult mServerSystemBonusInfo = null;
	private CMobileSystemPresentInfoExt mServerSystemBonusInfoExt = null; // 扩展系统礼包
	private CMobilePresentRewardNotifyInfo mServerSystemBonusPresentNotifyInfo = null;
	/**
	 * Set to null before every getBonusMobilePresent_Sync request, so a reply that never stored a
	 * payload is caught by the null check after the wait.
	 */
	private CMobileBonusGetMobilePresentResEvent mMobilePresentRes = null;
	/**
	 * Whole guild bonus reply; LoadGuildBoxesAndSalaryFromInfo reads the boxes and the salary from
	 * it.
	 */
	private CMobileLoadGuildBonusResEvent mMobileGuildBonusRes = null;
	private CMobileBonusGetManualPresentResEvent mManualPresentRes = null;

	/**
	 * Result codes copied from the nRet, mnRet or nRes field of each reply. 0 means success; any
	 * other value is returned to the caller or wrapped in a SyncOpException.
	 */
	private int mLoadActivityInfoCode = 0;
	private int mLoadSystemBonusInfoCode = 0;
	private int mGetActivityInfoCode = 0;
	private int mGetMobilePresentCode = 0;
	private int mGetManualPresentCode = 0;
	private int mLoadGuildBonusCode = 0; // 仙盟联赛代码
	private int mOpenGuildBoxCode = 0;
	private int mGetGuildSalaryCode = 0;

	private int mLoadExtSystemBonusInfoCode = 0;
	private int mGetExtSystemBonusCode = 0;

	private int mGetDetailPresentCode = 0;
	/**
	 * Matched against LogicAwardInfo.mIndex when a return-gift claim succeeds.
	 */
	private int mCurIndex = 0; // 当前领取的扩展礼包index

	/**
	 * Box type of the last openGuildBox_Sync call; onOpenGuildBoxResRecv uses it through
	 * openBoxIsCurrent to choose which guild box entry receives the returned rewards.
	 */
	private int mCurrentOpenGuildBoxIndex = GuildBoxIndex.BOX_GOLD.value;

	/**
	 * List the UI gets from getAllAwardInfo. It is cleared and refilled from mRecvAwardInfoDatas
	 * after a full load and after each reply that edits entries, so it holds the same entry
	 * objects as the working list.
	 */
	private List<LogicAwardInfo> mListViewUIData = new LinkedList<LogicAwardInfo>();
	/**
	 * Working list that the load callbacks append to. initAllActivityStatusInfo_Sync clears it
	 * first, so entries from the four loads pile up in reply order.
	 */
	private List<LogicAwardInfo> mRecvAwardInfoDatas = new LinkedList<LogicAwardInfo>();

	final static private Logger logger = Logger.getLogger("h3d_award");

	/**
	 * Notified presents keyed by activity id; the table's size counts toward
	 * getAvailableAwardsNumber, and RemoveSystemBonusNotify moves an entry to
	 * mRemovedPresentNotifyTable.
	 */
	private SparseArray<CMobilePresentRewardNotifyInfo> mPresentNotifyTable = new SparseArray<CMobilePresentRewardNotifyInfo>();
	private SparseArray<CMobilePresentRewardNotifyInfo> mRemovedPresentNotifyTable = new SparseArray<CMobilePresentRewardNotifyInfo>();

	/**
	 * Count pushed by the server in onActivityNumberNotifyRecv.
	 */
	private int mReadyTicketActivityNumbs = 0;

	/**
	 * volatile so that the unlocked null check in Ins sees an instance published by CreateIns.
	 */
	private static volatile AwardService sInstance = null;

	/**
	 * Each of the four load callbacks sets its own flag;
	 * refreshMainAwardButtonCornerFor_FirstLogin acts only while all four are true, and clear and
	 * clearMRecvAwardInfoDatas reset them.
	 */
	private boolean mbFirstGetTicketInfo = false;
	private boolean mbFirstGetSystemBonusInfo = false;
	private boolean mbFirstGetGuildRewardInfo = false;
	private boolean mBFirstGetExtSystemBonusInfo = false;

	/**
	 * Passed to TicketActivityConverter when ticket activity info arrives.
	 */
	private Context mContext;
	/**
	 * Receives badge refresh calls; set through setAvailableAwardsNumberChangedListener and
	 * checked for null before each use.
	 */
	private MainFragmentCornerRefreshListener mainFragmentCornerRefreshListener;

	/**
	 * Resets the four first-reply flags together with the working list, so the badge refresh waits
	 * again for all four loads; mListViewUIData keeps its contents.
	 */
	public void clearMRecvAwardInfoDatas(){
		mbFirstGetTicketInfo = false;
		mbFirstGetSystemBonusInfo = false;
		mbFirstGetGuildRewardInfo = false;
		mBFirstGetExtSystemBonusInfo = false;
		if(mRecvAwardInfoDatas!=null)
		mRecvAwardInfoDatas.clear();
	}

	/**
	 * Double-checked lazy singleton: the fast path reads the volatile field without locking, and
	 * CreateIns repeats the check under the class lock, so two first callers still create only one
	 * instance.
	 */
	public static AwardService Ins() {
		if (sInstance == null) {
			CreateIns();
		}
		return sInstance;
	}

	private static synchronized void CreateIns() {
		if (sInstance == null) {
			sInstance = new AwardService();
		}
	}

	/**
	 * Registration with the activity observer manager is how the on...Recv callbacks below receive
	 * server replies.
	 */
	private AwardService() {
		AllNetObvs.getIns().getActivityObvMgr().RegObv(this);
	}

	@Override
	public void logout() {
		// Clears cached reward state first, then stops both reminder timers so neither can start a
		// reload for the logged-out character.
		clear();
		onceTimerCancel();
		periodTimerCancel();
	}

	/**
	 * Resets the payloads, four of the result codes, both lists, both notify tables and the
	 * first-reply flags; the guild and extended codes and mCurrentOpenGuildBoxIndex keep their
	 * values.
	 */
	private void clear(){
		mServerActivityInfo = null;
		mServerActivityRewardInfo = null;
		mServerSystemBonusInfo = null;
		mServerSystemBonusPresentNotifyInfo = null;
		mLoadActivityInfoCode = 0;
		mLoadSystemBonusInfoCode = 0;
		mGetActivityInfoCode = 0;
		mGetMobilePresentCode = 0;
		mRecvAwardInfoDatas.clear();
		mListViewUIData.clear();
		mPresentNotifyTable.clear();
		mRemovedPresentNotifyTable.clear();

		mbFirstGetTicketInfo = false;
		mbFirstGetSystemBonusInfo = false;
		mbFirstGetGuildRewardInfo = false;
		mBFirstGetExtSystemBonusInfo = false;
	}

	/**
	 * Turns each present in the last system bonus reply into a LogicAwardInfo appended to
	 * mRecvAwardInfoDatas, keeping only the listed login, online and mobile present types. For
	 * example, a present whose mnPresentType equals ACTIVITY_ON_CLOCK's ordinal is added, and one
	 * typed ACTIVITY_HORN is not.
	 */
	@SuppressLint("SimpleDateFormat")
	private void LoadSystemBonusFromInfo() {
		// Walks the reply's present list in server order; converted entries go after whatever the
		// ticket load already appended.
		for (CMobileSystemPresentInfo i : mServerSystemBonusInfo.mSystemBonusInfos.ListContent) {
			ActivityType activity_type = null;

			// mnPresentType is used directly as an ActivityType ordinal. A type this client does
			// not know is skipped.
			if (i.mnPresentType < 0 || i.mnPresentType >= ActivityType.values().length) {
				continue;
			}
			activity_type = ActivityType.values()[i.mnPresentType];

			// 只处理以下礼包类型
			if (activity_type == ActivityType.ACTIVITY_TOTAL_ONLINE
					|| activity_type == ActivityType.ACTIVITY_ON_CLOCK
					|| activity_type == ActivityType.ACTIVITY_LOG_IN
					|| activity_type == ActivityType.PRESENT_TYPE_MOBILE_FIRST_LOGIN
					|| activity_type == ActivityType.PRESENT_TYPE_MOBILE_DAILY_LOGIN
					|| activity_type == ActivityType.PRESENT_TYPE_MOBILE_PERIOD_LOGIN
					|| activity_type == ActivityType.PRESENT_TYPE_MOBILE_EXPLORE
					|| activity_type == ActivityType.PRESENT_TYPE_MOBILE_LOTTERY
					|| activity_type == ActivityType.PRESENT_TYPE_MOBILE_CHAT
					|| activity_type == ActivityType.PRESENT_TYPE_MOBILE_CONTINUOUS_LOGIN
					|| activity_type == ActivityType.PRESENT_TYPE_MOBILE_TOTAL_LOGIN) {

				LogicAwardInfo award_info = new LogicAwardInfo();
				award_info.buildFromNetworkData(i);
				mRecvAwardInfoDatas.add(award_info);
			}
		}
	}

	/**
	 * Adds guild entries only when the reply does not flag a new member: one per box index in the
	 * reply's box map that builds with at least one item, plus a salary entry when mSalary is
	 * nonzero. A new member gets no guild entries.
	 */
	private void LoadGuildBoxesAndSalaryFromInfo() {

		if (!mMobileGuildBonusRes.mIsNewMember) {
			Set<CIntSerialable> boxIndexes = mMobileGuildBonusRes.mBoxRewards.MapContent.keySet();

			logger.debug("LoadGuildBoxesAndSalaryFromInfo boxIndexes :" + boxIndexes.size());

			//遍历盟府
			for (CIntSerialable boxIndex:boxIndexes){
				LogicAwardInfo awardInfo = new LogicAwardInfo();
				awardInfo.buildFromGuildBox(mMobileGuildBonusRes, boxIndex.V);
				// A box that builds with no items stays off the list, so it neither shows nor
				// counts toward the badge.
				if (awardInfo.mItemInfos.size() > 0) {
					mRecvAwardInfoDatas.add(awardInfo);
				}
			}
			// 处理官职工资
			if (mMobileGuildBonusRes.mSalary != 0) {
				LogicAwardInfo awardInfo = new LogicAwardInfo();
				awardInfo.buildFromGuildSalary(mMobileGuildBonusRes);
				mRecvAwardInfoDatas.add(awardInfo);
			}
		}
	}

	/**
	 * Blocking load pattern shared by the init..._Sync methods. The flag is cleared before
	 * sending, so a reply to an earlier request cannot end this wait. A send code that
	 * ShouldWaiting rejects and a wait that ends with the flag still false both become
	 * LoginCode.TIME_OUT. A nonzero reply code is thrown as it is, so a normal return is always 0.
	 */
	private int initTicketActivityStatusInfo_Sync() throws SyncOpException {

		mIsActivityLoaded.set(false);
		CMobileLoadActivityStatusInfoAllEvent activityStatusEvent = new CMobileLoadActivityStatusInfoAllEvent();
		// The request carries the current character's Pstid taken from CharService.
		activityStatusEvent.pstId = CharService.Ins().getCharInf().Pstid;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.CMobileLoadActivityStatusInfoAllEvent,
		        activityStatusEvent);

		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileGetActivityTicketEvent time out");
			throw syex;
		}

		// The flag is read again after Waiting returns; a false value at that point is treated as
		// a timeout rather than a reply.
		BaseFunc.Waiting(mIsActivityLoaded);

		if (!mIsActivityLoaded.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("MobileLoadActivityStatusInfoEvent time out");
			throw syex;
		}

		if (mLoadActivityInfoCode != 0) {
			SyncOpException sy = new SyncOpException();
			sy.mErrorCode = mLoadActivityInfoCode;
			logger.error("MobileLoadActivityStatusInfoEvent return err: " + mLoadActivityInfoCode);
			throw sy;
		}

		return mLoadActivityInfoCode;
	}

	/**
	 * Same blocking pattern for the system bonus load; onAllSystemBonusInfoRecv converts the
	 * presents into list entries before it sets mIsSystemBonusLoaded.
	 */
	private int initSystemBonusStatusInfo_Sync() throws SyncOpException {
		mIsSystemBonusLoaded.set(false);

		CMobileLoadSystemBonusEvent systemBonusEvent = new CMobileLoadSystemBonusEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadSystemBonusEvent,
		        systemBonusEvent);

		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileLoadSystemBonusEvent time out");
			throw syex;
		}

		BaseFunc.Waiting(mIsSystemBonusLoaded);

		if (!mIsSystemBonusLoaded.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileLoadSystemBonusEvent time out");
			throw syex;
		}

		if (mLoadSystemBonusInfoCode != 0) {
			SyncOpException sy = new SyncOpException();
			sy.mErrorCode = mLoadSystemBonusInfoCode;
			logger.error("CMobileLoadSystemBonusEvent return err: " + mLoadSystemBonusInfoCode);
			throw sy;
		}

		return mLoadSystemBonusInfoCode;
	}

	/**
	 * Same pattern for the extended bonus load, whose reply onExtSystemBonusInfoRecv turns into
	 * month card, return gift and package gift entries.
	 */
	private int initExtSystemBonusStatusInfo_Sync() throws SyncOpException{
		mIsExtSystemBonusLoaded.set(false);

		CMobileLoadSystemBonusExtEvent extSystemBonusEvent = new CMobileLoadSystemBonusExtEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadSystemBonusExtEvent,
				extSystemBonusEvent);

		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileLoadSystemBonusExtEvent time out");
			throw syex;
		}

		BaseFunc.Waiting(mIsExtSystemBonusLoaded);

		if (!mIsExtSystemBonusLoaded.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileLoadSystemBonusExtEvent time out");
			throw syex;
		}

		if (mLoadExtSystemBonusInfoCode != 0) {
			SyncOpException sy = new SyncOpException();
			sy.mErrorCode = mLoadExtSystemBonusInfoCode;
			logger.error("CMobileLoadSystemBonusExtEvent return err: " + mLoadExtSystemBonusInfoCode);
			throw sy;
		}
		
		return mLoadExtSystemBonusInfoCode;
	}

	/**
	 * Same pattern for guild boxes and salary; the flag is cleared after the event object is built
	 * but still before the send.
	 */
	private int loadGuildBonus_Sync() throws SyncOpException {

		CMobileLoadGuildBonusEvent loadGuildBonusEvent = new CMobileLoadGuildBonusEvent();

		mIsGuildBonusLoaded.set(false);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadGuildBonusEvent,
		        loadGuildBonusEvent);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileLoadGuildBonusEvent time out");
			throw syex;
		}

		BaseFunc.Waiting(mIsGuildBonusLoaded);

		if (!mIsGuildBonusLoaded.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileLoadGuildBonusEvent time out");
			throw syex;
		}

		if (mLoadGuildBonusCode != 0) {
			SyncOpException sy = new SyncOpException();
			sy.mErrorCode = mLoadGuildBonusCode;
			logger.error("CMobileLoadGuildBonusEvent return err: " + mLoadGuildBonusCode);
			throw sy;
		}

		return mLoadGuildBonusCode;
	}

	/**
	 * Claims the ticket reward of one activity type for the current character. Unlike the loads it
	 * returns nothing: failures are thrown, and getActivityReward_Sync reads mGetActivityInfoCode
	 * afterwards.
	 */
	private void getActivityStatusReward_Sync(int activity_type) throws SyncOpException {

		CMobileGetActivityTicketEvent getActivityEvent = new CMobileGetActivityTicketEvent();
		getActivityEvent.mPstid = CharService.Ins().getCharInf().Pstid;
		getActivityEvent.mType = activity_type;

		mIsActivityTicketGeted.set(false);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileGetActivityTicketEvent,
		        getActivityEvent);

		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileGetActivityTicketEvent time out");
			throw syex;
		}

		BaseFunc.Waiting(mIsActivityTicketGeted);

		if (!mIsActivityTicketGeted.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileGetActivityTicketEvent time out");
			throw syex;
		}

		if (mGetActivityInfoCode != 0) {
			SyncOpException sy = new SyncOpException();
			sy.mErrorCode = mGetActivityInfoCode;
			logger.error("CMobileGetActivityTicketEvent return err: " + mGetActivityInfoCode);
			throw sy;
		}
	}

	/**
	 * Non-blocking variant: it registers the expected reply id with SocketWrapper and sends,
	 * without touching mIsActivityLoaded. The reply still goes through
	 * onActivityStatusInfoResRecv, which appends to mRecvAwardInfoDatas without clearing it first.
	 */
	public void LoadActivityStatus() throws SyncOpException {
		CMobileLoadActivityStatusInfoAllEvent activityStatusEvent = new CMobileLoadActivityStatusInfoAllEvent();
		activityStatusEvent.pstId = CharService.Ins().getCharInf().Pstid;
		// The reply id is registered before the send, so it is already expected by the time any
		// reply can arrive.
		SocketWrapper.getIns().AddWaitingResponse(CEventID.CMobileLoadActivityStatusInfoAllResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.CMobileLoadActivityStatusInfoAllEvent,
		        activityStatusEvent);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileGetActivityTicketEvent time out");
			throw syex;
		}
	}

	/**
	 * Fire-and-forget counterpart of initSystemBonusStatusInfo_Sync; only a send that
	 * ShouldWaiting rejects throws.
	 */
	public void LoadSystemBonus() throws SyncOpException {
		CMobileLoadSystemBonusEvent systemBonusEvent = new CMobileLoadSystemBonusEvent();
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileLoadSystemBonusResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadSystemBonusEvent,
		        systemBonusEvent);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileGetSystemBonusEvent time out");
			throw syex;
		}
	}

	/**
	 * Fire-and-forget counterpart of initExtSystemBonusStatusInfo_Sync, with the same
	 * throw-on-rejected-send rule.
	 */
	public void LoadSystemBonusExt() throws SyncOpException {

		CMobileLoadSystemBonusExtEvent systemBonusExtEvent = new CMobileLoadSystemBonusExtEvent();
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileLoadSystemBonusExtResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadSystemBonusExtEvent,
		        systemBonusExtEvent);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileLoadSystemBonusExtEvent time out");
			throw syex;
		}
	}

	/**
	 * Unlike the other fire-and-forget loads, this one sends through P_SendMobileEvent_InLogin.
	 */
	public void LoadGuildBonus() throws SyncOpException {
		CMobileLoadGuildBonusEvent guildBonusEvent = new CMobileLoadGuildBonusEvent();
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileLoadGuildBonusResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent_InLogin(CEventID.MobileLoadGuildBonusEvent,
		        guildBonusEvent);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileLoadGuildBonusEvent time out");
			throw syex;
		}
	}

	/**
	 * Full reload in a fixed order: ticket activities, system bonus, extended bonus, then the
	 * guild bonus when the character has guild info with a nonzero guildId. The working list is
	 * cleared first and each callback appends to it. mListViewUIData is replaced only after every
	 * step has succeeded, so a failed reload leaves the list published earlier in place. Failures
	 * arrive as SyncOpException, which the catch rethrows unchanged.
	 */
	public int initAllActivityStatusInfo_Sync() throws SyncOpException {
		
		try{
			mRecvAwardInfoDatas.clear();
			int code =  initTicketActivityStatusInfo_Sync();
			if(code==0){					
				code =initSystemBonusStatusInfo_Sync();
				if(code==0){
					code =initExtSystemBonusStatusInfo_Sync();
					if(code==0){
						// A character without guild info, or with guildId 0, skips the guild load,
						// and the published list then holds no guild entries.
						if(GuildService.Ins().getGuildInf()!=null&&GuildService.Ins().getGuildInf().guildId!=0){
							code =loadGuildBonus_Sync();
							if(code!=0){
								return code;
							}
						}  
						mListViewUIData.clear();
						// Publish step: the UI list becomes a copy of the freshly loaded working
						// list.
						mListViewUIData.addAll(mRecvAwardInfoDatas);
					}
				}
			}
			return code;
		}catch(SyncOpException e){
			throw e;
		}
	}

	/**
	 * Returns 0 on success; every failure arrives as a SyncOpException thrown by
	 * getActivityStatusReward_Sync.
	 */
	public int getActivityReward_Sync(int type) throws SyncOpException {

		getActivityStatusReward_Sync(type);
		return mGetActivityInfoCode;
	}

	/**
	 * Returns an error code instead of throwing. The code is the socket code's value when the send
	 * is rejected, SocketCnntCode.TIME_OUT's value when no reply came, and otherwise the server's
	 * nRet. mCurrentOpenGuildBoxIndex is set before sending because the reply callback reads it to
	 * find the box entry.
	 */
	public int openGuildBox_Sync(int boxType) {
		int errCode = 0;
		mOpenGuildBoxReady.set(false);
		mCurrentOpenGuildBoxIndex = boxType;
		CMobileOpenGuildBoxEvent event = new CMobileOpenGuildBoxEvent();
		event.mBoxType = boxType;

		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileOpenGuildBoxEvent, event);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			errCode = code.value;

		} else {
			BaseFunc.Waiting(mOpenGuildBoxReady);
			if (!mOpenGuildBoxReady.get()) {
				errCode = SocketCnntCode.TIME_OUT.value;
			} else {
				errCode = mOpenGuildBoxCode;
			}
		}

		return errCode;
	}

	/**
	 * Same error-code scheme as openGuildBox_Sync. The reply callback writes the granted amount
	 * into the salary entry's items.
	 */
	public int getGuildSalary_Sync() {
		int errCode = 0;
		mGetGuildSalaryReady.set(false);
		CMobileGetGuildSalaryEvent event = new CMobileGetGuildSalaryEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileGetGuildSalaryEvent, event);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			errCode = code.value;

		} else {
			BaseFunc.Waiting(mGetGuildSalaryReady);
			if (!mGetGuildSalaryReady.get()) {
				errCode = SocketCnntCode.TIME_OUT.value;
			} else {
				errCode = mGetGuildSalaryCode;
			}
		}
		return errCode;
	}

	/**
	 * Same error-code scheme, used to claim a manual present by id. The reply is stored in
	 * mManualPresentRes and no list entry is changed.
	 */
	public int getManualPresent_Sync(int presentId) {
		int errCode = 0;
		mIsManualPresentGeted.set(false);
		CMobileBonusGetManualPresentEvent event = new CMobileBonusGetManualPresentEvent();
		event.nPresentId = presentId;

		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileBonusGetManualPresentEvent,
		        event);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			errCode = code.value;
		} else {
			BaseFunc.Waiting(mIsManualPresentGeted);
			if (!mIsManualPresentGeted.get()) {
				errCode = SocketCnntCode.TIME_OUT.value;
			} else {
				errCode = mGetManualPresentCode;
			}
		}

		return errCode;
	}

	/**
	 * Same error-code scheme. The reply callback replaces the item list of every entry whose mId
	 * equals the present id.
	 */
	public int getManualPresentDetail_Sync(int presentId) {
		int errCode = 0;
		mIsDetailPresentGeted.set(false);

		CMobileBonusGetManualPresentWithDetailEvent event = new CMobileBonusGetManualPresentWithDetailEvent();
		event.nPresentId = presentId;

		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileBonusGetManualPresentWithDetailEvent, event);
		if (!SocketCnntCode.ShouldWaiting(code)) {
			errCode = code.value;
		} else {
			BaseFunc.Waiting(mIsDetailPresentGeted);
			if (!mIsDetailPresentGeted.get()) {
				errCode = SocketCnntCode.TIME_OUT.value;
			} else {
				errCode = mGetDetailPresentCode;
			}
		}
		return errCode;
	}

	/**
	 * Stores the three payloads and the code, then has TicketActivityConverter add ticket entries
	 * to mRecvAwardInfoDatas before the waiting thread is released, so
	 * initTicketActivityStatusInfo_Sync resumes with those entries in place. The converter is
	 * called even when nRet is nonzero.
	 */
	@Override
	public void onActivityStatusInfoResRecv(CMobileLoadActivityStatusInfoAllResEvent ev) {
		logger.debug("onActivityStatusInfoResRecv");
		mServerActivityInfo = ev.info;
		mServerActivityRewardInfo = ev.reward_info;
		mServerDailySalary = ev.daily_salary;
		mLoadActivityInfoCode = ev.nRet;

		TicketActivityConverter.getIns().addTicketInfoToListViewData(mContext,
		        mRecvAwardInfoDatas, mServerActivityInfo, mServerActivityRewardInfo, mServerDailySalary);

		logger.debug("onActivityStatusInfoResRecv unlock");
		mIsActivityLoaded.set(true);
		// check buttonCorner
		mbFirstGetTicketInfo = true;
		refreshMainAwardButtonCornerFor_FirstLogin();
	}

	/**
	 * Records the code and releases the waiter; no list entry is changed here.
	 */
	@Override
	public void onGetActivityTicketResRecv(CMobileGetActivityTicketResEvent ev) // 获取活动奖励回复
	{
		logger.debug("onGetActivityTicketResRecv back code:" + ev.mnRet);
		mGetActivityInfoCode = ev.mnRet;
		mIsActivityTicketGeted.set(true);
	}

	/**
	 * Converts the reply into entries before setting the flag, for the same ordering reason as the
	 * ticket callback.
	 */
	@Override
	public void onAllSystemBonusInfoRecv(CMobileLoadSystemBonusResEvent ev) // 获取系统奖励信息回复
	{
		mServerSystemBonusInfo = ev.mAllSystemBonusInfo;
		mLoadSystemBonusInfoCode = ev.mnRet;

		LoadSystemBonusFromInfo();

		mIsSystemBonusLoaded.set(true);
		mbFirstGetSystemBonusInfo = true;
		refreshMainAwardButtonCornerFor_FirstLogin();
	}

	public CMobileSystemBonusResult getmServerSystemBonusInfo() {
		return mServerSystemBonusInfo;
	}

	/**
	 * Reads boxes and salary from the stored reply, whatever nRes is, and then releases
	 * loadGuildBonus_Sync.
	 */
	@Override
	public void onLoadGuildBonusResRecv(CMobileLoadGuildBonusResEvent ev) {
		logger.debug("onLoadGuildBonusResRecv nRes :" + ev.nRes);

		mMobileGuildBonusRes = ev;
		mLoadGuildBonusCode = ev.nRes;

		LoadGuildBoxesAndSalaryFromInfo();

		mIsGuildBonusLoaded.set(true);

		mbFirstGetGuildRewardInfo = true;
		refreshMainAwardButtonCornerFor_FirstLogin();
	}

	/**
	 * Replaces the items of the entry that matches the box just opened with the rewards from the
	 * reply, then republishes the list. The update runs whatever nRet is; the result is reported
	 * back only through mOpenGuildBoxCode.
	 */
	@Override
	public void onOpenGuildBoxResRecv(CMobileOpenGuildBoxResEvent ev) {

		logger.debug("onOpenGuildBoxResRecv nRet: " + ev.nRet);
		mOpenGuildBoxCode = ev.nRet;

		for (LogicAwardInfo info : mRecvAwardInfoDatas) {

			if (!openBoxIsCurrent(info.mType)) {
				continue;
			}

			// Old items are dropped, so the entry shows exactly the rewards this reply returned.
			info.mItemInfos.clear();

			for (CMobileRewardInfo netInfo : ev.mRewards.ListContent) {
				LogicAwardItemInfo itemInfo = new LogicAwardItemInfo();
				itemInfo.buildFromNetworkData(netInfo);
				info.mItemInfos.add(itemInfo);
			}
		}

		mListViewUIData.clear();
		mListViewUIData.addAll(mRecvAwardInfoDatas);

		mOpenGuildBoxReady.set(true);
	}

	/**
	 * Pairs the three guild box activity types with their GuildBoxIndex values. For example, after
	 * openGuildBox_Sync(GuildBoxIndex.BOX_SILVER.value) only GUILD_BOX_SILVER returns true, and a
	 * null type or any non-box type returns false.
	 */
	private boolean openBoxIsCurrent(ActivityType type) {
		boolean isCurrent = false;
		if (type == null) {
			return false;
		}

		if (type == ActivityType.GUILD_BOX_COPPER && mCurrentOpenGuildBoxIndex == GuildBoxIndex.BOX_COPPER.value) {
			isCurrent = true;
		} else if (type == ActivityType.GUILD_BOX_SILVER
				&& mCurrentOpenGuildBoxIndex == GuildBoxIndex.BOX_SILVER.value) {
			isCurrent = true;
		} else if (type == ActivityType.GUILD_BOX_GOLD && mCurrentOpenGuildBoxIndex == GuildBoxIndex.BOX_GOLD.value) {
			isCurrent = true;
		}

		return isCurrent;

	}

	/**
	 * Sets mCount of every item in each GUILD_SALARY entry to the reply's nGot, then republishes
	 * the list and releases getGuildSalary_Sync.
	 */
	@Override
	public void onGetGuildSalaryResRecv(CMobileGetGuildSalaryResEvent ev) {
		logger.debug("onGetGuildSalaryResRecv nRet: " + ev.nRet);
		mGetGuildSalaryCode = ev.nRet;

		for (LogicAwardInfo info : mRecvAwardInfoDatas) {
			if (info.mType == null) {
				continue;
			}

			if (info.mType == ActivityType.GUILD_SALARY) {
				for (LogicAwardItemInfo itemInfo : info.mItemInfos) {
					itemInfo.mCount = ev.nGot;
				}
			}
		}

		mListViewUIData.clear();
		mListViewUIData.addAll(mRecvAwardInfoDatas);
		mGetGuildSalaryReady.set(true);
	}

	/**
	 * Acts once all four first-reply flags are true, and again on every later call while they stay
	 * true. The UI list is refreshed before the listener runs, so the badge counts read the new
	 * entries.
	 */
	private void refreshMainAwardButtonCornerFor_FirstLogin() {

		if (mbFirstGetTicketInfo && mbFirstGetSystemBonusInfo && mbFirstGetGuildRewardInfo
		        && mBFirstGetExtSystemBonusInfo == true) {
			logger.info("FirstLogin RefreshAwardButtonCorner");
			mListViewUIData.clear();
			mListViewUIData.addAll(mRecvAwardInfoDatas);
			refreshMainFragmentbuttonCorner();
		}
	}

	/**
	 * Keeps the latest notify payload and asks the listener to refresh both corner badges.
	 */
	@Override
	public void onSystemBonusAllPresentNotifyRecv(CMobileBonusNotifySystemPresentEvent ev) {
		mServerSystemBonusPresentNotifyInfo = ev.mInfo;

		if (ev.mInfo.mnPresentType == ActivityType.ACTIVITY_LOG_IN.ordinal()) {

		} else if (ev.mInfo.mnPresentType == ActivityType.ACTIVITY_ON_CLOCK.ordinal()) {

		} else if (ev.mInfo.mnPresentType == ActivityType.ACTIVITY_TOTAL_ONLINE.ordinal()) {

		}
		refreshMainFragmentbuttonCorner();
	}

	/**
	 * Same handling for the delayed variant of the present notify.
	 */
	@Override
	public void onSystemBonusAllPresentNotifyDelayRecv(CMobileBonusNofityDelayShowRewardEvent ev) {
		mServerSystemBonusPresentNotifyInfo = ev.mInfo;

		if (ev.mInfo.mnPresentType == ActivityType.ACTIVITY_LOG_IN.ordinal()) {

		} else if (ev.mInfo.mnPresentType == ActivityType.ACTIVITY_ON_CLOCK.ordinal()) {

		} else if (ev.mInfo.mnPresentType == ActivityType.ACTIVITY_TOTAL_ONLINE.ordinal()) {

		}
		refreshMainFragmentbuttonCorner();
	}

	/**
	 * Counts ACTIVITY_READY entries whose type is FEEDBACK_PEERAGE or any constant declared after
	 * it, or one of the listed login, online, guild, mobile present and pay types. The list is
	 * copied while holding this object's monitor, and the copy is walked.
	 */
	private int computeTicketRewardNumbers() {
		int numb = 0;
		List<LogicAwardInfo> tempList = new ArrayList<LogicAwardInfo>();
		synchronized (this) {
			tempList.addAll(mListViewUIData);
		}
		for (LogicAwardInfo info : tempList) {
			logger.info("类型和状态：" + (info.mType == null ? "null" : info.mType.ordinal()) + "," + info.mStatus);

			if (info.mType == null) {
				continue;
			}
			// The ordinal test depends on declaration order in ActivityType: every constant
			// declared at or after FEEDBACK_PEERAGE counts without being listed.
			if (info.mType.ordinal() >= ActivityType.FEEDBACK_PEERAGE.ordinal() || (info.mType == ActivityType.ACTIVITY_LOG_IN)
					|| info.mType == ActivityType.ACTIVITY_ON_CLOCK
					|| info.mType == ActivityType.ACTIVITY_TOTAL_ONLINE
					|| info.mType == ActivityType.GUILD_BOX_GOLD
					|| info.mType == ActivityType.GUILD_BOX_SILVER
					|| info.mType == ActivityType.GUILD_BOX_COPPER
					|| info.mType == ActivityType.GUILD_SALARY
					|| info.mType == ActivityType.PRESENT_TYPE_MOBILE_DAILY_LOGIN
					|| info.mType == ActivityType.PRESENT_TYPE_MOBILE_FIRST_LOGIN
					|| info.mType == ActivityType.PRESENT_TYPE_MOBILE_PERIOD_LOGIN
					|| info.mType == ActivityType.PRESENT_TYPE_MOBILE_EXPLORE
					|| info.mType == ActivityType.PRESENT_TYPE_MOBILE_LOTTERY
					|| info.mType == ActivityType.PRESENT_TYPE_MOBILE_CHAT
					|| info.mType == ActivityType.PRESENT_TYPE_MOBILE_CONTINUOUS_LOGIN
					|| info.mType == ActivityType.PRESENT_TYPE_MOBILE_TOTAL_LOGIN
					|| info.mType == ActivityType.DALIY_PAY) {
				// An entry of a counted type adds one only when its status is ACTIVITY_READY.
				if (info.mStatus == ActivityStatus.ACTIVITY_READY) {
					numb++;
				}
			}
		}

		return numb;
	}

	/**
	 * Asks the listener to redraw both the award corner and the society corner; with no listener
	 * set it does nothing.
	 */
	public void refreshMainFragmentbuttonCorner() {
		if (null != mainFragmentCornerRefreshListener) {
			mainFragmentCornerRefreshListener.refreshMainFragmentAwardCorner();
			mainFragmentCornerRefreshListener.refreshMainFragmentSocietyCorner();
		}
	}

	/**
	 * Stores the server's count of claimable items.
	 */
	@Override
	public void onActivityNumberNotifyRecv(CMobileBonusNofityCanGetItemChangedEvent ev) {
		if (mReadyTicketActivityNumbs != ev.count) {
			mReadyTicketActivityNumbs = ev.count;
		}
	}

	/**
	 * Stores the reply before setting the flag, so getBonusMobilePresent_Sync finds
	 * mMobilePresentRes non-null once it is released.
	 */
	@Override
	public void onMobileBonusGetMobilePresentResEventRecv(CMobileBonusGetMobilePresentResEvent ev) {
		mMobilePresentRes = ev;
		mGetMobilePresentCode = ev.nRet;
		mIsMobilePresentGeted.set(true);
	}

	@Override
	public void onMobileBonusGetManualPresentResEventRecv(CMobileBonusGetManualPresentResEvent ev) {
		mManualPresentRes = ev;
		mGetManualPresentCode = ev.nRet;
		mIsManualPresentGeted.set(true);

	}

	/**
	 * Rebuilds the item list of each entry whose mId equals the reply's nPresentId from the
	 * returned rewards, republishes the list, and only then releases getManualPresentDetail_Sync.
	 */
	@Override
	public void onMobileGetDetailPresentResEventRecv(CMobileBonusGetManualPresentWithDetailResEvent ev) {

		mGetDetailPresentCode = ev.nRet;

		for (LogicAwardInfo info : mRecvAwardInfoDatas) {
			if (info.mId != ev.nPresentId) {
				continue;
			}

			info.mItemInfos.clear();

			for (CMobileRewardInfo netInfo : ev.mRewards.ListContent) {
				LogicAwardItemInfo itemInfo = new LogicAwardItemInfo();
				itemInfo.buildFromNetworkData(netInfo);
				info.mItemInfos.add(itemInfo);
			}
		}

		mListViewUIData.clear();
		mListViewUIData.addAll(mRecvAwardInfoDatas);

		mIsDetailPresentGeted.set(true);

	}

	/**
	 * Turns the exception form into a code: the SyncOpException's mErrorCode on failure, otherwise
	 * mGetMobilePresentCode, which is 0 at that point because a nonzero code would have thrown.
	 */
	public int getMobileBonusGetMobilePresent_Sync(int type, int presentId) {
		try {
			getBonusMobilePresent_Sync(type, presentId);
		} catch (SyncOpException e) {
			logger.error(e.getMessage());
			return e.mErrorCode;
		}
		return mGetMobilePresentCode;
	}

	/**
	 * Blocking claim of a mobile present by type and id. It throws TIME_OUT for a rejected send or
	 * a missed reply, and the stored code when the reply payload is missing or its nRet is
	 * nonzero.
	 */
	private void getBonusMobilePresent_Sync(int activityType, int presentId) throws SyncOpException {
		CMobileBonusGetMobilePresentEvent getBonusMobilePresentEvent = new CMobileBonusGetMobilePresentEvent();
		getBonusMobilePresentEvent.type = activityType;
		getBonusMobilePresentEvent.presentId = presentId;
		// Clearing the last reply lets the null check after the wait tell whether this request's
		// reply arrived with a payload.
		mMobilePresentRes = null;
		mIsMobilePresentGeted.set(false);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileBonusGetMobilePresentEvent,
		        getBonusMobilePresentEvent);

		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileGetActivityTicketEvent time out");
			throw syex;
		}

		BaseFunc.Waiting(mIsMobilePresentGeted);

		if (!mIsMobilePresentGeted.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileGetActivityTicketEvent time out");
			throw syex;
		}

		if (mMobilePresentRes == null || mGetMobilePresentCode != 0) {
			SyncOpException sy = new SyncOpException();
			sy.mErrorCode = mGetMobilePresentCode;
			logger.error("getBonusMobilePresent_Sync return err: " + mGetMobilePresentCode);
			throw sy;
		}
	}

	/**
	 * mCurIndex is stored before sending because the reply callback matches return-gift entries
	 * against it. Returns the exception's code for a rejected send or a timeout, and otherwise the
	 * reply's mnRet, which may be nonzero because getBonusMobilePresentExt_Sync does not throw on
	 * it.
	 */
	public int getMobileBonusGetMobilePresentExt_Sync(int type, int presentId, int index) throws SyncOpException {
		try {
			mCurIndex = index;
			getBonusMobilePresentExt_Sync(type, presentId, index);
		} catch (SyncOpException e) {
			logger.error(e.getMessage());
			return e.mErrorCode;
		}
		return mGetExtSystemBonusCode;

	}

	/**
	 * Throws only for a rejected send or a timeout; the server's result is left in
	 * mGetExtSystemBonusCode for the caller.
	 */
	private void getBonusMobilePresentExt_Sync(int activityType, int presentId, int index) throws SyncOpException {

		CMobileBonusGetMobilePresentExtEvent event = new CMobileBonusGetMobilePresentExtEvent();
		event.mIndex = index;
		event.mPresentId = presentId;
		event.mType = activityType;

		mIsExtSystemPresentGeted.set(false);

		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileBonusGetMobilePresentExtEvent,
		        event);

		if (!SocketCnntCode.ShouldWaiting(code)) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileBonusGetMobilePresentExtEvent time out");
			throw syex;
		}

		BaseFunc.Waiting(mIsExtSystemPresentGeted);

		if (!mIsExtSystemPresentGeted.get()) {
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.error("CMobileBonusGetMobilePresentExtEvent time out");
			throw syex;
		}
	}

	/**
	 * Moves an entry from the received table to the removed table, so isNotifyRemoved reports it
	 * and it no longer adds to getAvailableAwardsNumber; ids that are not in the received table
	 * are ignored.
	 */
	public void RemoveSystemBonusNotify(int activityId) {
		if (mPresentNotifyTable.get(activityId) != null) {
			mRemovedPresentNotifyTable.put(activityId, mPresentNotifyTable.get(activityId));
			mPresentNotifyTable.remove(activityId);
		}
	}

	/**
	 * Returns the list object itself, not a copy; later reloads clear and refill this same object.
	 */
	public List<LogicAwardInfo> getAllAwardInfo() {
		return mListViewUIData;
	};

	// 获取可用的这个奖励数
	public int getAvailableAwardsNumber() {

		// Badge total is the number of notified presents plus the ready ticket, guild and system
		// entries plus the ready extended entries; for example 1 + 2 + 1 gives 4.
		int systemBonusNumbers = mPresentNotifyTable.size();
		int ticketRewardNumbers = computeTicketRewardNumbers();
		int extSystemBonusNumbers = countExtSystemBonumNumbers();
		logger.debug("数量。。。。。。。。。。。。" + systemBonusNumbers + "," + ticketRewardNumbers + "," + extSystemBonusNumbers);

		return systemBonusNumbers + ticketRewardNumbers + extSystemBonusNumbers;
	}

	/**
	 * Counts ACTIVITY_READY entries by mExtType among the five extended bonus kinds, walking a
	 * snapshot copied under this object's monitor in the same way as computeTicketRewardNumbers.
	 */
	private int countExtSystemBonumNumbers() {
		int numb = 0;
		List<LogicAwardInfo> tempList = new ArrayList<LogicAwardInfo>();
		synchronized (this) {
			tempList.addAll(mListViewUIData);
		}
		for (LogicAwardInfo info : tempList) {
			if (info.mExtType == ExtBonusType.MOBILE_BONUS_MONTHCARD
					|| info.mExtType == ExtBonusType.MOBILE_BONUS_PURPLE
					|| info.mExtType == ExtBonusType.MOBILE_BONUS_RETURN
					|| info.mExtType == ExtBonusType.MOBILE_BONUS_ZHUTIZHOU
					|| info.mExtType == ExtBonusType.MOBILE_BONUS_LOGINMONTH) {
				if (info.mStatus == ActivityStatus.ACTIVITY_READY) {
					logger.debug("countExtSystemBonumNumbers :" + info.mTitle);
					numb++;
				}
			}
		}
		return numb;
	}

	public void setAvailableAwardsNumberChangedListener(MainFragmentCornerRefreshListener listener) {
		mainFragmentCornerRefreshListener = listener;
	}

	/**
	 * True when the received-notify table holds an entry for id.
	 */
	public boolean isNotifyRecv(int id) {
		return mPresentNotifyTable != null && mPresentNotifyTable.get(id) != null;
	}

	public boolean isNotifyRemoved(int id) {
		return mRemovedPresentNotifyTable != null && mRemovedPresentNotifyTable.get(id) != null;
	}

	/**
	 * True for seven reward kinds, all of which getDefaultResIdByType also maps to a built-in
	 * drawable.
	 */
	public boolean isDefaultPresent(RewardItemType type) {
		return type == RewardItemType.LRT_TYPE_GB || type == RewardItemType.LRT_TYPE_TICKET
				|| type == RewardItemType.LRT_TYPE_EXP || type == RewardItemType.LRT_TYPE_REP
				|| type == RewardItemType.LRT_TYPE_PET_EXP || type == RewardItemType.LRT_TYPE_QB
				|| type == RewardItemType.LRT_TYPE_VOUCHERS;
	}

	/**
	 * Picks a drawable for each reward kind. LRT_TYPE_LOTTERY_CARD gets a month-dependent icon,
	 * and any other kind, null included, gives 0.
	 */
	public int getDefaultResIdByType(RewardItemType type) {
		return type == RewardItemType.LRT_TYPE_GB ? R.drawable.award_gold_default
				: type == RewardItemType.LRT_TYPE_TICKET ? R.drawable.award_ticket_default
						: type == RewardItemType.LRT_TYPE_EXP ? R.drawable.award_exp_default
								: type == RewardItemType.LRT_TYPE_PET_EXP ? R.drawable.award_pet_exp_default
										: type == RewardItemType.LRT_TYPE_REP ? R.drawable.award_reputation_default
												: type == RewardItemType.LRT_TYPE_QB ? R.drawable.award_qb_default
														: type == RewardItemType.LRT_TYPE_VOUCHERS ? R.drawable.award_vouchers_default
																: type == RewardItemType.LRT_TYPE_LOVEEXP ? R.drawable.award_love_exp_default
																		: type == RewardItemType.LRT_TYPE_MILITARY_EXP ? R.drawable.award_pve_exp_default
																				: type == RewardItemType.LRT_TYPE_RANDOM_AWARD ? R.drawable.random_reward_package
																						: type == RewardItemType.LRT_TYPE_LOTTERY_CARD ? getHuiguilibaoMonthIconId()
																								: 0;
	}

	// 回归礼包icon
	private int getHuiguilibaoMonthIconId() {
		// Maps the server's current month to one of twelve icons; a month value outside 1 to 12
		// gives 0.
		int huiguilibaoIconId = 0;
		switch (ServerTimeService.Ins().GetCurrentMonth()) {
		case 1:
			huiguilibaoIconId = R.drawable.x52_quan_item1;
			break;
		case 2:
			huiguilibaoIconId = R.drawable.x52_quan_item2;
			break;
		case 3:
			huiguilibaoIconId = R.drawable.x52_quan_item3;
			break;
		case 4:
			huiguilibaoIconId = R.drawable.x52_quan_item4;
			break;
		case 5:
			huiguilibaoIconId = R.drawable.x52_quan_item5;
			break;
		case 6:
			huiguilibaoIconId = R.drawable.x52_quan_item6;
			break;
		case 7:
			huiguilibaoIconId = R.drawable.x52_quan_item7;
			break;

		case 8:
			huiguilibaoIconId = R.drawable.x52_quan_item8;
			break;
		case 9:
			huiguilibaoIconId = R.drawable.x52_quan_item9;
			break;
		case 10:
			huiguilibaoIconId = R.drawable.x52_quan_item10;
			break;
		case 11:
			huiguilibaoIconId = R.drawable.x52_quan_item11;
			break;
		case 12:
			huiguilibaoIconId = R.drawable.x52_quan_item12;
			break;
		default:
			huiguilibaoIconId = 0;
			break;
		}
		return huiguilibaoIconId;
	}

	// onceTimer在DELAY后检查一次未领取奖励
	// periodTimer在PERIOD后开始，每隔PERIOD检查一次未领取奖励

	private static final long DELAY = 10 * 60 * 1000;
	/**
	 * DELAY is 10 × 60 × 1000 = 600000 ms for the one-shot check; PERIOD is 900000 ms and serves
	 * as both the first delay and the interval of the repeating check.
	 */
	private static final long PERIOD = 15 * 60 * 1000;  

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * calls createWeiLingQuHandler; the timer threads post to it, so the notifications are raised
	 * on that thread.
	 */
	Handler weiLingQuHandler;
	/**
	 * Hold the timers scheduled most recently, so logout and the one-shot notification path can
	 * cancel them.
	 */
	Timer timerExecuteOnce;
	Timer timerExecutePeriod;

	/**
	 * Builds the handler on the first call and reuses it afterwards.
	 */
	@SuppressLint("HandlerLeak")
	private void createWeiLingQuHandler() {

		if (weiLingQuHandler == null) {
			weiLingQuHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// what equals this flag only when handlerTask found something to claim. The
					// fromTask flags tell which timer fired, and each is reset once it has been
					// used; the one-shot path also cancels its own timer.
					if (TEN_MINUTES_WEI_LING_QU_FLAG == msg.what){
						MessageCenter msgCenter = MessageCenter.getInstance(XApplication.getAppContext());
						if(fromTaskOnce){
							fromTaskOnce = false;
							msgCenter.notifyMsgForAwardCenter("您当前有未领取的奖励", "点我领取奖励");
							onceTimerCancel();
						}
						if(fromTaskPeriod){
							fromTaskPeriod = false;
							msgCenter.notifyMsgForAwardCenter("您有新的奖励可以领取", "点我领取奖励");
						}
						
					}
				}
			};
		}
	}

	/**
	 * cancel stops future runs and purge removes cancelled tasks from the timer's queue; the field
	 * keeps the cancelled timer.
	 */
	private void onceTimerCancel(){
		if (timerExecuteOnce != null ){
			timerExecuteOnce.cancel();
			timerExecuteOnce.purge();
		}
	}

	private void periodTimerCancel(){
		if (timerExecutePeriod != null ){
			timerExecutePeriod.cancel();
			timerExecutePeriod.purge();
		}
	}

	/**
	 * Schedules a single run after DELAY on a new Timer thread; the run sets fromTaskOnce before
	 * handlerTask so that the handler knows which timer fired.
	 */
	private void awardCenterWeiLingQuTimerOnce() {
		timerExecuteOnce = new Timer();
		timerExecuteOnce.schedule(new TimerTask() {
			@Override
			public void run() {
				fromTaskOnce = true;
				handlerTask();
			}

		}, DELAY);
	}

	/**
	 * Runs on the timer thread, because hasWeiLingQu blocks on the full network reload; only the
	 * resulting message is handed to the handler's thread.
	 */
	private void handlerTask(){
		Message message = new Message();
		if(hasWeiLingQu()){
			message.what = TEN_MINUTES_WEI_LING_QU_FLAG;
		}else{
			message.what = TEN_MINUTES_NO_WEI_LING_QU_FLAG;
		}
		message.obj = "您当前有未领取的奖励";
		weiLingQuHandler.sendMessage(message);
	}

	/**
	 * First run after PERIOD, then every PERIOD until periodTimerCancel is called.
	 */
	private void awardCenterWeiLingQuTimerInPeriod() {
		timerExecutePeriod = new Timer();
		timerExecutePeriod.schedule(new TimerTask() {
			@Override
			public void run() {
				fromTaskPeriod = true;
				handlerTask();
			}

		}, PERIOD, PERIOD);
	}

	/**
	 * Set on the timer threads, then read and reset on the handler's thread.
	 */
	private boolean fromTaskOnce = false;
	private boolean fromTaskPeriod = false;

	/**
	 * Creates the handler before scheduling, so it exists by the time the timer posts to it.
	 */
	public void executeAwardCenterWeiLingQuTaskOnce(){
		createWeiLingQuHandler();
		awardCenterWeiLingQuTimerOnce();
	}

	public void executeAwardCenterWeiLingQuTaskInPeriod(){
		createWeiLingQuHandler();
		awardCenterWeiLingQuTimerInPeriod();
	}

	/**
	 * Reloads everything with initAllActivityStatusInfo_Sync and returns false on any failure. It
	 * returns true at the first system present that is not ACTIVITY_HORN and has mBonusStatus 0.
	 * Otherwise it walks the published list in order: a null entry or a null mStatus ends the walk
	 * with false, the first status with ordinal 0 gives true, and an empty list gives false.
	 */
	private boolean hasWeiLingQu() {
		try {
			if (initAllActivityStatusInfo_Sync() != 0) {
				return false;
			}
		} catch (SyncOpException e) {
			logger.error(e);
			return false;
		}

		// Checks the raw reply rather than the converted list, so a present counts here even when
		// LoadSystemBonusFromInfo did not add it to the list.
		for (CMobileSystemPresentInfo i : mServerSystemBonusInfo.mSystemBonusInfos.ListContent) {
			ActivityType activity_type;
			// Same ordinal lookup as in LoadSystemBonusFromInfo; an unknown present type is
			// skipped here too.
			if (i.mnPresentType < 0 || i.mnPresentType >= ActivityType.values().length) {
				continue;
			}
			activity_type = ActivityType.values()[i.mnPresentType];
			if ((activity_type != ActivityType.ACTIVITY_HORN) && (i.mBonusStatus == 0)) {
				return true;
			}
		}

		List<LogicAwardInfo> tempList = new ArrayList<LogicAwardInfo>();
		synchronized (this) {
			tempList.addAll(mListViewUIData);
		}
		if(null != tempList && tempList.size() != 0){
			for (LogicAwardInfo info : tempList) {
				if (null != info) {
					if (info.mStatus == null) {
						logger.debug("info.mStatus is null:" + info.mId + " title:" + info.mTitle);
						return false;
					} else if (info.mStatus.ordinal() == 0) {
						return true;
					}
				}else{
					return false;
				}
			}
		}else{
			return false;
		}
		return false;
	}
//getBonusMobilePresentExt_Sync 事件回复
	@Override
	public void onMobileBonusGetMobilePresentExtResEventRecv(CMobileBonusGetMobilePresentExtResEvent ev) {
		
		// When mnRet is 0, marks entries ACTIVITY_AQUIRED by kind: every month card entry; a
		// purple, ZHUTIZHOU or LOGINMONTH entry whose mId equals the reply's present id; and a
		// return-gift entry whose mIndex equals mCurIndex. The code is stored and the waiter
		// released whatever mnRet is. The UI list is not rebuilt here, but after a load it holds
		// these same entry objects, so the status change shows through it.
		mGetExtSystemBonusCode = ev.mnRet;
		int id = ev.mPresentId;
		int type = ev.mType;
		if(ev.mnRet==0){	
			for (LogicAwardInfo info : mRecvAwardInfoDatas) {
				if(type==ExtBonusType.MOBILE_BONUS_MONTHCARD.code&&info.mExtType== ExtBonusType.MOBILE_BONUS_MONTHCARD){
					info.mStatus= ActivityStatus.ACTIVITY_AQUIRED;
				}else if(type==ExtBonusType.MOBILE_BONUS_PURPLE.code&&info.mExtType== ExtBonusType.MOBILE_BONUS_PURPLE||
						type==ExtBonusType.MOBILE_BONUS_ZHUTIZHOU.code&&info.mExtType== ExtBonusType.MOBILE_BONUS_ZHUTIZHOU||
						type==ExtBonusType.MOBILE_BONUS_LOGINMONTH.code&&info.mExtType== ExtBonusType.MOBILE_BONUS_LOGINMONTH){
					if(info.mId==id){
						info.mStatus= ActivityStatus.ACTIVITY_AQUIRED;
					}
				}else if(type==ExtBonusType.MOBILE_BONUS_RETURN.code&&info.mExtType== ExtBonusType.MOBILE_BONUS_RETURN){					
					if(info.mIndex==mCurIndex){
						info.mStatus= ActivityStatus.ACTIVITY_AQUIRED;
					}
				}
			}
		}		
		mIsExtSystemPresentGeted.set(true);
	}

	@Override
	public void onExtSystemBonusInfoRecv(CMobileLoadSystemBonusExtResEvent ev) {
		// Only the first element of the extended present list is read. Entries are appended in
		// this order: the month card when it is present and not out of date, then the return-gift
		// days, then one entry for each package gift requirement.
		mServerSystemBonusInfoExt = ev.mExtSystemBonusInfo.mExtPresentInfoList.mExtSystemBonusInfos.get(0);
		mLoadExtSystemBonusInfoCode = ev.mnRet;

		CMobileMonthCardConfig monthCardInfo = mServerSystemBonusInfoExt.mMonthCardInfo;
		if (monthCardInfo != null && !monthCardInfo.mOutDate) {
			LogicAwardInfo awardInfo = new LogicAwardInfo();
			awardInfo.buildFromMonthCard(monthCardInfo);
			mRecvAwardInfoDatas.add(awardInfo);
			logger.debug("AwardCenter: MonthCardInfo added.");
		}

		CMobileReturnGiftInfo returnGiftInfo = mServerSystemBonusInfoExt.mReturnGiftInfo;
		if(returnGiftInfo != null){
			// The daily list wins when it is non-empty, and each of its entries is indexed by the
			// present's mnPuzzleBookId; otherwise the seven-day list is used, indexed by its
			// position starting from 0.
			if(returnGiftInfo.mDailyBonus != null && returnGiftInfo.mDailyBonus.size() > 0){
				for (int i = 0; i < returnGiftInfo.mDailyBonus.size(); i++) {
					CMobilePresentInfo bonusInfo = returnGiftInfo.mDailyBonus.get(i);
					LogicAwardInfo awardInfo = new LogicAwardInfo();
					awardInfo.buildFromReturnGift(returnGiftInfo, bonusInfo, 30);
					awardInfo.mIndex = bonusInfo.mnPuzzleBookId;
					mRecvAwardInfoDatas.add(awardInfo);
				}

			}else if(returnGiftInfo.mDailyBonusSeven != null && returnGiftInfo.mDailyBonusSeven.size() > 0){
				for (int i = 0; i < returnGiftInfo.mDailyBonusSeven.size(); i++) {
					CMobilePresentInfo bonusInfo = returnGiftInfo.mDailyBonusSeven.get(i);
					LogicAwardInfo awardInfo = new LogicAwardInfo();
					awardInfo.buildFromReturnGift(returnGiftInfo, bonusInfo, 7);
					awardInfo.mIndex = i;
					mRecvAwardInfoDatas.add(awardInfo);
				}
			}

		}

		CListSerialable<CMobilePackageGiftInfo> requirements = mServerSystemBonusInfoExt.mRequirements;
		if(requirements != null && requirements.size() > 0){
			for (int i = 0; i < requirements.size(); i++) {
				CMobilePackageGiftInfo packageGiftInfo = requirements.get(i);
				LogicAwardInfo awardInfo = new LogicAwardInfo();
				awardInfo.buildFromPackageGift(packageGiftInfo);
				mRecvAwardInfoDatas.add(awardInfo);
			}
		}

		// Set after every entry has been appended, so initExtSystemBonusStatusInfo_Sync resumes
		// with the extended entries already in the working list.
		mIsExtSystemBonusLoaded.set(true);
		mBFirstGetExtSystemBonusInfo = true;
		refreshMainAwardButtonCornerFor_FirstLogin();
	}
}
