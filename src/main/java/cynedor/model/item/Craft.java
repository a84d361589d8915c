/*
 * Item subtype that adds use and equip flags plus a cooldown id and time, all false or 0.
 */
package cynedor.model.item;

public class Craft extends AbstractItem {

	private static final long serialVersionUID = 198482193172L;
	
	public boolean canuse = false;
	
	public boolean canequip = false;
	
	public int cooldown_id = 0; // 道具所在的cd id
	
	public int cooldown_time = 0; // 道具cd时间
	
	
	public Craft() {
	}

}
