/*
 * Turns the server's reward status objects into LogicAwardInfo entries for the award list.
 * addTicketInfoToListViewData is the entry point. BuildStrings first copies the targets and
 * current progress into the shared fields and rebuilds every display text from them. Each add
 * method then looks up the entry of its activity type in the caller's list: it updates that entry
 * in place, or appends a new one. The instance from getIns is shared, so the texts read by the add
 * methods are whatever the most recent BuildStrings call produced.
 */
package cynedor.ui.award;

import android.content.Context;

import framework.net.reward.CMobileActivityStatusInfo;
import framework.net.reward.CMobileDailySalary;
import framework.net.reward.CMobileTicketRewardInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import cynedor.model.award.LogicAwardInfo;
import cynedor.model.award.LogicAwardItemInfo;
import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.award.AwardConstants.ActivityStatus;
import cynedor.ui.award.AwardConstants.ActivityType;
import cynedor.ui.award.AwardConstants.RewardItemType;

public class TicketActivityConverter {
	
	/**
	 * The single shared instance. Its cached counts and texts carry over between conversions, so
	 * the add methods must run after BuildStrings within the same call.
	 */
	private static TicketActivityConverter mIns = new TicketActivityConverter();
	/**
	 * Every entry this class creates or updates gets this id as its mId, whatever its activity
	 * type.
	 */
	private final static int sFeedBackActivityID = -1;
	
	public static TicketActivityConverter getIns()
	{
		return mIns;
	}
	
	//ticketrewardinfo	
	private int mTotalLoginTime = 0;
	/**
	 * These counters are filled by BuildStrings. Targets come from the ticket reward info and
	 * current progress from the activity status. The initial values matter only for the field
	 * initializers below.
	 */
	private int mCurLoginTime = 0;
	private int mLoginTimeTickets = 0;
	/**
	 * This default of 30 is used only by the initial register texts. BuildStrings replaces it with
	 * register_day.
	 */
	private int mTotalRegisterDays = 30;
	private int mCurRegisterDays = 0;
	private int mRegisterTickets = 0;
	private int mFirstConsumeGB = 1;
	private int mFirstConsumeTicketsGet = 0;
	private int mTotalConsumeGB = 0;
	private int mCurConsumeGB = 0;
	private int mTotalConsumeTicketsGet = 0;
	/**
	 * Field initializers run in declaration order with the defaults above, so until BuildStrings
	 * runs these texts show zero counts (for example "累计登录 0 天").
	 */
	private String Activity_Title_Login7 = "累计登录 " + mTotalLoginTime + " 天";
	private String Activity_Title_SuperRegister = "超级注册";		
	private String Activity_Title_FirstConsume = "首次消费";
	private String Activity_Title_TotalConsume ="累计消费";
	//////////////////////////////////////////////////////////////
	//局内活动介绍字符串
	/////////////////////////////////////////////////////////////

	//累计登录七天活动介绍
	private String Activity_Desc_Login7_InProgress = "累计登录 " + mTotalLoginTime + " 天可获得" + mLoginTimeTickets + "点券 您当前已经累计登录" + mCurLoginTime + "天";
	//超级注册活动介绍
	private String Activity_Desc_SuperRegister_InProgress = "注册" + mTotalRegisterDays + "天后可获得" + mRegisterTickets + "点券：您当前已经注册" + mCurRegisterDays + "天";
	//首次消费活动介绍
	private String Activity_Desc_FirstConsume_InProgress = "首次消费" + mFirstConsumeGB + "金币即可获得" + mFirstConsumeTicketsGet + "点券";
	//累计消费
	private String Activity_Desc_TotalConsume_InProgress = "累计消费" + mTotalConsumeGB + "金币，可获得" + mTotalConsumeTicketsGet + "点券，当前已累计" + mCurConsumeGB + "金币"; 
	
	//累计登录七天 活动达成条件
	private String Activity_Desc_Login7_Ready = "当前您已经累计登录" + mTotalLoginTime + "天，可获得"+ mLoginTimeTickets + "点券";
	//超级注册 活动达成条件
	private String Activity_Desc_SuperRegister_Ready = "当前您已经注册达到" + mTotalRegisterDays + "天，可获得" + mRegisterTickets + "点券";
	//首次消费 活动达成条件
	private String Activity_Desc_FirstConsume_Ready = "您已经消费" + mFirstConsumeGB + "金币，可获得" + mFirstConsumeTicketsGet + "点券";
	//累计消费 活动达成条件
	private String Activity_Desc_TotalConsume_Ready = "您已经累计消费" + mTotalConsumeGB + "金币，可获得" + mTotalConsumeTicketsGet + "点券";
	
	//累计登录七天 活动领取后
	private String Activity_Desc_Login7_Finish = "恭喜您！您已经获得了" + mLoginTimeTickets + "点券";
	//超级注册 活动领取后
	private String Activity_Desc_SuperRegister_Finish = "恭喜您！您已经获得了" + mRegisterTickets + "点券";
	//首次消费 活动领取后
	private String Activity_Desc_FirstConsume_Finish = "恭喜您！您已经获得了" + mFirstConsumeTicketsGet + "点券";
	//累计消费 活动领取后
	private String Activity_Desc_TotalConsume_Finish = "恭喜您！您已经获得了" + mTotalConsumeTicketsGet + "点券";
	
	
	/**
	 * Copies the server values into the counters, then rebuilds every title and description. The
	 * counters must be assigned first because each concatenation captures the values at that
	 * moment. For example, login_days 7, login_ticket_reward 50 and total_login_days 3 give the
	 * in-progress text "累计登录 7 天可获得50点券 您当前已经累计登录3天".
	 */
	private void BuildStrings(CMobileActivityStatusInfo activityInfo, CMobileTicketRewardInfo ticketRewardInfo)
	{
		mTotalLoginTime = ticketRewardInfo.login_days;
		// The login target comes from ticketRewardInfo, but the days already logged come from
		// activityInfo.
		mCurLoginTime = activityInfo.total_login_days;
		mLoginTimeTickets = ticketRewardInfo.login_ticket_reward;
		
		
		mCurRegisterDays = activityInfo.register_days;
		mRegisterTickets = ticketRewardInfo.register_ticket_reward;
		mTotalRegisterDays = ticketRewardInfo.register_day;
		
		mFirstConsumeGB = ticketRewardInfo.first_consume_coin;
		mFirstConsumeTicketsGet = ticketRewardInfo.first_consume_ticket_reward;
		
		mTotalConsumeGB = ticketRewardInfo.total_consume_coin;
		
		// Current consumption is read from the activity status, while the goal and the reward come
		// from the ticket reward info.
		mCurConsumeGB = activityInfo.mnTotalConsume;
		mTotalConsumeTicketsGet = ticketRewardInfo.total_consume_ticket_reward;
		
		Activity_Title_Login7 = "累计登录 " + mTotalLoginTime + " 天";
		Activity_Title_SuperRegister = "超级注册";		
		Activity_Title_FirstConsume = "首次消费";
		Activity_Title_TotalConsume ="累计消费";

		/////////////////////////////////////////////////////////////
		//局内活动介绍字符串
		////////////////////////////////////////////////////////////

		//累计登录七天活动介绍
		Activity_Desc_Login7_InProgress = "累计登录 " + mTotalLoginTime + " 天可获得" + mLoginTimeTickets + "点券 您当前已经累计登录" + mCurLoginTime + "天";
		//超级注册活动介绍
		Activity_Desc_SuperRegister_InProgress = "注册" + mTotalRegisterDays + "天后可获得" + mRegisterTickets + "点券：您当前已经注册" + mCurRegisterDays + "天";
		//首次消费活动介绍
		Activity_Desc_FirstConsume_InProgress = "首次消费" + mFirstConsumeGB + "金币即可获得" + mFirstConsumeTicketsGet + "点券";
		//累计消费
		Activity_Desc_TotalConsume_InProgress = "累计消费" + mTotalConsumeGB + "金币，可获得" + mTotalConsumeTicketsGet + "点券，当前已累计" + mCurConsumeGB + "金币"; 
		
		//累计登录七天 活动达成条件
		Activity_Desc_Login7_Ready = "当前您已经累计登录" + mTotalLoginTime + "天，可获得"+ mLoginTimeTickets + "点券";
		//超级注册 活动达成条件
		Activity_Desc_SuperRegister_Ready = "当前您已经注册达到" + mTotalRegisterDays + "天，可获得" + mRegisterTickets + "点券";
		//首次消费 活动达成条件
		Activity_Desc_FirstConsume_Ready = "您已经消费" + mFirstConsumeGB + "金币，可获得" + mFirstConsumeTicketsGet + "点券";
		//累计消费 活动达成条件
		Activity_Desc_TotalConsume_Ready = "您已经累计消费" + mTotalConsumeGB + "金币，可获得" + mTotalConsumeTicketsGet + "点券";
		
		//累计登录七天 活动领取后
		Activity_Desc_Login7_Finish = "恭喜您！您已经获得了" + mLoginTimeTickets + "点券";
		//超级注册 活动领取后
		Activity_Desc_SuperRegister_Finish = "恭喜您！您已经获得了" + mRegisterTickets + "点券";
		//首次消费 活动领取后
		Activity_Desc_FirstConsume_Finish = "恭喜您！您已经获得了" + mFirstConsumeTicketsGet + "点券";
		//累计消费 活动领取后
		Activity_Desc_TotalConsume_Finish = "恭喜您！您已经获得了" + mTotalConsumeTicketsGet + "点券";
		
		
	}

	public void addTicketInfoToListViewData(Context context, List<LogicAwardInfo> listViewData ,
			CMobileActivityStatusInfo activityInfo,
			CMobileTicketRewardInfo ticketRewardInfo,
			CMobileDailySalary daliySalaryInfo) 
	{
		// This must run before the add calls, which only copy the texts it builds.
		BuildStrings(activityInfo, ticketRewardInfo);
		
		// The call order sets the order in which new entries are appended. Entries already in the
		// list keep their positions.
		addLogin7ToListViewData(listViewData, activityInfo, ticketRewardInfo);
		addSuperRegisterToListViewData(listViewData, activityInfo, ticketRewardInfo);
		addTotalConsumeToListViewData(listViewData, activityInfo, ticketRewardInfo);
		addDayPayItem(listViewData,daliySalaryInfo);
		// The returning-player experience amount comes from the activity status, not from the
		// ticket info.
		addBackExp(listViewData,activityInfo.back_exp);
		
	}
	
	/**
	 * A linear scan that returns the first entry whose mType equals type under ==, or null when
	 * there is none. A duplicate type later in the list is never seen.
	 */
	private LogicAwardInfo FindOldTicketReward(List<LogicAwardInfo> listViewData, ActivityType type)
	{
		LogicAwardInfo clearInfo = null;
		for(LogicAwardInfo oldInfo : listViewData)
		{
			if(oldInfo.mType == type)
			{
				clearInfo = oldInfo;
				break;
			}
		}
		return clearInfo;
	}
	
	private void addLogin7ToListViewData(List<LogicAwardInfo> listViewData ,
			CMobileActivityStatusInfo activityInfo,
			CMobileTicketRewardInfo ticketRewardInfo) 
	{
		// When the login ticket has timed out, nothing is added and any existing entry of this
		// type is left as it was.
		if(!activityInfo.mbLoginTicketTimeout)
		{
			LogicAwardInfo activityData = FindOldTicketReward(listViewData, ActivityType.FEEDBACK_LOGIN_7_DAYS);
			
			// bAdd records whether the entry is new. An existing entry is overwritten in place, so
			// only a fresh one is appended at the end.
			boolean bAdd  = false;
			if(activityData == null)
			{
				bAdd = true;
				activityData = new LogicAwardInfo();
			}
			
			activityData.mId = sFeedBackActivityID;
			activityData.mTitle = Activity_Title_Login7;
			activityData.mType = ActivityType.FEEDBACK_LOGIN_7_DAYS;
			activityData.mNormalDesc = Activity_Desc_Login7_InProgress;
			
			activityData.mProgressingDesc = Activity_Desc_Login7_Ready;
			activityData.mAquiredDesc = Activity_Desc_Login7_Finish;
			
			// Precedence is obtained, then can-obtain, then in progress. If both mbGetLoginTicket
			// and mbCanGetLoginTicket are true, the status is ACTIVITY_AQUIRED.
			if(activityInfo.mbGetLoginTicket)
				activityData.mStatus = ActivityStatus.ACTIVITY_AQUIRED;
			else if(activityInfo.mbCanGetLoginTicket) 
				activityData.mStatus = ActivityStatus.ACTIVITY_READY;
			else
				activityData.mStatus = ActivityStatus.ACTIVITY_INPROGRESS;
			
			// mEndTime is set to the server time at conversion, not to a deadline taken from the
			// server data.
			activityData.mEndTime = ServerTimeService.Ins().GetCurServerTime();
			// The item list is replaced on every call rather than merged, so a reused entry never
			// gains duplicate items.
			activityData.mItemInfos = getLogin7Items(ticketRewardInfo);
			
			if(bAdd)
				listViewData.add(activityData);
		}
	}
	
	/**
	 * Builds a one-item list of tickets whose count is the login reward.
	 */
	private List<LogicAwardItemInfo> getLogin7Items(
			CMobileTicketRewardInfo ticketRewardInfo) 
	{
		List<LogicAwardItemInfo> list = new ArrayList<LogicAwardItemInfo>();
		LogicAwardItemInfo item = new LogicAwardItemInfo();
		item.mCount = ticketRewardInfo.login_ticket_reward;
		fillTicketItemIdNType(item);
		list.add(item);
		return list;
	}
	
	private void addSuperRegisterToListViewData(List<LogicAwardInfo> listViewData ,
			CMobileActivityStatusInfo activityInfo,
			CMobileTicketRewardInfo ticketRewardInfo)
	{
		// Unlike the login entry, there is no timeout check here, so this entry is added or
		// refreshed on every conversion.
		LogicAwardInfo activityData = FindOldTicketReward(listViewData, ActivityType.FEEDBACK_SUPER_REGISTER);
		
		boolean bAdd  = false;
		if(activityData == null)
		{
			bAdd = true;
			activityData = new LogicAwardInfo();
		}
		
		activityData.mTitle = Activity_Title_SuperRegister;
		
		activityData.mAquiredDesc = Activity_Desc_SuperRegister_Finish;
		activityData.mProgressingDesc = Activity_Desc_SuperRegister_Ready;
		activityData.mNormalDesc = Activity_Desc_SuperRegister_InProgress;
		
		if(activityInfo.mbGetRegisterTicket)
			activityData.mStatus = ActivityStatus.ACTIVITY_AQUIRED;
		else if(activityInfo.mbCanGetRegisterTicket) 
			activityData.mStatus = ActivityStatus.ACTIVITY_READY;
		else
			activityData.mStatus = ActivityStatus.ACTIVITY_INPROGRESS;
		
		activityData.mId = sFeedBackActivityID;
		activityData.mType = ActivityType.FEEDBACK_SUPER_REGISTER;
		activityData.mItemInfos = getSuperRegisterItems(ticketRewardInfo);
		
		if(bAdd)
			listViewData.add(activityData);
	}
	
	private List<LogicAwardItemInfo> getSuperRegisterItems(
			CMobileTicketRewardInfo ticketRewardInfo) 
	{
		List<LogicAwardItemInfo> list = new ArrayList<LogicAwardItemInfo>();
		LogicAwardItemInfo item = new LogicAwardItemInfo();
		item.mCount = ticketRewardInfo.register_ticket_reward;
		fillTicketItemIdNType(item);
		list.add(item);
		return list;
	}
	
	/**
	 * Shared by the four ticket item builders. It sets id 0 and the ticket type, while the caller
	 * sets the count.
	 */
	private void fillTicketItemIdNType(LogicAwardItemInfo item) {
		item.mId = 0;  
		item.mType = RewardItemType.LRT_TYPE_TICKET;		
	}
	
	private List<LogicAwardItemInfo> getFirstConsumeItems(
			CMobileTicketRewardInfo ticketRewardInfo) 
	{
		List<LogicAwardItemInfo> list = new ArrayList<LogicAwardItemInfo>();
		LogicAwardItemInfo item = new LogicAwardItemInfo();
		item.mCount = ticketRewardInfo.first_consume_ticket_reward;
		fillTicketItemIdNType(item);
		list.add(item);
		return list;
	}
	
	/**
	 * Same find-or-append pattern as the other feedback entries, driven by the first-consume flags
	 * and texts. addTicketInfoToListViewData does not call it.
	 */
	private void addFirstConsumeToListViewData(List<LogicAwardInfo> listViewData ,
			CMobileActivityStatusInfo activityInfo,
			CMobileTicketRewardInfo ticketRewardInfo)
	{
		LogicAwardInfo activityData = FindOldTicketReward(listViewData, ActivityType.FEEDBACK_FIRST_CONSUME);
		
		boolean bAdd  = false;
		if(activityData == null)
		{
			bAdd = true;
			activityData = new LogicAwardInfo();
		}
		
		activityData.mTitle = Activity_Title_FirstConsume;
		
		activityData.mAquiredDesc = Activity_Desc_FirstConsume_Finish;
		activityData.mProgressingDesc = Activity_Desc_FirstConsume_Ready;
		activityData.mNormalDesc = Activity_Desc_FirstConsume_InProgress;
		
		if(activityInfo.mbGetFirstConsumeTicket)
			activityData.mStatus = ActivityStatus.ACTIVITY_AQUIRED;
		else if(activityInfo.mbCanGetFirstConsumeTicket) 
			activityData.mStatus = ActivityStatus.ACTIVITY_READY;
		else
			activityData.mStatus = ActivityStatus.ACTIVITY_INPROGRESS;
		
		activityData.mId = sFeedBackActivityID;
		activityData.mType = ActivityType.FEEDBACK_FIRST_CONSUME;
		activityData.mItemInfos = getFirstConsumeItems(ticketRewardInfo);
		
		if(bAdd)
			listViewData.add(activityData);
	}
	
	private List<LogicAwardItemInfo> getTotalConsumeItems(
			CMobileTicketRewardInfo ticketRewardInfo) 
	{
		List<LogicAwardItemInfo> list = new ArrayList<LogicAwardItemInfo>();
		LogicAwardItemInfo item = new LogicAwardItemInfo();
		item.mCount = ticketRewardInfo.total_consume_ticket_reward;
		fillTicketItemIdNType(item);
		list.add(item);
		return list;
	}
	
	private void addTotalConsumeToListViewData(List<LogicAwardInfo> listViewData ,
			CMobileActivityStatusInfo activityInfo,
			CMobileTicketRewardInfo ticketRewardInfo)
	{
		// only shown while the server time lies inside the consume period
		Timestamp curServerTime = ServerTimeService.Ins().GetCurServerTime();
		// before and after are strict comparisons, so a time exactly equal to consume_start or
		// consume_end still shows the entry. Only times outside that range return early.
		if(curServerTime.before(ticketRewardInfo.consume_start))
			return;
		
		if(curServerTime.after(ticketRewardInfo.consume_end))
			return;
		
		LogicAwardInfo activityData = FindOldTicketReward(listViewData, ActivityType.FEEDBACK_TOTAL_CONSUME);
		
		boolean bAdd  = false;
		if(activityData == null)
		{
			bAdd = true;
			activityData = new LogicAwardInfo();
		}
		
		activityData.mTitle = Activity_Title_TotalConsume;
		
		activityData.mAquiredDesc = Activity_Desc_TotalConsume_Finish;
		activityData.mProgressingDesc = Activity_Desc_TotalConsume_Ready;
		activityData.mNormalDesc = Activity_Desc_TotalConsume_InProgress;
		
		if(activityInfo.mbGetTotalConsumeTicket)
			activityData.mStatus = ActivityStatus.ACTIVITY_AQUIRED;
		else if(activityInfo.mbCanGetTotalConsumeTicket) 
			activityData.mStatus = ActivityStatus.ACTIVITY_READY;
		else
			activityData.mStatus = ActivityStatus.ACTIVITY_INPROGRESS;
		
		activityData.mType = ActivityType.FEEDBACK_TOTAL_CONSUME;
		activityData.mId = sFeedBackActivityID;
		activityData.mItemInfos = getTotalConsumeItems(ticketRewardInfo);
		
		if(bAdd)
			listViewData.add(activityData);
	}
	
	/**
	 * Returns early when b_daily_status is false. If an entry of this type already exists, it
	 * returns without refreshing the status or the count.
	 */
	private void addDayPayItem(List<LogicAwardInfo> listViewData ,CMobileDailySalary daliySalary)
	{
		if(daliySalary.b_daily_status==false){
			return;
		}
		
		LogicAwardInfo activityData = FindOldTicketReward(listViewData, ActivityType.DALIY_PAY);
		if(activityData != null)
		{
			return;
		}
		
		activityData = new LogicAwardInfo();
		activityData.mTitle = "每日工资";
		activityData.mNormalDesc = "每天登录游戏就可以领取工资了哟~";
		activityData.mProgressingDesc = "每天登录游戏就可以领取工资了哟~";
		activityData.mAquiredDesc ="恭喜您成功领取今天的工资~";
		
		// b_daily_status is known to be true at this point, so b_daily_salary alone chooses READY;
		// otherwise the entry shows as AQUIRED.
		if(daliySalary.b_daily_salary==true&&daliySalary.b_daily_status==true)
		{
			activityData.mStatus = ActivityStatus.ACTIVITY_READY;
		}
		else
		{
			activityData.mStatus = ActivityStatus.ACTIVITY_AQUIRED;
		}
		activityData.mType = ActivityType.DALIY_PAY;
		activityData.mItemInfos = new ArrayList<LogicAwardItemInfo>();
		LogicAwardItemInfo itemInfo = new LogicAwardItemInfo();
		itemInfo.mId=0;
		itemInfo.mType=RewardItemType.LRT_TYPE_TICKET;
		// The salary amount becomes the count of a single ticket item with id 0.
		itemInfo.mCount = daliySalary.daily_salary;
		activityData.mItemInfos.add(itemInfo);
		activityData.mId = sFeedBackActivityID;
		listViewData.add(activityData);
	}
	
	/**
	 * Zero or negative experience adds nothing, and an existing entry of this type is kept
	 * unchanged rather than updated.
	 */
	private void addBackExp(List<LogicAwardInfo> listViewData ,int back_exp)
	{
		if(back_exp<=0){
			return;
		}
		
		LogicAwardInfo activityData = FindOldTicketReward(listViewData, ActivityType.BACK_EXP);
		if(activityData != null)
		{
			return;
		}
		
		activityData = new LogicAwardInfo();
		activityData.mTitle = "回流经验";
		activityData.mNormalDesc = "亲爱的回流玩家您好，现已为您奉上一大波经验，祝您游戏愉快！";
		activityData.mProgressingDesc = "亲爱的回流玩家您好，现已为您奉上一大波经验，祝您游戏愉快！";
		activityData.mAquiredDesc = "亲爱的回流玩家您好，现已为您奉上一大波经验，祝您游戏愉快！";
		// The status is set straight to AQUIRED, and all three descriptions share one text, so the
		// shown message is the same in every status.
		activityData.mStatus = ActivityStatus.ACTIVITY_AQUIRED;		
		activityData.mType = ActivityType.BACK_EXP;
		activityData.mId = sFeedBackActivityID;
		activityData.mItemInfos = new ArrayList<LogicAwardItemInfo>();
		LogicAwardItemInfo itemInfo = new LogicAwardItemInfo();
		itemInfo.mId=0;
		// Unlike every other entry here, the item type is experience rather than tickets, with
		// back_exp as its count.
		itemInfo.mType=RewardItemType.LRT_TYPE_EXP;
		itemInfo.mCount = back_exp;
		activityData.mItemInfos.add(itemInfo);
		listViewData.add(activityData);
	}
}
