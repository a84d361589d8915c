/*
 * Notifies a change in unhandled counts: two ints, applications first and then messages, written
 * and read in that order at the shared BytePos.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileContactNotifyUnhandleMessageCountChangeEvent implements ICSerialable
{
	public int mUnhandleApplyCount = 0;
	public int mUnhandleMsgCount = 0;

	@Override
	public void serialize(DynamicBytes bc, BytePos pos) 
	{
		// Both fields are ints, so reading them in swapped order would not fail; it would silently
		// exchange the two counts.
		CSerialize.setInt(mUnhandleApplyCount, bc, pos);
		CSerialize.setInt(mUnhandleMsgCount, bc, pos);
	}

	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException 
	{
		mUnhandleApplyCount = CSerialize.getInt(bs, pos);
		mUnhandleMsgCount = CSerialize.getInt(bs, pos);
	}

}
