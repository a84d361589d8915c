/*
 * Request listing the item IDs to load, held as a list of long wrappers. The list starts empty, so
 * callers add IDs before serializing, and both directions delegate entirely to that list.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CLongSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileShopLoadCommoditiesEvent implements ICSerialable
{
	public CListSerialable<CLongSerialable> mCCommoditiesIdList = new CListSerialable<CLongSerialable>(CLongSerialable.class);
	
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		mCCommoditiesIdList.serialize(_array, pos);	
	}
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		mCCommoditiesIdList.unserialize(_array, recvbytes);		
	}
}
