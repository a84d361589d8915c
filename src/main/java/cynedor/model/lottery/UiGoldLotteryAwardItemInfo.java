/*
 * Builds one display entry for a gold-lottery prize from its server config. It extends
 * UiLotteryAwardItemInfo but redeclares same-named fields, which hide the parent's, so code
 * holding a UiLotteryAwardItemInfo reference sees the parent's unset copies.
 * buildFromLotteryConfig derives the id from the girl and boy type ids, then sets the type, count
 * text, name and image flags. logInfo overrides the parent's version and logs at info level.
 */
package cynedor.model.lottery;

import android.graphics.Bitmap;

import framework.net.lottery.CMobileGoldLotteryRewardInfo;

import org.apache.log4j.Logger;

import cynedor.model.award.AwardUtil;
import cynedor.ui.award.AwardConstants.RewardItemType;

public class UiGoldLotteryAwardItemInfo extends UiLotteryAwardItemInfo {

	private static final Logger logger = Logger
			.getLogger(UiGoldLotteryAwardItemInfo.class);

	//最終奖励id(保留)
	public long mId;

	public String mName;

	public String mCountText;
	
	public Bitmap mItemImage;

	public RewardItemType mType;

	public boolean mbItemImageDownloaded;

	public boolean mbItemImageNeedDownload;
	
	//是否是重要级别
	public boolean mIsHighQuality;
	    
    //奖励等级(保留)
    public int mRewardLevel;
    
    //是否是贵重级别
    public boolean isAdvanced;
	
    /**
	 * 构建详细信息
	 * 
	 * @param configItem
	 */
	public void buildFromLotteryConfig(CMobileGoldLotteryRewardInfo configItem) {
		
		mId = AwardUtil.getItemId(configItem.mlGirlTypeId,
				configItem.mlBoyTypeId);
		// 一个奖励道具的类型
		mType = RewardItemType.get(configItem.mnType);
		// 一个奖品的个数
		mCountText = AwardUtil.getItemCountText(mId,
				configItem.mnItemCount, mType);

		// 名称
		mName = AwardUtil.getLotteryName(mId, mType);
		// If the type's image counts as downloaded, the type's des text replaces the lottery name
		// and no download is flagged. Otherwise the name stays and a download is flagged. The two
		// flags are always opposite.
		if (AwardUtil.isItemImageDownloaded(mType)) {
			mbItemImageDownloaded = true;
			mbItemImageNeedDownload = false;
			mName = mType.des;
		} else {
			mbItemImageDownloaded = false;
			mbItemImageNeedDownload = true;
		}

		// Reset to null on every build, even when an image was set before.
		mItemImage = null;
		mRewardLevel = configItem.mRewardLevel;
		isAdvanced = configItem.mIsAdvanced;
    	// Both flags come from mIsAdvanced, so they always agree after a build.
    	mIsHighQuality = configItem.mIsAdvanced;
	}

	@Override
	public void logInfo() {
		logger.info("UiGoldLotteryAwardItemInfo is start");
		logger.info("mId is " + mId);
		logger.info("mName is " + mName);
		logger.info("mCountText is " + mCountText);
		logger.info("mType is " + mType);
		logger.info("mbItemImageDownloaded is " + mbItemImageDownloaded);
		logger.info("mbItemImageNeedDownload is " + mbItemImageNeedDownload);
		logger.info("mIsHighQuality is " + mIsHighQuality);
		logger.info("mRewardLevel is " + mRewardLevel);
		logger.info("isAdvanced is " + isAdvanced);
		logger.info("UiGoldLotteryAwardItemInfo is end");
	}
}
