/*
 * A public-field record that bundles a position, a bag item type, the corner image view that shows
 * it, and a long item ID, all set by one constructor.
 */
package cynedor.ui.bag;

import cynedor.constants.enums.BagItemType;
import cynedor.ui.component.ImageViewWithCorner;

public class BagSelectIconInf
{
	public int mIndex = 0;
	public BagItemType mType = null;
	public ImageViewWithCorner mImg = null;
	public long mItemID = 0; 
	
	public BagSelectIconInf(int index, BagItemType type, ImageViewWithCorner img, long itemID){
		mIndex = index;
		mType = type;
		mImg = img;
		mItemID = itemID;
	}
}
