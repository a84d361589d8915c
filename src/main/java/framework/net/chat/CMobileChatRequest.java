/*
 * Encodes an outgoing chat request. Only serialize writes anything: msgType, then receiverId
 * before channelId, then msgId and the GBK message text.
 */
package framework.net.chat;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileChatRequest implements ICSerialable {
	public final static int MAX_CHAT_MSG_LENGTH = 257;

	public int 	    msgType;
	public long     channelId;
	public long		receiverId;
	public long		msgId;
	public String 	chatMsg;

	@Override
	public void serialize(DynamicBytes source, BytePos offset) {
		CSerialize.setInt(msgType, source, offset);
		CSerialize.setLong(receiverId, source, offset);
		CSerialize.setLong(channelId, source, offset);
		CSerialize.setLong(msgId, source, offset);
		// Messages longer than MAX_CHAT_MSG_LENGTH Java chars are cut to their first 257, so a
		// 300-char message sends 257. chatMsg must be non-null, or length() throws
		// NullPointerException.
		if (chatMsg.length() > MAX_CHAT_MSG_LENGTH)
			CSerialize.setStr_CArray_GBK(chatMsg.substring(0, MAX_CHAT_MSG_LENGTH), source, offset);
		else
			CSerialize.setStr_CArray_GBK(chatMsg, source, offset);
	}

	@Override
	public void unserialize(byte[] source, BytePos offset) throws CSerilizeException {
	}
}
