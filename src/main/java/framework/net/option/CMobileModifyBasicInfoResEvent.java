/*
 * Response holding a single int, ret, which defaults to 0. serialize writes it and unserialize
 * overwrites it from the buffer, moving the shared offset past that one field.
 */
package framework.net.option;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileModifyBasicInfoResEvent implements ICSerialable {
	public int ret = 0;

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setInt(this.ret, bytes, offset);		
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		this.ret = CSerialize.getInt(contents, offset);		
	}

}
