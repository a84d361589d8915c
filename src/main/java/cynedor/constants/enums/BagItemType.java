/*
 * Names the bag tabs, each with an index code 0 to 9, and converts between those indexes, clothing
 * subtype codes and BagItemKeyValue filters. The three static methods turn incoming numbers into a
 * tab, and ToItemKeyValue turns a tab into the major type and subtype codes used to select its
 * items. Clothing tabs map one-to-one onto ClothingSubType codes. The accessory tab maps to
 * several AccoutermentSubType codes, and the ring and lover tabs have no mapping of their own.
 */
package cynedor.constants.enums;

public enum BagItemType {
	/**
	 * 套装
	 */
	SUIT(0),
	/**
	 * 上衣
	 */
	JACKET(1),
	/**
	 * 下装
	 */
	LOWER_WEAR(2),
	/**
	 * 头发
	 */
	HAIR(3),
	/**
	 * 鞋子
	 */
	SHOES(4),
	/**
	 * 手套
	 */
	GLOVE(5),
	/**
	 * 袜子
	 */
	SOCKS(6),
	/**
	 * 饰品
	 */
	Accouterment(7),
	/**
	 * 戒指
	 */
	RING(8),
	/**
	 * 情侣装
	 */
	LOVER(9);

	private BagItemType(int v) {
		Code = v;
	}
	
	/**
	 * Looks up a tab by its index code; any index outside 0 to 9 falls back to SUIT, so a bad
	 * index cannot be told apart from a real suit request.
	 */
	public static BagItemType ToType(int index) {
		switch (index) {
		case 0:
			return SUIT;
		case 1:
			return JACKET;
		case 2:
			return LOWER_WEAR;
		case 3:
			return HAIR;
		case 4:
			return SHOES;
		case 5:
			return GLOVE;
		case 6:
			return SOCKS;
		case 7:
			return Accouterment;
		case 8:
			return RING;
		case 9:
			return LOVER;
		}
		return SUIT;
	}

	/**
	 * Maps a ClothingSubType code to its tab, for example 4 to JACKET; accessory codes and unknown
	 * codes all fall back to SUIT.
	 */
	public static BagItemType ToTypeFromSubType(int subType) {
		if (subType == ClothingSubType.Item_CST_Suit.Code)
			return SUIT;
		if (subType == ClothingSubType.Item_CST_Jacket.Code)
			return JACKET;
		if (subType == ClothingSubType.Item_CST_Lowerwear.Code)
			return LOWER_WEAR;
		if (subType == ClothingSubType.Item_CST_Hairstyle.Code)
			return HAIR;
		if (subType == ClothingSubType.Item_CST_Shoe.Code)
			return SHOES;
		if (subType == ClothingSubType.Item_CST_Glove.Code)
			return GLOVE;
		if (subType == ClothingSubType.Item_CST_Socks.Code)
			return SOCKS;
		return SUIT;
	}

	/**
	 * Unlike ToTypeFromSubType, this returns null, not SUIT, when the major type is not clothing
	 * or the subtype matches no clothing tab. For example IMT_Clothing with code 8 gives SHOES,
	 * while an accessory major type gives null.
	 */
	public static BagItemType ToType(ItemMajorType mainType, int subType) {
		if (mainType == ItemMajorType.IMT_Clothing) {
			if (subType == ClothingSubType.Item_CST_Suit.Code)
				return SUIT;
			if (subType == ClothingSubType.Item_CST_Jacket.Code)
				return JACKET;
			if (subType == ClothingSubType.Item_CST_Lowerwear.Code)
				return LOWER_WEAR;
			if (subType == ClothingSubType.Item_CST_Hairstyle.Code)
				return HAIR;
			if (subType == ClothingSubType.Item_CST_Shoe.Code)
				return SHOES;
			if (subType == ClothingSubType.Item_CST_Socks.Code)
				return SOCKS;
			if (subType == ClothingSubType.Item_CST_Glove.Code)
				return GLOVE;
		}
		return null;
	}

	public int Code;

	/**
	 * Builds a fresh key for this tab; each clothing tab yields IMT_Clothing with its single
	 * matching subtype code.
	 */
	public BagItemKeyValue ToItemKeyValue() {
		BagItemKeyValue bik = null;
		switch (this) {
		case SUIT:
			bik = new BagItemKeyValue(ItemMajorType.IMT_Clothing,
					ClothingSubType.Item_CST_Suit.Code);
			break;
		case JACKET:
			bik = new BagItemKeyValue(ItemMajorType.IMT_Clothing,
					ClothingSubType.Item_CST_Jacket.Code);
			break;
		case LOWER_WEAR:
			bik = new BagItemKeyValue(ItemMajorType.IMT_Clothing,
					ClothingSubType.Item_CST_Lowerwear.Code);
			break;
		case HAIR:
			bik = new BagItemKeyValue(ItemMajorType.IMT_Clothing,
					ClothingSubType.Item_CST_Hairstyle.Code);
			break;
		case SHOES:
			bik = new BagItemKeyValue(ItemMajorType.IMT_Clothing,
					ClothingSubType.Item_CST_Shoe.Code);
			break;
		case GLOVE:
			bik = new BagItemKeyValue(ItemMajorType.IMT_Clothing,
					ClothingSubType.Item_CST_Glove.Code);
			break;
		case SOCKS:
			bik = new BagItemKeyValue(ItemMajorType.IMT_Clothing,
					ClothingSubType.Item_CST_Socks.Code);
			break;
			// Accessories cover seven subtype codes: wrist, face gear, necklace, tail, hand, back
			// and head gear. The earring, bracelet, anklet and chest badge subtypes are not part
			// of this key.
			case Accouterment :
				bik = new BagItemKeyValue(ItemMajorType.IMT_Accouterment,AccoutermentSubType.Item_AST_Wrist.Code, 
						AccoutermentSubType.Item_AST_Facegear.Code, 
						AccoutermentSubType.Item_AST_Necklace.Code, 
						AccoutermentSubType.Item_AST_Tail.Code, 
						AccoutermentSubType.Item_AST_Hand.Code, 
						AccoutermentSubType.Item_AST_Back.Code, 
						AccoutermentSubType.Item_AST_Headgear.Code);
						break;
		// RING and LOVER reach this branch and receive the same clothing suit key as SUIT.
		default:
			bik = new BagItemKeyValue(ItemMajorType.IMT_Clothing,
					ClothingSubType.Item_CST_Suit.Code);
			break;
		}
		return bik;

	}
}
