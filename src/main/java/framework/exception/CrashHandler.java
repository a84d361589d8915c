/*
 * Installs itself as the process's default uncaught-exception handler, remembering the one it
 * replaces and passing every exception on to it after logging.
 */
package framework.exception;

import android.content.Context;

import org.apache.log4j.Logger;

/**
 * Logs an uncaught exception before the default handler ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final Logger logger = Logger.getLogger(CrashHandler.class.getSimpleName());

	private static CrashHandler sInstance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (sInstance == null) {
			sInstance = new CrashHandler();
		}
		return sInstance;
	}

	public void init(Context context) {
		// The check keeps a second init from storing this handler as its own default, which would
		// make uncaughtException call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		logger.error("uncaught exception in thread " + thread.getName(), ex);
		// With no earlier handler the exception is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
