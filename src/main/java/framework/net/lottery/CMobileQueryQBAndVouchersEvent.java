/*
 * Request message with no fields: both methods are empty, so the message body is empty and the
 * buffer and position are left as they were.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileQueryQBAndVouchersEvent implements ICSerialable {

	@Override
	public void serialize(DynamicBytes oByteArray, BytePos ioPos) {
		/**do nothing!**/
	}

	@Override
	public void unserialize(byte[] hexArray, BytePos ioPos)
			throws CSerilizeException {
		/**do nothing!**/
	}

}
