/*
 * Query response that maps long keys to int values, both wrapped in serialable types that are
 * passed to the map as classes. Both methods delegate entirely to the map, so the payload is
 * whatever the map writes for its entries.
 */
package framework.net.peerage;

import framework.net.util.BytePos;
import framework.net.util.CIntSerialable;
import framework.net.util.CLongSerialable;
import framework.net.util.CMapSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileQueryItemLimitPeerageResEvent implements ICSerialable {

	public CMapSerialable<CLongSerialable, CIntSerialable> mItemLevelMap = 
		new  CMapSerialable<CLongSerialable, CIntSerialable>(CLongSerialable.class, CIntSerialable.class);
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		mItemLevelMap.serialize(bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		mItemLevelMap.unserialize(contents, offset);
	}

}
