// Stand-in for the sign-in SDK's helper (oicq.wlogin_sdk.request.WtloginHelper). quickLogin opens
// the sign-in app for a result (request code 1201); its result Intent carries the signed-in account
// in EXTRA_ACCOUNT. The keys are derived from that account and kept in memory for the helper's life.
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.LinkedHashMap;

import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class WtloginHelper {
	public static final String ACTION_QUICK_LOGIN = "oicq.wlogin_sdk.action.QUICK_LOGIN";
	/** Package of the sign-in app the quick login opens. */
	public static final String SIGN_IN_PACKAGE = "oicq.wlogin_sdk.signin";
	/** Result extra: the account the user signed in with. */
	public static final String EXTRA_ACCOUNT = "account";
	private static final int REQUEST_QUICK_LOGIN = 1201;
	/** The result goes to the listener later. */
	private static final int E_PENDING = -1001;

	public static class QuickLoginParam {
		public long appid;
		public int sigMap;
		public WUserSigInfo userSigInfo = new WUserSigInfo();
	}

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private WtloginListener mListener;
	/** Signed-in accounts, the latest last. */
	private LinkedHashMap<String, Long> mLogins = new LinkedHashMap<String, Long>();

	public WtloginHelper(Context context) {
	}

	public void SetListener(WtloginListener listener) {
		mListener = listener;
	}

	public void quickLogin(Activity activity, long appid, long subAppid, String version, QuickLoginParam param) {
		Intent intent = new Intent(ACTION_QUICK_LOGIN);
		intent.setPackage(SIGN_IN_PACKAGE);
		intent.putExtra("appid", appid);
		intent.putExtra("subappid", subAppid);
		intent.putExtra("version", version);
		activity.startActivityForResult(intent, REQUEST_QUICK_LOGIN);
	}

	public int onQuickLoginActivityResultData(final QuickLoginParam param, Intent data) {
		final String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
		if (account == null || account.length() == 0) {
			return -1;
		}
		param.userSigInfo._tickets.put(param.sigMap, makeKey(account, param.appid, param.sigMap));
		mLogins.remove(account);
		mLogins.put(account, param.appid);
		final WtloginListener listener = mListener;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQuickLogin(account, param, 0, new ErrMsg(""));
			}
		});
		return E_PENDING;
	}

	public int GetStWithoutPasswd(final String account, final long dwSrcAppid, final long dwDstAppid,
			final long dwSubDstAppid, final int dwMainSigMap, final WUserSigInfo userSigInfo) {
		final boolean signedIn = account != null && mLogins.containsKey(account);
		if (signedIn) {
			userSigInfo._tickets.put(dwMainSigMap, makeKey(account, dwDstAppid, dwMainSigMap));
		}
		final WtloginListener listener = mListener;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (signedIn) {
					listener.OnGetStWithoutPasswd(account, dwSrcAppid, dwDstAppid, dwMainSigMap, dwSubDstAppid,
							userSigInfo, 0, new ErrMsg(""));
				} else {
					listener.OnGetStWithoutPasswd(account, dwSrcAppid, dwDstAppid, dwMainSigMap, dwSubDstAppid,
							userSigInfo, util.E_NO_LOGIN_DATA, new ErrMsg("登录已失效，请重新登录"));
				}
			}
		});
		return E_PENDING;
	}

	public WloginLastLoginInfo GetLastLoginInfo() {
		String last = null;
		for (String account : mLogins.keySet()) {
			last = account;
		}
		return last == null ? null : new WloginLastLoginInfo(last);
	}

	public void ClearUserLoginData(String account, long appid) {
		if (account != null) {
			mLogins.remove(account);
		}
	}

	public static byte[] GetTicketSig(WUserSigInfo userSigInfo, int sigType) {
		byte[] key = userSigInfo._tickets.get(sigType);
		return key == null ? new byte[0] : key;
	}

	/** Hex SHA-1 of the account, the app and the signature type. */
	private static byte[] makeKey(String account, long appid, int sigType) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest((account + "/" + appid + "/" + sigType).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString().getBytes("US-ASCII");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
