/*
 * Pairs one item major type with an ordered list of serializable subtype codes, describing which
 * items a bag category holds.
 */
package cynedor.constants.enums;

import framework.net.util.CIntSerialable;
import framework.net.util.CListSerialable;

public class BagItemKeyValue {

	public ItemMajorType mMajorType = ItemMajorType.IMT_InvalidMajorType;

	public CListSerialable<CIntSerialable> mSubTypeVec =new CListSerialable<CIntSerialable>(CIntSerialable.class);

	/**
	 * Wraps each subtype int in its own CIntSerialable and appends it in argument order; calling
	 * with no subtypes leaves the list empty.
	 */
	public BagItemKeyValue(ItemMajorType mainType, int... subType) {
		mMajorType = mainType;
		for (int i = 0; i < subType.length; i++) {
			CIntSerialable V = new CIntSerialable();
			V.V = subType[i];
			mSubTypeVec.ListContent.add(V);
		}
	}

}
