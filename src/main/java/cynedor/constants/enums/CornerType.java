/*
 * Lists corner badge types with codes 0 to 5, where 0 means no badge.
 */
package cynedor.constants.enums;

/**
 * 标注,所有的需要增加的标注都在此定义
 * 
 * 1-5 默认游戏所有的标注
 * 
 * 
 * 
 */
public enum CornerType {

	NONE(0),
	LIMIT_TIME(1),
	NEW_ITEM(2),
	GOLD(3),
	REBATE_TICKET(4),
	DISCOUNT(5)
	;
	
	

	public int value ;

	CornerType(int type) {
		value = type;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Codes outside 0 to 5 fall back to NONE, so an unknown badge code simply shows no badge.
	 */
	public static CornerType toCornerType(int type) {
		switch (type) {
		case 0:
			return NONE;
		case 1:
			return LIMIT_TIME;
		case 2:
			return NEW_ITEM;
		case 3:
			return GOLD;
		case 4:
			return REBATE_TICKET;
		case 5 :
			return DISCOUNT;
		default:
			return NONE;
		}
	}
}
