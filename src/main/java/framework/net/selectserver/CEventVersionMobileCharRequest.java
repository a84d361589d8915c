/*
 * Request for a player's character zone information, identified by account id and session key,
 * plus the client's current version and resource mode. Fields go on the wire as one long followed
 * by three UTF-8 C-array strings, in the same order for both directions. Reordering either method
 * breaks the other side.
 */
package framework.net.selectserver;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

/**
 * 玩家角色信息请求类，现为请求玩家角色的分线信息
 */
public class CEventVersionMobileCharRequest implements ICSerialable {
	private static final Logger logger = Logger.getLogger(CEventVersionMobileCharRequest.class);
	public long accid = 0L;
	public String skey = "";
	public String current_version = "";//客户端当前版本号
	public String current_model = "";//客户端当前资源模式
	
	public void logInfo() {
		logger.info("accid:" + accid);
		// 会话密钥不写入日志
		logger.info("skey:" + (skey == null ? null : "***"));
		logger.info("current_version:" + current_version);
		logger.info("current_model:" + current_model);
	}

	@Override
	public void serialize(DynamicBytes byteBuffer, BytePos nPos) {
		CSerialize.setLong(accid, byteBuffer, nPos);
		CSerialize.setStr_CArray_UTF8(skey, byteBuffer, nPos);	
		CSerialize.setStr_CArray_UTF8(current_version, byteBuffer, nPos);
		CSerialize.setStr_CArray_UTF8(current_model, byteBuffer, nPos);
	}

	@Override
	public void unserialize(byte[] byteBuffer, BytePos nPos)
			throws CSerilizeException {
		accid = CSerialize.getLong(byteBuffer, nPos);
		skey = CSerialize.getStr_CArray_UTF8(byteBuffer, nPos);	
		current_version = CSerialize.getStr_CArray_UTF8(byteBuffer, nPos);
		current_model = CSerialize.getStr_CArray_UTF8(byteBuffer, nPos);
	}
}
