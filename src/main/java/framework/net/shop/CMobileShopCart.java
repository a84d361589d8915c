/*
 * Describes one shop item with the same fields, wire order and badge logic as CCommodity, so bytes
 * written by one can be read by the other as long as both keep this order. serialize and
 * unserialize go through ID, shelf times, four lists, five booleans and two ints. Any change to
 * one method must be mirrored at the same place in the other, or every later field is misread.
 * GetCorner works on the state left by unserialize.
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

public class CMobileShopCart implements ICSerialable
{
	public long mItemID;
	public Timestamp mOnShelfTime;
	/**
	 * Starts at epoch zero, so IsLimitTime is false until a positive off-shelf time is set or
	 * read.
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
		// Values of 0 or below mean no time limit. The default Timestamp(0) yields false.
		return mOffShelfTime.getTime() > 0;
	}
	
	public boolean IsDiscount()
	{
		// Only the first promotion counts. For example, [PROMOTION_TICKET, PROMOTION_SALE] gives
		// false here but true in IsRebateTicket. An empty list returns false without calling
		// get(0).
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
	 * Returns the first match in the order limit time, IsNew, IsGoldCoin, IsRebateTicket,
	 * IsDiscount, falling back to NONE. For example, with mIsNews and mTitbit both true and no
	 * positive off-shelf time, the result is NEW_ITEM. Changing the branch order changes which
	 * badge wins.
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
