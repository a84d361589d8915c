// Stand-in for the event-report SDK (com.tencent.beacon.event.UserAction). There is no report
// server: after initUserAction, events are taken and written to the log when logging is on.
package com.tencent.beacon.event;

import android.content.Context;

import java.util.Map;

import org.apache.log4j.Logger;

public class UserAction {
	private static Logger logger = Logger.getLogger(UserAction.class);
	private static boolean sLogAble;
	private static boolean sInited;
	private static String sQQ;

	public static void setLogAble(boolean logAble, boolean detail) {
		sLogAble = logAble;
	}

	public static void initUserAction(Context context) {
		sInited = true;
	}

	public static void setQQ(String qq) {
		sQQ = qq;
	}

	/** Returns whether the event was taken, which it is once initUserAction has run. */
	public static boolean onUserAction(String name, boolean isSucceed, long elapse, long size,
			Map<String, String> params, boolean isRealTime) {
		if (sInited && sLogAble) {
			logger.debug("event " + name + " " + params + " qq " + sQQ);
		}
		return sInited;
	}
}
