/*
 * Holds one explore reward as a type and a count, two ints written and read in that order. Lists
 * of it appear in MobileExploreRewards and in the start and end explore replies.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileExploreReward implements ICSerialable
{
	public int type;
	public int count;
	
	public MobileExploreReward()
	{
		
	}
	
	public void serialize(DynamicBytes bytes, BytePos offset)
	{
		CSerialize.setInt(type, bytes, offset);
		CSerialize.setInt(count, bytes, offset);
	}
	
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException
	{
		type = CSerialize.getInt(contents, offset);
		count = CSerialize.getInt(contents, offset);
	}	

}
