/*
 * Describes one shop item as it travels on the wire and derives a single corner badge from its
 * state. serialize and unserialize walk the fields in one fixed order: ID, the two shelf times,
 * the four lists, five booleans, then two ints. Any field added to one method must go at the same
 * spot in the other, because each read resumes where the previous one stopped, and a mismatch
 * would misread every later field. GetCorner works on whatever state unserialize left, through the
 * Is* helpers.
 */
package framework.net.shop;

import framework.constants.enums.PromotionType;
import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.CStringGBK;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

import cynedor.constants.enums.CornerType;

public class CCommodity implements ICSerialable
{
	public long mItemID;
	public Timestamp mOnShelfTime;
	/**
	 * Starts at epoch zero, so IsLimitTime is false until a positive off-shelf time is set or read
	 * from the stream.
	 */
	public Timestamp mOffShelfTime = new Timestamp(0);
	public CListSerialable<CCommodityPromotion> mPromotions = new CListSerialable<CCommodityPromotion>(CCommodityPromotion.class);
	public CListSerialable<CStringGBK> mTags = new CListSerialable<CStringGBK>(CStringGBK.class);
	public CListSerialable<CStringGBK> mShelves = new CListSerialable<CStringGBK>(CStringGBK.class);
	public CListSerialable<CCommodityPrice> mPrices = new CListSerialable<CCommodityPrice>(CCommodityPrice.class);
	public boolean mPurpleDiamond = false;
	public boolean mTitbit = false;
	public boolean mNonsale = false;
	public boolean mIsNews = false;
	public boolean mCommunityItem = false;
	public int mHonor;
	public int mFashion;
	
	public boolean IsNew()
	{
		return mIsNews;
	}
	
	public boolean IsGoldCoin()
	{
		return mTitbit;
	}
	
	public boolean IsLimitTime()
	{
		// Any time of 0 or earlier counts as no limit. For example, the default Timestamp(0) gives
		// 0 > 0, which is false.
		return mOffShelfTime.getTime() > 0;
	}
	
	public boolean IsDiscount()
	{
		// Only the first promotion decides. For example, promotions [PROMOTION_TICKET,
		// PROMOTION_SALE] give false here and true in IsRebateTicket. An empty list returns false
		// without indexing.
		return mPromotions.ListContent.size() > 0 ? (mPromotions.ListContent.get(0).mType == PromotionType.PROMOTION_SALE):false;
	}
	
	public boolean IsRebateTicket()
	{
		return mPromotions.ListContent.size() > 0 ? (mPromotions.ListContent.get(0).mType == PromotionType.PROMOTION_TICKET):false;
	}

	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		CSerialize.setLong(mItemID, _array, pos);
		CSerialize.setTime_Long(mOnShelfTime, _array, pos);
		CSerialize.setTime_Long(mOffShelfTime, _array, pos);
		mPromotions.serialize(_array, pos);
		mTags.serialize(_array, pos);
		mShelves.serialize(_array, pos);
		mPrices.serialize(_array, pos);
		CSerialize.setBoolean(mPurpleDiamond, _array, pos);
		CSerialize.setBoolean(mTitbit, _array, pos);
		CSerialize.setBoolean(mNonsale, _array, pos);
		CSerialize.setBoolean(mIsNews, _array, pos);
		CSerialize.setBoolean(mCommunityItem, _array, pos);
		CSerialize.setInt(mHonor, _array, pos);
		CSerialize.setInt(mFashion, _array, pos);		
	}

	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		mItemID = CSerialize.getLong(_array, recvbytes);
		mOnShelfTime = CSerialize.getTime_Long(_array, recvbytes);
		mOffShelfTime = CSerialize.getTime_Long(_array, recvbytes);
		mPromotions.unserialize(_array, recvbytes);
		mTags.unserialize(_array, recvbytes);
		mShelves.unserialize(_array, recvbytes);
		mPrices.unserialize(_array, recvbytes);
		mPurpleDiamond = CSerialize.getBoolean(_array, recvbytes);
		mTitbit = CSerialize.getBoolean(_array, recvbytes);
		mNonsale = CSerialize.getBoolean(_array, recvbytes);
		mIsNews = CSerialize.getBoolean(_array, recvbytes);
		mCommunityItem = CSerialize.getBoolean(_array, recvbytes);
		mHonor = CSerialize.getInt(_array, recvbytes);
		mFashion = CSerialize.getInt(_array, recvbytes);		
	}
	
	/**
	 * Picks one badge by fixed priority: limit time, then IsNew, IsGoldCoin, IsRebateTicket and
	 * IsDiscount, else NONE. For example, an item with a positive off-shelf time and mIsNews set
	 * gets LIMIT_TIME, not NEW_ITEM. Reordering the branches changes which badge wins when several
	 * apply.
	 */
	public CornerType GetCorner()
	{
		CornerType cor = CornerType.NONE;
		
		if (this.IsLimitTime())
		{
			cor = CornerType.LIMIT_TIME;
		}
		else if (this.IsNew())
		{
			cor = CornerType.NEW_ITEM;
		}
		else if (this.IsGoldCoin())
		{
			cor = CornerType.GOLD;
		}
		else if (this.IsRebateTicket())
		{
			cor = CornerType.REBATE_TICKET;
		}
		else if (this.IsDiscount())
		{
			cor = CornerType.DISCOUNT;
		}
		
		return cor;
	}
}
