/*
 * Request carrying a single refresh flag, sent as one boolean.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileQueryQBEvent implements ICSerialable
{
	/**
	 * Private with no setter, so it stays false from the constructor unless unserialize reads a
	 * different value.
	 */
	private boolean bRefresh;
	public CMobileQueryQBEvent()
	{
		bRefresh = false;
	}
	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		CSerialize.setBoolean(bRefresh, _array, pos);
	}

	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		bRefresh = CSerialize.getBoolean(_array, recvbytes);
	}
}
