/*
 * Groups two lists into one value: the fixed rewards, each a type with a minute count, and the
 * extra rewards, each a type with a count. Both methods handle fixed_rewards first and
 * extra_rewards second. Each list is serialized by CListSerialable through the shared offset.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileExploreRewards implements ICSerialable
{
	public CListSerialable<MobileExploreFixedReward> fixed_rewards;
	public CListSerialable<MobileExploreReward> extra_rewards;
	
	public MobileExploreRewards()
	{
		fixed_rewards = new CListSerialable<MobileExploreFixedReward>(MobileExploreFixedReward.class);
		extra_rewards = new CListSerialable<MobileExploreReward>(MobileExploreReward.class);
	}
	
	public void serialize(DynamicBytes bytes, BytePos offset)
	{
		fixed_rewards.serialize(bytes, offset);
		extra_rewards.serialize(bytes, offset);
		
	}
	
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException
	{
		fixed_rewards.unserialize(contents, offset);
		extra_rewards.unserialize(contents, offset);
	}	

}
