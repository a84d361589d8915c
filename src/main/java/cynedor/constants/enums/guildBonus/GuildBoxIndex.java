/*
 * Guild prosperity reward boxes, gold, silver and copper, indexed 0 to 2, each with a display
 * name.
 */
package cynedor.constants.enums.guildBonus;

public enum GuildBoxIndex {
	BOX_GOLD(0, "舞团繁荣金宝箱"),
	BOX_SILVER(1, "舞团繁荣银宝箱"),
	BOX_COPPER(2, "舞团繁荣铜宝箱");
	
	public int value = 0;
	public String desc = null;
	private GuildBoxIndex(int v, String d) {
		this.value = v;
		this.desc = d;
	}
	public int getValue() {
		return this.value;
	}
	/**
	 * Returns the description for index 0, 1 or 2, and null for any other index such as 3.
	 */
	public static String getString(int value) {
		String name = null;
		switch (value) {
		case 0:
			name = BOX_GOLD.desc;
			break;
		case 1:
			name = BOX_SILVER.desc;
			break;
		case 2:
			name = BOX_COPPER.desc;
			break;
		}
		return name;
	}
}
