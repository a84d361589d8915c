/*
 * Maps user authentication levels to the integer codes 0, 1 and 1000, and back.
 */
package cynedor.constants.enums;

/**
 * 认证标识 
 * 0 普通用户
 * 1 达人认证用户（V）
 * 1000 官方认证用户 
 */
public enum AuthorizedUserLevel {
	NORMAL(0),
	VIP(1), 
	OFFICIAL(1000)
	;
	
	public int value;

	private AuthorizedUserLevel(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	/**
	 * Converts a stored level code to its constant, for example 1000 to OFFICIAL; any other code
	 * returns null, so callers must check.
	 */
	public static AuthorizedUserLevel toSocialActionType(int value) {
		switch (value) {
		case 0:
			return AuthorizedUserLevel.NORMAL;
		case 1:
			return AuthorizedUserLevel.VIP;
		case 1000 :
			return AuthorizedUserLevel.OFFICIAL;
		default:
			return null;
		}
	}
}
