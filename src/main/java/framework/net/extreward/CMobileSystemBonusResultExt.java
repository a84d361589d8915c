/*
 * Wraps a single present-info list object and forwards logging, serialization and deserialization
 * straight to it, adding no bytes of its own.
 */
package framework.net.extreward;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileSystemBonusResultExt implements ICSerialable
{
    /**
     * Created with the object so the forwarded calls have a target; unserialize fills it in place.
     */
    public CMobileSystemPresentInfoListExt 	 mExtPresentInfoList	  	= new CMobileSystemPresentInfoListExt();
    
    public void logInfo()
    {
    	mExtPresentInfoList.logInfo();
    }
    
    @Override
    public void serialize(DynamicBytes buffer, BytePos offset)
    {
    	mExtPresentInfoList.serialize(buffer, offset);
    }
    @Override
    public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException
    {
    	mExtPresentInfoList.unserialize(contents, offset);
    }
}
