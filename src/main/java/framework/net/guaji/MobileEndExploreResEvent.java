/*
 * Holds a result code followed by two lists of MobileExploreReward, one for fixed rewards and one
 * for extra rewards. serialize writes nRet, then the fixed list, then the extra list, and
 * unserialize reads them back in that same order through the shared offset.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileEndExploreResEvent implements ICSerialable
{
	public int nRet;
	public CListSerialable<MobileExploreReward> real_fixed_rewards;	
	public CListSerialable<MobileExploreReward> real_extra_rewards;
	
	/**
	 * Both lists exist from construction, so unserialize can fill them directly.
	 */
	public MobileEndExploreResEvent()
	{
		real_fixed_rewards = new CListSerialable<MobileExploreReward>(MobileExploreReward.class);
		real_extra_rewards = new CListSerialable<MobileExploreReward>(MobileExploreReward.class);
	}
	
	public void serialize(DynamicBytes bytes, BytePos offset)
	{
		CSerialize.setInt(nRet, bytes, offset);
		real_fixed_rewards.serialize(bytes, offset);
		real_extra_rewards.serialize(bytes, offset);		
	}
	
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException
	{
		nRet = CSerialize.getInt(contents, offset);
		real_fixed_rewards.unserialize(contents, offset);
		real_extra_rewards.unserialize(contents, offset);
	}
}
