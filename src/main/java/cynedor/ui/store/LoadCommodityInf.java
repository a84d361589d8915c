/*
 * Package-private pair of a list index and a shop item type, set at construction.
 */
package cynedor.ui.store;

import cynedor.constants.enums.ShopItemType;

class LoadCommodityInf
{
	int mIndex = 0;
	
	ShopItemType mType = null;
	
	public LoadCommodityInf(int index,ShopItemType type)
	{
		mIndex = index;
		
		mType = type;
	}
}
