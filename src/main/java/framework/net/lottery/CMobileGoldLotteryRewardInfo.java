/*
 * One lottery reward entry: an int type, two long ids, then three ints and a boolean, written and
 * read in that fixed order. The constructor sets only the first four fields and leaves the rest at
 * Java defaults. logInfo prints every field at debug level through one static logger.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileGoldLotteryRewardInfo implements ICSerialable
{	
	private static final Logger logger = Logger.getLogger(CMobileGoldLotteryRewardInfo.class);

	public int mnType;				//奖励类型
	public long mlBoyTypeId;		//男孩ID
	public long mlGirlTypeId;		//女孩ID
	public int mnItemCount;			//物品数量
	public int miconQuality;		//公告颜色
	public int mRewardLevel;		//奖励等级
	public boolean mIsAdvanced;		//是否是晶砖奖励


	/**
	 * Assigns zero to the type, both ids and the count, the same values Java already gives numeric
	 * fields. miconQuality, mRewardLevel and mIsAdvanced keep their defaults of zero and false.
	 */
	public CMobileGoldLotteryRewardInfo(){
		mnType 		 = 0;
		mlBoyTypeId  = 0;
		mlGirlTypeId = 0;
		mnItemCount  = 0;
	}
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos) {
		CSerialize.setInt(mnType, bytes, kBytePos);
		CSerialize.setLong(mlBoyTypeId, bytes, kBytePos);
		CSerialize.setLong(mlGirlTypeId, bytes, kBytePos);
		CSerialize.setInt(mnItemCount, bytes, kBytePos);
		CSerialize.setInt(miconQuality, bytes, kBytePos);
		CSerialize.setInt(mRewardLevel, bytes, kBytePos);
		CSerialize.setBoolean(mIsAdvanced, bytes, kBytePos);
	}

	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException {
		mnType       = CSerialize.getInt(contents, kBytePos);
		mlBoyTypeId  = CSerialize.getLong(contents, kBytePos);
		mlGirlTypeId = CSerialize.getLong(contents, kBytePos);
		mnItemCount  = CSerialize.getInt(contents, kBytePos);
		miconQuality = CSerialize.getInt(contents, kBytePos);
		mRewardLevel = CSerialize.getInt(contents, kBytePos);
		mIsAdvanced  = CSerialize.getBoolean(contents, kBytePos);
	}
	
	/**
	 * Prints miconQuality last, even though it is serialized before mRewardLevel.
	 */
	public void logInfo() {
		logger.debug("CMobileRewardInfo信息内容：");
		logger.debug("mnType:" + mnType);
		logger.debug("mlBoyTypeId:" +mlBoyTypeId);
		logger.debug("mlGirlTypeId:" +mlGirlTypeId);
		logger.debug("mnItemCount:" +mnItemCount);
		logger.debug("mRewardLevel:" +mRewardLevel);
		logger.debug("mIsAdvanced:" +mIsAdvanced);
		logger.debug("miconQuality:" + miconQuality);
		logger.debug("CMobileRewardInfo信息结束");			
	}
}
