/*
 * Wraps a list of CMobileSystemPresentInfoExt entries so the whole list is sent or received as one
 * ICSerialable value. serialize, unserialize and logInfo each delegate to that list, and logInfo
 * places the per-entry dumps between a start line and an end line.
 */
package framework.net.extreward;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

/**
 * 移动平台系统礼包信息列表结构
 */
public class CMobileSystemPresentInfoListExt implements ICSerialable{
	private static final Logger logger = Logger.getLogger(CMobileSystemPresentInfoListExt.class);
	public CListSerialable<CMobileSystemPresentInfoExt> mExtSystemBonusInfos;
	
	public CMobileSystemPresentInfoListExt() {
		mExtSystemBonusInfos = new CListSerialable<CMobileSystemPresentInfoExt>(CMobileSystemPresentInfoExt.class);
	}
	
	public void logInfo(){
		logger.debug("CMobileExtSystemBonusInfo信息内容：");
		// With an empty list, only the start and end lines are logged.
		for (CMobileSystemPresentInfoExt info : mExtSystemBonusInfos.ListContent) {
			info.logInfo();
		}
		logger.debug("CMobileExtSystemBonusInfo信息结束");
	}
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		mExtSystemBonusInfos.serialize(bytes,offset);
	}
	
	
	@Override
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException {
		mExtSystemBonusInfos.unserialize(contents,offset);	
	}
}
