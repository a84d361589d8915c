/*
 * Decodes the reply to a guild-info load: first the guild summary into info, then an int result
 * code into ret.
 */
package framework.net.guild;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadGuildInfoResEvent implements ICSerialable
{
	public CMobileGuildSimpleInfo info = new CMobileGuildSimpleInfo();
	public int ret = 0;
	
	public CMobileLoadGuildInfoResEvent(){}
	
	@Override
	public void serialize(DynamicBytes buf, BytePos pos) 
	{
		
	}

	@Override
	public void unserialize(byte[] buf, BytePos pos) throws CSerilizeException 
	{
		info.unserialize(buf, pos);
		// Read last, after info has advanced pos past every summary field.
		ret = CSerialize.getInt(buf, pos);
	}
}
