/*
 * Holds one mobile system gift record: a month-card config, a return-gift info and a list of
 * package-gift entries. serialize and unserialize visit these three parts in the same fixed order
 * and pass one shared offset through every call, so the reader must mirror the writer step for
 * step. logInfo dumps the same parts at debug level.
 */
package framework.net.extreward;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

/**
 * 移动平台系统礼包信息结构
 */
public class CMobileSystemPresentInfoExt implements ICSerialable{
	private static final Logger logger = Logger.getLogger(CMobileSystemPresentInfoExt.class);
	public CMobileMonthCardConfig mMonthCardInfo;
	public CMobileReturnGiftInfo mReturnGiftInfo;
	public CListSerialable<CMobilePackageGiftInfo> mRequirements;
	
	/**
	 * Every part is created here, so unserialize can fill the parts in place and logInfo finds
	 * them present on a fresh object.
	 */
	public CMobileSystemPresentInfoExt()
	{
		mMonthCardInfo = new CMobileMonthCardConfig();
		mReturnGiftInfo = new CMobileReturnGiftInfo();
		mRequirements = new CListSerialable<CMobilePackageGiftInfo>(CMobilePackageGiftInfo.class);
	}
	
	public void logInfo(){
		logger.debug("CMobileSystemPresentInfoExt信息内容：");
		
		mMonthCardInfo.logInfo();
		mReturnGiftInfo.logInfo();
		// With an empty list, only the header line and the two nested dumps are logged.
		for (CMobilePackageGiftInfo tmp:mRequirements.ListContent) {
			tmp.logInfo();
		}

	}
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		mMonthCardInfo.serialize(bytes, offset);
		mReturnGiftInfo.serialize(bytes, offset);
		mRequirements.serialize(bytes, offset);
	}
	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException {
		mMonthCardInfo.unserialize(contents, offset);
		mReturnGiftInfo.unserialize(contents, offset);
		mRequirements.unserialize(contents, offset);
	}
	

}
