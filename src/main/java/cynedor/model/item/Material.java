/*
 * Id and count pair, both left at Java's default of 0.
 */
package cynedor.model.item;

public class Material {

	public int id;
	
	public int count;
	
	public Material() {		
	}
}
