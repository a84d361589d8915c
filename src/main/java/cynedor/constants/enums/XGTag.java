/*
 * A single claim-status tag, code 1, meaning not yet claimed.
 */
package cynedor.constants.enums;

public enum XGTag {
	WEI_LING_QU(1,"未领取");
	
	public int code;
	public String desc;
	
	XGTag(int code,String desc){
		this.code=code;
		this.desc=desc;
	}
}
