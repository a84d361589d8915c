// Stand-in for the statistics SDK (com.tencent.stat.StatService). There is no statistics server:
// events and page times go to the log when StatConfig's debug switch is on.
package com.tencent.stat;

import android.content.Context;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class StatService {
	private static Logger logger = Logger.getLogger(StatService.class);

	public static void trackCustomEvent(Context context, String event, String... args) {
		if (StatConfig.sDebugEnable) {
			logger.debug("event " + event + " " + Arrays.toString(args) + " (" + StatConfig.sStrategy + ")");
		}
	}

	public static void onResume(Context context) {
		if (StatConfig.sDebugEnable) {
			logger.debug("resume " + context.getClass().getSimpleName());
		}
	}

	public static void onPause(Context context) {
		if (StatConfig.sDebugEnable) {
			logger.debug("pause " + context.getClass().getSimpleName());
		}
	}
}
