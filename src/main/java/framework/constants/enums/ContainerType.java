/*
 * Board types numbered 1 to 13, with a switch-based lookup from number to board.
 */
package framework.constants.enums;

public enum ContainerType {
	BLOG_BOARD(1),
	STORY_BOARD(2),
	COLLECT_PICTURE_BOARD(3),
	SELF_PICTURE_BOARD(4),
	TOPIC_BOARD(5),
	SOCIAL_BOARD(6),
	HOMEPAGE_BOARD(7),
	NEWS_BOARD(8),
	SELF_DANCE_BOARD(9),
	COLLECT_DANCE_BOARD(10),
	RECENT_BOARD(11),
        HOT_BOARD(12),
	COMMENT_BOARD(13);
	public int value;

	ContainerType(int i) {
		value = i;
	}
	/**
	 * Each case mirrors a constant's value; 0, 14 or any other number returns null, so a new
	 * constant needs its own case here for its number to map back.
	 */
	public static ContainerType toContainerType(int i){
		switch (i) {
		case 1:
			return BLOG_BOARD;
		case 2:
			return STORY_BOARD;
		case 3:
			return COLLECT_PICTURE_BOARD;
		case 4:
			return SELF_PICTURE_BOARD;
		case 5:
			return TOPIC_BOARD;
		case 6:
			return SOCIAL_BOARD;
		case 7:
			return HOMEPAGE_BOARD;
		case 8:
			return NEWS_BOARD;
		case 9:
			return SELF_DANCE_BOARD;
		case 10:
			return COLLECT_DANCE_BOARD;
		case 11:
			return RECENT_BOARD;
		case 12:
			return HOT_BOARD;
		case 13:
			return COMMENT_BOARD;
		default:
			return null;
		}
	}
}
