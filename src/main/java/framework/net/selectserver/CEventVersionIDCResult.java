/*
 * Result carrying one string, mIdcInfo, written and read as a UTF-8 C-array string at the shared
 * BytePos cursor. It defaults to empty, so a result built without setting it still sends an empty
 * string.
 */
package framework.net.selectserver;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CEventVersionIDCResult implements ICSerialable {
	
	private static final Logger logger = Logger.getLogger(CEventVersionIDCResult.class);
	
	public String mIdcInfo="";

	public void logInfo() {
		logger.info("CEventVersionIDCResult 信息：");
		logger.info("mIdcInfo:"+mIdcInfo);
		logger.info("CEventVersionIDCResult 信息结束");

	}


	@Override
	public void serialize(DynamicBytes byteBuffer, BytePos nPos) {
		CSerialize.setStr_CArray_UTF8(mIdcInfo, byteBuffer,nPos);	
	}

	@Override
	public void unserialize(byte[] byteBuffer, BytePos nPos)
			throws CSerilizeException {
		mIdcInfo = CSerialize.getStr_CArray_UTF8(byteBuffer,nPos);	
	}

}
