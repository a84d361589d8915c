/*
 * Empty class with only a no-argument constructor; it carries no state.
 */
package cynedor.model;

public class PeerageInf
{
	public PeerageInf(){
		
	}
}
