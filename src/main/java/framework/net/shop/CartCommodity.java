/*
 * Holds an ID and a count for a cart line, written as a long then an int. It has the same wire
 * layout as CCartCommodity, though here both fields start explicitly at 0.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CartCommodity implements ICSerialable
{
	public long mID = 0;
	public int mCount = 0;
	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		CSerialize.setLong(mID, _array, pos);
		CSerialize.setInt(mCount, _array, pos);
	}

	@Override
	public void unserialize(byte[] _array, BytePos recvbytes)
			throws CSerilizeException
	{
		mID = CSerialize.getLong(_array, recvbytes);
		mCount = CSerialize.getInt(_array, recvbytes);
	}

}
