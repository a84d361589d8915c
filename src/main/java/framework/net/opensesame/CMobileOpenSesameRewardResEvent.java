/*
 * Reply to a reward claim: a result code, where 0 is success, followed by the reward block inline.
 * Both directions keep that order on the shared offset, and logInfo logs the code and then calls
 * the reward's own logging.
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
 * 芝麻开门奖励领取结果
 */
public class CMobileOpenSesameRewardResEvent implements ICSerialable {
	private final Logger logger = Logger.getLogger(CMobileOpenSesameRewardResEvent.class);

	public int nRes;			// 请求结果，0成功，非0失败
	public CMobileOpenSesameReward reward;	// 奖励
	
	public CMobileOpenSesameRewardResEvent(){
		// Allocated up front so unserialize and logInfo can work on the reward without a null
		// check.
		reward = new CMobileOpenSesameReward();
	}
	
	public void logInfo(){
		logger.debug("CMobileOpenSesameRewardResEvent 信息：");
		logger.debug("nRes:" + nRes);
		
		reward.logInfo();
		
		logger.debug("CMobileOpenSesameRewardResEvent 信息结束！");

	}
	
	@Override
	public void serialize(DynamicBytes dbytes, BytePos offset) {
		CSerialize.setInt(nRes, dbytes, offset);
		reward.serialize(dbytes, offset);
	}

	@Override
	public void unserialize(byte[] bytes, BytePos offset)
			throws CSerilizeException {
	
		nRes = CSerialize.getInt(bytes, offset);
		reward.unserialize(bytes, offset);
	}

}
