/*
 * One lottery record: two ids, reward type, item id, count, nickname and time, serialized as three
 * longs and two ints interleaved, then a string, then a time. The wire order puts mCount before
 * mNickname and mOptime, which differs from the declaration order, so edits must keep serialize
 * and unserialize in step. logInfo prints every field except the nickname.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class CMobileLotteryRecord implements ICSerialable
{
	public long mId;			//数据库id
	public long mPstid;			//角色id
	public int  mRewardType;	//奖励类型
	public long mItemId;		//物品id
	public String mNickname;	//昵称
	public Timestamp mOptime;	//获奖时间
	public int mCount;			//物品数量
	
	private Logger logger = Logger.getLogger(CMobileLotteryRecord.class);
	
	/**
	 * Nickname and time start non-null, at an empty string and the epoch, so a fresh record has
	 * values to write and logInfo can call toString on mOptime.
	 */
	public CMobileLotteryRecord()
	{
		mNickname = "";
		mOptime   = new Timestamp(0L);
	}
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos)
	{
		CSerialize.setLong(mId, bytes, kBytePos);
		CSerialize.setLong(mPstid, bytes, kBytePos);
		CSerialize.setInt(mRewardType, bytes, kBytePos);
		CSerialize.setLong(mItemId, bytes, kBytePos);
		// The count is written here, before the nickname and time, matching the read order in
		// unserialize.
		CSerialize.setInt(mCount, bytes, kBytePos);
		CSerialize.setStr_CArray_GBK(mNickname, bytes, kBytePos);
		CSerialize.setTime_Long(mOptime, bytes, kBytePos);
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException
	{
		mId   		 = CSerialize.getLong(contents, kBytePos);
		mPstid       = CSerialize.getLong(contents, kBytePos);
		mRewardType  = CSerialize.getInt(contents, kBytePos);
		mItemId      = CSerialize.getLong(contents, kBytePos);
		mCount       = CSerialize.getInt(contents, kBytePos);
		mNickname    = CSerialize.getStr_CArray_GBK(contents, kBytePos);
		mOptime      = CSerialize.getTime_Long(contents, kBytePos);
	}
	
	public void logInfo()
	{
		logger.debug("CMobileLotteryRecord   开始");
		logger.debug("mId:" + mId  );
		logger.debug("mPstid:" + mPstid);
		logger.debug("mRewardType:" + mRewardType);
		logger.debug("mItemid："+ mItemId);
		logger.debug("mCount:" + mCount);
		logger.debug("mOptime:" + mOptime.toString());
		logger.debug("CMobileLotteryRecord   结束");
	}	
}
