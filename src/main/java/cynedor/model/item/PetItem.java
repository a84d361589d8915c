/*
 * AbstractItem subtype with equip and use flags, both false, and its own empty Effect.
 */
package cynedor.model.item;

public class PetItem extends AbstractItem {

	private static final long serialVersionUID = 23291032123L;

	public boolean canequip = false;

	public boolean canuse = false;

	public Effect effect = new Effect();

	public PetItem() {
	}

}
