/*
 * Holds one store entry's display state and the price option chosen from its commodity's price
 * list. CheckDays picks a default option only while mDays is still negative, which it is from the
 * start at -99. forceCheckDays and SelectOnePrice set mDays from the chosen price's mCount. The Is
 * queries forward to the commodity and answer false when mInf is null.
 */
package cynedor.ui.store;

import android.graphics.Bitmap;

import framework.net.shop.CCommodity;
import framework.net.shop.CCommodityPrice;

import java.util.List;

public class CashItemData
{
	public boolean mIsChooseDay = false;
	
	public boolean mIsRemove = false;
	
	public int mDays = -99;
	
	public String mName = "商品";
	
	public CCommodity mInf = null;
	
	public Bitmap mICon = null;
	
	public CCommodityPrice mCurrentPrice = new CCommodityPrice();
	
	public void CheckDays()
	{
		if (mDays<0)
		{
			forceCheckDays();
		}
	}
	
	public void forceCheckDays()
	{
		if (mInf != null && mInf.mPrices.ListContent.size()>0)
		{
			List<CCommodityPrice> doubles = mInf.mPrices.ListContent;
			
			// Prefers the first option whose mCount is 7; for counts 30, 7, 90 it picks index 1
			// and returns at once.
			for (int i=0;i<doubles.size();i++)
			{
				if (doubles.get(i).mCount == 7)
				{
					mDays = 7;
					
					mCurrentPrice = doubles.get(i);
					
					return;
				}
			}
			
			// With no 7-count option, the first entry becomes the choice.
			if (doubles.size()>0)
			{
				mDays = doubles.get(0).mCount;
				
				mCurrentPrice = doubles.get(0);
			}
		}
		else
		{
			// With no commodity or an empty price list, mDays becomes 7 and mCurrentPrice keeps
			// its old value.
			mDays = 7;
		}
	}
	
	public void SelectOnePrice(int index)
	{
		if (mInf != null && mInf.mPrices != null)
		{
			List<CCommodityPrice> doubles = mInf.mPrices.ListContent;
			
			// An index past the end leaves both mDays and mCurrentPrice unchanged.
			if (index < doubles.size())
			{
				mCurrentPrice = doubles.get(index);
				
				mDays = mCurrentPrice.mCount;
			}
		}
	}
	
	public boolean IsNew()
	{
		if (mInf != null)
		{
			return mInf.IsNew();
		}
		
		return false;
	}
	
	public boolean IsGoldCoin()
	{
		if (mInf != null)
		{
			return mInf.IsGoldCoin();
		}
		
		return false;
	}
	
	public boolean IsLimitTime()
	{
		if(mInf != null)
		{
			return mInf.IsLimitTime();
		}
		return false;
	}
	
	public boolean IsDiscount()
	{
		if(mInf != null)
		{
			return mInf.IsDiscount();
		}
		return false;
	}
	
	public boolean IsRebateTicket()
	{
		if(mInf != null)
		{
			return mInf.IsRebateTicket();
		}
		return false;
	}
}
