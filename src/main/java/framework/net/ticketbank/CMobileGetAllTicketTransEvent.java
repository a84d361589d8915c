/*
 * Requests all ticket transactions and carries no payload. serialize adds no bytes to buf and
 * unserialize consumes none, so offset stays where it was.
 */
package framework.net.ticketbank;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 获取点卷账户
 */
public class CMobileGetAllTicketTransEvent implements ICSerialable {
	
	public CMobileGetAllTicketTransEvent() {}

	@Override
	public void serialize(DynamicBytes buf, BytePos offset) {
		
	}

	@Override
	public void unserialize(byte[] buf, BytePos offset) throws CSerilizeException {
		
	}
}
