/*
 * Wire message carrying one int version; serialize writes it through CSerialize at offset, and
 * unserialize reads it back from the same position, advancing offset.
 */
package framework.net.version;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CEventVersionMobileCheckRequest implements ICSerialable {
	public int m_version;

	@Override
	public void serialize(DynamicBytes buf, BytePos offset) {
		CSerialize.setInt(m_version, buf, offset);
	}

	@Override
	public void unserialize(byte[] buf, BytePos offset) throws CSerilizeException {
		m_version = CSerialize.getInt(buf, offset);
	}

}
