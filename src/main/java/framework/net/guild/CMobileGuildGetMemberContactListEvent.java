/*
 * Request event with no payload: serialize and unserialize both leave buf and pos untouched, so
 * the message body is empty.
 */
package framework.net.guild;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileGuildGetMemberContactListEvent implements ICSerialable
{
	public CMobileGuildGetMemberContactListEvent(){}
	
	@Override
	public void serialize(DynamicBytes buf, BytePos pos) {
		
	}

	@Override
	public void unserialize(byte[] buf, BytePos pos) throws CSerilizeException {
		
	}

}
