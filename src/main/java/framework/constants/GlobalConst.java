/*
 * Holds a shared sentinel value that marks an id as unusable.
 */
package framework.constants;

public class GlobalConst {
	// 不可用id
	public static final int INVALID = -101;
}
