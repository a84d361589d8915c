/*
 * Describes one bag item instance: two long ids followed by count, durability and the two type
 * codes as ints, all zero until read from a stream or set by the caller.
 */
package framework.net.bag;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileItemInfo implements ICSerialable
{
	/** 道具的实例ID id */
	public long	mPstID;
	/** 道具的类别ID */
	public long	mItemTypeID;
	/** 叠加数目 */
	public int	mCount;
	/** 当前耐久度 */
	public int	mDurability;
	/** 大类型 */
	public int	mMainType;
	/** 二级类型 */
	public int	mSubType;

	public CMobileItemInfo()
	{
		mPstID = 0;
		mItemTypeID = 0;
		mCount = 0;
		mDurability = 0;

		mMainType = 0;
		mSubType = 0;
	}

	/**
	 * Field order here is the wire layout: mPstID, mItemTypeID, then the four ints. Unserialize
	 * mirrors it, and reordering either side alone shifts every later value.
	 */
	@Override
	public void serialize(DynamicBytes stream, BytePos offset)
	{
		CSerialize.setLong(mPstID, stream, offset);
		CSerialize.setLong(mItemTypeID, stream, offset);
		CSerialize.setInt(mCount, stream, offset);
		CSerialize.setInt(mDurability, stream, offset);
		CSerialize.setInt(mMainType, stream, offset);
		CSerialize.setInt(mSubType, stream, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException
	{
		mPstID = CSerialize.getLong(buffer, offset);
		mItemTypeID = CSerialize.getLong(buffer, offset);
		mCount = CSerialize.getInt(buffer, offset);
		mDurability = CSerialize.getInt(buffer, offset);
		mMainType = CSerialize.getInt(buffer, offset);
		mSubType = CSerialize.getInt(buffer, offset);
	}
}
