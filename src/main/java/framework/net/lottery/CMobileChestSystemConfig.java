/*
 * Holds the chest system's parameters as they travel over the wire: twelve scalar values in a
 * fixed order, followed by a list of reward articles. unserialize reads them back in exactly the
 * order serialize writes them, then rebuilds the readable desc text from the costs just read.
 * getTrueTenCost applies the ten-open discount as a percentage of the ten-open cost. logInfo dumps
 * all twelve scalar values plus each reward article at debug level.
 */
package framework.net.lottery;

import framework.net.data.MobileArticle;
import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

/**
 * 宝箱系统的基本参数
 *
 */
public class CMobileChestSystemConfig implements ICSerialable
{
	public int mOneCost;				//开宝箱1次消耗
	public int mTenCost;				//连开宝箱10次消耗
	public int mMaxBulletinNum;			//每次开宝箱，最多弹出提示信息的数量
	public int mMaxLotteryHistoryNum;	//缓存的抽奖记录数量
	public int mMaxAllBulletinNum;		//每次获奖后的区服广播记录
	/**
	 * Treated as a percentage of mTenCost by getTrueTenCost.
	 */
	public int mTenDiscount;        	//连开10次优惠
	public boolean mIsFree;				//开宝箱是否免费
	public int mPropNum;                //每次免费开宝箱物品数量
	public int mVoucherNum;             //每次抽奖返还代金券
	public int mGoldNum;            	//每次抽奖返还转生晶块数量
	public int mInvervaleTime;          //免费开宝箱间隔时间
	public int mFreeLastTime;           //人物免费宝箱状态保持时间
	/**
	 * Reward articles, serialized after all scalar values, so they form the last part of this
	 * block on the wire.
	 */
	public CListSerialable<MobileArticle> mMobileRewardInfoList =  new CListSerialable<MobileArticle>(MobileArticle.class);
	
	/**
	 * Not part of the wire format. initDesc fills it at the end of unserialize, so it stays null
	 * on an instance that was only constructed or serialized.
	 */
	public String desc; //奖励说明

	private Logger logger = Logger.getLogger(CMobileChestSystemConfig.class);
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos)
	{
		CSerialize.setInt(mOneCost, bytes, kBytePos);
		CSerialize.setInt(mTenCost, bytes, kBytePos);
		CSerialize.setInt(mMaxBulletinNum, bytes, kBytePos);
		CSerialize.setInt(mMaxLotteryHistoryNum, bytes, kBytePos);
		CSerialize.setInt(mMaxAllBulletinNum, bytes, kBytePos);
		CSerialize.setInt(mTenDiscount, bytes, kBytePos);
		CSerialize.setBoolean(mIsFree, bytes, kBytePos);
		CSerialize.setInt(mPropNum, bytes, kBytePos);
		CSerialize.setInt(mVoucherNum, bytes, kBytePos);
		CSerialize.setInt(mGoldNum, bytes, kBytePos);
		CSerialize.setInt(mInvervaleTime, bytes, kBytePos);
		CSerialize.setInt(mFreeLastTime, bytes, kBytePos);
		mMobileRewardInfoList.serialize(bytes, kBytePos);
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException
	{
		mOneCost             = CSerialize.getInt(contents, kBytePos);
		mTenCost             = CSerialize.getInt(contents, kBytePos);
		mMaxBulletinNum      = CSerialize.getInt(contents, kBytePos);
		mMaxLotteryHistoryNum= CSerialize.getInt(contents, kBytePos);
		mMaxAllBulletinNum   = CSerialize.getInt(contents, kBytePos);
		mTenDiscount         = CSerialize.getInt(contents, kBytePos);
		mIsFree              = CSerialize.getBoolean(contents, kBytePos);
		mPropNum             = CSerialize.getInt(contents, kBytePos);
		mVoucherNum          = CSerialize.getInt(contents, kBytePos);
		mGoldNum             = CSerialize.getInt(contents, kBytePos);
		mInvervaleTime       = CSerialize.getInt(contents, kBytePos);
		mFreeLastTime        = CSerialize.getInt(contents, kBytePos);
		mMobileRewardInfoList.unserialize(contents, kBytePos);		
		// Must run after the fields are read, because the text embeds mOneCost and the discounted
		// ten-open cost.
		initDesc();
	}
	
	  public void logInfo()
	  {
	    logger.debug("CMobileChestSystemConfig      开始");
	    logger.debug("mOneCost....." +mOneCost);
	    logger.debug("mTenCost....." +mTenCost);
	    logger.debug("mMaxBulletinNum....." +mMaxBulletinNum);
	    logger.debug("mMaxLotteryHistoryNum....." +mMaxLotteryHistoryNum);
	    logger.debug("mMaxAllBulletinNum....." +mMaxAllBulletinNum);
	    logger.debug("mTenDiscount....." +mTenDiscount);
	    logger.debug("mIsFree....." +mIsFree);
	    logger.debug("mPropNum....." +mPropNum);
	    logger.debug("mVoucherNum....." +mVoucherNum);
	    logger.debug("mGoldNum....." +mGoldNum);
	    logger.debug("mInvervaleTime....." +mInvervaleTime);
	    logger.debug("mFreeLastTime....." +mFreeLastTime);
	    for(MobileArticle rewarinfo:mMobileRewardInfoList.ListContent){
			 rewarinfo.logInfo();
	    }
	    logger.debug("CMobileChestSystemConfig------------------------结束");

	  }

	  private void initDesc()
	  {
	    StringBuffer sb = new StringBuffer();
	    // The cost figures come from the fields just read, and the ten-open figure is the
	    // discounted one rather than raw mTenCost.
	    sb.append("开宝箱1次消耗" + mOneCost + "金币," + "连开10次消耗" + getTrueTenCost() + "金币 ~\n ");
	    sb.append("每张当月的宝箱开启卡可以免费开宝箱一次\n");
	    sb.append("每日前15次开启宝箱还可获得活动点数");
	    this.desc = sb.toString();
	  }

	  private int getTrueTenCost()
	  {
	    // Multiplies as int first, then scales by 0.01 and truncates toward zero. For example,
	    // mTenCost 999 and mTenDiscount 95 give 94905, then 949.05, then 949. The int product must
	    // fit in an int before the float step.
	    return (int)(this.mTenCost * this.mTenDiscount * 0.01F);
	  }
}
