/*
 * Request carrying one int, mBoxType, as the whole body of the message; serialize writes it and
 * unserialize reads it at the current offset.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileOpenGuildBoxEvent implements ICSerialable {
	public int mBoxType;

	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
		CSerialize.setInt(mBoxType, contents, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
											throws CSerilizeException {
		mBoxType = CSerialize.getInt(contents, offset);

	}

}
