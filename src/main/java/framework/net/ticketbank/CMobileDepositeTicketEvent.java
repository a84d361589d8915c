/*
 * Carries a deposit request whose only payload is mBalance. serialize writes it as one int at
 * offset, and unserialize reads it back from the same position, so both sides must agree on this
 * one-field layout.
 */
package framework.net.ticketbank;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 存入点卷
 */
public class CMobileDepositeTicketEvent implements ICSerialable 
{
	public int mBalance; //存入金额

	public CMobileDepositeTicketEvent() {}

	@Override
	public void serialize(DynamicBytes buf, BytePos offset) 
	{
		CSerialize.setInt(mBalance, buf, offset);
	}

	@Override
	public void unserialize(byte[] buf, BytePos offset) throws CSerilizeException 
	{
		mBalance = CSerialize.getInt(buf, offset);
	}
	
}
