/*
 * Holds the bank parameters, serialized as int, int, float, int in field order. unserialize must
 * read the same four values in the same sequence, or every later value shifts.
 */
package framework.net.ticketbank;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 点卷银行参数
 */
public class CMobileTicketBankConf implements ICSerialable 
{
	public int mMinDeposit; //最小存取点卷
	public int mFixDepositDay; //定期存取天数
	public float mDepositRate; //定期存取利率
	public int mTransactionCount; //最大交易笔数

	/**
	 * These defaults hold until data is read: minimum 100, 8 days, rate 0.5 and 5 transactions.
	 * unserialize overwrites all four.
	 */
	public CMobileTicketBankConf() 
	{
		mMinDeposit = 100;
		mFixDepositDay = 8;
		mDepositRate = 0.5f;
		mTransactionCount = 5;
	}

	@Override
	public void serialize(DynamicBytes buf, BytePos offset) 
	{
		CSerialize.setInt(mMinDeposit, buf, offset);
		CSerialize.setInt(mFixDepositDay, buf, offset);
		CSerialize.setFloat(mDepositRate, buf, offset);
		CSerialize.setInt(mTransactionCount, buf, offset);
	}

	@Override
	public void unserialize(byte[] buf, BytePos offset) throws CSerilizeException 
	{
		mMinDeposit = CSerialize.getInt(buf, offset);
		mFixDepositDay = CSerialize.getInt(buf, offset);
		mDepositRate = CSerialize.getFloat(buf, offset);
		mTransactionCount = CSerialize.getInt(buf, offset);
	}
}
