/*
 * Reply to the lottery system config request: an int return code followed by the wheel
 * configuration, which reads and writes itself through the same position cursor. logInfo logs the
 * code and then hands off to the configuration's own logging.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileGetLotterySystemConfigResEvent implements ICSerialable
{
	public int mnRet;
	/**
	 * Created eagerly, so unserialize fills an existing object instead of needing one supplied.
	 */
	public CMobileLotterySystemConfig mConfig = new CMobileLotterySystemConfig();	//转盘系统基本参数
	private Logger logger = Logger.getLogger(CMobileGetLotterySystemConfigResEvent.class);
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos) {
		CSerialize.setInt(mnRet, bytes, kBytePos);
		mConfig.serialize(bytes, kBytePos);
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException {
		mnRet= CSerialize.getInt(contents, kBytePos);
		mConfig.unserialize(contents, kBytePos);
	}

	public void logInfo()
	{
		logger.debug("CMobileGetLotterySystemConfigResEvent      开始");
		logger.debug("mnRet....." + mnRet);
		mConfig.logInfo();
		logger.debug("CMobileGetLotterySystemConfigResEvent      结束");
	}	
}
