/*
 * The break-friend request: its only body is pstid, one long written by serialize and read back by
 * unserialize at the shared BytePos.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileContactBreakFriendEvent implements ICSerialable
{
	public long pstid;

	@Override
	public void serialize(DynamicBytes bc, BytePos pos) 
	{
		CSerialize.setLong(pstid, bc, pos);
	}
	
	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException 
	{
		pstid = CSerialize.getLong(bs, pos);
	}

}
