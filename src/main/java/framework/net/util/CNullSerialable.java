/*
 * Empty payload: both methods leave the buffer and the cursor unchanged.
 */
package framework.net.util;

/**
* Description:空类,表示没有返回 
*/
public class CNullSerialable implements ICSerialable {
	public CNullSerialable() {

	}



	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		
		
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		
		
	}

}
