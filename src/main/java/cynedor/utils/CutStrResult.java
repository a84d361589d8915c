/*
 * Result holder that pairs a cut string mStr, empty by default, with a position mPos.
 */
package cynedor.utils;

/**
 *  文字垂直切割的返回结果
 */
public class CutStrResult {
	public String mStr = "";
	public int mPos;
}
