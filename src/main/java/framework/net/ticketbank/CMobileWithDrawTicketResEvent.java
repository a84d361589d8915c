/*
 * Replies to a withdrawal with result code, balance, interest and rate, laid out as three ints
 * followed by a float and read back in the same order.
 */
package framework.net.ticketbank;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 应答取款
 */
public class CMobileWithDrawTicketResEvent implements ICSerialable {
	/**
	 * Result code; TicketBankResult.getString turns it into its description, or returns null when
	 * it falls outside 0 to 7.
	 */
	public int nRet;
	public int mBalance; //点卷总数
	public int mInterest; //利息收入
	public float mDepRate; //存取利率

	public CMobileWithDrawTicketResEvent() {}

	@Override
	public void serialize(DynamicBytes buf, BytePos offset) {
		CSerialize.setInt(nRet, buf, offset);
		CSerialize.setInt(mBalance, buf, offset);
		CSerialize.setInt(mInterest, buf, offset);
		CSerialize.setFloat(mDepRate, buf, offset);
	}

	@Override
	public void unserialize(byte[] buf, BytePos offset) throws CSerilizeException {
		nRet = CSerialize.getInt(buf, offset);
		mBalance = CSerialize.getInt(buf, offset);
		mInterest = CSerialize.getInt(buf, offset);
		mDepRate = CSerialize.getFloat(buf, offset);
	}
}
