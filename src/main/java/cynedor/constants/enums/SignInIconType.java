/*
 * Sign-in icon quality levels, keyed by an int code.
 */
package cynedor.constants.enums;

/**
 * 签到图标类型
 */
public enum SignInIconType {
	SIGNIN_ICON_HIGH_QUALITY(1, "高端品质图标"), 
	SIGNIN_ICON_GENERAL_QUALITY(0, "普通品质图标");
	
	private SignInIconType(int code, String des) {
		this.code = code;
		this.des = des;
	}
	
	public int code;
	public String des;
	
	/**
	 * Any code other than 1 or 0, such as 2, falls back to SIGNIN_ICON_GENERAL_QUALITY.
	 */
	public static SignInIconType get(int code) {
		for(SignInIconType item : SignInIconType.values()) {
			if(item.code == code) {
				return item;
			}
		}
		
		return SIGNIN_ICON_GENERAL_QUALITY;
	}
}
