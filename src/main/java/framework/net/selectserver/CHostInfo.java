/*
 * Address of one zone host: an IP string, a port and a zone type, written as a UTF-8 C-array
 * string and two ints in that order. CEventVersionMobileCharResult nests a list of these, so any
 * change here moves every field it sends after the list.
 */
package framework.net.selectserver;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

/**
 * 分线信息
 */
public class CHostInfo implements ICSerialable {
	private static final Logger logger = Logger.getLogger(CHostInfo.class);
	public String ip = "";//IP
	public int port = 0;//端口
	public int type= 0;//分线类型
	
	public void logInfo() {
		logger.info("CHostInfo 信息：");
		logger.info("ip:" + ip);
		logger.info("port:" + port);
		logger.info("type:" + type);
		logger.info("CHostInfo 信息结束");
	}

	@Override
	public void serialize(DynamicBytes byteBuffer, BytePos nPos) {
		CSerialize.setStr_CArray_UTF8(ip, byteBuffer, nPos);
		CSerialize.setInt(port, byteBuffer, nPos);
		CSerialize.setInt(type, byteBuffer, nPos);
	}

	@Override
	public void unserialize(byte[] byteBuffer, BytePos nPos)
			throws CSerilizeException {
		ip = CSerialize.getStr_CArray_UTF8(byteBuffer, nPos);
		port = CSerialize.getInt(byteBuffer, nPos);
		type = CSerialize.getInt(byteBuffer, nPos);
	}

}
