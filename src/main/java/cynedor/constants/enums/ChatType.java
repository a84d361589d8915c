/*
 * Lists chat channels with their integer codes and converts incoming codes to channels.
 */
package cynedor.constants.enums;

public enum ChatType {
	SYSTEM(0), ERROR(1), PRIVATE(2), LOVER(3), SMALLHORN(4), BIGHORN(5), GUILD(
			6), PUBLIC(7), GM(8), PEERAGE(9), FAMILY(10), MOBILE_SYSTEM(11), TICKET_BANK(
			12), FRIEND_CHANNEL(14), AWARD_CENTER(91), GUAJI(92),
			;

	public int value;

	ChatType(int type) {
		value = type;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Only codes 2, 3, 6, 10, 11 and 14 map to their own channel; every other code, including 0
	 * (SYSTEM) and 5 (BIGHORN), is returned as PRIVATE.
	 */
	public static ChatType toChatType(int type) {
		switch (type) {
		
		case 2:
			return PRIVATE;
			
		case 3:
			return LOVER;
		
		case 6:
			return GUILD;
			
		case 10:
			return FAMILY;
			
		case 11:
			return MOBILE_SYSTEM;
			
		case 14:
			return FRIEND_CHANNEL;
			
		default:
			return PRIVATE;
		}
	}
}
