/*
 * Wraps a list of CCommodity so a page of items serializes as one value, as the map values in
 * CCommodityListResult do. Both methods delegate straight to the list.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CCommodityVec implements ICSerialable
{
	public CListSerialable<CCommodity> V = new CListSerialable<CCommodity>(CCommodity.class);

	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		V.serialize(_array, pos);
	}

	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		V.unserialize(_array, recvbytes);
	}
}
