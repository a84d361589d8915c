/*
 * Holds one lottery history entry copied from either of two network record types, together with a
 * count text and an item name looked up through AwardUtil. Each build overload copies the raw
 * fields first and derives the two display strings afterwards, because those lookups read the
 * fields just assigned. Only the CMobileLotteryRecord overload copies mId and writes the fields to
 * the log.
 */
package cynedor.model.lottery;

import android.util.Log;

import framework.net.lottery.CMobileLotteryRecord;
import framework.net.lottery.twisted_egg.MobileTwistedEggRecord;

import java.sql.Timestamp;

import cynedor.model.award.AwardUtil;
import cynedor.ui.award.AwardConstants;

public class LogicLotteryHistoryRecInfo
{
	public long mId;
	public long mPstid;
	public int mRewardType;
	public long mItemId;
	public int mCount;
	public String mNickname;
	public Timestamp mOptime;
	
	public String mCountText;
	public String mItemName;
	
	public void buildCMobileLotteryRecordInfo(CMobileLotteryRecord lotteryRecord)
	{
		this.mId = lotteryRecord.mId;
		this.mPstid = lotteryRecord.mPstid;
		this.mRewardType = lotteryRecord.mRewardType;
		this.mItemId = lotteryRecord.mItemId;
		this.mCount = lotteryRecord.mCount;
		this.mNickname = lotteryRecord.mNickname;
		this.mOptime = lotteryRecord.mOptime;
		// getCountText reads the field mRewardType rather than its third argument, so the field
		// must already hold the new value when this runs.
		this.mCountText = getCountText(mItemId, mCount, mRewardType);
		this.mItemName = AwardUtil.getItemName(mItemId);
		LotteryHistoryInfo();
	}
	
	public void buildCMobileLotteryRecordInfo(MobileTwistedEggRecord lotteryRecord)
	{
		// mId is not assigned here, so it keeps its previous value, 0 on a fresh instance.
		this.mPstid = lotteryRecord.pstid;
		this.mRewardType = lotteryRecord.rewardType;
		this.mItemId = lotteryRecord.itemId;
		this.mCount = lotteryRecord.count;
		this.mNickname = lotteryRecord.nick;
		this.mOptime = lotteryRecord.time;
		this.mCountText = getCountText(mItemId, mCount, mRewardType);
		this.mItemName = AwardUtil.getItemName(mItemId);
	}
	
	/**
	 * The reward type code is turned into an AwardConstants.RewardItemType before AwardUtil
	 * formats the count.
	 */
	public String getCountText(long ItemId, int count   , int mRewardType )
	{		
		return  AwardUtil.getItemCountText(ItemId, count, AwardConstants.RewardItemType.get(this.mRewardType));
	}
	
	public void LotteryHistoryInfo()
	{
		Log.e("been","start");
		Log.e("been","mPstid = "+mPstid);
		Log.e("been","mRewardType = "+mRewardType);
		Log.e("been","mItemId = "+mItemId);
		Log.e("been","mCount ="+mCount);
		Log.e("been","mNickname ="+mNickname);  
		Log.e("been","mOptime = "+mOptime);
		Log.e("been","end");
	}
}
