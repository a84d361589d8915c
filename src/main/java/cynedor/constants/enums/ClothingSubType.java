package cynedor.constants.enums;

/**
 * 道具子类别的详细分类
 */
public enum ClothingSubType
{
	/**
	 * Codes 0 to 8 match ActorBodyPart part numbers; Item_CST_Suit's 9 has no body part.
	 */
	Item_InvalidClothingSubType(-1),
    Item_APST_Complexion(0), // 肤色
    Item_APST_Eye(1), // 眼睛
    Item_APST_Faceshape(2), // 脸型
    Item_CST_Hairstyle(3), // 头发
    Item_CST_Jacket(4), // 上衣
    Item_CST_Glove(5), // 手套
    Item_CST_Lowerwear(6), // 下着
    Item_CST_Socks(7), // 袜子
    Item_CST_Shoe(8), // 鞋
    Item_CST_Suit(9), // 套装
	
	;
	
	public int Code;
	ClothingSubType(int value){
		Code = value;
	}
}
