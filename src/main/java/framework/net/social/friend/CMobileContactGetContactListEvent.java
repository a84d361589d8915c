/*
 * The contact-list request: its body is one int, param, written and read at the shared BytePos.
 * The code does not interpret its value.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileContactGetContactListEvent implements ICSerialable{
	public int param;
	
	@Override
	public void serialize(DynamicBytes bc, BytePos pos) 
	{
		CSerialize.setInt(param, bc, pos);
	}

	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException 
	{
		param = CSerialize.getInt(bs, pos);
	}
}
