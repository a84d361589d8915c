/*
 * One promotion attached to a commodity: its type, an int value, and a start and end time. The
 * type is sent as its int value and comes back through PromotionType.ParseInt. CCommodity and
 * CMobileShopCart check the type of the first entry to choose a badge.
 */
package framework.net.shop;

import framework.constants.enums.PromotionType;
import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

public class CCommodityPromotion implements ICSerialable
{
	public PromotionType mType;
	public int mValue;
	public Timestamp mStart;
	public Timestamp mEnd;
	
	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		// mType has no default, so it must be assigned before serializing.
		CSerialize.setInt(mType.value, _array, pos);
		CSerialize.setInt(mValue, _array, pos);
		CSerialize.setTime_Long(mStart, _array, pos);
		CSerialize.setTime_Long(mEnd, _array, pos);		
	}

	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		mType = PromotionType.ParseInt(CSerialize.getInt(_array, recvbytes));
		mValue = CSerialize.getInt(_array, recvbytes);
		mStart = CSerialize.getTime_Long(_array, recvbytes);
		mEnd = CSerialize.getTime_Long(_array, recvbytes);
	}
}
