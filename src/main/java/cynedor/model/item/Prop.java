/*
 * AbstractItem subtype with equip and use flags, one action_id and an Integer action list,
 * starting false, 0 and empty.
 */
package cynedor.model.item;

import java.util.ArrayList;
import java.util.List;

public class Prop extends AbstractItem {

	private static final long serialVersionUID = -3209120113L;

	public boolean canequip = false;

	public boolean canuse = false;

	public int action_id = 0;

	public List<Integer> actionList = new ArrayList<Integer>();

	public Prop() {
	}

}
