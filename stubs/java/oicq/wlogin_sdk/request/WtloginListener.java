// Stand-in for the sign-in SDK's listener (oicq.wlogin_sdk.request.WtloginListener): WtloginHelper
// hands its results to these methods on the main thread.
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public abstract class WtloginListener {
	public void OnException(ErrMsg errMsg, int cmd, WUserSigInfo userSigInfo) {
	}

	public void onQuickLogin(String userAccount, WtloginHelper.QuickLoginParam quickLoginParam, int ret, ErrMsg errMsg) {
	}

	public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid, int dwMainSigMap,
			long dwSubDstAppid, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
	}
}
