// Stand-in for the statistics SDK's settings (com.tencent.stat.StatConfig). The settings are kept;
// StatService reads the debug switch.
package com.tencent.stat;

public class StatConfig {
	static boolean sDebugEnable;
	static StatReportStrategy sStrategy = StatReportStrategy.APP_LAUNCH;
	static boolean sAutoExceptionCaught;

	public static void setDebugEnable(boolean enable) {
		sDebugEnable = enable;
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
		sStrategy = strategy;
	}

	public static void setAutoExceptionCaught(boolean caught) {
		sAutoExceptionCaught = caught;
	}
}
