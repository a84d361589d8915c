/*
 * Request to spin a lottery: an int wheel type followed by a boolean flag, both written and read
 * in that order. logInfo prints both at debug level.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileDoLotteryEvent implements ICSerialable
{
	public int mType;				//转盘类型
	/**
	 * Written after mType, so reordering either field in serialize or unserialize breaks the read
	 * on the other side.
	 */
	public boolean mUseQbVouchers;	//是否使用抢宝卷

	private Logger logger = Logger.getLogger(CMobileDoLotteryEvent.class);
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos)
	{
		CSerialize.setInt(mType, bytes, kBytePos);
		CSerialize.setBoolean(mUseQbVouchers, bytes, kBytePos);
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException
	{
		mType          = CSerialize.getInt(contents, kBytePos);
		mUseQbVouchers   = CSerialize.getBoolean(contents, kBytePos);
	}
	
	public void logInfo()
	{
		logger.debug("CMobileDoLotteryEvent      开始");
		logger.debug("mType....." + mType);
		logger.debug("mUseQbVouchers....." + mUseQbVouchers);
		logger.debug("CMobileDoLotteryEvent      结束");
	}
}
