/*
 * Config request with no payload. Both methods are empty, so nothing is written and the position
 * cursor is left where it was.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileGetChestSystemConfigEvent implements ICSerialable
{
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos) {}
	
	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException {}
}
