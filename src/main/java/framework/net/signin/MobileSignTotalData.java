/*
 * Carries a month of sign-in state: three date ints, then three lists, all at one shared BytePos.
 * The lists are the days signed, the days made up later, and a list of MobileSignRewardInfoVec
 * groups. Each group encodes its own count and reward entries inline. unserialize must run the
 * same six steps in the same order, because every list starts where the one before it ended.
 */
package framework.net.signin;

import framework.net.util.BytePos;
import framework.net.util.CIntSerialable;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileSignTotalData implements ICSerialable
{
	public int year;	//签到年
	public int month;	//签到月
	public int day;		//签到日
	
	/**
	 * Both day lists hold CIntSerialable elements, one int wrapper per day.
	 */
	public CListSerialable<CIntSerialable> signDays = new CListSerialable<CIntSerialable>(
			CIntSerialable.class);		//一个月里所有签到日
	public CListSerialable<CIntSerialable> budays = new CListSerialable<CIntSerialable>(
			CIntSerialable.class);		//一月里面补签的天数
	
	public CListSerialable<MobileSignRewardInfoVec> signReward = new CListSerialable<MobileSignRewardInfoVec>(
			MobileSignRewardInfoVec.class);	
	//签到奖励(复合结构，包括连续签到，多级签到的奖励，.0,1,2个，一般不会超过3个)
	
	@Override
	public void serialize(DynamicBytes byteCache, BytePos pos)  
	{
		// Year, month and day come first as three plain ints, and the lists come after them.
		CSerialize.setInt(year, byteCache, pos);
		CSerialize.setInt(month, byteCache, pos);
		CSerialize.setInt(day, byteCache, pos);
		
		signDays.serialize(byteCache, pos);
		budays.serialize(byteCache,pos);
		
		signReward.serialize(byteCache, pos);
	}

	@Override
	public void unserialize(byte[] contents, BytePos pos) throws CSerilizeException 
	{
		year 	= CSerialize.getInt(contents,pos);
		month 	= CSerialize.getInt(contents,pos);
		day  	= CSerialize.getInt(contents,pos);	
		
		// signDays is read before budays. Both have the same element type, so reading them in
		// swapped order would not fail; it would silently exchange the two lists.
		signDays.unserialize(contents,pos);
		budays.unserialize(contents, pos);
		
		signReward.unserialize(contents, pos);
	}

}
