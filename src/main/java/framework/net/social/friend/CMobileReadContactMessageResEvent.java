/*
 * Response body made of one int result code, written and read at the shared offset.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileReadContactMessageResEvent implements ICSerialable {

	/**
	 * Holds 0 until unserialize replaces it with the decoded value.
	 */
	public int ret = 0;

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setInt( ret,  bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		ret = CSerialize.getInt(contents, offset);

	}
}
