/*
 * Opens a GET request with 10-second connect and read limits and returns the response body only
 * for status 200; other statuses and any failure give null, and failures are logged.
 */
package cynedor.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;

public class HttpUtils {
	private static final Logger logger = Logger.getLogger(HttpUtils.class.getSimpleName());

	private static final int TIMEOUT = 10000;

	/**
	 * GETs url and returns the body, or null when the request fails.
	 */
	public static InputStream getStreamFromURL(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			// The connection stays open while the body is read; the caller must close the stream.
			return conn.getInputStream();
		} catch (Exception e) {
			logger.error("getStreamFromURL failed: " + url + " " + e);
			return null;
		}
	}
}
