/*
 * Int codes for start-up initialization, where 0 means success and 1 to 3 mark which step failed.
 */
package cynedor.constants;

public class InitErrorCode {
	public static final int SUCCESS = 0;
	public static final int U3D_ERROR = 1;
	public static final int HOMELAND_ERROR = 2;
	public static final int GAME_ERROR = 3;
}
