/*
 * Lists client-local events, each with an int id and a text name. Unlike CEventID, the ids are
 * used exactly as written, with no base added and no scaling, and each desc equals its constant
 * name.
 */
package framework.constants;

/**
 * 本地客户端事件号定义
 *
 */
public enum CNativeEventID {

	
	NativeVersionIDCRequestEvent(26,"NativeVersionIDCRequestEvent"),
	NativeVersionIDCResultEvent(27,"NativeVersionIDCResultEvent"),
	MobileVersionCharRequestEvent(29,"MobileVersionCharRequestEvent"),
	MobileVersionCharResultEvent(30,"MobileVersionCharResultEvent"),
	CEventVersionMobileCheckRequest(38,"CEventVersionMobileCheckRequest"),
	CEventVersionMobileCheckResult(39,"CEventVersionMobileCheckResult"),
	
	/**
	 * Logout ids 103 and 104 sit apart from the version-check ids 26 to 39.
	 */
	EventMobileLogout(103, "EventMobileLogout"),
	EventMobileLogoutResult(104, "EventMobileLogoutResult");
	
	/**int 类型事件id*/
	public int value;
	/**事件对应的描述*/
	public String desc;
	
	/**
	 * 事件号与描述对应
	 * @param v 事件id 
	 * @param s 描述
	 */
	CNativeEventID(int v,String s){
		value = v;
		desc = s;
	}
}
