/*
 * Holds one sign-in reward item copied from a network reward record. buildFromNetworkData fills
 * the id, type, count and icon quality, and leaves itemSigninCount for the caller to set.
 */
package cynedor.model.signin;

import framework.net.reward.CMobileRewardInfo;

import cynedor.model.award.AwardUtil;
import cynedor.ui.award.AwardConstants;

/**
 * 签到信息
 */
public class LogicSignInAwardItemInfo
{
	// 物品id
	public long mId;
	// 物品类别
	public AwardConstants.RewardItemType mType;
	// 物品数量
	public int mCount;
	// 物品图标品质
	public int iconQuality;
	// 物品签到次数 多少次的物品
	public int itemSigninCount;
	
	public LogicSignInAwardItemInfo(){
		
	}

	public void buildFromNetworkData(CMobileRewardInfo netInfo)
	{
		// The single item id is combined from both the girl and boy type ids by AwardUtil.
		mId = AwardUtil.getItemId(netInfo.mlGirlTypeId, netInfo.mlBoyTypeId );
		mType = AwardConstants.RewardItemType.get(netInfo.mnType);
		mCount = netInfo.mnItemCount;
		iconQuality = netInfo.miconQuality;
	}
}
