/*
 * Reply to a server registration, made of a single int return code that is written and read
 * through the shared position cursor.
 */
package framework.net.login;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileRegistServerResEvent implements ICSerialable
{
	public int Ret;
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos) {
		CSerialize.setInt(Ret, bytes, kBytePos);	
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException {
		Ret = CSerialize.getInt(contents, kBytePos);
	}
}
