/*
 * Carries a single long, pstId, as the whole message body: serialize writes it and unserialize
 * reads it at the current offset, so both methods must stay in step.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadActivityStatusInfoAllEvent implements ICSerialable {
	public long pstId;
	
	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
		CSerialize.setLong(pstId, contents, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException {
		pstId =  CSerialize.getLong(contents, offset);		
	}
}
