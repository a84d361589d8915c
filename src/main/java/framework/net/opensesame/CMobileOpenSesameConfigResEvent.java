/*
 * Reply to the open-sesame configuration request: a result code, where 0 means success, followed
 * by the configuration written inline. logInfo prints the code and then calls the configuration's
 * own logInfo, which logs its key count and each stage.
 */
package framework.net.opensesame;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

/**
 * 
 * 开门配置回应内容
 */
public class CMobileOpenSesameConfigResEvent implements ICSerialable {
	private Logger logger = Logger.getLogger(CMobileOpenSesameConfigResEvent.class);
	
    public int                             nRes;        	// 返回结果 nRet  0请求配置信息成功
    public CMobileOpenSesameConfig    			config ;		// 配置信息

    public CMobileOpenSesameConfigResEvent(){
    	// Built in the constructor so unserialize fills it in place and logInfo never meets a null
    	// config.
    	config = new CMobileOpenSesameConfig();
    }
	
    public void logInfo(){
    	logger.debug("CMobileOpenSesameConfigResEvent 信息：");
    	logger.debug("nRes：" + nRes);
    	
    	config.logInfo();
    	
    	logger.debug("CMobileOpenSesameConfigResEvent 信息结束！");
    }
	@Override
	public void serialize(DynamicBytes dbytes, BytePos offset) {
        // nRes must come first in both methods, because the config bytes start right after it.
        CSerialize.setInt(nRes, dbytes, offset); 
        config.serialize(dbytes, offset);
        
	}

	@Override
	public void unserialize(byte[] bytes, BytePos offset)
			throws CSerilizeException {
		nRes = CSerialize.getInt(bytes, offset);
		config.unserialize(bytes, offset);
	}


}
