/*
 * Reply to the lottery history request: an int result code, then a CListSerialable of
 * CMobileLotteryRecord, each written and read in that order against one BytePos cursor.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

// 获取我的历史幸运物品返回
public class CMobileGetLotteryHistoryResEvent implements ICSerialable {
	private Logger logger = Logger.getLogger(CMobileGetLotteryHistoryResEvent.class);
	public int nRet;
	public CListSerialable<CMobileLotteryRecord> records = new CListSerialable<CMobileLotteryRecord>(CMobileLotteryRecord.class);
	@Override
	public void serialize(DynamicBytes out, BytePos pos) {
		CSerialize.setInt(nRet, out, pos);
		records.serialize(out, pos);
	}

	@Override
	public void unserialize(byte[] in, BytePos pos) throws CSerilizeException {
		// Reads mirror serialize exactly; reading the list before the int would misplace both
		// values.
		nRet = CSerialize.getInt(in, pos);
		records.unserialize(in, pos);
	}
	
	/**
	 * Debug output covers the result code only, framed by start and end markers.
	 */
	public void logInfo(){
		logger.debug("CMobileGetLotteryHistoryResEvent    开始");
		logger.debug("mnRet:"+nRet);
		logger.debug("CMobileGetLotteryHistoryResEvent    结束");
	}
}
