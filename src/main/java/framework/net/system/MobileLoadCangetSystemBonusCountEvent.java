/*
 * Request with an empty body; neither method touches the buffer or the offset, so it adds no bytes
 * to the stream.
 */
package framework.net.system;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileLoadCangetSystemBonusCountEvent  implements ICSerialable{

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
	}

}
