/*
 * The reply to a pending application: the application id as a long, then an agree flag as a
 * boolean. Both are written and read in that order at the shared BytePos.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileContactResponseApplyEvent implements ICSerialable
{
	public long mApplyID = 0;
	public boolean mAgree = false;
	@Override
	public void serialize(DynamicBytes bc, BytePos pos) 
	{
		// The id comes before the flag. Both fields default to zero and false until a caller sets
		// them.
		CSerialize.setLong(mApplyID, bc, pos);
		CSerialize.setBoolean(mAgree, bc, pos);
	}

	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException 
	{
		mApplyID = CSerialize.getLong(bs, pos);
		mAgree = CSerialize.getBoolean(bs, pos);
	}

}
