/*
 * Wraps a length-prefixed UTF-8 string; V defaults to "", and bad framing reads back as "" without
 * throwing.
 */
package framework.net.util;

public class CStringUTF8  implements ICSerialable{
	public String V = "";

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {

		CSerialize.setStr_CArray_UTF8(V, bytes, offset);		
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		V = CSerialize.getStr_CArray_UTF8(contents, offset);
		
	}

}
