/*
 * Reply that pairs a result code with the system bonus data; both methods handle the int first and
 * then pass the same buffer and offset to the nested object, which writes or reads its own part
 * right after it.
 */
package framework.net.extreward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileLoadSystemBonusExtResEvent implements ICSerialable
{
	private static final Logger logger = Logger.getLogger(CMobileLoadSystemBonusExtResEvent.class);
	
	public int							mnRet						= 0;
	/**
	 * Created with the object, so unserialize fills it in place and logInfo has an object to call
	 * without a null check.
	 */
	public CMobileSystemBonusResultExt mExtSystemBonusInfo			= new CMobileSystemBonusResultExt();
	
    public void logInfo()
    {
    	logger.debug("CMobileLoadSystemBonusExtResEvent nRet:" + mnRet);
    	mExtSystemBonusInfo.logInfo();
    }
    
    @Override
    public void serialize(DynamicBytes buffer, BytePos offset)
    {
    	CSerialize.setInt(mnRet, buffer, offset);
    	mExtSystemBonusInfo.serialize(buffer, offset);
    }
    @Override
    public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException
    {
    	mnRet = CSerialize.getInt(contents, offset);
    	mExtSystemBonusInfo.unserialize(contents, offset);
    	
    }
}
