// Stand-in for the crash-report SDK (com.tencent.feedback.eup.CrashReport). There is no report
// server, so nothing is sent; crashes are still logged by the app's own handler.
package com.tencent.feedback.eup;

import android.content.Context;

public class CrashReport {
	public static void initCrashReport(Context context) {
	}
}
