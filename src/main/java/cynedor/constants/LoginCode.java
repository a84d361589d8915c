/*
 * Login and resource-update result codes, each carrying an int value. Negative values cover
 * connection and login failures, 0 and small positives cover server login results, and values
 * around 6500 cover resource and client updates. ParseInt turns a raw int back into a constant.
 */
package cynedor.constants;

public enum LoginCode {
	NO_NET(-97), //没网
	NET_CANT_CONNECT(-98), //网络不给力
	TIME_OUT(-99), //登陆超时
	NEW_ROLE(-100), //新建角色
	OLD_ROLE(-101), //老角色
	LOGIN_LOGIC_SERVER_FAILED(-102),//登陆失败
	CHOOSE_ROLE_FAILED(-103), //选择角色失败
	SEVER_MAINTEN(-111),//服务器维护
	
	LOGIN_LOGIC_SERVER_SUCCESS(0), //登陆成功
	LOGIN_NO_ROLES_ERROR(3), //没有CLAN
	LOGIN_MULTILOGIN_ERROR(7), //登陆账户多点登陆
	
	//以下65xx表示资源更新的错误代码
	RES_VERSION_FAILED(6501), //版本号获取失败 跟网络无关
	RES_INDEX_FAILED(6502), //资源更新索引文件下载失败 网络有关
	RES_DOWNLOAD_ERR(6503), //文件下载出错/错误 网络有关
	NEED_NEW_VERSION (6504), //客户端不需要更新   跟网络无关
	QUERY_UPDATE_APK(6505), //客户端询问是否进行游戏更新
	APK_VERSION_HIGH(6506), //APK版本号高于服务器，已进行启动gooapp
	APK_UPDATE(6207),         //APK更新过程中出现错误
	
	;
	private LoginCode(int value){
		this.value = value;
	}
	public int value;
	
	/**
	 * Chained equality checks that never return null. NO_NET's -97, SEVER_MAINTEN's -111,
	 * APK_UPDATE's 6207 and any unknown value all fall through to LOGIN_LOGIC_SERVER_FAILED. For
	 * example, 6503 gives RES_DOWNLOAD_ERR, while 42 gives LOGIN_LOGIC_SERVER_FAILED.
	 */
	public static LoginCode ParseInt(int v)
	{
		 return v==NET_CANT_CONNECT.value?NET_CANT_CONNECT:
			    v==TIME_OUT.value?TIME_OUT:
			    v==NEW_ROLE.value?NEW_ROLE:
			    v==OLD_ROLE.value?OLD_ROLE:
			    v==LOGIN_LOGIC_SERVER_FAILED.value?LOGIN_LOGIC_SERVER_FAILED:
			    v==CHOOSE_ROLE_FAILED.value?CHOOSE_ROLE_FAILED:
			    v==LOGIN_LOGIC_SERVER_SUCCESS.value?LOGIN_LOGIC_SERVER_SUCCESS:
			    v==LOGIN_NO_ROLES_ERROR.value?LOGIN_NO_ROLES_ERROR:
			    v==LOGIN_MULTILOGIN_ERROR.value?LOGIN_MULTILOGIN_ERROR:
				v==RES_VERSION_FAILED.value?RES_VERSION_FAILED:
				v==RES_INDEX_FAILED.value?RES_INDEX_FAILED:
			    v==RES_DOWNLOAD_ERR.value?RES_DOWNLOAD_ERR:
			    v==NEED_NEW_VERSION.value?NEED_NEW_VERSION:
			    v==QUERY_UPDATE_APK.value?QUERY_UPDATE_APK:
			    v==APK_VERSION_HIGH.value?APK_VERSION_HIGH:
			    LOGIN_LOGIC_SERVER_FAILED;
	}
}
