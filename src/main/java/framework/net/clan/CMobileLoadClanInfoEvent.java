/*
 * Request that sends a single clan id as a long; unserialize reads nothing, so only the outgoing
 * direction is used. The no-arg constructor leaves clanId at 0, which is what gets sent if it is
 * never set.
 */
package framework.net.clan;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadClanInfoEvent implements ICSerialable
{
	public long clanId = 0;
	
	public CMobileLoadClanInfoEvent() {
		
	}
	
	public CMobileLoadClanInfoEvent(long clanId) {
		this.clanId = clanId;
	}

	@Override
	public void serialize(DynamicBytes source, BytePos offset) {
		CSerialize.setLong(clanId, source, offset);
	}

	@Override
	public void unserialize(byte[] source, BytePos offset)
			throws CSerilizeException {
	}	
}
