/*
 * Response with three ints, nRet, mQBCount and mVouchers. serialize writes them and unserialize
 * reads them in that same order through one shared BytePos, and logInfo prints them at debug
 * level.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileQueryQBAndVouchersResEvent implements ICSerialable {

	private Logger logger = Logger.getLogger(CMobileQueryQBAndVouchersResEvent.class);
	
	public int nRet;
	public int mQBCount;
	public int mVouchers;
	
	@Override
	public void serialize(DynamicBytes oByteArray, BytePos ioPos) {
		// The order here (nRet, mQBCount, mVouchers) must match unserialize below, because the
		// values are unlabelled ints read one after another.
		CSerialize.setInt( nRet,oByteArray,ioPos);
		CSerialize.setInt( mQBCount,oByteArray,ioPos);
		CSerialize.setInt( mVouchers,oByteArray,ioPos);
	}

	@Override
	public void unserialize(byte[] hexArray, BytePos ioPos)
			throws CSerilizeException {
		
		// If getInt throws partway, the fields already read keep their new values and the rest
		// keep their old ones.
		nRet = CSerialize.getInt( hexArray,ioPos);
		mQBCount = CSerialize.getInt( hexArray,ioPos);
		mVouchers = CSerialize.getInt( hexArray,ioPos);

	}
	
	public void logInfo()
	{
		logger.debug("CMobileQueryQBAndVouchersResEvent    \u5f00\u59cb");
		
		// nRet is logged under the label "mnRet", so log searches must use that label.
		logger.debug("mnRet:"+nRet);
		
		logger.debug("mQBCount:"+mQBCount);
		
		logger.debug("mVouchers:"+mVouchers);

		
		logger.debug("CMobileQueryQBAndVouchersResEvent    \u7ed3\u675f");
	}
}
