// Stand-in for the billing SDK (com.tencent.unipay.plugsdk.UnipayPlugAPI). No payment is ever made:
// every top-up answers the callback with a not-paid result and credits nothing.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import org.apache.log4j.Logger;

public class UnipayPlugAPI {
	private static final int RESULT_NOT_PAID = -1;
	private static final int PAY_STATE_NOT_PAID = -1;

	private static Logger logger = Logger.getLogger(UnipayPlugAPI.class);
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private IUnipayServiceCallBack mCallBack;
	private String mEnv;
	private String mOfferId;
	private boolean mLogEnable;

	public UnipayPlugAPI(Context context) {
	}

	public void bindUnipayService() {
	}

	public void unbindUnipayService() {
		mCallBack = null;
	}

	public void setCallBack(IUnipayServiceCallBack callBack) {
		mCallBack = callBack;
	}

	public void setEnv(String env) {
		mEnv = env;
	}

	public void setOfferId(String offerId) {
		mOfferId = offerId;
	}

	public void setLogEnable(boolean logEnable) {
		mLogEnable = logEnable;
	}

	/**
	 * Only userId, saveValue and the stored offer id and environment reach the log, and no payment
	 * screen opens, unlike the real SDK call, which starts its top-up flow with these arguments.
	 */
	public void SaveGameCoinsWithNum(String userId, String userKey, String sessionId, String sessionType,
			String zoneId, String pf, String pfKey, String acctType, String saveValue, boolean isCanChange,
			byte[] resData) throws RemoteException {
		if (mLogEnable) {
			logger.info("top-up of " + saveValue + " for " + userId + " (offer " + mOfferId + ", env " + mEnv + "): not paid");
		}
		final IUnipayServiceCallBack callBack = mCallBack;
		if (callBack == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					callBack.UnipayCallBack(RESULT_NOT_PAID, 0, PAY_STATE_NOT_PAID, 0, 0, "未支付", "");
				} catch (RemoteException e) {
					logger.error("UnipayCallBack: " + e.getMessage());
				}
			}
		});
	}
}
