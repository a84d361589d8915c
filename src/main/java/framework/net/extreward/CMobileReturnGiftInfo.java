/*
 * Return-player gift settings in two parallel sets, each a silent-day count, a start and end time
 * and a list of daily presents; the second set repeats the four fields with the Seven suffix, and
 * the registration time leads both. serialize and unserialize keep this order through the shared
 * offset, and logInfo prints each set and every present in its lists.
 */
package framework.net.extreward;

import framework.net.reward.CMobilePresentInfo;
import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class CMobileReturnGiftInfo implements ICSerialable
{	
	private static final Logger logger = Logger.getLogger(CMobileReturnGiftInfo.class);
	
	/**
	 * Times start at the zero epoch instant rather than null; unserialize assigns new objects to
	 * them.
	 */
	public Timestamp mRegisterDay = new Timestamp(0);//    注册时间
	public int mLastLoginDay = 0;//    静默天数
	public Timestamp mStart = new Timestamp(0);//    静默天数起始限制
	public Timestamp mEnd = new Timestamp(0);//    静默天数结束限制
	/**
	 * Holds CMobilePresentInfo entries, each logged and serialized by its own methods.
	 */
	public CListSerialable<CMobilePresentInfo> mDailyBonus = new CListSerialable<CMobilePresentInfo>(CMobilePresentInfo.class);//    每天签到奖励
	/**
	 * Second set: it follows the first list in the byte order, so it is read only after that whole
	 * list has been read.
	 */
	public int mLastLoginDaySeven = 0;//    静默天数
	public Timestamp mStartSeven = new Timestamp(0);//    静默天数起始限制
	public Timestamp mEndSeven = new Timestamp(0);//    静默天数结束限制
	public CListSerialable<CMobilePresentInfo> mDailyBonusSeven = new CListSerialable<CMobilePresentInfo>(CMobilePresentInfo.class);//    每天签到奖励
	
	public void logInfo()
	{
		logger.debug("CMobileReturnGiftInfo信息内容：");
		logger.debug("mRegisterDay:" + mRegisterDay);
		logger.debug("mLastLoginDay:" + mLastLoginDay);
		logger.debug("mStart:" + mStart);
		logger.debug("mEnd:" + mEnd);
		for(CMobilePresentInfo re : mDailyBonus.ListContent)
		{
			re.logInfo();
		}
		
		logger.debug("mLastLoginDaySeven:" + mLastLoginDaySeven);
		logger.debug("mStartSeven:" + mStartSeven);
		logger.debug("mEndSeven:" + mEndSeven);
		logger.debug("mEnd:" + mEnd);
		for(CMobilePresentInfo reseven : mDailyBonusSeven.ListContent)
		{
			reseven.logInfo();
		}
	}

	@Override
	public void serialize(DynamicBytes buffer, BytePos offset)
	{
		CSerialize.setTime_Long(mRegisterDay, buffer, offset);
		CSerialize.setInt(mLastLoginDay, buffer, offset);
		CSerialize.setTime_Long(mStart, buffer, offset);
		CSerialize.setTime_Long(mEnd, buffer, offset);
		mDailyBonus.serialize(buffer, offset);
		CSerialize.setInt(mLastLoginDaySeven, buffer, offset);
		CSerialize.setTime_Long(mStartSeven, buffer, offset);
		CSerialize.setTime_Long(mEndSeven, buffer, offset);
		// Each list closes its half; keep it right after its own end time in both methods.
		mDailyBonusSeven.serialize(buffer, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException
	{
		mRegisterDay = CSerialize.getTime_Long(contents, offset);
		mLastLoginDay = CSerialize.getInt(contents, offset);
		mStart = CSerialize.getTime_Long(contents, offset);
		mEnd = CSerialize.getTime_Long(contents, offset);
		mDailyBonus.unserialize(contents, offset);
		mLastLoginDaySeven = CSerialize.getInt(contents, offset);
		mStartSeven = CSerialize.getTime_Long(contents, offset);
		mEndSeven = CSerialize.getTime_Long(contents, offset);
		mDailyBonusSeven.unserialize(contents, offset);
	}

}
