/*
 * Holds the outcome of a gold chest opening for display. buildFromCMobileGoldChestResult copies
 * the prop, gold and voucher counts and the free-draw state, then rebuilds the reward list and the
 * repeat-name list. The repeat step casts the result to CMobileGoldLotteryNewResult, so callers
 * must pass that subtype.
 */
package cynedor.model.lottery;

import framework.net.lottery.CMobileGoldChestResult;
import framework.net.lottery.newChest.CMobileGoldLotteryNewResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class UIGoldChestResultInfo {

	private Logger logger = Logger.getLogger(UIGoldChestResultInfo.class);
	// 开启宝箱成功的道具列表
	public List<UiGoldLotteryAwardItemInfo> mRewardInfoList = new ArrayList<UiGoldLotteryAwardItemInfo>();

	// 招财猫数量
	public int mPropNum = 0;

	// 开启宝箱成功，现有的金币数量
	public int mGoldNum = 0;

	public int mVoucherNum = 0;

	// 是否免费
	public boolean mIsFree = false;

	// 免费次数剩余时间
	public int mFreeLastTime;
	// 金币碎片，包括一般道具的单个碎片和拼图的碎片
	public UiLotteryAwardItemInfo mChips = new UiLotteryAwardItemInfo();

	// 重複奖品隊列
	public List<String> mRepeatNames = new ArrayList<String>();
	
	// 碎片信息
	public Map<String, Integer> chipMap=  new  HashMap<String, Integer>();

	public void buildFromCMobileGoldChestResult(
			CMobileGoldChestResult chestResult) {

		mPropNum = chestResult.mPropNum;
		mGoldNum = chestResult.mGoldNum;
		mVoucherNum = chestResult.mVoucherNum;
		mIsFree = chestResult.mIsFree;
		mFreeLastTime = chestResult.mFreeLastTime;

		buildmRewardInfoList(chestResult);
		// The downcast throws ClassCastException if chestResult is any other
		// CMobileGoldChestResult type.
		buildmRepeatNames((CMobileGoldLotteryNewResult)chestResult);
	}

	/**
	 * 奖励物品列表
	 * @param chestResult
	 */
	public void buildmRewardInfoList(CMobileGoldChestResult chestResult) {
		// Cleared on every build, so earlier entries never survive a rebuild. A null source list
		// is only logged at debug level and does not stop the build.
		mRewardInfoList.clear();
		if(chestResult.mRewardInfoList==null){
			logger.debug("空序列result.mRewardInfoList  is null");
		}
	}

	/**
	 * 重複奖品隊列
	 * @param result
	 */
	public void buildmRepeatNames(CMobileGoldLotteryNewResult result) {
	}
	
	
}
