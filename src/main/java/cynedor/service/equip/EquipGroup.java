/*
 * Groups item ids dressed together with the pending U3D task ids whose completion finishes the
 * group.
 */
package cynedor.service.equip;

import java.util.HashSet;

public class EquipGroup {
	public HashSet<Integer> U3DTasks = new HashSet<Integer>();
	public HashSet<Long> mItems = new HashSet<Long>();
	public String ActorName="";

	public boolean HasItem(long itemID) {
		return this.mItems.contains(itemID);
	}
}
