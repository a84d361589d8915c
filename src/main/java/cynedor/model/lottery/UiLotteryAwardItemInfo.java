/*
 * Builds one display entry for a lottery prize from a reward config plus a quality flag supplied
 * by the caller. The name is resolved in steps, each overriding the last: empty by default, the
 * looked-up item name once resources are initialised, a fixed label for puzzle pieces, and the
 * type's des text when its image counts as downloaded. logInfo writes every field at debug level.
 */
package cynedor.model.lottery;

import android.graphics.Bitmap;

import framework.net.reward.CMobileRewardInfo;
import framework.resource.ResourceManager;

import org.apache.log4j.Logger;

import cynedor.model.award.AwardUtil;
import cynedor.ui.award.AwardConstants.RewardItemType;

public class UiLotteryAwardItemInfo {

	private static final Logger logger = Logger
			.getLogger(UiLotteryAwardItemInfo.class);

	public long mId;

	public String mName;

	public String mCountText;

	public Bitmap mItemImage;

	public RewardItemType mType;

	public boolean mbItemImageDownloaded;

	public boolean mbItemImageNeedDownload;

	/**
	 * Defaults to false and is replaced by the caller's value on each build.
	 */
	public boolean mIsHighQuality = false;

	/**
	 * 构建详细信息
	 * 
	 * @param lotteryConfigItem
	 */
	public void buildFromLotteryConfig(CMobileRewardInfo lotteryConfigItem,
			boolean isHighQuality) {

		mId = AwardUtil.getItemId(lotteryConfigItem.mlGirlTypeId,
				lotteryConfigItem.mlBoyTypeId);
		// 一个奖励道具的类型
		mType = RewardItemType.get(lotteryConfigItem.mnType);
		// 一个奖品的个数
		mCountText = AwardUtil.getItemCountText(mId,
				lotteryConfigItem.mnItemCount, mType);

		mIsHighQuality = isHighQuality;

		// 名称
		mName = "";
		// The name lookup is skipped until ResourceManager reports that resources are initialised.
		// The name then stays "" unless a later rule sets it.
		if (ResourceManager.getInstance().IsResInited()) {
			String itemName = AwardUtil.getItemName(mId);
			if (itemName != null && !itemName.equals("")) {
				mName = itemName;
			}
		}
		if (mType == RewardItemType.LRT_TYPE_PUZZLE_PIECE) {
			mName = "拼图碎片";
		}
		// The two image flags are always set opposite to each other. A downloaded image also
		// replaces any name set above.
		if (AwardUtil.isItemImageDownloaded(mType)) {
			mbItemImageDownloaded = true;
			mbItemImageNeedDownload = false;
			mName = mType.des;
		} else {
			mbItemImageDownloaded = false;
			mbItemImageNeedDownload = true;
		}

		// The bitmap is cleared on every build, so a rebuilt entry never keeps a stale image.
		mItemImage = null;
	}

	public void logInfo() {
		logger.debug("UiLotteryAwardItemInfo is start");
		logger.debug("mId is " + mId);
		logger.debug("mName is " + mName);
		logger.debug("mCountText is " + mCountText);
		logger.debug("mType is " + mType);
		logger.debug("mbItemImageDownloaded is " + mbItemImageDownloaded);
		logger.debug("mbItemImageNeedDownload is " + mbItemImageNeedDownload);
		logger.debug("mIsHighQuality is " + mIsHighQuality);
		logger.debug("UiLotteryAwardItemInfo is end");
	}
}
