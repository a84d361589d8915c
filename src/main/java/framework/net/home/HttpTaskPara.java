/*
 * Mutable holder for one homeland request: URL, parameters, markers and a retain string,
 * defaulting to POST with an empty signature parameter.
 */
package framework.net.home;

import framework.net.http.HttpMethodType;
import framework.net.http.HttpParameter;

import java.util.HashMap;
import java.util.Map;

public class HttpTaskPara {

	public String mRetain;
	public String mUrl;
	public HttpParameter mPara = new HttpParameter();
	public Map<String, String> mMarkers =  new HashMap<String, String>();
	public HttpMethodType mHttpType = HttpMethodType.POST;

	public String mSigPara = "";

}
