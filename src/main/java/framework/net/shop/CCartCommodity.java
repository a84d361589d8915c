/*
 * Carries one cart entry, an item ID and a count, in the byte stream. serialize writes the long
 * and then the int, and unserialize must read them back in that same order.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CCartCommodity implements ICSerialable
{
	public long mItemID;
	public int mCount;

	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		CSerialize.setLong(mItemID, _array, pos);
		CSerialize.setInt(mCount, _array, pos);		
	}

	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		mItemID = CSerialize.getLong(_array, recvbytes);
		mCount = CSerialize.getInt(_array, recvbytes);		
	}
}
