/*
 * Reads a UTF-8 string with no length prefix, letting ByteUtils find its end and byte count.
 */
package framework.net.util;

import cynedor.utils.ByteUtils;
import cynedor.utils.StringInf;

public class CUTF8StringSerialable implements ICSerialable{
	
	public CUTF8StringSerialable()
	{
		
	}
	public String V;

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		StringInf IpInf = ByteUtils.bytesToString(contents, offset.V,
				"UTF-8");
		V=IpInf.V;
		// The cursor advances by the bytes ByteUtils consumed, so a following field starts right
		// after the string.
		offset.V += IpInf.ByteLen;
	}

}
