/*
 * Carries a single int, map_id, as its whole payload, written and read through the shared offset.
 * It uses the same one-int layout as MobileStartExploreEvent.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileGetExploreMapMoreInfoEvent implements ICSerialable
{
	public int map_id;
	public MobileGetExploreMapMoreInfoEvent()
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
