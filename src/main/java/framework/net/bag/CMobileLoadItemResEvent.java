/*
 * Response for a bag item load: the item list comes first, then an echo of the request's main
 * type, sub type list and paging ints, plus total page and item counts. GetBagType maps the main
 * type and first sub type to a BagItemType.
 */
package framework.net.bag;

import framework.net.util.BytePos;
import framework.net.util.CIntSerialable;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.constants.enums.BagItemType;
import cynedor.constants.enums.ItemMajorType;

public class CMobileLoadItemResEvent implements ICSerialable
{
	/** 信息 */
	public CListSerialable<CMobileItemInfo>	mItemInfos;

	/** 系统主类型 */
	public int	                          mMainType;
	/** ［如果系统为0就不需要设置，但首先需要设置mSysType]子类型 */
	public CListSerialable<CIntSerialable>	mSubTypeVec;
	/** 当前页数 */
	public int	                          mPageCount;
	/** 每页有多少条数据 */
	public int	                          mPageIndex;
	/** 一共多少页 */
	public int	                          mPageTotal;
	/** 一共多少条 */
	public int	                          mTotalCount;

	public CMobileLoadItemResEvent()
	{
		mItemInfos = new CListSerialable<CMobileItemInfo>(CMobileItemInfo.class);

		mMainType = 0;
		mSubTypeVec = new CListSerialable<CIntSerialable>(CIntSerialable.class);

		mPageCount = 0;
		mPageIndex = 0;
		mPageTotal = 0;
		mTotalCount = 0;
	}

	@Override
	public void serialize(DynamicBytes stream, BytePos offset)
	{
		// The item list goes before the request fields, unlike CMobileLoadItemEvent where the main
		// type leads; the reader below follows this same order.
		mItemInfos.serialize(stream, offset);

		CSerialize.setInt(mMainType, stream, offset);
		mSubTypeVec.serialize(stream, offset);

		CSerialize.setInt(mPageCount, stream, offset);
		CSerialize.setInt(mPageIndex, stream, offset);
		CSerialize.setInt(mPageTotal, stream, offset);
		CSerialize.setInt(mTotalCount, stream, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException
	{
		mItemInfos.unserialize(buffer, offset);

		mMainType = CSerialize.getInt(buffer, offset);
		mSubTypeVec.unserialize(buffer, offset);

		mPageCount = CSerialize.getInt(buffer, offset);
		mPageIndex = CSerialize.getInt(buffer, offset);
		mPageTotal = CSerialize.getInt(buffer, offset);
		mTotalCount = CSerialize.getInt(buffer, offset);
	}

	/**
	 * Returns a type for only two main types. For clothing it converts the first entry of
	 * mSubTypeVec, ignores any further entries, and needs at least one entry. For accouterment it
	 * returns Accouterment whatever the sub types are. Every other main type, or clothing with an
	 * empty sub list, gives null, so callers must handle null.
	 */
	public BagItemType GetBagType()
	{
		BagItemType bagType = null;

		if (mMainType == ItemMajorType.IMT_Clothing.Code && mSubTypeVec.ListContent.size() > 0)
		{
			int subType = mSubTypeVec.ListContent.get(0).V;
			bagType = BagItemType.ToTypeFromSubType(subType);
		}
		else if (mMainType == ItemMajorType.IMT_Accouterment.Code)
		{
			bagType = BagItemType.Accouterment;
		}

		return bagType;
	}
}
