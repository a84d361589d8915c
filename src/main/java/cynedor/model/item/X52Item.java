/*
 * AbstractItem subtype with false equip and use flags and its own empty Effect instance.
 */
package cynedor.model.item;

public class X52Item extends AbstractItem {

	private static final long serialVersionUID = -7305158474402435583L;

	public boolean canequip = false;

	public boolean canuse = false;

	public Effect effect = new Effect();

	public X52Item() {
	}
}
