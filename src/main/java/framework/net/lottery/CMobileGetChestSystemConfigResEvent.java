/*
 * Reply to the chest config request: an int return code followed by the full chest configuration
 * block. Unserializing it also fills the config's desc text, because the nested unserialize builds
 * it. logInfo logs the code and then the config's own dump.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileGetChestSystemConfigResEvent implements ICSerialable
{
	public int nRet;
	/**
	 * Created eagerly so unserialize can fill it in place.
	 */
	public CMobileChestSystemConfig config = new CMobileChestSystemConfig();
	
	private Logger logger = Logger.getLogger(CMobileGetChestSystemConfigResEvent.class);
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos) {
		CSerialize.setInt(nRet, bytes, kBytePos);
		config.serialize(bytes, kBytePos);
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException{
		nRet= CSerialize.getInt(contents, kBytePos);
		config.unserialize(contents, kBytePos);
	}
	
	public void logInfo()
	{
		logger.debug("CMobileGetChestSystemConfigResEvent    开始");
		logger.debug("mnRet:" + nRet);
		config.logInfo();
		logger.debug("CMobileGetChestSystemConfigResEvent    结束");
	}
}
