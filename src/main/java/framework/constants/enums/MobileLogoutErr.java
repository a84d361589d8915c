/*
 * Reasons a mobile session ends, each with an integer code, and a conversion from a code back to a
 * reason.
 */
package framework.constants.enums;

public enum MobileLogoutErr {
	MOBILE_LOGOUT_NOERROR(0), //无错误
	MOBILE_USER_LOGOUT(1), 	 //用户主动退出

	MOBILE_TIMEOUT(2),         //服务器超时没有操作，断线
	MOBILE_MULTI_LGOIN(3),      //同QQ 异地登陆
	MOBILE_SERVER_KICK(4),     //服务器将用户踢出
	MOBILE_NOT_LOGIN(5),       //尚未登录
	MOBILE_SERVER_LIMIT(6), 	 //服务器限制登陆
	MOBILE_RELOGIN(7),    // 需要重新登录
	MOBILE_NEED_QQ(50),

	;
	public int Code;
	private MobileLogoutErr(int code)
	{
		Code = code;
	}

	/**
	 * Tests the codes one at a time; MOBILE_RELOGIN sits in the final else branch, so code 7 and
	 * every unmatched code, such as 8 or -1, map to it, and the result is never null.
	 */
	public static MobileLogoutErr ToMobileLogoutErr(int code){
		return code == MOBILE_LOGOUT_NOERROR.Code? MOBILE_LOGOUT_NOERROR :
			MOBILE_USER_LOGOUT.Code == code ? MOBILE_USER_LOGOUT :
				MOBILE_TIMEOUT.Code == code ? MOBILE_TIMEOUT :
					MOBILE_MULTI_LGOIN.Code == code ? MOBILE_MULTI_LGOIN :
						MOBILE_SERVER_KICK.Code == code ? MOBILE_SERVER_KICK :
							MOBILE_NOT_LOGIN.Code == code ? MOBILE_NOT_LOGIN :
								MOBILE_NOT_LOGIN.Code == code ? MOBILE_NOT_LOGIN :
									MOBILE_SERVER_LIMIT.Code == code ? MOBILE_SERVER_LIMIT : 
										MOBILE_NEED_QQ.Code == code ? MOBILE_NEED_QQ : MOBILE_RELOGIN;
	}

}
