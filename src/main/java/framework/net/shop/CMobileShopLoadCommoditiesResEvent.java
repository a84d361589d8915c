/*
 * Reply with the loaded commodities followed by an int result code. The list comes first on the
 * wire, so unserialize must consume every list element before it reaches nRet.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileShopLoadCommoditiesResEvent implements ICSerialable
{
	public CListSerialable<CCommodity> V = new CListSerialable<CCommodity>(CCommodity.class);
	/**
	 * Stays 0 unless set before sending or read from the stream.
	 */
	public int nRet = 0;
	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		V.serialize(_array, pos);
		CSerialize.setInt(nRet, _array, pos);
		
	}
	@Override
	public void unserialize(byte[] _array, BytePos recvbytes)
			throws CSerilizeException
	{
		V.unserialize(_array, recvbytes);
		nRet = CSerialize.getInt(_array, recvbytes);
	}
}
