/*
 * AbstractItem subtype with false equip and use flags and a new empty Effect.
 */
package cynedor.model.item;

public class Sprite extends AbstractItem {

	public boolean canequip = false;

	public boolean canuse = false;

	public Effect effect = new Effect();

	public Sprite() {
	}

}
