// Stand-in for the sign-in SDK's last sign-in record (oicq.wlogin_sdk.request.WloginLastLoginInfo).
package oicq.wlogin_sdk.request;

public class WloginLastLoginInfo {
	public String mAccount;

	WloginLastLoginInfo(String account) {
		mAccount = account;
	}
}
