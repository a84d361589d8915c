/*
 * Wraps a CMobileContactInfoVec and passes both calls straight to it, so its layout is the contact
 * list's layout.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileContactListResult implements ICSerialable
{
	public CMobileContactInfoVec m_contacts = new CMobileContactInfoVec();
	
	@Override
	public void serialize(DynamicBytes bc, BytePos pos) 
	{
		m_contacts.serialize(bc, pos);
	}

	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException 
	{
		m_contacts.unserialize(bs, pos);
	}
}
