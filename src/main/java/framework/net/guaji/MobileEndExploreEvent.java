/*
 * Carries no payload. Both methods are empty, so no bytes are written or read and offset is left
 * where it was.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileEndExploreEvent implements ICSerialable
{
	public MobileEndExploreEvent()
	{
		
	}
	
	public void serialize(DynamicBytes bytes, BytePos offset)
	{
		
	}
	
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException
	{
		
	}

}
