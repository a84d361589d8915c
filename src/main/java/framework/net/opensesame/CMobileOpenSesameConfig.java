/*
 * Open-sesame configuration for the current player: a key count and a map from stage key to that
 * stage's progress. serialize writes the count and then the map, and unserialize reads them back
 * in the same order on the shared offset. logInfo walks the map and hands each stage's logging to
 * the stage object.
 */
package framework.net.opensesame;

import framework.net.util.BytePos;
import framework.net.util.CIntSerialable;
import framework.net.util.CMapSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

/**
 * 
 * 开门配置信息
 */
public class CMobileOpenSesameConfig implements ICSerialable {
	private final Logger logger = Logger.getLogger(CMobileOpenSesameConfig.class);
	
    public int								  		key_count;				// 自己的钥匙数量
    public CMapSerialable<CIntSerialable,CMobileSesameStageInfo>     stageInfoMap;	    	// 自己的每个阶段的进度
    
    public CMobileOpenSesameConfig(){
    	// The map is given both the key and value classes so its unserialize can build
    	// CIntSerialable keys and CMobileSesameStageInfo values itself; it starts empty.
    	stageInfoMap = new CMapSerialable<CIntSerialable, CMobileSesameStageInfo>(CIntSerialable.class, CMobileSesameStageInfo.class);
    }
	
    public void logInfo(){
    	logger.debug("CMobileOpenSesameConfig 信息：");
    	logger.debug("key_count:" + key_count);
    	// Each value is fetched with get inside a keySet loop, so the log order follows the map's
    	// own iteration order.
    	for(CIntSerialable key : stageInfoMap.MapContent.keySet()){
    		logger.debug("芝麻开门阶段：" + key.V);
			stageInfoMap.MapContent.get(key).logInfo();
    	}
		logger.debug("CMobileOpenSesameConfig 信息结束！");
    }
    
	@Override
	public void serialize(DynamicBytes dbytes, BytePos offset) {
        CSerialize.setInt(key_count, dbytes, offset); 
        stageInfoMap.serialize(dbytes, offset);
	}

	@Override
	public void unserialize(byte[] bytes, BytePos offset)
			throws CSerilizeException {
		key_count = CSerialize.getInt(bytes, offset);
		stageInfoMap.unserialize(bytes, offset);
	}

}
