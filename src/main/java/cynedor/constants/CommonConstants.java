package cynedor.constants;

/**
 * 宝箱所用到的各种常量
 * 
 *
 */
public class CommonConstants {
	/**
	 * 各种请求接口刷新保护间隔 ms
	 */
	public static long sRefreshGap = 10 * 1000;


}
