/*
 * Holds one fixed explore reward as two ints, a reward type and a minute count, written and read
 * in that order.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileExploreFixedReward implements ICSerialable
{
	public int type;
	public int minute_count;
	
	public MobileExploreFixedReward()
	{
		
	}
	
	/**
	 * This field order is the wire order. Changing it on one side only would swap type and
	 * minute_count on the other side.
	 */
	public void serialize(DynamicBytes bytes, BytePos offset)
	{
		CSerialize.setInt(type, bytes, offset);
		CSerialize.setInt(minute_count, bytes, offset);
	}
	
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException
	{
		type = CSerialize.getInt(contents, offset);
		minute_count = CSerialize.getInt(contents, offset);
	}	

}
