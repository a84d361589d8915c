/*
 * Request for raffle records, carrying only the query type as one int that is written and read
 * through the shared position cursor.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileGetRaffleRecordEvent implements ICSerialable
{
	public int  mRaffleType;	//查询类型
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos) {
		CSerialize.setInt(mRaffleType, bytes, kBytePos);
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException {
		mRaffleType= CSerialize.getInt(contents, kBytePos);
	}
}
