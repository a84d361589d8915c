// Stand-in for the sign-in SDK's helpers (oicq.wlogin_sdk.tools.util): which result codes mean the
// stored sign-in is gone and the user has to sign in again.
package oicq.wlogin_sdk.tools;

public class util {
	/** Result code for an account that has no stored sign-in. */
	public static final int E_NO_LOGIN_DATA = 15;

	public static boolean shouldKick(int ret) {
		return ret == E_NO_LOGIN_DATA;
	}
}
