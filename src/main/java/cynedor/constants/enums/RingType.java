package cynedor.constants.enums;

/**
 * Valid subtypes run from 23 to 31 with no gaps. Only -1 marks an invalid ring. There is no lookup
 * from subtype back to a constant.
 */
public enum RingType
{
	Item_InvalidRingSubType(-1,"无效类型"),//unknown or error
	Item_RST_WeddingRing(23,"结婚戒指"),//结婚戒指
	Item_RST_Clover(24,"四叶草"),//四叶草
	Item_RST_Mermaid(25,"人鱼公主"),//人鱼公主
	Item_RST_Guild(26,"舞团徽章"),//帮会ID
	Item_RST_Peerage(27,"成长戒指"),//军衔戒指
	Item_RST_ChatColor(28,"黄金之眼"),//聊天字体颜色
	Item_RST_RoomColor(29,"房间变色戒指"),//房间颜色
	Item_RST_CardColor(30,"名片变色戒指"),//名片颜色
	Item_RST_ChangeSex(31,"变性戒指");//变性戒指
	
	public int subtype;
	public String desc;
	private RingType(int subtype, String desc)
	{
		this.subtype = subtype;
		this.desc = desc;
	}
	
	/**
	 * Returns subtype, the code number, not desc.
	 */
	public int getValue()
	{
		return subtype;
	}
}
