/*
 * Shared colors as ARGB ints with alpha in the top byte; 0xFF is opaque, so HALF_BLACK's 0x88
 * draws black at roughly half opacity.
 */
package cynedor.constants;

/**
 * 存放通用颜色常量
 * 
 *
 */
public class ColorDefine {

	public static int BLACK = 0xFF000000;
	public static int WHITE = 0xFFFFFFFF;
	public static int SERVER_GRAY = 0xFFAAAAAA;
	public static int SERVER_BLUE = 0xFF005EC6;
	public static int HALF_BLACK = 0x88000000;
	/**
	 * Alpha byte 0x0F leaves this color almost fully transparent.
	 */
	public static int NEW_CHAR_NEXT = 0x0FFC2123;
	public static final int OFFICIAL_NAME_COLOR = 0xFF0D6188;
	public static final int OFFICIAL_NEWS = 0xFFFDD718;
	public static final int OFFICIAL_NEWS_STROKE = 0xFF154D62;
}
