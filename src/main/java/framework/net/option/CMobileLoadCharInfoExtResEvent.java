/*
 * Response whose whole payload is one CMobileCharInfoExt. Both directions delegate to that object
 * with the same offset, so the wire layout is exactly its version and purpleLevel pair.
 */
package framework.net.option;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadCharInfoExtResEvent implements ICSerialable{
	public CMobileCharInfoExt mobileCharInfoExt = new CMobileCharInfoExt();
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		mobileCharInfoExt.serialize(bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		mobileCharInfoExt.unserialize(contents, offset);
	}
}
