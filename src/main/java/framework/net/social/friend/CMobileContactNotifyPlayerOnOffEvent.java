/*
 * Notifies that a player went online or offline: a long id, a GBK C-array name, two booleans and
 * the additional flag. Both methods handle them in this order at the shared BytePos.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileContactNotifyPlayerOnOffEvent implements ICSerialable
{
	public long pstid;
	/**
	 * Has no default value, unlike the sender name in CMobileContactMessage.
	 */
	public String name;
	public boolean bOn;
	public boolean bFriend;
	public int additional_flag;
	
	@Override
	public void serialize(DynamicBytes bc, BytePos pos) 
	{
		// The two booleans follow the name and come in a fixed order. Swapping bOn and bFriend in
		// one method only would swap their meanings without any error.
		CSerialize.setLong(pstid, bc, pos);
		CSerialize.setStr_CArray_GBK(name, bc, pos);
		CSerialize.setBoolean(bOn, bc, pos);
		CSerialize.setBoolean(bFriend, bc, pos);
		CSerialize.setInt(additional_flag, bc, pos);
	}

	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException {
		pstid = CSerialize.getLong(bs, pos);
		name = CSerialize.getStr_CArray_GBK(bs, pos);
		bOn = CSerialize.getBoolean(bs, pos);
		bFriend = CSerialize.getBoolean(bs, pos);
		additional_flag = CSerialize.getInt(bs, pos);
	}

}
