/*
 * Replies to the all-transactions request with an int result code, then the transaction map, then
 * the bank configuration. unserialize reads them in exactly this order, so reordering either
 * method breaks the other side.
 */
package framework.net.ticketbank;

import framework.net.util.BytePos;
import framework.net.util.CLongSerialable;
import framework.net.util.CMapSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 应答获取点卷
 */
public class CMobileGetAllTicketTransResEvent implements ICSerialable 
{
	public int nRet; //返回值ETBR_SUCC=0 成功
	
	public CMapSerialable<CLongSerialable, CMobileTicketTransaction> mTicketTransMap;
	public CMobileTicketBankConf mTicketConfig;
	
	/**
	 * Both members are built here because unserialize calls into them directly and would throw a
	 * NullPointerException on null fields. The map is given its key and value classes at
	 * construction.
	 */
	public CMobileGetAllTicketTransResEvent() {
		mTicketTransMap = new CMapSerialable<CLongSerialable, CMobileTicketTransaction>(CLongSerialable.class, CMobileTicketTransaction.class);
		mTicketConfig = new CMobileTicketBankConf();
	}

	@Override
	public void serialize(DynamicBytes buf, BytePos offset) 
	{
		CSerialize.setInt(nRet, buf, offset);
		mTicketTransMap.serialize(buf, offset);
		mTicketConfig.serialize(buf, offset);
	}

	@Override
	public void unserialize(byte[] buf, BytePos offset) throws CSerilizeException 
	{
		nRet = CSerialize.getInt(buf, offset);
		this.mTicketTransMap.unserialize(buf, offset);
		mTicketConfig.unserialize(buf, offset);
	}
}
