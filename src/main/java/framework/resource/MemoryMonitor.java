package framework.resource;

import java.net.URL;

import org.apache.log4j.Logger;

public class MemoryMonitor {
	private static final Logger logger = Logger.getLogger(MemoryMonitor.class.getSimpleName());

	/**
	 * JarURLConnection caches every jar it opens for good; turning the default use of caches off
	 * (a static setting, set through any connection) stops that leak.
	 */
	public void HackJarURLConnectionImplMemoryLeak() {
		try {
			new URL("jar:file:/x.jar!/").openConnection().setDefaultUseCaches(false);
		} catch (Exception e) {
			logger.error("HackJarURLConnectionImplMemoryLeak: " + e);
		}
	}
}
