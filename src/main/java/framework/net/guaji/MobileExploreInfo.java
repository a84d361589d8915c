/*
 * Holds explore state: today_remaining_count, last_explore_time, map_id, the nested reward lists
 * and extra_reward_interval. serialize and unserialize walk these five fields in the same order,
 * with the nested MobileExploreRewards in the middle. As a result, extra_reward_interval is read
 * only after both nested lists have been consumed from the shared offset.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileExploreInfo implements ICSerialable
{
	public int today_remaining_count;
	public int last_explore_time;
	public int map_id;
	public MobileExploreRewards rewards;
	public int extra_reward_interval;
	
	/**
	 * rewards is created here because unserialize fills it in place rather than replacing it.
	 */
	public MobileExploreInfo()
	{
		rewards = new MobileExploreRewards();
	}
	
	public void serialize(DynamicBytes bytes, BytePos offset)
	{
		CSerialize.setInt(today_remaining_count, bytes, offset);
		CSerialize.setInt(last_explore_time, bytes, offset);
		CSerialize.setInt(map_id, bytes, offset);
		rewards.serialize(bytes, offset);
		CSerialize.setInt(extra_reward_interval, bytes, offset);
	}
	
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException
	{
		today_remaining_count = CSerialize.getInt(contents, offset);
		last_explore_time = CSerialize.getInt(contents, offset);
		map_id = CSerialize.getInt(contents, offset);
		
		rewards.unserialize(contents, offset);
		
		extra_reward_interval = CSerialize.getInt(contents, offset);
	}	

}
