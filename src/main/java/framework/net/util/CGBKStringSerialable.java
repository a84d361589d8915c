/*
 * Wraps one string in CSerialize's length-prefixed gb2312 framing; V starts null and must be
 * assigned before serialize calls getBytes on it.
 */
package framework.net.util;

public class CGBKStringSerialable implements ICSerialable {

	public CGBKStringSerialable() {

	}

	public String V;

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setStr_CArray_GBK(V, bytes, offset);

	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		V = CSerialize.getStr_CArray_GBK(contents, offset);
	}

}
