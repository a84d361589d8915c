/*
 * Kinds of configuration data, each with the start and end tag text that delimits its entries, a
 * request parameter name and a client mapping id. Some kinds share tags, so a tag alone does not
 * identify a kind.
 */
package cynedor.constants.enums;

public enum X52ConfigType {
	
	RESOURCE("", "", "", 0),
	/**
	 * The start tag stops before the closing bracket, which leaves room for attributes after the
	 * tag name. DRESS and PETDRESS use the same tags.
	 */
	DRESS("<Dress ", "</Dress>", "dress", 1),
	PETDRESS("<Dress ", "</Dress>", "petdress", 2),
	RING("<ring ", "</ring>", "ring", 3),
	ITEM("<item ", "</item>", "item", 4),
	PETITEM("<item ", "</item>", "pet_item", 5),
	CRAFT("<item ", "</item>", "craft", 6),
	DRESS_ICON("", "", "dress_icon", 7),
	PETDRESS_ICON("", "", "petdress_icon", 8),
	RING_ICON("", "", "ring_icon", 9),
	ITEM_ICON("", "", "item_icon", 10),
	CRAFT_ICON("", "", "craft_icon", 11),
	PETITEM_ICON("", "", "pet_item_icon", 12),
	PUZZLE_PIECE_ICON("","","",13),
	/**
	 * SPRITE_ICON is declared before SPRITE, so the order of values() differs from nativeMapID
	 * order here.
	 */
	SPRITE_ICON("", "", "sprite_icon", 15),
	SPRITE("<sprite ", "</sprite>", "sprite", 14);
	
	public String startTag;
	public String endTag;
	public String name;// 请求参数字段名
	public int nativeMapID;// 客户端映射类型

	private X52ConfigType(String startTag, String endTag,
			String name, int nID) {
		this.startTag = startTag;
		this.endTag = endTag;
		this.name = name;
		this.nativeMapID = nID;
	}

}
