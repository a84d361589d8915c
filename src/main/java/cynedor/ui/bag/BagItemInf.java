/*
 * Pairs an index with a bag item type, both set by the constructor.
 */
package cynedor.ui.bag;

import cynedor.constants.enums.BagItemType;

public class BagItemInf {
	int mIndex = 0;
	BagItemType mType = null;
	
	public BagItemInf(int index, BagItemType type){
		mIndex = index;
		mType = type;
	}
}
