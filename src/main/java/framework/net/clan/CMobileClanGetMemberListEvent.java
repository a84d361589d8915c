/*
 * Stands for a member-list request with no body. serialize writes nothing and unserialize reads
 * nothing, so it adds no bytes and leaves the offset where it was.
 */
package framework.net.clan;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileClanGetMemberListEvent  implements ICSerialable {

	@Override
	public void serialize(DynamicBytes source, BytePos offset) {
	}

	@Override
	public void unserialize(byte[] source, BytePos offset)
			throws CSerilizeException {
	}
}
