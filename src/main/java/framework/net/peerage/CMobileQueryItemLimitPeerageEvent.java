/*
 * Query request holding a list of long values wrapped as CLongSerialable, and the list's encoding
 * is the whole payload. The matching response, CMobileQueryItemLimitPeerageResEvent, returns a map
 * keyed by the same long type.
 */
package framework.net.peerage;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CLongSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileQueryItemLimitPeerageEvent implements ICSerialable {
	public CListSerialable<CLongSerialable> mItemsVec = new CListSerialable<CLongSerialable>(CLongSerialable.class);
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		mItemsVec.serialize(bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		mItemsVec.unserialize(contents, offset);
	}

}
