/*
 * Builds a display-ready lucky-player row from a LogicLotteryLuckyPlayerRecInfo, recomputing the
 * count text and item name and joining them with the nickname into LuckRecordStr. The item name
 * follows the same override order as the history row: AwardUtil's name, then a fixed puzzle-piece
 * label, then the reward type's description when its image is reported as downloaded.
 */
package cynedor.model.lottery;

import android.util.Log;

import java.sql.Timestamp;

import cynedor.model.award.AwardUtil;
import cynedor.ui.award.AwardConstants;

public class UILotteryLuckyPlayerRecInfo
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
	
	public void buildFromLotteryLuckyPlayerRecInfo(LogicLotteryLuckyPlayerRecInfo lotteryRecord)
	{
		this.mId = lotteryRecord.mId;
		this.mPstid = lotteryRecord.mPstid;
		this.mRewardType = lotteryRecord.mRewardType;
		this.mItemId = lotteryRecord.mItemId;
		this.mCount = lotteryRecord.mCount;
		this.mNickname = lotteryRecord.mNickname;
		this.mOptime = lotteryRecord.mOptime;
		// Depends on mRewardType being copied first, since getCountText reads the field.
		this.mCountText = getCountText(mItemId, mCount, mRewardType);
		this.mItemName = getItemName(mItemId);
		// Assembled only after mItemName and mCountText are ready.
		this.LuckRecordStr = getLuckRecordStr();
		LuckyPlayerInfo();
	}
	
	
	public String getCountText(long ItemId, int count   , int mRewardType )
	{		
		return  AwardUtil.getItemCountText(ItemId, count, AwardConstants.RewardItemType.get(this.mRewardType));
	}
	
	public String getLuckRecordStr()
	{
		StringBuilder strb = new StringBuilder();
		
		// Nickname and phrase are separated by two spaces, followed by the item name and then the
		// count text in parentheses.
		strb.append(mNickname).append("  ").append("获得了")
				.append(mItemName).append("(")
				.append(mCountText)
				.append(")");
		
		return strb.toString();
	}
	
	/**
	 * The argument is not consulted; mItemId and mRewardType drive the result, and the
	 * image-downloaded check runs last, so its description wins over both earlier choices.
	 */
	public String getItemName(long ItemId)
	{
		String resName = "";
		String name =  AwardUtil.getItemName(mItemId);
		if(name!=null &&!"".equals(name))
			resName = name;
		if(AwardConstants.RewardItemType.get(this.mRewardType)==AwardConstants.RewardItemType.LRT_TYPE_PUZZLE_PIECE)
		{
			resName="拼图碎片";
		}
		
		if(AwardUtil.isItemImageDownloaded(AwardConstants.RewardItemType.get(this.mRewardType))==true)
		{
			resName = (AwardConstants.RewardItemType.get(this.mRewardType)).des;
		}
		return resName;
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
