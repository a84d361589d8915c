/*
 * Bundles a list index, shop item type, corner image view and item id, all set by the constructor
 * and left public for later change.
 */
package cynedor.ui.store;

import cynedor.constants.enums.ShopItemType;
import cynedor.ui.component.ImageViewWithCorner;

public class ShopSelectIconInf
{
	public int mIndex = 0;
	
	public ShopItemType mType = null;
	
	public ImageViewWithCorner mImg = null;
	
	public long mItemID = 0;
	
	public ShopSelectIconInf(int index,ShopItemType type,
			ImageViewWithCorner img,long itemID) 
	{
		mIndex = index;
		
		mType = type;
		
		mImg = img;
		
		mItemID = itemID;
		
	}
}
