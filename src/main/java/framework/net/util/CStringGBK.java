/*
 * Wraps a length-prefixed gb2312 string; V defaults to "", so serialize works unassigned, and bad
 * framing reads back as "".
 */
package framework.net.util;

public class CStringGBK implements ICSerialable {
	public String V = "";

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
