/*
 * Wraps one lottery record and turns it into a single display line for a record list. A caller
 * invokes buildLeftData or buildRightData, and each one looks up the item's count text and name
 * and overwrites mRecordStr. getRecordStr then returns the line built last, or null if neither
 * method has run. The left form leads with the winner's nickname; the right form leads with a
 * month-day date and addresses the viewer.
 */
package cynedor.model.lottery;

import framework.net.lottery.CMobileLotteryRecord;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import cynedor.model.award.AwardUtil;
import cynedor.ui.award.AwardConstants.RewardItemType;
import cynedor.ui.tools.record.IRecordData;

public class LotteryRaffleInfo implements IRecordData {
	
	/**
	 * Must be non-null, because both build methods read its fields directly.
	 */
	private CMobileLotteryRecord mRecord;
	
	private String mRecordStr;
	
		
	public LotteryRaffleInfo(CMobileLotteryRecord cRecord){
		
		mRecord = cRecord;
	}

	@Override
	public void buildLeftData() {
		
		String countText = getCountText(mRecord.mItemId,mRecord.mCount, mRecord.mRewardType);
		String itemName = getItemName(mRecord.mItemId,mRecord.mRewardType);
		
		StringBuilder strb = new StringBuilder();
		
		strb.append(mRecord.mNickname).append("  ").append("获得了").append(itemName)
		.append("(").append(countText).append(")");
		
		mRecordStr = strb.toString();		
	}

	@Override
	public void buildRightData() {
		
		String countText = getCountText(mRecord.mItemId,mRecord.mCount, mRecord.mRewardType);
		String itemName = getItemName(mRecord.mItemId,mRecord.mRewardType);
		String optimeDesc = getTimeDesc(mRecord.mOptime);
		
		StringBuilder strb = new StringBuilder();
		
		strb.append(optimeDesc).append("  ").append("您获得了").append(itemName)
		.append("(").append(countText).append(")");
		
		mRecordStr = strb.toString();	
	}

	public String getRecordStr() {
		
		return mRecordStr;
	}
	
	public String getCountText(long itemId, int count, int type){
        return AwardUtil.getItemCountText(itemId, count, RewardItemType.get(type));
    }
	
	/**
	 * Later rules override earlier ones. The name starts as the looked-up name if it is non-empty,
	 * otherwise an empty string. A puzzle-piece type replaces it with a fixed label, and a type
	 * whose image counts as downloaded replaces both with the type's des text.
	 */
	public String getItemName(long itemId, int type){
	    String resName = "";
        String name = AwardUtil.getItemName(itemId);
        if (name != null && !"".equals(name)) {
            resName = name;
        }
        
        if (RewardItemType.get(type) == RewardItemType.LRT_TYPE_PUZZLE_PIECE) {
            resName = "拼图碎片";
        }
        
        if (AwardUtil.isItemImageDownloaded(RewardItemType.get(type))) {
            resName = RewardItemType.get(type).des;
        }
        return resName;
    }
	
	/**
	 * A null time yields a fixed placeholder. Otherwise only the month and day are kept, so
	 * records from different years format alike.
	 */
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

}
