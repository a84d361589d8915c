/*
 * Wraps a list of CCartCommodity entries so the whole list can be written or read as one field.
 * Both directions delegate straight to the list's own serialize and unserialize.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CCartCommodityVec implements ICSerialable
{
	public CListSerialable<CCartCommodity> V = new CListSerialable<CCartCommodity>(CCartCommodity.class);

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
