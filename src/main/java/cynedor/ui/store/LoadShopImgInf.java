/*
 * Public mutable record of a list index, shop item type and commodity.
 */
package cynedor.ui.store;

import framework.net.shop.CCommodity;

import cynedor.constants.enums.ShopItemType;

public class LoadShopImgInf
{
	public int mIndex = 0;
	
	public ShopItemType mType = null;
	
	public CCommodity CommodityInf = null;
}
