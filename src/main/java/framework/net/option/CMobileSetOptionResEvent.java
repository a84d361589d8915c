/*
 * Response carrying one int result, nRet. Unlike the load response's -1, it starts at Java's
 * default of 0 until unserialize sets it.
 */
package framework.net.option;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileSetOptionResEvent implements ICSerialable {
	public int nRet;

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setInt(nRet, bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		nRet = CSerialize.getInt(contents, offset);
	}

}
