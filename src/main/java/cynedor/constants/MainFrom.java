/*
 * Holds the single string key main_from, which tags the entry that led to the main screen.
 */
package cynedor.constants;

/**
 * 用于区分主界面不同的入口，如果是从摇一摇进入的，则会自动经弹出相关界面
 * 
 * 
 */
public class MainFrom {
	public static final String MAIN_FROM = "main_from";
}
