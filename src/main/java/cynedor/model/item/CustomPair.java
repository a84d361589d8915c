/*
 * Key and value strings that both start empty rather than null.
 */
package cynedor.model.item;

public class CustomPair {

	public String key = "";
	
	public String value = "";
	
	public CustomPair() {
	}
}
