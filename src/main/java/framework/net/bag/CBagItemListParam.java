/*
 * Carries four int fields of a bag item list request and moves them to and from a byte stream
 * through CSerialize, advancing the shared BytePos after each value.
 */
package framework.net.bag;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CBagItemListParam implements ICSerialable
{
	public int	mMainType;
	public int	mSubType;
	public int	mPageCount;
	public int	mPageIndex;
	
	/**
	 * Writes main type, sub type, page count and page index in that order; unserialize has to read
	 * the same order, because the stream carries no field tags.
	 */
	@Override
	public void serialize(DynamicBytes stream, BytePos offset)
	{
		CSerialize.setInt(mMainType, stream, offset);
		CSerialize.setInt(mSubType, stream, offset);
		CSerialize.setInt(mPageCount, stream, offset);
		CSerialize.setInt(mPageIndex, stream, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException
	{
		mMainType = CSerialize.getInt(buffer, offset);
		mSubType = CSerialize.getInt(buffer, offset);
		mPageCount = CSerialize.getInt(buffer, offset);
		mPageIndex = CSerialize.getInt(buffer, offset);
	}
}
