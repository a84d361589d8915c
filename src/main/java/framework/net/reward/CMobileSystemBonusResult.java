/*
 * Holds the list of CMobileSystemPresentInfo records that make up a system bonus reply. serialize
 * and unserialize pass straight through to that list, which the constructor creates with its
 * element class so it exists before any read.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileSystemBonusResult implements ICSerialable {

	private static final Logger logger = Logger
			.getLogger(CMobileSystemBonusResult.class);
	public CListSerialable<CMobileSystemPresentInfo>		mSystemBonusInfos;				// 系统奖励内容
	
	public CMobileSystemBonusResult() {
		mSystemBonusInfos = new CListSerialable<CMobileSystemPresentInfo>(CMobileSystemPresentInfo.class);
	}
	
	/**
	 * Logs each present in list order through its own logInfo, which in turn logs its nested
	 * present and requirements.
	 */
	public void logInfo(){
		logger.debug("CMobileAllSystemBonusInfo信息内容：");
		for(CMobileSystemPresentInfo t: mSystemBonusInfos.ListContent){
			t.logInfo();
		}
		logger.debug("CMobileAllSystemBonusInfo信息结束");
	}

	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
		mSystemBonusInfos.serialize(contents, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
											throws CSerilizeException {
		mSystemBonusInfos.unserialize(contents, offset);
	}
	
}
