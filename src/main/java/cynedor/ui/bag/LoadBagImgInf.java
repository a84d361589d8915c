/*
 * A package-private record holding an index, a type and item info, with no constructor.
 */
package cynedor.ui.bag;

import framework.net.bag.CMobileItemInfo;

import cynedor.constants.enums.BagItemType;

public class LoadBagImgInf
{
	int mIndex = 0;
	BagItemType mType = null;
	CMobileItemInfo BagItemInf; 
}
