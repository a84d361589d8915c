/*
 * Wraps a present for notification: three ints (id, type and a claim flag) followed by the nested
 * CMobilePresentInfo. serialize writes the ints before the nested present and unserialize reads
 * them in that same order, so the present's own fields follow directly after mnFlag in the byte
 * stream. logInfo prints the ints and then hands off to the present's logInfo.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobilePresentRewardNotifyInfo implements ICSerialable {

	private static final Logger logger = Logger
			.getLogger(CMobilePresentRewardNotifyInfo.class);
	public int 		mnPresentId;
	public int		mnPresentType;
	public int		mnFlag;		//0:不领取；1：领取
	public CMobilePresentInfo			mPresentInfo;
	
	public CMobilePresentRewardNotifyInfo()
	{
		mnPresentId = 0;
		mnPresentType = 0;
		mnFlag = 0;
		// The nested present is built here so that unserialize can fill it in place instead of
		// replacing it.
		mPresentInfo = new CMobilePresentInfo();
	}
	
	public void logInfo(){
		logger.debug("CMobileSystemBonusPresentNotifyInfo信息内容：");
		logger.debug("mnPresentId:"+mnPresentId);
		logger.debug("mnPresentType:"+mnPresentType);
		logger.debug("mnFlag:"+mnFlag);
		mPresentInfo.logInfo();
		logger.debug("CMobileSystemBonusPresentNotifyInfo信息结束：");
	}

	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
		CSerialize.setInt(mnPresentId, contents, offset);
		CSerialize.setInt(mnPresentType, contents, offset);
		CSerialize.setInt(mnFlag, contents, offset);
		mPresentInfo.serialize(contents, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
											throws CSerilizeException {
		mnPresentId = CSerialize.getInt(contents, offset);
		mnPresentType = CSerialize.getInt(contents, offset);
		mnFlag = CSerialize.getInt(contents, offset);
		mPresentInfo.unserialize(contents, offset);
	}

}
