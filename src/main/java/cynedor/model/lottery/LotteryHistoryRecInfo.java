/*
 * Turns a CMobileLotteryRecord into a history row with a ready-made display line.
 * buildCMobileLotteryRecordInfo copies the raw fields, derives the count text, item name and a
 * month-day date string, then assembles historyRecordStr from those three, so each derived value
 * must be set before the next step reads it. The finished line is also written to the log under
 * "liant".
 */
package cynedor.model.lottery;

import android.util.Log;

import framework.net.lottery.CMobileLotteryRecord;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import cynedor.model.award.AwardUtil;
import cynedor.ui.award.AwardConstants;

	public class LotteryHistoryRecInfo
	{
		public long mId;
		public long mPstid;
		public int mRewardType;
		public long mItemId;
		public int mCount;
		public String mNickname;
		public Timestamp mOptime;
		
		public String mOptimeDesc;
		/**
		 * 要显示的记录
		 */
		public String historyRecordStr;
		/**
		 * 物品数量或人民币数量
		 */
		public String mCountText;
		/**
		 * 物品名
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
			// The count text takes its reward type from the field mRewardType, which is why that
			// field is assigned above.
			this.mCountText = getCountText(mItemId, mCount, mRewardType);
			this.mItemName = AwardUtil.getItemName(mItemId);
			this.mOptimeDesc = getTimeDesc(mOptime);
			// Needs mOptimeDesc, mItemName and mCountText already set; if it ran earlier, any
			// missing one would append as "null".
			this.historyRecordStr = getHistoryRecordStr();
			LotteryHistoryInfo();
		}
		
		public String getCountText(long ItemId, int count   , int mRewardType )
		{		
			return  AwardUtil.getItemCountText(ItemId, count, AwardConstants.RewardItemType.get(this.mRewardType));
		}
		
		/**
		 * A null time yields the placeholder "空时间"; otherwise the timestamp is formatted as
		 * two-digit month and day in the default time zone, so 7 March becomes "03月07日".
		 */
		public String getTimeDesc(Timestamp optime)
		{
			String timedesc = "空时间";
			if(optime==null)
				return timedesc;
			else
			{
				SimpleDateFormat timeFormatter = new SimpleDateFormat("MM月dd日");
				timedesc = timeFormatter.format(optime);					
			}
			return timedesc;
		}
		
		/**
		 * Produces the date text, one space, the fixed phrase "您获得了", the item name and the count
		 * text in parentheses.
		 */
		public String getHistoryRecordStr()
		{
			StringBuilder strb = new StringBuilder();
			strb.append(mOptimeDesc).append(" ").append("您获得了")
					.append(mItemName).append("(")
					.append(mCountText)
					.append(")");
			Log.e("liant", "strb = "+strb.toString());
			return strb.toString();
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
