// Stand-in for the sign-in SDK's error message (oicq.wlogin_sdk.tools.ErrMsg): the text that goes
// with a sign-in result.
package oicq.wlogin_sdk.tools;

public class ErrMsg {
	private String mMessage;

	public ErrMsg(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
