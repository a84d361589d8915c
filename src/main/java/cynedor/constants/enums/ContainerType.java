/*
 * Names the content boards, each with a code from 1 to 13, and maps stored codes back to the board
 * constant. There is no board with code 0.
 */
package cynedor.constants.enums;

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
	COMMENT_BOARD(13)
	;

	public int value;
	
	private ContainerType(int value) {
		this.value = value;
	}
	
	/**
	 * Converts a board code to its constant, for example 9 to SELF_DANCE_BOARD. Codes outside 1 to
	 * 13, including 0 and negative values, return null, so callers must handle a missing board.
	 */
	public static ContainerType toContainerType(int value) {
		switch (value) {
		case 1:
			return ContainerType.BLOG_BOARD;
		case 2:
			return ContainerType.STORY_BOARD;
		case 3:
			return ContainerType.COLLECT_PICTURE_BOARD;
		case 4:
			return ContainerType.SELF_PICTURE_BOARD;
		case 5:
			return ContainerType.TOPIC_BOARD;

		case 6:
			return ContainerType.SOCIAL_BOARD;
		case 7:
			return ContainerType.HOMEPAGE_BOARD;
		case 8:
			return ContainerType.NEWS_BOARD;
		case 9:
			return ContainerType.SELF_DANCE_BOARD;
			
		case 10:
			return ContainerType.COLLECT_DANCE_BOARD;
			
		case 11:
			return ContainerType.RECENT_BOARD;
			
		case 12:
			return ContainerType.HOT_BOARD;
			
		case 13:
			return ContainerType.COMMENT_BOARD;
			
		default:
			return null;
		}
	}
	
}
