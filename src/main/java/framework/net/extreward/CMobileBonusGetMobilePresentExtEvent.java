/*
 * Request carrying three ints, a type, a present ID and an index, written and read in that fixed
 * order through the shared offset.
 */
package framework.net.extreward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileBonusGetMobilePresentExtEvent implements ICSerialable
{
	public int	mType;
	public int	mPresentId;
	/**
	 * Sent after mType and mPresentId; the matching reply echoes those two but not this index.
	 */
	public int	mIndex;
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset)
	{
		CSerialize.setInt(mType, buffer, offset);
		CSerialize.setInt(mPresentId, buffer, offset);
		CSerialize.setInt(mIndex, buffer, offset);
	}
	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException
	{
		mType      = CSerialize.getInt(contents, offset);
		mPresentId = CSerialize.getInt(contents, offset);
		mIndex     = CSerialize.getInt(contents, offset);
	}
}
