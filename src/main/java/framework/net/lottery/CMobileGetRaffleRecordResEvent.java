/*
 * Reply to a raffle record query: return code, query type, then the personal history list and the
 * system bulletin list, in that order. Both lists hold the same record type and each serializes
 * its own contents. Swapping their order on one side would put personal records into the bulletin
 * list on the other.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileGetRaffleRecordResEvent implements ICSerialable
{
	public int nRet;
	
	public int mRaffleType;
	public CListSerialable<CMobileLotteryRecord> mHistoryList = new CListSerialable<CMobileLotteryRecord>(CMobileLotteryRecord.class);	//个人抽奖记录
	public CListSerialable<CMobileLotteryRecord> mBulletinList =  new CListSerialable<CMobileLotteryRecord>(CMobileLotteryRecord.class); //系统抽奖记录
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos) {
		CSerialize.setInt(nRet, bytes, kBytePos);
		CSerialize.setInt(mRaffleType, bytes, kBytePos);
		
		mHistoryList.serialize(bytes, kBytePos);
		mBulletinList.serialize(bytes, kBytePos);
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException {
		nRet 		 = CSerialize.getInt(contents, kBytePos);
		mRaffleType  = CSerialize.getInt(contents, kBytePos);
		
		mHistoryList.unserialize(contents, kBytePos);
		mBulletinList.unserialize(contents, kBytePos);
	}
	
}
