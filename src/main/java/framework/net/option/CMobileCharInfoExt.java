/*
 * Holds two int values, version then purpleLevel, and copies them to and from a byte buffer
 * through CSerialize in that fixed order. Each call moves the shared offset past the field it
 * handles.
 */
package framework.net.option;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileCharInfoExt implements ICSerialable{
	public int version = 0;
	public int purpleLevel = 0;
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setInt(this.version, bytes, offset);
		CSerialize.setInt(this.purpleLevel, bytes, offset);
	}
	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		this.version = CSerialize.getInt(contents, offset);
		this.purpleLevel = CSerialize.getInt(contents, offset);
	}
}
