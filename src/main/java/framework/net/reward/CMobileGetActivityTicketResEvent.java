/*
 * Reply with a result code and a ticket type as two ints, mnRet first. logInfo prints both at
 * debug level between a start marker and an end marker.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileGetActivityTicketResEvent implements ICSerialable {
	
	/**
	 * Instance logger, kept out of the wire data and used only by logInfo.
	 */
	private final Logger logger = Logger.getLogger(CMobileGetActivityTicketResEvent.class);
	
	public int mnRet;
	public int mType;
	
	public void logInfo(){
		logger.debug("CMobileGetActivityTicketResEvent 信息：");
		logger.debug("mnRet:" + mnRet);
		logger.debug("mType:" + mType);
		logger.debug("CMobileGetActivityTicketResEvent 结束！");
	}

	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		CSerialize.setInt(mnRet, buffer, offset);
		CSerialize.setInt(mType, buffer, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		// Reading order mirrors serialize. mType is the second field here, as in
		// CMobileGetActivityTicketEvent, though there it follows a long.
		mnRet = CSerialize.getInt(buffer, offset);
		mType = CSerialize.getInt(buffer, offset);
	}
	
}
