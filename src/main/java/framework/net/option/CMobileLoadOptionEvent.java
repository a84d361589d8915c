/*
 * Request carrying one long, pstid, which is written with setLong and read back with getLong. The
 * offset passed in moves past it, so callers can chain further fields.
 */
package framework.net.option;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadOptionEvent implements ICSerialable {
	
    public long pstid = 0;
    
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setLong(pstid, bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		pstid = CSerialize.getLong(contents, offset);
	}

}
