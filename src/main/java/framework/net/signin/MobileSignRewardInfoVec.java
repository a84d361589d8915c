/*
 * Pairs a sign-in count with a list of CMobileContactInfo-style reward entries of type
 * CMobileRewardInfo, written back to back. The count goes first, then the list's own encoding, and
 * unserialize reads them in that order from the shared BytePos.
 */
package framework.net.signin;

import framework.net.reward.CMobileRewardInfo;
import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class MobileSignRewardInfoVec implements ICSerialable
{
	/**
	 * A static logger shared by all instances. No method shown here writes to it.
	 */
	private final static Logger logger = Logger.getLogger(MobileSignRewardInfoVec.class);
	
	/**
	 * Written as its own int. Nothing in this class ties it to the number of entries in
	 * mobileRewardInfoVector.
	 */
	public int sign_count;	//连续签到结果
	/**<连续签到，多级签到的奖励，.0,1,2个，一般不会超过3个*/
	public CListSerialable<CMobileRewardInfo> mobileRewardInfoVector = 
		new CListSerialable<CMobileRewardInfo>(CMobileRewardInfo.class);
	
	@Override
	public void serialize(DynamicBytes byteCache, BytePos pos)  
	{
		CSerialize.setInt(sign_count, byteCache, pos);
		// The list follows the count directly. Swapping these two lines in only one of the two
		// methods would shift every field after them.
		mobileRewardInfoVector.serialize(byteCache, pos);
	}

	@Override
	public void unserialize(byte[] contents, BytePos pos) throws CSerilizeException 
	{
		sign_count 					= CSerialize.getInt(contents,pos);
		mobileRewardInfoVector.unserialize(contents,pos);
	}

}
