/*
 * Request with an empty body: both methods leave the buffer and offset untouched, so it adds zero
 * bytes to the stream.
 */
package framework.net.social.lover;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadLoverRelationEvent implements ICSerialable {

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
	}
	
	
	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
	}
}
