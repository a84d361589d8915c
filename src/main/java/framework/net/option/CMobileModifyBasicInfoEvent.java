/*
 * Request wrapper around one CMobileModifyBasicInfo. Both methods hand the buffer and offset
 * straight to it, so its four-field layout is the entire message.
 */
package framework.net.option;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileModifyBasicInfoEvent implements ICSerialable{
	public CMobileModifyBasicInfo info = new CMobileModifyBasicInfo();

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		info.serialize(bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		info.unserialize(contents, offset);
	}
}
