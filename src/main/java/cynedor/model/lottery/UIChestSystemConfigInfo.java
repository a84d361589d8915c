/*
 * Holds the chest-opening settings shown to the player, copied from a server config object.
 * buildFromChestSystemconfig copies the counts and prices and computes the discounted ten-draw
 * price. It then builds the rule text from the single price and the discounted price, and records
 * the current month from server time.
 */
package cynedor.model.lottery;

import framework.net.lottery.CMobileChestSystemConfig;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import cynedor.service.servertime.ServerTimeService;

public class UIChestSystemConfigInfo {

	// 开宝箱1次
	public int mOneCost = 0;

	// 连续开宝箱10次
	public int mTenCost = 0;

	// 十连抽折扣
	public int mTenDiscount = 0;
	
	// 今日免费
	public boolean mIsFree = false;
	
	// 免费次数还剩多少
	public int freeLastTime = 0;

	// 招财猫数量
	public int mPropNum = 0;

	// 拼图记录卡数量
	public int mVoucherNum = 0;

	// 金币数量
	public int mGoldNum = 0;
	
	/**
	 * The ten-draw price after the discount, set by getTrueTenCost. This value, not mTenCost, is
	 * what appears in mroleDes.
	 */
	public int trueTenCost = 0;
	
	// 夺宝间隔
	public int invervaleTime = 0;
	
	// 角色系统的文字说明
	public String mroleDes;
	
	// 当前的月份
	public String month;
	
	// 金币抽奖奖品列表
	public List<UiGoldLotteryAwardItemInfo> mLotteryRewardList = new ArrayList<UiGoldLotteryAwardItemInfo>();
	
	/**
	 * trueTenCost and mOneCost must be set before buildRoleDes, because the description text embeds
	 * both.
	 */
	public void buildFromChestSystemconfig(
			CMobileChestSystemConfig chestSystemConfig) {

		mOneCost = chestSystemConfig.mOneCost;
		mTenCost = chestSystemConfig.mTenCost;
		// getTrueTenDiscount returns the config's discount unchanged, so this equals
		// chestSystemConfig.mTenDiscount.
		mTenDiscount = getTrueTenDiscount(chestSystemConfig);
		mIsFree = chestSystemConfig.mIsFree;

		mPropNum = chestSystemConfig.mPropNum;
		mVoucherNum = chestSystemConfig.mVoucherNum;
		mGoldNum = chestSystemConfig.mGoldNum;
		// 处理trueTenCost
		trueTenCost = getTrueTenCost(chestSystemConfig);
		freeLastTime = chestSystemConfig.mFreeLastTime;
		invervaleTime = chestSystemConfig.mInvervaleTime;
		buildRoleDes();
		buildMonth();
	}

	/**
	 * 计算真正的十连抽总价 ，需要处理打折问题
	 * 
	 * @param chestSystemConfig
	 */
	public int getTrueTenCost(CMobileChestSystemConfig chestSystemConfig) {
		// mTenDiscount is a percentage. For example, a cost of 1000 with a discount of 90 gives
		// 1000*90*0.01 = 900. The float product is truncated toward zero by the int cast.
		int trueTenCost = (int) (chestSystemConfig.mTenCost
				* chestSystemConfig.mTenDiscount * 0.01f);
		return trueTenCost;
	}

	/**
	 * 计算真正的十连抽折扣
	 * 
	 * @param chestSystemConfig
	 */
	public int getTrueTenDiscount(CMobileChestSystemConfig chestSystemConfig) {
		int trueTenDiscount = 0;
		trueTenDiscount = chestSystemConfig.mTenDiscount;
		return trueTenDiscount;
	}

	/**
	 * 创建当前的月份
	 */
	public void  buildMonth() {
		// Uses server time rather than device time, formatted as a two-digit month such as "03".
		SimpleDateFormat df = new SimpleDateFormat("MM");// 设置你想要的格式
		Timestamp now = ServerTimeService.Ins().GetCurServerTime();
		month=  df.format(now);
	}
	
	/**
	 * Reads mOneCost and trueTenCost, so it must run after both are assigned or the text embeds 0.
	 */
	public void buildRoleDes(){
		StringBuffer sb =  new StringBuffer();
		sb.append("开宝箱1次消耗").append(mOneCost).append("金币").append("\n");
		sb.append("连开10次消耗").append(trueTenCost).append("金币,还能获得各种非卖碎片~").append("\n");
		sb.append("每张当月的宝箱开启卡可以免费开宝箱1次");
		mroleDes=  sb.toString();
	}
}
