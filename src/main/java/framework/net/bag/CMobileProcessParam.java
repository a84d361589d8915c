/*
 * Wraps a single list of CMobilePaintInfo entries and hands both directions of serialization to
 * that list, so its wire form is exactly the list's.
 */
package framework.net.bag;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileProcessParam implements ICSerialable
{
	public CListSerialable<CMobilePaintInfo>	mParams;

	public CMobileProcessParam()
	{
		// The list exists from construction, so unserialize can fill it in place.
		mParams = new CListSerialable<CMobilePaintInfo>(CMobilePaintInfo.class);
	}

	@Override
	public void serialize(DynamicBytes stream, BytePos offset)
	{
		mParams.serialize(stream, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException
	{
		mParams.unserialize(buffer, offset);
	}
}
