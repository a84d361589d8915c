/*
 * Month card settings and the player's current state for them, converted to and from bytes in
 * declaration order. Four ints come first, then the two flags, then the end time through the time
 * helpers, all through one shared offset.
 */
package framework.net.extreward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class CMobileMonthCardConfig implements ICSerialable
{	
	private static final Logger logger = Logger.getLogger(CMobileMonthCardConfig.class);
	
	public int mDailyTicket = 0;//    每天返利
	public int mPrice = 0;//    价格
	public int mDayCount = 0;//    持续天数
	/**
	 * Has no initializer and so starts at 0; the two booleans below likewise start false.
	 */
	public int mRepayDayCount;//    剩余天数
	public boolean mCanGetTicket;//    当天是否可领取每日奖励
	public boolean mOutDate;//    是否过期
	/**
	 * Starts at the zero epoch instant rather than null, so serialize and logInfo have a value
	 * before any read; unserialize assigns a new object rather than changing this one.
	 */
	public Timestamp mOverTime = new Timestamp(0);//    结束时间
	
	public void logInfo()
	{
		logger.debug("CMobileMonthCardConfig信息内容：");
		logger.debug("mDailyTicket:" + mDailyTicket);
		logger.debug("mPrice:" + mPrice);
		logger.debug("mDayCount:" + mDayCount);
		logger.debug("mRepayDayCount:" + mRepayDayCount);
		logger.debug("mCanGetTicket:" + mCanGetTicket);
		logger.debug("mOutDate:" + mOutDate);
		logger.debug("mOverTime:" + mOverTime);
	}
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset)
	{
		CSerialize.setInt(mDailyTicket, buffer, offset);
		CSerialize.setInt(mPrice, buffer, offset);
		CSerialize.setInt(mDayCount, buffer, offset);
		CSerialize.setInt(mRepayDayCount, buffer, offset);
		CSerialize.setBoolean(mCanGetTicket, buffer, offset);
		CSerialize.setBoolean(mOutDate, buffer, offset);
		// Must stay last here and in unserialize so both methods agree on the byte order.
		CSerialize.setTime_Long(mOverTime, buffer, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException
	{
		mDailyTicket = CSerialize.getInt(contents, offset);
		mPrice = CSerialize.getInt(contents, offset);
		mDayCount = CSerialize.getInt(contents, offset);
		mRepayDayCount = CSerialize.getInt(contents, offset);
		mCanGetTicket = CSerialize.getBoolean(contents, offset);
		mOutDate = CSerialize.getBoolean(contents, offset);
		mOverTime = CSerialize.getTime_Long(contents, offset);
	}

}
