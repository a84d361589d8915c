/*
 * Pairs a URL string with a parsed protocol object, the same two values onRecvMobileEvent takes.
 */
package framework.net.home;

import framework.net.home.protocol.HomeBaseProtocol;

public class HttpTaskResult {

	public String mUrl;
	public HomeBaseProtocol mData;
}
