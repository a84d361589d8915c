/*
 * Chest reward block for open-sesame: a key count followed by a list of reward entries. The int is
 * written before the list, unserialize reads them in the same order on the shared offset, and
 * logInfo lets each entry log itself.
 */
package framework.net.opensesame;

import framework.net.signin.MobileRewardInfo;
import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

/**
 * 
 * 开门宝箱奖励
 */
public class CMobileOpenSesameReward implements ICSerialable {
	private final Logger logger = Logger.getLogger(CMobileOpenSesameReward.class);
	
	public int								  		key_count;				// 下届每次获得的钥匙数
	public CListSerialable<MobileRewardInfo>     rewarl_list;			// 奖励列表
	
	public CMobileOpenSesameReward(){
		// The list receives MobileRewardInfo.class so it can create entries during unserialize;
		// while it is empty, logInfo prints only the header, the count and the closing line.
		rewarl_list = new CListSerialable<MobileRewardInfo>(MobileRewardInfo.class);
	}
	
	public void logInfo(){
		logger.debug("CMobileOpenSesameReward 信息开始：");
		logger.debug("key_count:" + key_count);
		for(MobileRewardInfo info : rewarl_list.ListContent)
		{
			info.logInfo();
		}
		logger.debug("CMobileOpenSesameReward 信息结束！");
	}
	
	@Override
	public void serialize(DynamicBytes dbytes, BytePos offset) {
		CSerialize.setInt(key_count,dbytes, offset);
		rewarl_list.serialize(dbytes, offset);
	}
	@Override
	public void unserialize(byte[] bytes, BytePos offset)
			throws CSerilizeException {
		key_count = CSerialize.getInt(bytes, offset);
		rewarl_list.unserialize(bytes, offset);
	}

}
