/*
 * Response for the ten-draw request, laid out the same way as the single-draw response: an int
 * nRet followed by the nested CMobileGoldLotteryNewResult, which shares one BytePos with it.
 */
package framework.net.lottery.newChest;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileDoGoldLotteryNewTenResEvent implements ICSerialable{

	private final static Logger logger = Logger.getLogger(CMobileDoGoldLotteryNewTenResEvent.class);
	
	public int nRet;
	/**
	 * Created with the object, so unserialize fills this instance in place.
	 */
	public CMobileGoldLotteryNewResult result = new CMobileGoldLotteryNewResult();
	public void serialize(DynamicBytes oByteArray, BytePos ioPos) {
		CSerialize.setInt( nRet,oByteArray,ioPos);
		// The nested result is encoded right after nRet; unserialize reads it back in the same
		// order.
		result.serialize(oByteArray, ioPos);
	}
	@Override
	public void unserialize(byte[] hexArray, BytePos ioPos)
			throws CSerilizeException {
		 nRet = CSerialize.getInt( hexArray,ioPos);
		 result.unserialize(hexArray, ioPos);
	}
	/**
	 * Logs nRet, then the nested result's own log output, between two fixed header lines.
	 */
	public void logInfo() {
		logger.debug("CMobileDoGoldLotteryNewTenResEvent \u4fe1\u606f\u5185\u5bb9\uff1a");
		logger.debug("nRet:" + nRet);
		result.logInfo();
		logger.debug("CMobileDoGoldLotteryNewTenResEvent" + "\u4fe1\u606f\u7ed3\u675f");
	}
}
