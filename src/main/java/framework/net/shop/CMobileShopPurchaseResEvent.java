/*
 * Purchase reply carrying only an int result code, which defaults to 0 and is sent as a single int
 * in both directions.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileShopPurchaseResEvent implements ICSerialable
{
	public int mRet = 0;
	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		CSerialize.setInt(mRet, _array, pos);		
	}

	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		mRet = CSerialize.getInt(_array, recvbytes);		
	}
}
