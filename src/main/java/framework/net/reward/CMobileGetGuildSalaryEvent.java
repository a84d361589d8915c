/*
 * Message with no fields: serialize and unserialize leave the buffer and offset untouched, so it
 * adds no payload bytes.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileGetGuildSalaryEvent implements ICSerialable {

	public CMobileGetGuildSalaryEvent() {
		super();
	}
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
	}
	
}
