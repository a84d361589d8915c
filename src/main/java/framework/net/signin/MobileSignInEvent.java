/*
 * The sign-in request has an empty body: both methods leave the buffer and BytePos untouched.
 */
package framework.net.signin;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileSignInEvent implements ICSerialable
{	
	@Override
	public void serialize(DynamicBytes byteCache, BytePos pos) 
	{
		
	}

	@Override
	public void unserialize(byte[] contents, BytePos pos)
			throws CSerilizeException 
	{
		
	}

}
