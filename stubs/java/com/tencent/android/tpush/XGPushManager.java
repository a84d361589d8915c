// Stand-in for the push SDK's entry point (com.tencent.android.tpush.XGPushManager). There is no push
// server: registering binds the account to a device token made here and always succeeds, and the
// tags set are kept in memory. No message is ever pushed.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;

public class XGPushManager {
	private static Logger logger = Logger.getLogger(XGPushManager.class);
	private static String sAccount;
	private static Set<String> sTags = new HashSet<String>();

	public static synchronized void registerPush(Context context, String account, final XGIOperateCallback callback) {
		sAccount = account;
		final String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + account).getBytes()).toString();
		logger.info("push registered: " + account);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token, 0);
			}
		});
	}

	public static synchronized void unregisterPush(Context context) {
		sAccount = null;
		sTags.clear();
	}

	public static synchronized void setTag(Context context, String tag) {
		sTags.add(tag);
		logger.info("push tag set: " + tag + " for " + sAccount);
	}

	public static synchronized void deleteTag(Context context, String tag) {
		sTags.remove(tag);
		logger.info("push tag deleted: " + tag + " for " + sAccount);
	}
}
