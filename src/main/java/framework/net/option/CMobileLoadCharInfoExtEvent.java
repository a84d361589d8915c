/*
 * Both methods leave the buffer and the offset untouched, so whatever follows in the stream starts
 * at the same position.
 */
package framework.net.option;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadCharInfoExtEvent implements ICSerialable{

	// 该请求不带数据
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		
	}
	
}
