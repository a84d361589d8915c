/*
 * The message-list reply: a list of CMobileContactMessage entries, then a status int and a type
 * int, written and read in that order at the shared BytePos.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileContactGetMessageListResEvent implements ICSerialable
{
	/**
	 * nRet starts at this value. Until unserialize or a caller assigns it, the value shows that no
	 * status has been filled in.
	 */
	public static final int NOT_INIT = -99832;
	public CListSerialable<CMobileContactMessage> mResult = 
		new CListSerialable<CMobileContactMessage>(CMobileContactMessage.class); 
	public int nRet = NOT_INIT;
	public int nType = 0; // 0 所有消息, 1 未阅读

	@Override
	public void serialize(DynamicBytes bc, BytePos pos) 
	{
		mResult.serialize(bc, pos);
		CSerialize.setInt(nRet, bc, pos);
		CSerialize.setInt(nType, bc, pos);
	}

	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException 
	{
		// The list comes before the two ints, so nRet is only reached after every message entry
		// has been decoded.
		mResult.unserialize(bs, pos);
		nRet = CSerialize.getInt(bs, pos);
		nType = CSerialize.getInt(bs, pos);
	}

}
