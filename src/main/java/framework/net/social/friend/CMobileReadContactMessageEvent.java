/*
 * Request body holding a list of long message IDs; both methods hand the buffer and offset
 * straight to the list, so the wire form is just the list's own encoding.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CLongSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileReadContactMessageEvent implements ICSerialable {

	/**
	 * Created with the object, so unserialize fills it in place.
	 */
	public CListSerialable<CLongSerialable> mMsgIDs = new CListSerialable<CLongSerialable>(CLongSerialable.class);

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		mMsgIDs.serialize(bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		mMsgIDs.unserialize(contents, offset);
	}
}
