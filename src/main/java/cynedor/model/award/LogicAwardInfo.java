/*
 * Turns one reward entry from several kinds of server payload into a single display model: system
 * presents, guild boxes, guild salary, month card, return gifts and package gifts. Each public
 * build method fills the id, type or ext type, title, the normal, in-progress and acquired
 * descriptions, the status and a fresh item list. A build method leaves any field it does not
 * assign at its default or at the value from an earlier build on the same object. Status comes
 * from server flags, the current server time and, for some present types, AwardService
 * notification state. Each reward row is converted by LogicAwardItemInfo.buildFromNetworkData.
 */
package cynedor.model.award;

import framework.net.extreward.CMobileMonthCardConfig;
import framework.net.extreward.CMobilePackageGiftInfo;
import framework.net.extreward.CMobileReturnGiftInfo;
import framework.net.extreward.EPackageGiftStatus;
import framework.net.reward.BonusStatus;
import framework.net.reward.CMobileLoadGuildBonusResEvent;
import framework.net.reward.CMobilePresentInfo;
import framework.net.reward.CMobileRewardInfo;
import framework.net.reward.CMobileRewardInfoVec;
import framework.net.reward.CMobileSystemPresentInfo;
import framework.net.util.CIntSerialable;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Logger;

import cynedor.constants.enums.guildBonus.GuildBoxIndex;
import cynedor.constants.enums.guildBonus.GuildBoxStatus;
import cynedor.constants.enums.guildBonus.GuildSalaryStatus;
import cynedor.service.award.AwardService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.award.AwardConstants;
import cynedor.ui.award.AwardConstants.ActivityStatus;
import cynedor.ui.award.AwardConstants.ActivityType;
import cynedor.ui.award.AwardConstants.RewardItemType;

public class LogicAwardInfo {
	
	private final static Logger logger = Logger.getLogger("LogicAwardInfo");

	/**
	 * Id given to entries that carry no server id: guild boxes, guild salary, month card and
	 * return gifts.
	 */
	private final static int sDefaultId = -1;
	
	public int mIndex;
	public int mId;
	public AwardConstants.ActivityType mType;
	public Timestamp mStartTime;
	public Timestamp mEndTime;
	public String mTitle;
	public String mNormalDesc;
	public String mProgressingDesc;
	public String mAquiredDesc;
	public AwardConstants.ActivityStatus mStatus;
	public List<LogicAwardItemInfo> mItemInfos;
	/**
	 * Stays MOBILE_BONUS_NULL unless the month card, return gift or package gift categories 2, 3
	 * or 7 set it.
	 */
	public AwardConstants.ExtBonusType mExtType = AwardConstants.ExtBonusType.MOBILE_BONUS_NULL;
	
	public void buildFromNetworkData(CMobileSystemPresentInfo netData) {
		mId = netData.mnPresentId;
		mType = getAwardInfoType(netData.mnPresentType);
		mStartTime = netData.mStartTime;
		mEndTime = netData.mEndTime;
		// Must come after mId, mType, mStartTime and mEndTime are assigned, because
		// getAwardInfoStatus reads all four.
		mStatus = getAwardInfoStatus(netData.mbIsFinished, netData.mBonusStatus);
		mTitle = netData.mTitle;
		mNormalDesc = netData.mDesc;
		mProgressingDesc = netData.mProgressDesc;
		mAquiredDesc = "恭喜您！您已获得以下奖励：";
		mItemInfos = new ArrayList<LogicAwardItemInfo>();
		buildItemInfosFromNetworkData(mItemInfos, netData.mPresentInfo);
		
		logger.debug("...............id:"+netData.mnPresentId+",Type:"+mType+", Finished:"+netData.mbIsFinished+", Status:"+
		netData.mBonusStatus+", finalStatus:"+mStatus);
		
		// A lone random-award item swaps in the gift-pack text.
		if( mItemInfos != null && mItemInfos.size() == 1 && mItemInfos.get(0).mType == AwardConstants.RewardItemType.LRT_TYPE_RANDOM_AWARD) {
			mAquiredDesc = "恭喜您获得礼包，礼包中的奖励将自动发送到您的背包中";
		}
		// Runs after the random-award check, so an on-clock present keeps this text even when it
		// has a single random-award item.
		if ( mItemInfos != null &&mType == AwardConstants.ActivityType.ACTIVITY_ON_CLOCK ) {
			mAquiredDesc = "恭喜您领取到下列物品中的部分奖励，快打开背包看看吧!";
		}
	}
	
	/**
	 * boxIndex selects the box: 0 is gold, 1 silver, 2 copper. The status, description and items
	 * all read the same event maps by that index.
	 */
	public void buildFromGuildBox(CMobileLoadGuildBonusResEvent event, int boxIndex) {
		mId = sDefaultId;
		mType = getGuildBoxType(boxIndex);
		mStatus = getGuildBoxStatus(event, boxIndex);
		mTitle = GuildBoxIndex.getString(boxIndex);
		mNormalDesc = getGuildBoxDesc(event, boxIndex);
		mProgressingDesc = mNormalDesc;
		mAquiredDesc = "恭喜您！您已获得舞团宝箱奖励";
		mItemInfos = new ArrayList<LogicAwardItemInfo>();
		buildItemInfosFromGuildBox(mItemInfos,event,boxIndex);
	}
	
	public void buildFromGuildSalary(CMobileLoadGuildBonusResEvent event) {
		mId = sDefaultId;
		// Produces a single GB item with id 0 and a count of event.mSalary.
		mType = ActivityType.GUILD_SALARY;
		mStatus = getGuildSalaryStatus(event);
		mTitle = "舞团工资";
		mNormalDesc = getGuildSalaryDesc(event);
		mProgressingDesc = mNormalDesc;
		mAquiredDesc = "恭喜您！您已获得以下奖励：";
		mItemInfos = new ArrayList<LogicAwardItemInfo>();
		LogicAwardItemInfo guildSalaryAward = new LogicAwardItemInfo();
		guildSalaryAward.mId = 0;
		guildSalaryAward.mType = RewardItemType.LRT_TYPE_GB;
		guildSalaryAward.mCount = event.mSalary;
		mItemInfos.add(guildSalaryAward);
	}
	
	private ActivityType getGuildBoxType(int boxIndex) {
		ActivityType type;
		
		switch (boxIndex) {
		case 2:
		{
			type = ActivityType.GUILD_BOX_COPPER;
		}
			break;
		case 1:
		{
			type = ActivityType.GUILD_BOX_SILVER;
		}
			break;
		case 0:
		{
			type = ActivityType.GUILD_BOX_GOLD;
		}
			break;
		// Any index other than 0, 1 or 2 falls back to the gold type.
		default:
		{
			type = ActivityType.GUILD_BOX_GOLD;
		}
			break;
		}

		return type;
	}
	
	private String getGuildBoxDesc(CMobileLoadGuildBonusResEvent event, int boxIndex) {
		int guildTodayProsperity = event.mGuildTodayProsperty;
		int boxCondition = getGuildBoxCondition(event,boxIndex);
		return "今日舞团已获得繁荣度" + guildTodayProsperity + "，达到" + boxCondition + "可能获得以下奖励之一：";
	}

	/**
	 * Scans every entry and compares the key's V because keys are wrapper objects. If no key
	 * matches the result is 0, and a later match overwrites an earlier one.
	 */
	private int getGuildBoxCondition(CMobileLoadGuildBonusResEvent event, int boxIndex) {
		int boxCondition = 0;
		Set<Entry<CIntSerialable, CIntSerialable>> entries = event.mBoxCondition.MapContent.entrySet();
		for (Entry<CIntSerialable, CIntSerialable> boxConditionEntry:entries) {
			if (boxConditionEntry.getKey().V == boxIndex) {
				boxCondition = boxConditionEntry.getValue().V;
			}
		}
		return boxCondition;
	}
	
	private AwardConstants.ActivityStatus getGuildBoxStatus(CMobileLoadGuildBonusResEvent event, int boxIndex) {
		int boxStatus = 0;
		int boxCondition = getGuildBoxCondition(event,boxIndex);
		Set<Entry<CIntSerialable, CIntSerialable>> entries = event.mBoxStatus.MapContent.entrySet();
		for (Entry<CIntSerialable, CIntSerialable> boxStatusEntry:entries) {
			if (boxStatusEntry.getKey().V == boxIndex) {
				boxStatus = boxStatusEntry.getValue().V;
			}
		}
		AwardConstants.ActivityStatus activityStatus;
		// An already-collected box is acquired whatever the prosperity. A condition of 0 (no entry
		// for this box) counts as in progress. For example, prosperity 80 against a condition of
		// 100 is in progress, and 120 against 100 is ready.
		if(boxStatus == GuildBoxStatus.ALREADY_GOT.value) {
			activityStatus = ActivityStatus.ACTIVITY_AQUIRED;
		}
		else if (boxCondition == 0||event.mGuildTodayProsperty < boxCondition){
			activityStatus = ActivityStatus.ACTIVITY_INPROGRESS;
		}
		else {
			activityStatus = ActivityStatus.ACTIVITY_READY;
		}
		return activityStatus;
	}
	
	private String getGuildSalaryDesc(CMobileLoadGuildBonusResEvent event) {
		return "今日您舞团贡献度为" + event.mMyTodayContrib + "，达到" + event.mProsperityCondition + "可领取工资" + event.mSalary;
	}
	
	private AwardConstants.ActivityStatus getGuildSalaryStatus(CMobileLoadGuildBonusResEvent event) {
		AwardConstants.ActivityStatus activityStatus;
		// Collected salary is acquired; otherwise today's contribution is compared with the
		// condition, so 30 against 50 is in progress and 50 against 50 is ready.
		if(event.mMySalaryStatus == GuildSalaryStatus.ALREADY_GOT.value) {
			activityStatus = ActivityStatus.ACTIVITY_AQUIRED;
		}
		else if (event.mMyTodayContrib < event.mProsperityCondition){
			activityStatus = ActivityStatus.ACTIVITY_INPROGRESS;
		}
		else {
			activityStatus = ActivityStatus.ACTIVITY_READY;
		}
		return activityStatus;
	}
	
	private void buildItemInfosFromNetworkData(List<LogicAwardItemInfo> infos, CMobilePresentInfo netData) {
		if(infos == null)
			infos = new ArrayList<LogicAwardItemInfo>();
		
		// Emptied first so the list holds exactly the rewards of netData.mRewards, in their order.
		infos.clear();
		for (CMobileRewardInfo netInfo:netData.mRewards.ListContent) { 
			LogicAwardItemInfo info = new LogicAwardItemInfo();
			info.buildFromNetworkData(netInfo);
			infos.add(info);
		}
	}
	
	private void buildItemInfosFromGuildBox(List<LogicAwardItemInfo> infos, CMobileLoadGuildBonusResEvent event, int boxIndex) {
		if(infos == null)
			infos = new ArrayList<LogicAwardItemInfo>();
		infos.clear();
		
		// If this box is already collected, it returns before any reward is added, leaving the
		// list empty.
		Set<Entry<CIntSerialable, CIntSerialable>> entries = event.mBoxStatus.MapContent.entrySet();
		for (Entry<CIntSerialable, CIntSerialable> boxStatusEntry:entries) {
			if (boxStatusEntry.getKey().V == boxIndex) {
				if(boxStatusEntry.getValue().V == GuildBoxStatus.ALREADY_GOT.value) {
					return;
				}
			}
		}
		
		// Appends the rewards of every map entry whose key matches boxIndex, in map iteration
		// order.
		Set<Entry<CIntSerialable, CMobileRewardInfoVec>> entryrewards = event.mBoxRewards.MapContent.entrySet();
		for (Entry<CIntSerialable, CMobileRewardInfoVec> boxRewardEntry :entryrewards) {
			if(boxRewardEntry.getKey().V == boxIndex) {
				for (CMobileRewardInfo netInfo : boxRewardEntry.getValue().V.ListContent ) {
					LogicAwardItemInfo info = new LogicAwardItemInfo();
					info.buildFromNetworkData(netInfo);
					infos.add(info);
				}
			}
		}
	}
	
	/**
	 * A GOT bonus is always acquired. On-clock presents are decided by time and bonusStatus, and
	 * the other types first by the start and end window. Login types then use bIsFinished, the
	 * listed types use bonusStatus, and any remaining type uses AwardService notify state keyed by
	 * mId.
	 */
	private AwardConstants.ActivityStatus getAwardInfoStatus(boolean bIsFinished, int bonusStatus) {
		AwardConstants.ActivityStatus status;
		Timestamp curTime = ServerTimeService.Ins().GetCurServerTime();
		
		if(bonusStatus == BonusStatus.GOT.value) {
			status = AwardConstants.ActivityStatus.ACTIVITY_AQUIRED;
		}
		else {
			//先判断日常活动类型所对应的时间及其bonusStatus
			if (mType == AwardConstants.ActivityType.ACTIVITY_ON_CLOCK) {
				// 比开始时间晚
				if(curTime.after(mStartTime)){
					// After the start time, CANNOT_GET means the slot is over. Before the start,
					// the same value falls through to in progress below.
					if(bonusStatus == BonusStatus.CANNOT_GET.value){ 
						return AwardConstants.ActivityStatus.ACTIVITY_FINISH;
					}
					
				}if(bonusStatus == BonusStatus.CAN_GET.value){ 
					return AwardConstants.ActivityStatus.ACTIVITY_READY;
				}else if(bonusStatus == BonusStatus.CANNOT_GET.value){ 
					return AwardConstants.ActivityStatus.ACTIVITY_INPROGRESS;
				}else if(bonusStatus == BonusStatus.GOT.value){ 
					return AwardConstants.ActivityStatus.ACTIVITY_AQUIRED;
				}
				
				// Any bonusStatus other than the three known values is shown as finished.
				return AwardConstants.ActivityStatus.ACTIVITY_FINISH;
			} else {
				
				//比活动开始时间早
				if(curTime.before(mStartTime) ){
					// Checked before the end time, so a present that has not started never reports
					// any other state.
					return AwardConstants.ActivityStatus.ACTIVITY_NOT_START;
				} 
				
				//比活动结束时间晚
				if(curTime.after(mEndTime)) {
					if(mType == AwardConstants.ActivityType.ACTIVITY_TOTAL_ONLINE) {
						// A total-online present stays claimable after its end time until 23:59:00
						// of the current server day. For example, CAN_GET at 18:00 gives ready,
						// but at 23:59:30 it gives finished.
						if(bonusStatus == BonusStatus.CAN_GET.value && curTime.before(getLastMinuteToday(curTime)) ) {
							return AwardConstants.ActivityStatus.ACTIVITY_READY;
						}
						else if(bonusStatus == BonusStatus.GOT.value) {
							return AwardConstants.ActivityStatus.ACTIVITY_AQUIRED;
						}
					}
					return AwardConstants.ActivityStatus.ACTIVITY_FINISH;
				}
				// 登录类活动：按是否完成判断
				else if ( ActivityType.PRESENT_TYPE_MOBILE_DAILY_LOGIN == mType || ActivityType.PRESENT_TYPE_MOBILE_FIRST_LOGIN == mType 
						|| ActivityType.PRESENT_TYPE_MOBILE_PERIOD_LOGIN == mType ) {
					if(!bIsFinished)
						return AwardConstants.ActivityStatus.ACTIVITY_READY;
					else
						return AwardConstants.ActivityStatus.ACTIVITY_AQUIRED;
				} 
				
				// 以下活动按 bonusStatus 判断
				else if ( ActivityType.ACTIVITY_LOG_IN == mType || ActivityType.ACTIVITY_ON_CLOCK == mType || ActivityType.ACTIVITY_TOTAL_ONLINE == mType 
						|| ActivityType.PRESENT_TYPE_MOBILE_EXPLORE == mType ||  ActivityType.PRESENT_TYPE_MOBILE_LOTTERY == mType 
						|| ActivityType.PRESENT_TYPE_MOBILE_CHAT == mType 
						|| ActivityType.PRESENT_TYPE_MOBILE_CONTINUOUS_LOGIN == mType
						|| ActivityType.PRESENT_TYPE_MOBILE_TOTAL_LOGIN == mType) {
					if(bonusStatus == BonusStatus.CAN_GET.value){ 
						return AwardConstants.ActivityStatus.ACTIVITY_READY;
					}else if(bonusStatus == BonusStatus.CANNOT_GET.value){ 
						return AwardConstants.ActivityStatus.ACTIVITY_INPROGRESS;
					}else if(bonusStatus == BonusStatus.GOT.value){ 
						return AwardConstants.ActivityStatus.ACTIVITY_AQUIRED;
					}
					return AwardConstants.ActivityStatus.ACTIVITY_FINISH;
				}
				// 其他活动：按通知的接收和移除状态判断
				else {
					
					// Status for other types depends on whether a notification for this id was
					// received or removed. A removed one counts as acquired; with none received,
					// bIsFinished chooses between acquired and in progress.
					boolean isRecv = AwardService.Ins().isNotifyRecv(mId);
					boolean isRemoved =  AwardService.Ins().isNotifyRemoved(mId);
					if(isRecv && !isRemoved)
						return ActivityStatus.ACTIVITY_READY;
					else if(isRemoved)
						return ActivityStatus.ACTIVITY_AQUIRED;
					else if(!isRecv)
						if(bIsFinished )
							return ActivityStatus.ACTIVITY_AQUIRED;
						else 
							return ActivityStatus.ACTIVITY_INPROGRESS;
				}
				
			} 
			status = AwardConstants.ActivityStatus.ACTIVITY_FINISH;
		}
		
		return status;
	}

	/**
	 * Keeps the date part of time in the default time zone and pairs it with 23:59:00, so 14:30 on
	 * a day yields 23:59:00 of that same day.
	 */
	public static Timestamp getLastMinuteToday(Timestamp time) {
		DateFormat df = new SimpleDateFormat("yyy-MM-dd");
		String ss =df.format(time);
		Timestamp end = Timestamp.valueOf(ss + " 23:59:00");
		return end;
	}
	
	private AwardConstants.ActivityType getAwardInfoType(int netDataType){
		// Uses the server code as an ordinal, so it depends on ActivityType's declaration order. A
		// negative code or one past the last constant throws ArrayIndexOutOfBoundsException.
		AwardConstants.ActivityType activity_type = AwardConstants.ActivityType.values()[netDataType];
		
		return activity_type;
	}
	
	/**
	 * Sets no mType or mStartTime. The status is ready while a ticket can be claimed and acquired
	 * otherwise, and the single item is mDailyTicket vouchers with id 0.
	 */
	public void buildFromMonthCard( CMobileMonthCardConfig monthCardInfo){
		mId = sDefaultId;
		mTitle = "月卡";
		mExtType = AwardConstants.ExtBonusType.MOBILE_BONUS_MONTHCARD;
		
		mStatus =  monthCardInfo.mCanGetTicket ? AwardConstants.ActivityStatus.ACTIVITY_READY : AwardConstants.ActivityStatus.ACTIVITY_AQUIRED;
		
		mNormalDesc = "购买月卡后，在月卡有效期内，每日都可以获得以下奖励：";		
		mProgressingDesc = mNormalDesc;
		mAquiredDesc = "恭喜您！您已获得以下奖励：";
		
		// Shows the end one second before mOverTime, so an expiry at 00:00:00 displays as 23:59:59
		// of the previous day. A result at or below 0 is clamped to the epoch.
		long tmpEndTime =  monthCardInfo.mOverTime.getTime()-1000l;
		if(tmpEndTime <= 0l){
			tmpEndTime = 0l;
		}
		mEndTime = new Timestamp(tmpEndTime);	
		
		mItemInfos = new ArrayList<LogicAwardItemInfo>();
		
		LogicAwardItemInfo info = new LogicAwardItemInfo();
		info.mCount = monthCardInfo.mDailyTicket;	
		info.mId =0;
		info.mType = AwardConstants.RewardItemType.LRT_TYPE_VOUCHERS;
		mItemInfos.add(info);
	}

	public void buildFromReturnGift(CMobileReturnGiftInfo returnGiftInfo, CMobilePresentInfo dailyBonus, int day)
	{
		mId = sDefaultId;
		mTitle = dailyBonus.mTitle;
		mExtType = AwardConstants.ExtBonusType.MOBILE_BONUS_RETURN;
		// Share type 1 is ready, 0 is in progress and -1 is acquired. Any other value leaves
		// mStatus as it was.
		if(dailyBonus.mnShareType == 1){
			mStatus = AwardConstants.ActivityStatus.ACTIVITY_READY;
		}else if(dailyBonus.mnShareType ==0){
			mStatus = AwardConstants.ActivityStatus.ACTIVITY_INPROGRESS;
		}else if(dailyBonus.mnShareType == -1){
			mStatus = AwardConstants.ActivityStatus.ACTIVITY_AQUIRED;
		}
		
		mNormalDesc = "恭喜你获得了"+ day+"天回归礼包，礼包包含以下奖励：";		
		mProgressingDesc = mNormalDesc;
		mAquiredDesc = "恭喜您！您已获得以下奖励：";
		
		// Day 7 uses the seven-day window. Day 30 uses the main window and the server's content
		// for all three descriptions, and any other day leaves the times untouched.
		if(day == 7)
		{
			mStartTime = returnGiftInfo.mStartSeven;
			mEndTime = returnGiftInfo.mEndSeven;
		}
		else if(day == 30)
		{
			mStartTime = returnGiftInfo.mStart;
			mEndTime = returnGiftInfo.mEnd;
			mNormalDesc = dailyBonus.mContent;		
			mProgressingDesc = mNormalDesc;
			mAquiredDesc = mNormalDesc;
		}
		mItemInfos = new ArrayList<LogicAwardItemInfo>();
		for (int i = 0; i < dailyBonus.mRewards.size(); i++) {
			CMobileRewardInfo rewardInfo = dailyBonus.mRewards.get(i);			
			LogicAwardItemInfo itemInfo = new LogicAwardItemInfo();
			itemInfo.buildFromNetworkData(rewardInfo);
			mItemInfos.add(itemInfo);
		}
		
		
		
	}
	
	public void buildFromPackageGift(CMobilePackageGiftInfo packageGiftInfo){
		mId = packageGiftInfo.mId;
		mNormalDesc = packageGiftInfo.mDesc;
		mTitle = packageGiftInfo.mName;
		// Category 2 reads the first requirement, so its requirement list must not be empty or
		// get(0) throws. Category 3 uses the shelf times and category 7 only sets the ext type;
		// other categories keep the existing ext type.
		if( packageGiftInfo.mCategory == 2)
		{
			mExtType = AwardConstants.ExtBonusType.MOBILE_BONUS_PURPLE;
			mNormalDesc = packageGiftInfo.mPackageGiftRequirementsList.get(0).mDesc;
		}else if(packageGiftInfo.mCategory ==3){
			mExtType = AwardConstants.ExtBonusType.MOBILE_BONUS_LOGINMONTH;
			mStartTime = packageGiftInfo.mOnShelf;
			mEndTime = packageGiftInfo.mOffShelf;
		}else if(packageGiftInfo.mCategory == 7)
		{
			mExtType = AwardConstants.ExtBonusType.MOBILE_BONUS_ZHUTIZHOU;
		}
		
		// A status outside the three known values leaves mStatus unchanged.
		if(packageGiftInfo.mStatus == EPackageGiftStatus.EPGS_CANNOT_GET.value){	
			mStatus = AwardConstants.ActivityStatus.ACTIVITY_INPROGRESS;
		}else if(packageGiftInfo.mStatus == EPackageGiftStatus.EPGS_CAN_GET.value){
			mStatus = AwardConstants.ActivityStatus.ACTIVITY_READY;
		}else if(packageGiftInfo.mStatus == EPackageGiftStatus.EPGS_HAS_GET.value){
			mStatus = AwardConstants.ActivityStatus.ACTIVITY_AQUIRED;
		}
		
		// Copied after the category branch, so it also picks up the category 2 requirement text.
		mProgressingDesc = mNormalDesc;
		mAquiredDesc = "恭喜您！您已获得以下奖励：";
		
		mItemInfos = new ArrayList<LogicAwardItemInfo>();
		for (int i = 0; i < packageGiftInfo.mPresentInfo.mRewards.size(); i++) {
			CMobileRewardInfo rewardInfo = packageGiftInfo.mPresentInfo.mRewards.get(i);			
			LogicAwardItemInfo itemInfo = new LogicAwardItemInfo();
			itemInfo.buildFromNetworkData(rewardInfo);
			mItemInfos.add(itemInfo);
		}
		
		
	}
}
