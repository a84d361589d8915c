/*
 * Holds an icon resource string, set to empty by the constructor so it is not null after creation.
 */
package cynedor.model.item;

public class Effect {

	public String iconres;

	public Effect() {
		iconres = "";
	}

}
