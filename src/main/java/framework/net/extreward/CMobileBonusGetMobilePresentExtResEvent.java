/*
 * Reply to the present request: a result code, then the type and present ID, each an int, in the
 * order both methods keep.
 */
package framework.net.extreward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileBonusGetMobilePresentExtResEvent implements ICSerialable
{
	/**
	 * Result code, handled first so it comes before the echoed type and ID in the bytes.
	 */
	public int	mnRet;
	public int	mType;
	public int	mPresentId;
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset)
	{
		CSerialize.setInt(mnRet, buffer, offset);
		CSerialize.setInt(mType, buffer, offset);
		CSerialize.setInt(mPresentId, buffer, offset);
	}
	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException
	{
		mnRet      = CSerialize.getInt(contents, offset);
		mType      = CSerialize.getInt(contents, offset);
		mPresentId = CSerialize.getInt(contents, offset);
	}
}
