/*
 * Sign-in outcome codes, each with a numeric code and a description. get decodes a code, and
 * getCode reads one back.
 */
package cynedor.constants.enums;

/**
 * 签到错误码
 */
public enum SignInErrorCode {
	/** 签到成功 */
	SIGNIN_SUCCESS(0,"签到成功"),
	/** 签到失败 */
	SIGNIN_FAILE(-1,"签到失败"),
	/** 已签到 */
	SIGNINED(1,"已签到"),
	DEFAULT(-2,"默认");
	
	private int code;
	private String des;
	private SignInErrorCode(int code , String des){
		this.code=code;
		this.des=des;
	}
	
	/**
	 * Scans the constants one by one. An unmatched code, such as 5, returns SIGNIN_FAILE rather
	 * than DEFAULT.
	 */
	public static SignInErrorCode get(int code){
		for(SignInErrorCode sec:SignInErrorCode.values()){
			if(sec.code==code)
				return sec;
		}
		return SIGNIN_FAILE;
	}
	
	public static int getCode(SignInErrorCode sec){
		return sec.code;
	}
}
