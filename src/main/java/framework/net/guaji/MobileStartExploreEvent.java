/*
 * Carries one int, map_id, as its only payload. serialize writes it and unserialize reads it back
 * through the shared offset.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileStartExploreEvent implements ICSerialable
{
	public int map_id;
	public MobileStartExploreEvent()
	{
		
	}
	
	public void serialize(DynamicBytes bytes, BytePos offset)
	{
		CSerialize.setInt(map_id, bytes, offset);
	}
	
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException
	{
		map_id = CSerialize.getInt(contents, offset);
	}
}
