/*
 * Event class ids for mobile login and logout messages, with a lookup from a numeric id to its
 * constant.
 */
package framework.constants.enums;

public enum CLSID_EventType {
	CLSID_CEventMobile(100),
	CLSID_CEventMobileLogin(101),
	CLSID_CEventMobileLoginResult(102),
	CLSID_CEventMobileLogout(103),
	CLSID_CEventMobileLogoutResult(104),
	CLSID_CEventUnkown(99);
	
	public int value;
	CLSID_EventType(int i){
		value = i;
	}
	
	/**
	 * Checks the five known ids in turn; any other number, such as 105, maps to
	 * CLSID_CEventUnkown, the same result as an explicit 99, so it never returns null.
	 */
	public static CLSID_EventType ParseInt(int i){
		return i == CLSID_CEventMobile.value ? CLSID_CEventMobile :
			i == CLSID_CEventMobileLogin.value ? CLSID_CEventMobileLogin :
				i == CLSID_CEventMobileLoginResult.value ? CLSID_CEventMobileLoginResult :
					i == CLSID_CEventMobileLogout.value ? CLSID_CEventMobileLogout :
						i == CLSID_CEventMobileLogoutResult.value ? CLSID_CEventMobileLogoutResult :
							CLSID_CEventUnkown;
	}
}
