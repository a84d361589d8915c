// Stand-in for the push SDK's background service (com.tencent.android.tpush.service.XGPushService):
// started by the app after sign-in; with no push server it has nothing to receive.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
