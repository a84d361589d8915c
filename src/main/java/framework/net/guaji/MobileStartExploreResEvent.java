/*
 * Holds a result code, a map id, a list of extra rewards, today_remaining_count, and two ints
 * named qb and vouchers. serialize and unserialize process these six parts in the same order, with
 * the extra-reward list between map_id and today_remaining_count. The trailing ints are therefore
 * read only after the whole list has been consumed.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileStartExploreResEvent implements ICSerialable
{
	public int nRet;
	public int map_id;
	public CListSerialable<MobileExploreReward> extra_rewards;
	public int today_remaining_count;
	public int qb;
	public int vouchers;
	
	/**
	 * Only the list needs building here. The int fields start at zero until unserialize sets them.
	 */
	public MobileStartExploreResEvent()
	{
		extra_rewards = new CListSerialable<MobileExploreReward>(MobileExploreReward.class);
	}
	
	public void serialize(DynamicBytes bytes, BytePos offset)
	{
		CSerialize.setInt(nRet, bytes, offset);
		CSerialize.setInt(map_id, bytes, offset);
		extra_rewards.serialize(bytes, offset);
		CSerialize.setInt(today_remaining_count, bytes, offset);
		CSerialize.setInt(qb, bytes, offset);
		CSerialize.setInt(vouchers, bytes, offset);
		
	}
	
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException
	{
		nRet = CSerialize.getInt(contents, offset);
		map_id = CSerialize.getInt(contents, offset);
		extra_rewards.unserialize(contents, offset);
		today_remaining_count = CSerialize.getInt(contents, offset);
		qb = CSerialize.getInt(contents, offset);
		vouchers = CSerialize.getInt(contents, offset);
	}	

}
