/*
 * Request with an empty body: serialize writes nothing and unserialize reads nothing, so sending
 * it carries no fields.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadSystemBonusEvent implements ICSerialable {

	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {

	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
											throws CSerilizeException {

	}

}
