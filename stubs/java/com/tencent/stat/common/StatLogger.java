// Stand-in for the statistics SDK's logger (com.tencent.stat.common.StatLogger): writes to log4j
// under its tag.
package com.tencent.stat.common;

import org.apache.log4j.Logger;

public class StatLogger {
	private Logger mLogger;

	public StatLogger(String tag) {
		mLogger = Logger.getLogger(tag);
	}

	public void debug(Object msg) {
		mLogger.debug(msg);
	}
}
