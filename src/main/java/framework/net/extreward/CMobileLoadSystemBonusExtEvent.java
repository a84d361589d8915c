/*
 * Request with no body: serialize writes nothing and unserialize reads nothing, so the offset
 * stays where the caller left it.
 */
package framework.net.extreward;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadSystemBonusExtEvent implements ICSerialable
{
    
    @Override
    public void serialize(DynamicBytes buffer, BytePos offset)
    {
    	
    }
    @Override
    public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException
    {
    	
    }
}
