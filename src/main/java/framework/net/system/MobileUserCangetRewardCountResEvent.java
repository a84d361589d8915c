/*
 * Response carrying a result code, three reward counts and two flags, encoded as four ints
 * followed by two booleans in a fixed order. The constructor sets the result to -2 and everything
 * else to zero or false, so an object that is never unserialized reports those values. logInfo
 * writes every field to the log at debug level.
 */
package framework.net.system;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

/**
 * 
 * 查询是否有领取<BR>
 *
 */
public class MobileUserCangetRewardCountResEvent implements ICSerialable {
	
	/**
	 * Per-instance logger, used only by logInfo.
	 */
	private final Logger logger = Logger.getLogger(MobileUserCangetRewardCountResEvent.class);

	/** 返回值 */
	public int	nRet;
	
	/** 奖励中心最大可领取个数*/
	public int reward_center_count;
	
	/** 充值代金券最大可领取个数*/
	public int dianquan_data_count;
	
	/** 黄金奖池可领取个数*/
	public int gold_lottery_free_count;
	
	/**  开心夺宝免费*/
	public boolean openSesameflage;

	/** 开心夺宝必中*/
	public boolean openSeameStageflage;

	public MobileUserCangetRewardCountResEvent()
	{
		nRet = -2;
		reward_center_count = 0;
		dianquan_data_count = 0;
		gold_lottery_free_count = 0 ;
		openSesameflage = false;
		openSeameStageflage = false;
	}
	
	public void logInfo(){
		// Each line is logged at debug level, so nothing appears unless that level is enabled for
		// this class's logger.
		logger.debug("MobileUserCangetRewardCountResEvent 信息：");
		logger.debug("nRet:"+ nRet);
		logger.debug("reward_center_count:"+ reward_center_count);
		logger.debug("dianquan_data_count:"+ dianquan_data_count);
		logger.debug("gold_lottery_free_count:"+gold_lottery_free_count);
		logger.debug("OpenSesameflage:"+openSesameflage);
		logger.debug("openSeameStageflage:"+openSeameStageflage);
		logger.debug("MobileUserCangetRewardCountResEvent 信息结束");
	}

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		// Field order here must match unserialize exactly, since the stream carries no field tags.
		CSerialize.setInt(nRet, bytes, offset);
		CSerialize.setInt(reward_center_count, bytes, offset);
		CSerialize.setInt(dianquan_data_count, bytes, offset);
		CSerialize.setInt(gold_lottery_free_count, bytes, offset);
		CSerialize.setBoolean(openSesameflage, bytes, offset);
		CSerialize.setBoolean(openSeameStageflage, bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)throws CSerilizeException {
		nRet = CSerialize.getInt(contents, offset);
		reward_center_count = CSerialize.getInt(contents, offset);
		dianquan_data_count = CSerialize.getInt(contents, offset);
		gold_lottery_free_count = CSerialize.getInt(contents, offset);
		openSesameflage = CSerialize.getBoolean(contents, offset);
		openSeameStageflage = CSerialize.getBoolean(contents, offset);
	}
}
