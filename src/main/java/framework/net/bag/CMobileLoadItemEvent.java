/*
 * Request for loading bag items: a main type, a list of int sub types and two paging ints, written
 * and read in that fixed order through CSerialize and the list's own serialize methods.
 */
package framework.net.bag;

import framework.net.util.BytePos;
import framework.net.util.CIntSerialable;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadItemEvent implements ICSerialable
{
	/** 系统主类型 */
	public int	                                  mMainType;
	/** ［如果系统为0就不需要设置，但首先需要设置mSysType]子类型 */
	public CListSerialable<CIntSerialable>	mSubTypeVec;
	/** 当前页数 */
	public int	                                  mPageCount;
	/** 每页有多少条数据 */
	public int	                                  mPageIndex;

	public CMobileLoadItemEvent()
	{
		mMainType = 0;
		// The list is created empty here so that serialize and unserialize never see a null list,
		// even when the caller adds no sub types.
		mSubTypeVec = new CListSerialable<CIntSerialable>(CIntSerialable.class);
		mPageCount = 0;
		mPageIndex = 0;
	}

	@Override
	public void serialize(DynamicBytes stream, BytePos offset)
	{
		CSerialize.setInt(mMainType, stream, offset);

		mSubTypeVec.serialize(stream, offset);

		CSerialize.setInt(mPageCount, stream, offset);
		CSerialize.setInt(mPageIndex, stream, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException
	{
		mMainType = CSerialize.getInt(buffer, offset);

		mSubTypeVec.unserialize(buffer, offset);

		mPageCount = CSerialize.getInt(buffer, offset);
		mPageIndex = CSerialize.getInt(buffer, offset);
	}
}
