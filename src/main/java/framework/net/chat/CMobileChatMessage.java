/*
 * Decodes one incoming chat message from a byte array into public fields. It reads scalars and GBK
 * strings through CSerialize and ends with an extension buffer that parses its own bytes.
 * serialize writes nothing.
 */
package framework.net.chat;

import framework.net.selectserver.CDynamicStreamBuf;
import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileChatMessage implements ICSerialable {
	public long    channelId;
	public int      msgType;
	public int     showFlag;// 是否显示成xxx说
	public long    senderPstid;
	public String  senderNickname;
	public long	   guild_id;
	public String  msgContent;
	public int     showTimes;// 显示次数
	public short   chatColor;

	public long   receiver_id;
	public String receiver_nick;
	public int senderIdFlag;	// 一共有8*8个位，从右往左，第0到8位分别表示性别、星级、会员类型、
                                // 位置、媒体频道、运营商、等级、可点击留言（如果senderID=0，那么senderIDFlag不能有0x04，因为这个是给点击用的）
    public CDynamicStreamBuf ext_content = new CDynamicStreamBuf();

	@Override
	public void serialize(DynamicBytes source, BytePos offset) {
	}

	@Override
	public void unserialize(byte[] source, BytePos offset) throws CSerilizeException {
		channelId = CSerialize.getLong(source, offset);
		msgType = CSerialize.getInt(source, offset);
		showFlag = CSerialize.getInt(source, offset);
		senderPstid = CSerialize.getLong(source, offset);
		senderIdFlag = CSerialize.getInt(source, offset);
		senderNickname = CSerialize.getStr_CArray_GBK(source, offset);
		guild_id = CSerialize.getLong(source, offset);
		msgContent = CSerialize.getStr_CArray_GBK(source, offset);
		showTimes = CSerialize.getInt(source, offset);
		chatColor = CSerialize.getShort(source, offset);

		receiver_id = CSerialize.getLong(source, offset);
		receiver_nick = CSerialize.getStr_CArray_GBK(source, offset);

        // ext_content is read last, after receiver_nick, starting from wherever the shared offset
        // now points.
        ext_content.unserialize(source, offset);
	}
}
