/*
 * Replies with an int result code followed by a nested CMobileTicketBankConf, each written and
 * read in that order at the shared offset.
 */
package framework.net.ticketbank;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 应答获取点卷银行配置
 */
public class CMobileGetTicketBankConfResEvent implements ICSerialable {
	public int nRet; //返回值ETBR_SUCC=0 成功
	public CMobileTicketBankConf mTicketConfig;
	
	/**
	 * The config is built ahead of time so unserialize can fill it in place; until then it holds
	 * the CMobileTicketBankConf defaults.
	 */
	public CMobileGetTicketBankConfResEvent() 
	{
		mTicketConfig = new CMobileTicketBankConf();
	}

	@Override
	public void serialize(DynamicBytes buf, BytePos offset) 
	{
		CSerialize.setInt(nRet, buf, offset);
		mTicketConfig.serialize(buf, offset);
	}

	@Override
	public void unserialize(byte[] buf, BytePos offset) throws CSerilizeException 
	{
		nRet = CSerialize.getInt(buf, offset);
		mTicketConfig.unserialize(buf, offset);
	}

}
