/*
 * Notification event with no payload: both methods leave the buffer and position untouched, so
 * only the event's type carries meaning.
 */
package framework.net.guild;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileGuildNotifyGuildBanishedResEvent implements ICSerialable 
{

	public CMobileGuildNotifyGuildBanishedResEvent(){}
	
	@Override
	public void serialize(DynamicBytes buf, BytePos pos) {		
	}

	@Override
	public void unserialize(byte[] buf, BytePos pos) throws CSerilizeException {

	}
}
