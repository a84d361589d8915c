// Stand-in for the statistics SDK's report timing (com.tencent.stat.StatReportStrategy).
package com.tencent.stat;

public enum StatReportStrategy {
	INSTANT, APP_LAUNCH
}
