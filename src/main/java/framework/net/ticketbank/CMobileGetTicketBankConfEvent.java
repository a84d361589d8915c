/*
 * Requests the bank configuration and carries no payload. serialize writes nothing to buf and
 * unserialize reads nothing, leaving offset unchanged.
 */
package framework.net.ticketbank;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 获取点卷银行配置
 */
public class CMobileGetTicketBankConfEvent implements ICSerialable {
	
	public CMobileGetTicketBankConfEvent() {}

	@Override
	public void serialize(DynamicBytes buf, BytePos offset) {
		
	}

	@Override
	public void unserialize(byte[] buf, BytePos offset) throws CSerilizeException {
		
	}
}
