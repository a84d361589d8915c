/*
 * Notification with an empty body: serialize writes nothing and unserialize reads nothing, leaving
 * the shared offset unchanged for whatever follows.
 */
package framework.net.social.lover;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoverNotifyLoverLogoutEvent implements ICSerialable {
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
	}

}
