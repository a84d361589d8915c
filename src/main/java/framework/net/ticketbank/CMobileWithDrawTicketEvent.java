/*
 * Carries a withdrawal request that names the deposit record by its long ID and adds an int
 * withdrawal type. It is serialized as the long first, then the int.
 */
package framework.net.ticketbank;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 取款
 */
public class CMobileWithDrawTicketEvent implements ICSerialable 
{
	public long mTicketTransactionId; //存取ID
	public int mDrawType; //取款类型

	public CMobileWithDrawTicketEvent() {}

	@Override
	public void serialize(DynamicBytes buf, BytePos offset) 
	{
		CSerialize.setLong(mTicketTransactionId, buf, offset);
		CSerialize.setInt(mDrawType, buf, offset);
	}

	/**
	 * Reads the long before the int, mirroring serialize.
	 */
	@Override
	public void unserialize(byte[] buf, BytePos offset) throws CSerilizeException 
	{
		mTicketTransactionId = CSerialize.getLong(buf, offset);
		mDrawType = CSerialize.getInt(buf, offset);
	}
	
}
