/*
 * Keeps the client's lottery state and turns asynchronous socket replies into blocking calls. Each
 * request method clears an AtomicBoolean flag, sends an event through SocketWrapper and waits on
 * that flag in BaseFunc.Waiting. The matching on...ResRecv callback, reached through the raffle
 * observer registered at construction, stores the reply's fields and sets the flag. After the wait
 * the caller reads the flag: set means the reply arrived, unset is reported as a timeout. Getters
 * then expose the stored records and reward lists, mostly rebuilt as UI objects.
 */
package cynedor.service.raffle;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.lottery.CMobileDoLotteryEvent;
import framework.net.lottery.CMobileDoLotteryResEvent;
import framework.net.lottery.CMobileGetLotteryHistoryEvent;
import framework.net.lottery.CMobileGetLotteryHistoryResEvent;
import framework.net.lottery.CMobileGetLotterySystemConfigEvent;
import framework.net.lottery.CMobileGetLotterySystemConfigResEvent;
import framework.net.lottery.CMobileGetLuckyPlayerListEvent;
import framework.net.lottery.CMobileGetLuckyPlayerListResEvent;
import framework.net.lottery.CMobileLotteryRecord;
import framework.net.lottery.CMobileLotteryResult;
import framework.net.lottery.CMobileLotterySystemConfig;
import framework.net.reward.CMobileRewardInfo;
import framework.net.util.CIntSerialable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.constants.LoginCode;
import cynedor.model.award.AwardUtil;
import cynedor.model.lottery.LogicLotteryHistoryRecInfo;
import cynedor.model.lottery.LogicLotteryLuckyPlayerRecInfo;
import cynedor.model.lottery.UILotteryHistoryRecInfo;
import cynedor.model.lottery.UILotteryLuckyPlayerRecInfo;
import cynedor.model.lottery.UiLotteryAwardItemInfo;
import cynedor.observer.AllNetObvs;
import cynedor.observer.IRaffleObv;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.SyncOpException;
import cynedor.ui.award.AwardConstants;

/**
 * Single shared instance; the callbacks must reach the same object whose flags the blocking
 * request methods wait on.
 */
public class RaffleService implements IService, IRaffleObv
{
    private static RaffleService sService = null;

    private static Logger logger = Logger.getLogger(RaffleService.class);

    private static int RESPONSE_SUCCESS = 0;

    private static int RESPONSE_ERROR = -1;

    private RaffleService()
    {
        // Registering here is what routes lottery replies into the on...ResRecv methods, which are
        // the only shown code that sets the flags the request methods wait on.
        AllNetObvs.getIns().getRaffleObvMgr().RegObv(this);
    }

    public static RaffleService getIns ()
    {
        // The unlocked check lets later calls skip synchronization; createIns checks again under
        // the class lock so racing first callers still build one instance.
        if (sService == null)
        {
            createIns();
        }
        return sService;
    }

    private static synchronized void createIns ()
    {
        if (sService == null)
        {
            sService = new RaffleService();
        }
    }

    /**
     * Last lucky-player reply, kept even when it failed so getResLuckStatus can report its nRet;
     * starts as an empty event so that getter works before any reply.
     */
    private CMobileGetLuckyPlayerListResEvent resLuck = new CMobileGetLuckyPlayerListResEvent();

    private CMobileGetLotteryHistoryResEvent resHistory = new CMobileGetLotteryHistoryResEvent();

    /**
     * Cleared before each config request and set by onGetLotterySystemConfigResRecv once the reply
     * is stored, so a true left from an earlier reply cannot end a new wait early.
     */
    private AtomicBoolean mIsGetLotteryConfigReady = new AtomicBoolean(false);
    
    /**
     * Cleared by requestLuckyPlayerList_Not_UI and set true only by a reply whose nRet is
     * RESPONSE_SUCCESS.
     */
    public AtomicBoolean isLuckRequestSuccess = new AtomicBoolean(false);

    public AtomicBoolean isHistoryRequestSuccess = new AtomicBoolean(false);
    
    private AtomicBoolean mIsDoLotteryReady = new AtomicBoolean(false);

    /**
     * Copy-on-write so a getter iterating the list does not fail while a callback clears and
     * refills it.
     */
    public List<LogicLotteryLuckyPlayerRecInfo> luckyPlayerList = new CopyOnWriteArrayList<LogicLotteryLuckyPlayerRecInfo>();

    public List<LogicLotteryHistoryRecInfo> lotteryHistoryList = new CopyOnWriteArrayList<LogicLotteryHistoryRecInfo>();
    
    /**
     * Full reward table from the last config reply, each entry tagged with its high-quality grade;
     * draw results are matched against it by item id and count text.
     */
    private List<UiLotteryAwardItemInfo> mLotteryRewardList = new ArrayList<UiLotteryAwardItemInfo>();
    
    /**
     * Entries of mLotteryRewardList that match the last draw's records, high-quality ones first.
     */
    private List<UiLotteryAwardItemInfo> mCurrentLotteryRewardList = new ArrayList<UiLotteryAwardItemInfo>();

	private int mGetLotteryConfigBackCode = 0;
	
	private int mDoLotteryBackCode = 0;
    
    private CMobileLotterySystemConfig mLotteryConfig = new CMobileLotterySystemConfig();
    
    private CMobileLotteryResult mCurentLottery = new CMobileLotteryResult();
    
    /**
     * Set to the draw reply's mnRet, the same value as mDoLotteryBackCode; -1 until a draw reply
     * arrives.
     */
    private int mLotteryCurrentIndex = -1;
    
    /**
     * Both ticket values stay -1 until a config or draw reply sets them; either reply overwrites
     * them.
     */
    private int mLotteryNextTicket = -1;
    
    private int mCurrentTicket = -1;
    
    private int mLottery10Times = 0;
    
    private int mLottery50Times = 0;

	/**
	 * Keeps every cached list, flag and counter as it is.
	 */
	@Override
	public void logout()
	{
		
	}
	
	public int getmCurrentTicket()
	{
		return mCurrentTicket;
	}
	
	public int getmLotteryNextTicket()
	{
		return mLotteryNextTicket;
	}

	public CMobileLotteryResult getmCurentLottery()
	{
		return mCurentLottery;
	}
	
	public int getmLotteryCurrentIndex()
	{
		return mLotteryCurrentIndex;
	}

	/**
	 * Appends one entry per record of resLuck without clearing first, so calling it twice on the
	 * same reply doubles the list; onGetLuckyPlayerListResRecv clears before calling it.
	 */
	public void setLuckyPlayerList()
    {
        for (CMobileLotteryRecord record : resLuck.records.ListContent)
        {
            LogicLotteryLuckyPlayerRecInfo LuckyPlayer = new LogicLotteryLuckyPlayerRecInfo();
            LuckyPlayer.buildCMobileLotteryRecordInfo(record);
            luckyPlayerList.add(LuckyPlayer);
        }
    }

    public void setLotteryHistoryList()
    {
        // Fills only an empty list, so a repeated call is a no-op; onGetLotteryHistoryListResRecv
        // clears first so each successful reply replaces the list.
        if (lotteryHistoryList.size() == 0)
        {
            for (CMobileLotteryRecord record : resHistory.records.ListContent)
            {
                LogicLotteryHistoryRecInfo history = new LogicLotteryHistoryRecInfo();
                history.buildCMobileLotteryRecordInfo(record);
                lotteryHistoryList.add(history);
            }
        }
        else
        {
            return;
        }
    }

    public SocketCnntCode requestLuckyPlayerList_Not_UI()
    {
    	logger.info("发送获取获奖大区记录列表请求");
    	// Cleared before sending so a true left by an earlier reply is not taken as this request's
    	// answer.
    	isLuckRequestSuccess.set(false);
        CMobileGetLuckyPlayerListEvent request = new CMobileGetLuckyPlayerListEvent();
        SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
        		CEventID.MobileGetLuckyPlayerListEvent, request);
        // Only send results that ShouldWaiting accepts lead to a wait; any other code is returned
        // to the caller unchanged.
        if(SocketCnntCode.ShouldWaiting(code))
		{
        	BaseFunc.Waiting(isLuckRequestSuccess);
        	// The flag is true only for a reply with nRet 0, so a failed reply is reported as
        	// TIME_OUT just like no reply at all.
        	if(isLuckRequestSuccess.get())
			{
				code = SocketCnntCode.CONNECTED;
			}
        	else
        	{
        		code = SocketCnntCode.TIME_OUT;
        	}
		}
        return code;
    }

    public SocketCnntCode requestHistoryList_Not_UI()
    {
    	logger.info("发送获取我的获奖记录列表请求");
    	// Same send-wait-check sequence as requestLuckyPlayerList_Not_UI, against the history flag
    	// and event.
    	isHistoryRequestSuccess.set(false);
        CMobileGetLotteryHistoryEvent request = new CMobileGetLotteryHistoryEvent();
        SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
        		CEventID.MobileGetLotteryHistoryEvent, request);
        if(SocketCnntCode.ShouldWaiting(code))
		{
        	BaseFunc.Waiting(isHistoryRequestSuccess);
        	if(isHistoryRequestSuccess.get())
			{
				code = SocketCnntCode.CONNECTED;
			}
        	else
        	{
        		code = SocketCnntCode.TIME_OUT;
        	}
		}
        return code;
    }

    @Override
    public void onGetLuckyPlayerListResRecv( CMobileGetLuckyPlayerListResEvent response )
    {
        resLuck = response;
        // Cleared on every reply, so after a failed reply the list is empty rather than holding
        // the previous results.
        luckyPlayerList.clear();
        if (response.nRet == RESPONSE_SUCCESS)
        {
        	logger.info("大区抽奖数据加载成功");
            setLuckyPlayerList();
            // Set only after the list is filled, so the woken caller sees the complete list.
            isLuckRequestSuccess.set(true);
        }
        else
        {
        	logger.info("大区抽奖数据加载失败");
        	isLuckRequestSuccess.set(false);
        }

    }

    @Override
    public void onGetLotteryHistoryListResRecv( CMobileGetLotteryHistoryResEvent response )
    {
        resHistory = response;
        // Cleared on every reply; a failed reply leaves the history list empty.
        lotteryHistoryList.clear();
        if (response.nRet == RESPONSE_SUCCESS)
        {
            setLotteryHistoryList();
            isHistoryRequestSuccess.set(true);
        }
        else
        {
        	logger.info("我的抽奖数据加载失败");
        	isHistoryRequestSuccess.set(false);
        }
    }

    /**
     * Returns a new list on each call, built from the stored records in their current order.
     */
    public List<UILotteryLuckyPlayerRecInfo> getLuckyPlayerList()
    {
        List<UILotteryLuckyPlayerRecInfo> res = new ArrayList<UILotteryLuckyPlayerRecInfo>();
        for (LogicLotteryLuckyPlayerRecInfo luckRecInfo : luckyPlayerList)
        {
            UILotteryLuckyPlayerRecInfo luckyPlayer = new UILotteryLuckyPlayerRecInfo();
            luckyPlayer.buildFromLotteryLuckyPlayerRecInfo(luckRecInfo);
            res.add(luckyPlayer);
        }

        return res;
    }

    /**
     * Same conversion as getLuckyPlayerList, keeping only each record's display string.
     */
    public List<String> getStrLuckyPlayerList()
    {
        List<String> strLotteryLuckyPlayerList = new ArrayList<String>();
        for (LogicLotteryLuckyPlayerRecInfo luckRecInfo : luckyPlayerList)
        {
            UILotteryLuckyPlayerRecInfo luckyPlayer = new UILotteryLuckyPlayerRecInfo();
            luckyPlayer.buildFromLotteryLuckyPlayerRecInfo(luckRecInfo);
            strLotteryLuckyPlayerList.add(luckyPlayer.LuckRecordStr);
        }

        return strLotteryLuckyPlayerList;
    }

    public List<UILotteryHistoryRecInfo> getLotteryHistoryList()
    {
        List<UILotteryHistoryRecInfo> res = new ArrayList<UILotteryHistoryRecInfo>();
        for (LogicLotteryHistoryRecInfo historyRecInfo : lotteryHistoryList)
        {
            UILotteryHistoryRecInfo history = new UILotteryHistoryRecInfo();
            history.buildFromLogicLotteryHistoryRecInfo(historyRecInfo);
            res.add(history);
        }

        return res;
    }

    /**
     * Same conversion as getLotteryHistoryList, keeping only each record's display string.
     */
    public List<String> getStrLotteryHistoryList()
    {
        List<String> strLotteryHistoryList = new ArrayList<String>();
        for (LogicLotteryHistoryRecInfo historyRecInfo : lotteryHistoryList)
        {
            UILotteryHistoryRecInfo history = new UILotteryHistoryRecInfo();
            history.buildFromLogicLotteryHistoryRecInfo(historyRecInfo);
            strLotteryHistoryList.add(history.historyRecordStr);
        }

        return strLotteryHistoryList;
    }

    public int getLuckPlayerListSize()
    {
        if (luckyPlayerList == null || luckyPlayerList.size() == 0)
        {
            return 0;
        }
        else
        {
            return luckyPlayerList.size();
        }
    }

    public int getLotteryHistoryListSize()
    {
        if (lotteryHistoryList == null || lotteryHistoryList.size() == 0)
        {
            return 0;
        }
        else
        {
            return lotteryHistoryList.size();
        }
    }

    public int getResLuckStatus()
    {
        return resLuck.nRet;
    }

    public int getResHistoryStatus()
    {
        return resHistory.nRet;
    }
    
    /**
     * Returns the reply's mnRet when it arrives; a refused send or no reply both return
     * LoginCode.TIME_OUT's value from the SyncOpException.
     */
    public int getLotterySystemConfig()
	{
		try
		{
			mIsGetLotteryConfigReady.set(false);
			getLotterySystemConfig_Sync();
		}
		catch (SyncOpException syex)
		{
			return syex.mErrorCode;
		}

		return mGetLotteryConfigBackCode;
	}
    
    private void getLotterySystemConfig_Sync() throws SyncOpException
	{
		CMobileGetLotterySystemConfigEvent  e = new CMobileGetLotterySystemConfigEvent();
		// The event id is registered as awaiting a response before the send, so the registration
		// is in place before any reply can arrive.
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileGetLotterySystemConfigEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileGetLotterySystemConfigEvent, e);
		// A send result that calls for no wait is reported as TIME_OUT, not as the socket code
		// itself.
		if (SocketCnntCode.ShouldWaiting(code) == false)
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}

		BaseFunc.Waiting(mIsGetLotteryConfigReady);

		if (!mIsGetLotteryConfigReady.get())
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}

	@Override
	public void onGetLotterySystemConfigResRecv(CMobileGetLotterySystemConfigResEvent ev)
	{
		logger.info("CMobileGetLotterySystemConfigResEvent    back   mnRet:"+ev.mnRet);
		// All fields are stored before the flag is set at the end, so the woken caller reads this
		// reply's values.
		mGetLotteryConfigBackCode = ev.mnRet;
		mLotteryConfig = ev.mConfig;
		mLotteryNextTicket = ev.mNextConsume;
		mCurrentTicket = ev.mTicket;
		mLottery10Times = ev.mDiscount10Times;
		mLottery50Times = ev.mDiscount50Times;
		// A reply with no rewards leaves the previous reward table unchanged.
		if(ev.mConfig.mRewards != null && ev.mConfig.mRewards.size()>0)
		{
			mLotteryRewardList.clear();
			// i is the reward's position in mRewards; mRewardsGrade maps positions to a
			// high-quality flag. With a grade map {2 -> true}, the third reward gets isHighQ true;
			// positions with no key stay false.
			int i = 0;
			boolean isHighQ = false;
			for (CMobileRewardInfo info : ev.mConfig.mRewards.ListContent) 
			{
				isHighQ = false;
				// Scans every key comparing V with i; if several keys share a value, the last one
				// iterated decides.
				for(CIntSerialable seri : ev.mConfig.mRewardsGrade.MapContent.keySet())
				{
					if(seri.V == i)
					{
						isHighQ = ev.mConfig.mRewardsGrade.MapContent.get(seri).V;
					}
				}
				UiLotteryAwardItemInfo lotteryInfo = new UiLotteryAwardItemInfo();
				lotteryInfo.buildFromLotteryConfig(info, isHighQ);
				mLotteryRewardList.add(lotteryInfo);
				i++;
			}
		}
		// Set even when the reply carries no rewards, so the caller is released either way.
		mIsGetLotteryConfigReady.set(true);
	}
	
	/**
	 * Returns the draw reply's mnRet, or the TIME_OUT value on refused send or no reply. useQb 1
	 * turns voucher use on; any other value turns it off.
	 */
	public Integer doLottery(int type, int useQb)
	{
		try
		{
			mIsDoLotteryReady.set(false);
			doLottery_Sync(type, useQb);
		}
		catch (SyncOpException syex)
		{
			return syex.mErrorCode;
		}

		return mDoLotteryBackCode;
	}
	
	private void doLottery_Sync(int type, int useQb) throws SyncOpException
	{
		CMobileDoLotteryEvent  event = new CMobileDoLotteryEvent();
		event.mType = type;
		event.mUseQbVouchers = (useQb==1 ? true:false);
		event.logInfo();
		
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileDoLotteryEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileDoLotteryEvent, event);
		if (SocketCnntCode.ShouldWaiting(code) == false)
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}

		BaseFunc.Waiting(mIsDoLotteryReady);

		if (!mIsDoLotteryReady.get())
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}

	@Override
	public void onDoLotteryResRecv(CMobileDoLotteryResEvent ev)
	{
		logger.info("CMobileDoLotteryResEvent   back     mnRet:"+ev.mnRet);
		mDoLotteryBackCode = ev.mnRet;
		// The draw reply's mnRet doubles as the current index returned by getmLotteryCurrentIndex.
		mLotteryCurrentIndex = ev.mnRet;
		mCurentLottery = ev.mResult;
		mLotteryNextTicket = ev.mResult.mNextConsume;
		mCurrentTicket = ev.mResult.mTicket;
		
		// A draw with no results keeps the previous current list.
		if(ev.mResult.mResults != null && ev.mResult.mResults.size()>0)
		{
			mCurrentLotteryRewardList.clear();
			for (CMobileLotteryRecord record : ev.mResult.mResults.ListContent)
			{
				// The count text is built the same way as the text stored on config items so the
				// two can be compared; a record matching no config item is dropped, and break
				// takes the first matching item.
				String countText = AwardUtil.getItemCountText(record.mItemId, record.mCount, AwardConstants.RewardItemType.get(record.mRewardType));
				for (UiLotteryAwardItemInfo itemInfo : mLotteryRewardList) 
				{
					if(record.mItemId == itemInfo.mId && countText.equals(itemInfo.mCountText))
					{
						mCurrentLotteryRewardList.add(itemInfo);
						break;
					}
				}
			}
			// high-quality rewards first
			Collections.sort(mCurrentLotteryRewardList, new Comparator<UiLotteryAwardItemInfo>(){
				// Collections.sort is stable, so items of equal quality keep draw order; [normal
				// A, high B, normal C] becomes [B, A, C].
				@Override
				public int compare(UiLotteryAwardItemInfo info1, UiLotteryAwardItemInfo info2)
				{
					if(info1.mIsHighQuality == true && info2.mIsHighQuality == false)
					{
						return -1;
					}
					else if(info1.mIsHighQuality == false && info2.mIsHighQuality == true)
					{
						return 1;
					}
					return 0;
				}
			});
		}
		// Set after sorting so the caller reads the finished list.
		mIsDoLotteryReady.set(true);
	}

	public CMobileLotterySystemConfig getmLotteryConfig()
	{
		return mLotteryConfig;
	}

	/**
	 * Returns the live list, which each config reply with rewards clears and refills in place.
	 */
	public List<UiLotteryAwardItemInfo> getmLotteryRewardList()
	{
		return mLotteryRewardList;
	}
	
	public int getmLottery10Times()
	{
		return mLottery10Times;
	}

	public int getmLottery50Times()
	{
		return mLottery50Times;
	}

	/**
	 * Returns the live list, which each draw reply with results clears and refills in place.
	 */
	public List<UiLotteryAwardItemInfo> getmCurrentLotteryRewardList()
	{
		return mCurrentLotteryRewardList;
	}
}
