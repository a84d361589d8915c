/*
 * AbstractItem subtype whose equip and use flags both default to true.
 */
package cynedor.model.item;

public class Ring extends AbstractItem {

	private static final long serialVersionUID = -8993752319031L;

	public boolean canequip = true;

	public boolean canuse = true;

	public Ring() {
	}

}
