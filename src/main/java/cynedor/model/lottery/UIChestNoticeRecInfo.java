/*
 * Copies one lottery record into public fields and derives its display strings in a single pass.
 * buildCMobileLotteryRecordInfo must run before any field is read. It fills the raw fields first,
 * then the count text, item name and date text, and only then the history line that joins those
 * three. It ends by writing every raw field to the Android error log.
 */
package cynedor.model.lottery;

import android.util.Log;

import framework.net.lottery.CMobileLotteryRecord;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import cynedor.model.award.AwardUtil;
import cynedor.ui.award.AwardConstants.RewardItemType;

public class UIChestNoticeRecInfo {
	
	public long mId;
	
	public long mPstid;
	
	public int mRewardType;
	
	public long mItemId;
	
	public int mCount;
	
	public String mNickname;
	
	public Timestamp mOptime;
	
	public String mCountText;
	
	public String mItemName;
	
	public String mOptimeDesc;
	
	public String historyRecordStr;
	
	public void buildCMobileLotteryRecordInfo(CMobileLotteryRecord lotteryRecord){
		mId = lotteryRecord.mId;
		mPstid = lotteryRecord.mPstid;
		mRewardType = lotteryRecord.mRewardType;
		mItemId = lotteryRecord.mItemId;
		mCount = lotteryRecord.mCount;
		mNickname = lotteryRecord.mNickname;
		mOptime = lotteryRecord.mOptime;
		// Order matters here: getHistoryRecordStr reads mOptimeDesc, mItemName and mCountText, so
		// it must follow these assignments or the line would contain "null".
		mCountText = getCountText(mItemId,mCount,mRewardType);
		// Unlike the name lookup in LotteryRaffleInfo, no type-based override is applied, so this
		// is the raw looked-up name and may be null.
		mItemName = AwardUtil.getItemName(mItemId);
		mOptimeDesc = getTimeDesc(mOptime);
		historyRecordStr = getHistoryRecordStr();
		LotteryHistoryInfo();
	}

	public String getCountText(long itemId, int count, int type){
		// Reads the mRewardType field rather than the type parameter, so the result matches the
		// argument only when mRewardType already holds that type.
		return AwardUtil.getItemCountText(itemId, count, RewardItemType.get(mRewardType));
	}
	
	public String getTimeDesc(Timestamp mOptime){
		String s = "";
		if (mOptime == null) {
			s = "空时间";
		} else {
			DateFormat longFormat = new SimpleDateFormat("MM月dd日");
			s = longFormat.format(mOptime);
		}
		return s;
	}

	public String getHistoryRecordStr(){
		StringBuilder strb = new StringBuilder();
		strb.append(mOptimeDesc).append(" ").append("您获得了")
				.append(mItemName).append("(").append(mCountText).append(")");
		Log.e("histRec", "strb = "+strb.toString());
		return strb.toString();
	}

	public void LotteryHistoryInfo(){

		Log.e("lotteryRec","start");
		Log.e("lotteryRec","mPstid = "+mPstid);
		Log.e("lotteryRec","mRewardType = "+mRewardType);
		Log.e("lotteryRec","mItemId = "+mItemId);
		Log.e("lotteryRec","mCount ="+mCount);
		Log.e("lotteryRec","mNickname ="+mNickname);
		Log.e("lotteryRec","mOptime = "+mOptime);
		Log.e("lotteryRec","end");
	}
}
