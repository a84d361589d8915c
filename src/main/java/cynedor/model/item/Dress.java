/*
 * AbstractItem subtype that only adds an appearancetype code, default 0.
 */
package cynedor.model.item;

public class Dress extends AbstractItem {

	private static final long serialVersionUID = -1085889787158405971L;
	
	public int appearancetype = 0;
	
	public Dress() {
	}

}
