/*
 * Outcome of one draw: the reward won plus the user's current gold and vouchers. The nested reward
 * is written first, so its bytes come before both ints, and unserialize reads them back in that
 * same order.
 */
package framework.net.lottery.twisted_egg;

import framework.net.reward.CMobileRewardInfo;
import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 扭蛋抽奖结果
 *
 */
public class MobileTwistedEggResult implements ICSerialable {
	public CMobileRewardInfo 		reward;				//奖励信息
	public int 						gold;					//当前用户的金币
	public int 						vouchers;		    //当前用户元宝
	
	public MobileTwistedEggResult() {
		// Allocated here so unserialize can fill the reward in place rather than dereference a
		// null field.
		reward = new CMobileRewardInfo();
	}
	
	@Override
	public void serialize(DynamicBytes dbytes, BytePos offset) {
		reward.serialize(dbytes, offset);
        CSerialize.setInt(gold, dbytes, offset);
        CSerialize.setInt(vouchers, dbytes, offset);
	}

	@Override
	public void unserialize(byte[] bytes, BytePos offset)
			throws CSerilizeException {
		reward.unserialize(bytes, offset);
		gold = CSerialize.getInt(bytes, offset);
		vouchers = CSerialize.getInt(bytes, offset);
	}

}
