/*
 * Lottery reply: an int return code followed by the nested lottery result, which serializes and
 * unserializes itself through the same position cursor. logInfo logs the code and then delegates
 * to the result.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileDoLotteryResEvent implements ICSerialable
{
	public int mnRet;   						//抽奖返回码
	public CMobileLotteryResult mResult; 		//抽奖结果
	private Logger logger = Logger.getLogger(CMobileDoLotteryResEvent.class);

	/**
	 * The return code starts at -1 and the result object is created eagerly, so serialize and
	 * logInfo can run on a fresh reply without a null result.
	 */
	public CMobileDoLotteryResEvent() {
		mnRet = -1;
		mResult = new CMobileLotteryResult();
	}

	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos) {
		CSerialize.setInt(mnRet, bytes, kBytePos);
		mResult.serialize(bytes, kBytePos);
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException {
		mnRet= CSerialize.getInt(contents, kBytePos);
		mResult.unserialize(contents, kBytePos);
	}

	public void logInfo()
	{
		logger.debug("CMobileDoLotteryResEvent    开始");
		logger.debug("mnRet:" + mnRet);
		mResult.logInfo();
		logger.debug("CMobileDoLotteryResEvent    结束");
	}
}
