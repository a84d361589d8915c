package framework.net.util;

/**
 * 功能：定义消息回调接口 设计:全局只有一个接口，收到就往这里扔
 * 
 *  
 * 1. 连接创建成功回调 2. 连接断开回调
 * 
 * 3. 登陆结果回调 4. 连接失败回调
 * 
 * 5. 登出结果回调 6. 手机事件回调
 * 
 * 7.消息事件回调
 * 
 */
public interface ISocketCallback {

	/**
	 * 1. 连接创建成功回调
	 */
	void onConnect();

	/***
	 * 2. 连接断开回调
	 */
	void onDisconnect();

	/**
	 * 3. 登陆结果回调
	 */
	void onRecvLoginResult(long SessionId, int GateServerID);

	/**
	 * 4. 连接失败回调
	 */
	void OnConnectFailed();

	/**
	 * 5. 登出结果回调
	 */
	void onRecvLogoutResult(int SessionWorldId);

	/**
	 * 6. 手机事件回调
	 */
	void onRecvMobileEvent(long SessionId, long CharGuid, int EventID,
			byte[] EventBuff);

	/**
	 * 7.消息事件回调
	 */
	void OnRecvEvent(int EventID, byte[] EventBuff);
	
	
	
}
