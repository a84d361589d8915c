package cynedor.constants.enums;

/**
 * 道具子类别装备的细腻分类
 * 
 * 如手腕 Item_AST_Wrist 对应腕类像手腕，手链类
 */
public enum AccoutermentSubType
{
	Item_InvalidAccoutermentSubType(-1),
    Item_AST_Wrist(10), // 腕类像手腕，手链类
    Item_AST_Tail(12), // 尾部类像尾巴，翅膀类
    Item_AST_Hand(13), // 手持类像翅膀等动态范围比较大的类型
    Item_AST_Back(15), // 背部类，像翅膀等
    Item_AST_Headgear(16), // 头部饰品
    Item_AST_Facegear(17), // 面部饰品
    Item_EFST_Earring(18), // 耳环
    Item_AST_Necklace(19), // 项链
    Item_EFST_Bracelet(20), // 手链
    Item_EFST_Anklets(21), // 脚链
    Item_EFST_Chestbadger(22); // 胸章
	
	/**
	 * Compare by Code, not ordinal(): the codes skip 11 and 14, and the invalid entry is -1.
	 */
	public int Code;
	AccoutermentSubType(int value){
		Code = value;
	}
}
