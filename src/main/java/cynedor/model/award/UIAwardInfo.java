/*
 * Turns a LogicAwardInfo into the strings, button resource id and item list an award screen shows.
 * buildFromLogicAwardInfo copies the logic fields first and then derives mTime, mDesc and
 * mItemInfos from them, so the helpers read state that must already be set. getDesc picks one of
 * three descriptions by status and type. getTimeDesc formats the start and end timestamps, and
 * getStatusBtnRes maps the status to a drawable for the action button. One UIAwardItemInfo is
 * built per logic item.
 */
package cynedor.model.award;

import com.h3d.qqx52.R;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.ui.award.AwardConstants;
import cynedor.ui.award.AwardConstants.ActivityStatus;
import cynedor.ui.award.AwardConstants.ActivityType;
import cynedor.ui.award.AwardConstants.ExtBonusType;

/**
 * 用于客户端UI的数据抽象
 */
public  class UIAwardInfo {
	
	private static final Logger logger = Logger.getLogger("UIAwardInfo");

    public int mId;					        ///<奖励id
    public ActivityType mType;			    ///<奖励类型
    public ActivityStatus mStatus;			///<奖励状态
    public int mIndex;						///<奖励的索引信息

    public String mTime;				    ///<时间描述
    public String mDesc;				    ///<关于奖励的描述
    
    public String mNormalDesc;				///<普通状态时的描述
    public String mProgressingDesc;			///<进度状态时的描述
    public String mAquiredDesc;				///<奖励时的描述
    
    public String mTitle;
    public Timestamp mStartTime;						///<开始时间戳
    public Timestamp mEndTime;							///<结束时间戳
    
    public AwardConstants.ExtBonusType mExtType;		///<额外的奖励类型

    public List<UIAwardItemInfo> mItemInfos;			///<奖励的物品

	public boolean getAwardGifPlayed;		///<是否已经播放过获得奖励的gif
    
    
    public void buildFromLogicAwardInfo(LogicAwardInfo logicInfo)
    {
        mId = logicInfo.mId;
        mType = logicInfo.mType;
        mStatus = logicInfo.mStatus;
        mTitle = logicInfo.mTitle;
        mStartTime = logicInfo.mStartTime;
        mEndTime = logicInfo.mEndTime;
        // mExtType must be assigned before getTimeDesc runs, because getTimeDesc tests this field
        // rather than its extType argument.
        mExtType = logicInfo.mExtType;
        mTime = getTimeDesc(mStartTime, mEndTime, mType, mExtType);
        mNormalDesc = logicInfo.mNormalDesc;
        mProgressingDesc = logicInfo.mProgressingDesc;
        mAquiredDesc = logicInfo.mAquiredDesc;
        // getDesc also writes mDesc itself, so this assignment stores the same value it returns.
        mDesc = getDesc(mNormalDesc, mProgressingDesc, mAquiredDesc, mType, mStatus, mExtType);
        // The item list is refilled in place, so an instance built twice keeps one list object
        // whose contents follow the latest logicInfo.
        mItemInfos = buildItemInfos(logicInfo);
        getAwardGifPlayed = false;
        mIndex = logicInfo.mIndex;
    }
   
    
    /**
	 * 不同的状态显示的描述不一样
	 */
    private String getDesc(String normalDesc, String progressDesc, String aquiredDesc, ActivityType type, ActivityStatus status, ExtBonusType extType)
    {
    	// With no extra bonus and no activity type, the normal text is used whatever the status.
    	// Otherwise not-started and finished awards show the normal text and acquired ones the
    	// acquired text. Types ordered after FEEDBACK_PEERAGE show the normal text when in
    	// progress and the progress text when ready, and every remaining case shows the progress
    	// text.
    	if (extType == ExtBonusType.MOBILE_BONUS_NULL && type == null)
    		mDesc = normalDesc;
    	else if (status == ActivityStatus.ACTIVITY_NOT_START || status == ActivityStatus.ACTIVITY_FINISH)
        	mDesc = normalDesc;
    	else if (status == ActivityStatus.ACTIVITY_AQUIRED)
            mDesc = aquiredDesc;
    	else if (type != null && type.ordinal() > ActivityType.FEEDBACK_PEERAGE.ordinal())
        {
    		if (status == ActivityStatus.ACTIVITY_INPROGRESS)
    			mDesc = normalDesc;
        	else if (status == ActivityStatus .ACTIVITY_READY)
                mDesc = progressDesc;
        }
        else
        {
        	mDesc = progressDesc;
        }

    	// An empty chosen text falls back to normalDesc; a null one is kept, since "".equals(null)
    	// is false.
    	if ("".equals(mDesc))
            mDesc = normalDesc;

        return mDesc;
    }
    
    private List<UIAwardItemInfo> buildItemInfos(LogicAwardInfo logicInfo)
    {
        // The list is created once and then reused, and clearing it drops the items of any earlier
        // build. logicInfo.mItemInfos must not be null, or the loop throws NullPointerException.
        if (mItemInfos == null)
            mItemInfos = new ArrayList<UIAwardItemInfo>();

        mItemInfos.clear();
        for (LogicAwardItemInfo info : logicInfo.mItemInfos)
        {
            UIAwardItemInfo uiInfo = new UIAwardItemInfo();
            uiInfo.buildDataFromLogic(info);
            mItemInfos.add(uiInfo);
        }

        return mItemInfos;
    }
    
    public int getStatusBtnRes()
    {
    	int resID = 0;
    	// Each status maps to its own button image. In the READY state the three guild box types
    	// use the collect image instead of the get image, and a null or unlisted status falls
    	// through to the ended image.
    	if (mStatus == ActivityStatus.ACTIVITY_NOT_START)
    		resID = R.drawable.activity_btn_notstart_new;
    	else if (mStatus == ActivityStatus.ACTIVITY_INPROGRESS)
    		resID = R.drawable.activity_btn_inprogress_new;
    	else if (mStatus == ActivityStatus.ACTIVITY_READY)
    	{
    		//公会金银铜宝箱的领取按钮与普通领取按钮显示是不一样的
    		if (mType != null && (mType == ActivityType.GUILD_BOX_GOLD ||
    				mType == ActivityType.GUILD_BOX_SILVER ||
    				mType == ActivityType.GUILD_BOX_COPPER))
    			resID = R.drawable.award_collect_btn;
    		else
    		    resID = R.drawable.award_get_btn;
    	}
    	else if (mStatus == ActivityStatus.ACTIVITY_AQUIRED)
    		resID = R.drawable.activity_btn_fin_new;
    	else if (mStatus == ActivityStatus.ACTIVITY_FINISH)
    		resID = R.drawable.activity_btn_end_new;
    	else
    	{
    		// 如果服务器状态字段不在范围内，显示活动结束
    		resID = R.drawable.activity_btn_end_new;	
    	}
    	
    	return resID;
    }
    
    
    private boolean isTheSameDate(Timestamp time1, Timestamp time2)
    {
    	// Both null counts as the same date, exactly one null as different.
    	boolean ret = true;
    	
    	//特殊处理，如果只有一个为空，则当成不一样处理
    	if (time1 != null && time2 != null)
    	{
    		// Only the calendar day in the default time zone is compared, so 23:00 and 01:00 of
    		// the next day differ while 09:00 and 21:00 of one day match.
    		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    		String timeTemp1 = formatter.format(time1);
    		String timeTemp2 = formatter.format(time2);
    		
    		if (!(timeTemp1.equals(timeTemp2)))
    			ret = false;
    	}
    	else if(time1 != null || time2 != null)
    	{
    		ret = false;
    	}
    	
    	return ret;
    }
    
    public String getTimeDesc(Timestamp startTime, Timestamp endTime, ActivityType type, ExtBonusType extType)
    {
    	String txt = "";
    	// A month-card bonus with an end date shows only the expiry date, whether or not a start
    	// time exists.
    	if (mExtType == ExtBonusType.MOBILE_BONUS_MONTHCARD && endTime != null)
    	{
    		String timeFormat = "yyyy年MM月dd日";
    		DateFormat dataFormat = new SimpleDateFormat(timeFormat);
    		txt = "月卡到期日：" + dataFormat.format(endTime);
    	}
    	else if (startTime != null && endTime != null)
    	{
    		// Times on one day are shown as hours and minutes, e.g. 12:00 and 14:00; otherwise as
    		// month.day without padding, e.g. 1.2 and 1.15.
    		String timeFormat = "HH:mm";
    		DateFormat dataFormat = new SimpleDateFormat(timeFormat);
    		
    		// 如果是一天之内，则显示为12:00，其他则显示为1.2
    		String beginTime = "";
    		String overTime = "";
    		String timeFormat1 = "M.d";
    		DateFormat dataFormat1 = new SimpleDateFormat(timeFormat1);
    		if (isTheSameDate(startTime, endTime))
    		{
    			beginTime = dataFormat.format(startTime);
    			overTime = dataFormat.format(endTime);
    		}
    		else
    		{
    			beginTime = dataFormat1.format(startTime);
    			overTime = dataFormat1.format(endTime);
    		}
    		
    		//首次登陆类型的活动不需要显示时间
    		if (type != null && type == ActivityType.PRESENT_TYPE_MOBILE_FIRST_LOGIN)
    			txt = "";
    		else if(type != null && type == ActivityType.ACTIVITY_ON_CLOCK)
    			txt = "时间：" + beginTime;
    		else
    		    txt = "时间：" + beginTime + " - " + overTime;
    	}
    	
    	// The text stays empty for first-login activities, and outside the month-card case also
    	// when either timestamp is null. On-clock activities show only the start, e.g. "时间：12:00",
    	// while others show both ends, e.g. "时间：12:00 - 14:00".
    	return txt;
    }
}
