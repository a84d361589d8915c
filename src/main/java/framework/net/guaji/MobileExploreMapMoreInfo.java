/*
 * Holds the detail of one explore map: an id, a UTF-8 description, the extra-reward interval and a
 * list of fixed rewards. Both methods process these parts in that order. The description is
 * written by setStr_CArray_UTF8 and read back by the matching getter.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileExploreMapMoreInfo implements ICSerialable
{
	public int id;
	public String desc;
	public int extra_reward_interval;
	public CListSerialable<MobileExploreFixedReward> fixed_rewards;
	public MobileExploreMapMoreInfo()
	{
		fixed_rewards = new CListSerialable<MobileExploreFixedReward>(MobileExploreFixedReward.class);
	}
	
	public void serialize(DynamicBytes bytes, BytePos offset)
	{
		CSerialize.setInt(id, bytes, offset);
		// desc is passed unchanged, so CSerialize decides how a null description is written.
		CSerialize.setStr_CArray_UTF8(desc, bytes, offset);
		CSerialize.setInt(extra_reward_interval, bytes, offset);
		fixed_rewards.serialize(bytes, offset);		
	}
	
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException
	{
		id = CSerialize.getInt(contents, offset);
		desc = CSerialize.getStr_CArray_UTF8(contents, offset);
		extra_reward_interval = CSerialize.getInt(contents, offset);
		fixed_rewards.unserialize(contents, offset);
	}

}
