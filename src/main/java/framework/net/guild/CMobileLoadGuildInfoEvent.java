/*
 * Request for one guild's details: serialize writes guildId as a long at pos, and unserialize
 * reads nothing.
 */
package framework.net.guild;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadGuildInfoEvent implements ICSerialable
{
	/**
	 * Stays 0 when the no-argument constructor is used.
	 */
	public long guildId = 0;
	
	public CMobileLoadGuildInfoEvent(){}
	
	public CMobileLoadGuildInfoEvent(long guildId)
	{
		this.guildId = guildId;
	}
	
	@Override
	public void serialize(DynamicBytes buf, BytePos pos) 
	{
		CSerialize.setLong(guildId, buf, pos);
	}

	@Override
	public void unserialize(byte[] buf, BytePos pos) throws CSerilizeException 
	{

	}
}
