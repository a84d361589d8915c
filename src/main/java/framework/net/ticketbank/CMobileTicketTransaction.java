/*
 * Holds one deposit record that can be copied and sent over the wire. serialize and unserialize
 * walk the nine fields in one fixed order: three longs, a string, an int, two timestamps, a float
 * and an int. A new field must go at the same position in both methods.
 */
package framework.net.ticketbank;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

/**
 * 存取记录
 */
public class CMobileTicketTransaction implements ICSerialable {

	public long mTicketTransactionId; // 存取账户ID
	public long mPstId; // 游戏ID
	public long mQQ; //QQ号
	public String mNick; //游戏昵称
	public int mBalance; //存款金额
	public Timestamp mDepositeTime; //存款时间
	public Timestamp mExpTime; //到期时间
	public float mDepRate; //利率
	public int mDepDay; //存取天数

	public CMobileTicketTransaction() {
	}

	/**
	 * Copies field by field. The String and both Timestamp objects are shared with other rather
	 * than cloned, so calling setTime on a copied Timestamp changes the original too.
	 */
	public CMobileTicketTransaction(CMobileTicketTransaction other) 
	{
		this.mTicketTransactionId = other.mTicketTransactionId;
		this.mPstId = other.mPstId;
		this.mQQ = other.mQQ;
		this.mNick = other.mNick;
		this.mBalance = other.mBalance;
		this.mDepositeTime = other.mDepositeTime;
		this.mExpTime = other.mExpTime;
		this.mDepRate = other.mDepRate;
		this.mDepDay = other.mDepDay;
	}

	@Override
	public void serialize(DynamicBytes buf, BytePos offset) 
	{
		CSerialize.setLong(mTicketTransactionId, buf, offset);
		CSerialize.setLong(mPstId, buf, offset);
		CSerialize.setLong(mQQ, buf, offset);
		CSerialize.setStr_CArray_GBK(mNick, buf, offset);
		CSerialize.setInt(mBalance, buf, offset);
		CSerialize.setTime_Long(mDepositeTime, buf, offset);
		CSerialize.setTime_Long(mExpTime, buf, offset);
		CSerialize.setFloat(mDepRate, buf, offset);
		CSerialize.setInt(mDepDay, buf, offset);
	}

	@Override
	public void unserialize(byte[] buf, BytePos offset) throws CSerilizeException 
	{
		// Reads must mirror serialize exactly, because a field read out of order would shift every
		// value after it.
		mTicketTransactionId = CSerialize.getLong(buf, offset);
		mPstId = CSerialize.getLong(buf, offset);
		mQQ = CSerialize.getLong(buf, offset);
		mNick = CSerialize.getStr_CArray_GBK(buf, offset);
		mBalance = CSerialize.getInt(buf, offset);
		mDepositeTime = CSerialize.getTime_Long(buf, offset);
		mExpTime = CSerialize.getTime_Long(buf, offset);
		mDepRate = CSerialize.getFloat(buf, offset);
		mDepDay = CSerialize.getInt(buf, offset);
	}
}
