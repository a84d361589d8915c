/*
 * Progress for a single open-sesame stage: a time window as two longs, two key counts, the stage
 * reward list and a claimed flag. The reward list sits between the key counts and is_get_reward,
 * so serialize and unserialize must keep that exact order or the flag is read from the wrong
 * bytes. logInfo prints the fields in the same order and lets each reward entry log itself.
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
 * 玩家单个阶段信息
 *
 */
public class CMobileSesameStageInfo implements ICSerialable {
	private final Logger logger = Logger.getLogger(CMobileSesameStageInfo.class);

	
	/**
	 * Both bounds are kept as raw longs, and nothing here checks that stage_begin comes before
	 * stage_end.
	 */
	public long 					stage_begin;		//	时间段开始
	public long 					stage_end;			//	时间段结束
	public int						key_count;			// 钥匙数量
	public int						key_cousume;		// 消耗钥匙数量
	public CListSerialable<MobileRewardInfo>   rewardList;	// 阶段奖励
	public int						is_get_reward;	    // 是否领取过奖励 0 未领取 1 已领取
	
	public 	CMobileSesameStageInfo(){
		// The list gets MobileRewardInfo.class so its unserialize can create entries itself; it
		// starts empty.
		rewardList = new CListSerialable<MobileRewardInfo>(MobileRewardInfo.class);
	}
	
	public void logInfo(){
		logger.debug("CMobileSesameStageInfo 信息：");
		logger.debug("stage_begin :" + stage_begin);
		logger.debug("stage_end :" + stage_end);
		logger.debug("key_count :" + key_count);
		logger.debug("key_cousume :" + key_cousume);
		for(MobileRewardInfo info : rewardList.ListContent)
		{
			info.logInfo();
		}
		logger.debug("is_get_reward :" + is_get_reward);
		logger.debug("CMobileSesameStageInfo 信息结束！");
	}

	@Override
	public void serialize(DynamicBytes dbytes, BytePos offset) {
		// The two longs are written ahead of every int, and unserialize reads them back first with
		// getLong.
		CSerialize.setLong(stage_begin, dbytes, offset);
		CSerialize.setLong(stage_end, dbytes, offset);
		CSerialize.setInt(key_count, dbytes, offset);
		CSerialize.setInt(key_cousume, dbytes, offset);
		rewardList.serialize(dbytes, offset);
		CSerialize.setInt(is_get_reward, dbytes, offset);
	}

	@Override
	public void unserialize(byte[] bytes, BytePos offset) throws CSerilizeException {
		stage_begin = CSerialize.getLong(bytes, offset);
		stage_end = CSerialize.getLong(bytes, offset);
		key_count = CSerialize.getInt(bytes, offset);
		key_cousume = CSerialize.getInt(bytes, offset);
		rewardList.unserialize(bytes, offset);
		// Read only after the list has used up its bytes; reading it any earlier would take bytes
		// that belong to the list.
		is_get_reward = CSerialize.getInt(bytes, offset);
	}

}
