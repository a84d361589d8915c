/*
 * One twisted-egg draw record as exchanged over the network: player id, nickname, reward type,
 * item id, count and time. serialize and unserialize walk the fields in the same fixed order
 * through a shared BytePos, so a field added or moved on one side must be matched on the other.
 */
package framework.net.lottery.twisted_egg;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

public class MobileTwistedEggRecord implements ICSerialable
{
	//玩家id， 长整型
	public long pstid;
	//玩家昵称
	public String nick;
	//奖励类型， int
	public int rewardType;
	//物品Id
	public long itemId;
	//数量
	public int count;
	//时间
	public Timestamp time;
	/**
	 * The nickname is written as a GBK-encoded string and the time through setTime_Long, matching
	 * the getters used when reading.
	 */
	@Override
	public void serialize(DynamicBytes buf_, BytePos index)
	{
		CSerialize.setLong(pstid, buf_, index);				// 玩家id
		CSerialize.setStr_CArray_GBK(nick, buf_, index);	// 昵称
		CSerialize.setInt(rewardType, buf_, index);		// 类型
		CSerialize.setLong(itemId, buf_, index);			// 物品id/RMB
		CSerialize.setInt(count, buf_, index);				// 数目
		CSerialize.setTime_Long(time, buf_, index);		// 时间
	}
	@Override
	public void unserialize(byte[] buf_, BytePos index)
			throws CSerilizeException
	{
		pstid = CSerialize.getLong(buf_, index);				// 玩家id
		nick = CSerialize.getStr_CArray_GBK(buf_, index);		// 昵称
		rewardType = CSerialize.getInt(buf_, index);			// 类型
		itemId = CSerialize.getLong(buf_, index);				// 物品id/RMB
		count = CSerialize.getInt(buf_, index);					// 数目
		time = CSerialize.getTime_Long(buf_, index);			// 时间
	}

}
