/*
 * Converts one server reward row into an item: AwardUtil combines the girl and boy type ids into
 * one id, the type comes from the code, and the count is copied.
 */
package cynedor.model.award;

import framework.net.reward.CMobileRewardInfo;

import cynedor.ui.award.AwardConstants;

public class LogicAwardItemInfo {
	public long mId;
	public AwardConstants.RewardItemType mType;
	public int mCount;
	
	public void buildFromNetworkData(CMobileRewardInfo netInfo) {
		mId = AwardUtil.getItemId(netInfo.mlGirlTypeId, netInfo.mlBoyTypeId);
		mType = AwardConstants.RewardItemType.get(netInfo.mnType);
		mCount = netInfo.mnItemCount;
	}
	

}
