/*
 * Shop item categories, each with an int value and a display name. Two static lookups decode a
 * category, one from a name string and one from an int.
 */
package cynedor.constants.enums;

public enum ShopItemType{
	RECOMMEND(-1,"每日推荐"),
	SUIT(0,"手机套装"),
	CLOTH(1,"手机上衣"),
	TROUSERS(2,"手机下装"),
	HAIR(3,"手机发型"),
	SHOES(4,"手机鞋"),
	GLOVES(5,"手机手套"),
	SOCKS(6,"手机袜子"),
	DECO(7,"手机饰品"),
	RING(8,"手机戒指"),
	LOVER(9,"手机伴侣")
	;
	
	public int value;
	public String name;
	
	private ShopItemType(int value,String name){
		this.value=value;
		this.name=name;
	}
	
	public int getValue(){
		return this.value;
	}
	/**
	 * Compares v with each fixed name in turn and returns CLOTH when none match. A null v throws
	 * NullPointerException on the first equals call.
	 */
	public static  ShopItemType toShopItemType(String v)
	{
		return v.equals("每日推荐")?RECOMMEND:
					v.equals("手机套装")?SUIT:
					v.equals("手机上装")?CLOTH:
					v.equals("手机下装")?TROUSERS:
					v.equals("手机发型")?HAIR:
					v.equals("手机鞋")?SHOES:
					v.equals("手机手套")?GLOVES:
					v.equals("手机袜子")?SOCKS:
					v.equals("手机饰品")?DECO:
					v.equals("手机戒指")?RING:
					v.equals("手机伴侣")?LOVER:CLOTH;
	}
	/**
	 * Returns null for any value outside 0 to 10, so callers must handle a missing category.
	 */
	public static ShopItemType toShopItemType(int value) {
		ShopItemType type=null;
		switch(value)
		{
		case 0:
			type=RECOMMEND;
			break;
		case 1:
			type=SUIT;
			break;
		case 2:
			type=CLOTH;
			break;
		case 3:
			type=TROUSERS;
			break;
		case 4:
			type=HAIR;
			break;
		case 5:
			type=SHOES;
			break;
		case 6:
			type=GLOVES;
			break;
		case 7:
			type=SOCKS;
			break;
		case 8:
			type=DECO;
			break;
		case 9:
			type=RING;
			break;
		case 10:
			type=LOVER;
			break;
		}
		return type;

	}
}
