/*
 * Reply holding a result code and a count as two ints. unserialize reads ret first and then
 * mQBCount, matching the order in which serialize writes them.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileQueryQBResEvent implements ICSerialable
{
	public int ret;
	public int mQBCount;
	
	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		CSerialize.setInt(ret, _array, pos);
		CSerialize.setInt(mQBCount, _array, pos);
	}

	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		ret = CSerialize.getInt(_array, recvbytes);
		mQBCount = CSerialize.getInt(_array, recvbytes);
	}
}
