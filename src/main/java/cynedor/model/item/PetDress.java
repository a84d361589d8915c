/*
 * AbstractItem subtype that adds an appearancetype code, default 0.
 */
package cynedor.model.item;

public class PetDress extends AbstractItem {

	private static final long serialVersionUID = 283756341554792537L;

	public int appearancetype = 0;

	public PetDress() {
	}

}
