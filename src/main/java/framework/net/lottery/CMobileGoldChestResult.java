/*
 * Result of a gold chest draw: the list of won articles followed by six scalar counters and flags.
 * Unlike the chest config block, where the list comes last, here the list comes first on the wire,
 * so serialize and unserialize must both start with it. logInfo prints the scalars first and then
 * each article, which does not match the wire order.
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
 * 金宝箱抽奖结果
 *
 */
public class CMobileGoldChestResult implements ICSerialable
{
	/**
	 * Created eagerly so unserialize can fill it, and it must stay first in both serialize and
	 * unserialize.
	 */
	public CListSerialable<MobileArticle> mRewardInfoList =  new CListSerialable<MobileArticle>(MobileArticle.class);		//获得物品信息
	
	public int mPropNum;			//剩余宝箱开启卡数量
	public int mGoldNum;			//剩余黑鹰点数
	public int mVoucherNum;			//剩余代金券数量
	public boolean mIsFree;			//是否处于免费状态
	public int mFreeLastTime;		//人物免费宝箱状态保持时间
	public int mScore;				//玩家转生晶块数量



	private Logger logger = Logger.getLogger(CMobileGoldChestResult.class);
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos)
	{
		// Writes the list before any scalar, matching the read order in unserialize.
		mRewardInfoList.serialize(bytes, kBytePos);	
		CSerialize.setInt(mPropNum, bytes, kBytePos);
		CSerialize.setInt(mGoldNum, bytes, kBytePos);
		CSerialize.setInt(mVoucherNum, bytes, kBytePos);
		CSerialize.setBoolean(mIsFree, bytes, kBytePos);
		CSerialize.setInt(mFreeLastTime, bytes, kBytePos);
		CSerialize.setInt(mScore, bytes, kBytePos);
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException
	{	
		// Reads the list first, since serialize put it ahead of every scalar; the six scalars then
		// follow in the order they were written.
		mRewardInfoList.unserialize(contents, kBytePos);	
		mPropNum     	 = CSerialize.getInt(contents, kBytePos);
		mGoldNum         = CSerialize.getInt(contents, kBytePos);
		mVoucherNum      = CSerialize.getInt(contents, kBytePos);
		mIsFree          = CSerialize.getBoolean(contents, kBytePos);
		mFreeLastTime    = CSerialize.getInt(contents, kBytePos);
		mScore           = CSerialize.getInt(contents, kBytePos);
	}
	
	public void logInfo(){	
		logger.debug("CMobileGoldChestResult is start");		
		logger.debug("mPropNum:" + mPropNum);
		logger.debug("mGoldNum:" + mGoldNum);
		logger.debug("mVoucherNum:"+ mVoucherNum);
		logger.debug("mIsFree:" + mIsFree);
		logger.debug("mFreeLastTime:" + mFreeLastTime);
		logger.debug("mScore:" + mScore);
		// Articles are logged after the scalars, each through its own logInfo.
		for (MobileArticle reward : mRewardInfoList.ListContent){
			reward.logInfo();
		}
		logger.debug("CMobileGoldChestResult is end");
	}
}
