/*
 * Turns a CMobileLotteryRecord into a lucky-player announcement line. After copying the raw fields
 * it resolves the count text and item name through AwardUtil and then joins them with the nickname
 * into LuckRecordStr, which is why the build steps run in this order.
 */
package cynedor.model.lottery;

import android.util.Log;

import framework.net.lottery.CMobileLotteryRecord;

import java.sql.Timestamp;

import cynedor.model.award.AwardUtil;
import cynedor.ui.award.AwardConstants;

public class LotteryLuckyPlayerRecInfo
{
	public long mId;
	public long mPstid;
	public int mRewardType;
	public long mItemId;
	public int mCount;
	public String mNickname;
	public Timestamp mOptime;
	/**
	 * 显示的字符串
	 */
	public String LuckRecordStr;
	/**
	 * 物品数量或人民币数量
	 */
	public String mCountText;
	/**
	 * 物品
	 */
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
		// getCountText reads the field mRewardType, so the copy above has to happen first.
		this.mCountText = getCountText(mItemId, mCount, mRewardType);
		this.mItemName = AwardUtil.getItemName(mItemId);
		this.LuckRecordStr = getLuckRecordStr();
		LuckyPlayerInfo();
	}
	
	
	public String getCountText(long ItemId, int count   , int mRewardType )
	{		
		return  AwardUtil.getItemCountText(ItemId, count, AwardConstants.RewardItemType.get(this.mRewardType));
	}
	
	/**
	 * Joins the nickname, "获得了", the item name and the count text in parentheses, with no
	 * separator between nickname and phrase; a null nickname appears as "null".
	 */
	public String getLuckRecordStr()
	{
		StringBuilder strb = new StringBuilder();
		
		strb.append(mNickname).append("获得了")
				.append(mItemName).append("(")
				.append(mCountText)
				.append(")");
		
		return strb.toString();
	}
	
	public void LuckyPlayerInfo()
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
