/*
 * Holds the reply to a deposit as a single int result code. nRet is written and read at offset as
 * the only field, so nothing follows it in the layout.
 */
package framework.net.ticketbank;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 应答存入点卷
 */
public class CMobileDepositeTicketResEvent implements ICSerialable {
	public int nRet;

	public CMobileDepositeTicketResEvent() {
	}

	@Override
	public void serialize(DynamicBytes buf, BytePos offset) {
		CSerialize.setInt(nRet, buf, offset);
	}

	@Override
	public void unserialize(byte[] buf, BytePos offset) throws CSerilizeException {
		nRet = CSerialize.getInt(buf, offset);
	}
}
