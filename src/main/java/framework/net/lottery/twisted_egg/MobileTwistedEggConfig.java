/*
 * Twisted-egg draw configuration: five int settings followed by a reward list. serialize and
 * unserialize step through the fields in the same fixed order on one offset, so that order is the
 * byte layout. Any field added later must be placed at the same point in both methods.
 */
package framework.net.lottery.twisted_egg;

import framework.net.reward.CMobileRewardInfo;
import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 扭蛋抽奖配置
 *
 */
public class MobileTwistedEggConfig implements ICSerialable {
	public int 									firstConsume;		//首次抽奖消耗元宝
	public int 									againConsume;		//再次抽奖消耗元宝
	public int 									maxHistoryNum;		//抽奖历史记录的最大数量
	public int 									maxBulletinNum;		//扭蛋广播的最大数量
	/**
	 * Stored as a plain int; the 0 to 1000 range in the note is not enforced here, and any value
	 * is passed through as it is.
	 */
	public int 									discount;			//扭蛋折扣0~1000
	public CListSerialable<CMobileRewardInfo> 	rewardList;	//奖励列表
	
	public MobileTwistedEggConfig() {
		// The list is given the element class so its unserialize can create CMobileRewardInfo
		// entries itself; it starts empty and is still serialized when empty.
		rewardList = new CListSerialable<CMobileRewardInfo>(CMobileRewardInfo.class);
	}
	
	@Override
	public void serialize(DynamicBytes dbytes, BytePos offset) {
        CSerialize.setInt(firstConsume, dbytes, offset);
        CSerialize.setInt(againConsume, dbytes, offset);
        CSerialize.setInt(maxHistoryNum, dbytes, offset);
        CSerialize.setInt(maxBulletinNum, dbytes, offset);
        CSerialize.setInt(discount, dbytes, offset);
        // The reward list comes after all five ints, so a reader must take the ints before it
        // reaches the list.
        rewardList.serialize(dbytes, offset);
	}

	@Override
	public void unserialize(byte[] bytes, BytePos offset)
			throws CSerilizeException {
		firstConsume = CSerialize.getInt(bytes, offset);
		againConsume = CSerialize.getInt(bytes, offset);
		maxHistoryNum = CSerialize.getInt(bytes, offset);
		maxBulletinNum = CSerialize.getInt(bytes, offset);
		discount = CSerialize.getInt(bytes, offset);
		rewardList.unserialize(bytes, offset);
	}
}
