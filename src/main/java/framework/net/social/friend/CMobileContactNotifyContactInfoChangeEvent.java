/*
 * Notifies that a contact changed: the body is exactly one CMobileContactInfo record, written
 * inline at the shared BytePos.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileContactNotifyContactInfoChangeEvent implements ICSerialable
{
	public CMobileContactInfo contactInfo = new CMobileContactInfo();

	@Override
	public void serialize(DynamicBytes bc, BytePos pos) 
	{
		contactInfo.serialize(bc, pos);
	}
	
	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException 
	{
		contactInfo.unserialize(bs, pos);
	}
}
