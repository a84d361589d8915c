/*
 * Sends multipart POST requests to paths under Config.HOMELAND_BASE_URL and returns the reply as
 * text. One shared instance keeps the cookie store captured from the login path and attaches it to
 * later requests, so login must run first for the session to carry over. upload and PostRequst
 * build requests the same way, and each call creates and then shuts down its own client. No
 * exception reaches the caller: it gets the body, the status line, or a short oper-code string.
 */
package framework.net.http;

import framework.constants.Config;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class HttpClientWrapper extends AbstractHttpWrapper {
	private static final Logger logger = Logger.getLogger(HttpClientWrapper.class.getSimpleName());

	private static final HttpClientWrapper instance = new HttpClientWrapper();
	/**
	 * Null until a request to homeland/home/login completes; after that, every new client reuses
	 * this store. Access is not guarded here; instead, the task classes lock the instance around
	 * each call.
	 */
	private CookieStore mCookie = null;
	
	private HttpClientWrapper(){
	}
	
	public static HttpClientWrapper getInstance() {
		return instance;
	}
	
	public String upload(String requestURI, final HttpParameter params, String filepath) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
	    // Connect and read timeouts are both 30000 ms, so a stalled server ends the call after
	    // about 30 seconds.
	    httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000); 
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        if(mCookie!=null)
        	httpClient.setCookieStore(mCookie);
        HttpProtocolParams.setUserAgent(httpClient.getParams(), "User-Agent");
	    
	    List<NameValuePair> pairs = params.GetEntityParams();

        // Returned when an exception other than a connect timeout ends the call. For example, a
        // read timeout arrives as an IOException and the caller gets this -1 string.
        String strResult="{\"oper\":\"-1\"}";
        try 
		{
        	String baseuil = Config.HOMELAND_BASE_URL+requestURI;
        	logger.info("home http--url: " + baseuil);
			HttpPost httpPost = new HttpPost(baseuil);
			MultipartEntity reqEntity = new MultipartEntity();
            for (NameValuePair entry : pairs)
            {
            	// A parameter named file becomes a file part read from the disk path in its value;
            	// every other parameter becomes a UTF-8 text part.
            	if(!entry.getName().equals("file")){
            		StringBody par = new StringBody(toDefaultCharset(entry.getValue()), java.nio.charset.Charset.forName("UTF-8"));
            		reqEntity.addPart(toDefaultCharset(entry.getName()), par);
            	}
            	else{
            		FileBody file = new FileBody(new File(entry.getValue()));
            		reqEntity.addPart("file", file);
            	}
            }
            httpPost.setEntity(reqEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);		            
            // Only the login path replaces the shared store. It is taken after execute, so it
            // holds the cookies set by that response.
            if("homeland/home/login".equals(requestURI))
            	mCookie = httpClient.getCookieStore();
            // For a non-200 reply, the caller receives the status line text, for example "HTTP/1.1
            // 500 Internal Server Error", in place of a body.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}else {
				strResult = httpResponse.getStatusLine().toString();
			}
		} catch (ConnectTimeoutException connE) {
			logger.error(connE);
			// A connection timeout maps to oper 101, so callers can tell it apart from the generic
			// -1.
			strResult = "{\"oper\":\"101\"}";
		}catch (UnsupportedEncodingException e) {
			logger.error(e);
		} catch (ClientProtocolException e) {
			logger.error(e);
		} catch (NullPointerException e){
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} finally {
			// Releases the per-call client's connections on every path, including after a caught
			// exception.
			httpClient.getConnectionManager().shutdown();
		}
        return strResult;
	}

	/**
	 * Builds and sends the request exactly as upload does. HttpRequestTask calls this method and
	 * HttpUploadTask calls upload, each while holding the wrapper's lock.
	 */
	public String PostRequst(String requestURI, HttpParameter params) 
	{    
		DefaultHttpClient httpClient = new DefaultHttpClient();
	    httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000); 
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        if(mCookie!=null)
        	httpClient.setCookieStore(mCookie);
        HttpProtocolParams.setUserAgent(httpClient.getParams(), "User-Agent");
	    
	    List<NameValuePair> pairs = params.GetEntityParams();

        String strResult="{\"oper\":\"-1\"}";
        try 
		{
        	String baseuil = Config.HOMELAND_BASE_URL+requestURI;
        	// Logs the full URL without parameter values.
        	logger.info("home http--url: " + baseuil);
			HttpPost httpPost = new HttpPost(baseuil);
			MultipartEntity reqEntity = new MultipartEntity();
            for (NameValuePair entry : pairs)
            {
            	if(!entry.getName().equals("file")){
            		StringBody par = new StringBody(toDefaultCharset(entry.getValue()), java.nio.charset.Charset.forName("UTF-8"));
            		reqEntity.addPart(toDefaultCharset(entry.getName()), par);
            	}
            	else{
            		FileBody file = new FileBody(new File(entry.getValue()));
            		reqEntity.addPart("file", file);
            	}
            }
            httpPost.setEntity(reqEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);		            
            if("homeland/home/login".equals(requestURI))
            	mCookie = httpClient.getCookieStore();
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}else {
				strResult = httpResponse.getStatusLine().toString();
			}
		} catch (ConnectTimeoutException connE) {
			logger.error(connE);
			strResult = "{\"oper\":\"101\"}";
		}catch (UnsupportedEncodingException e) {
			logger.error(e);
		} catch (ClientProtocolException e) {
			logger.error(e);
		} catch (NullPointerException e){
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
        return strResult;
	}
	/**
	 * Encodes to UTF-8 bytes and decodes them with the same charset, so ordinary text comes back
	 * unchanged while a lone surrogate comes back as '?'. If the encoding step throws, the error
	 * is logged and result keeps its initial value.
	 */
	public static String toDefaultCharset(String src){
		String result = "";
			try {
				result = new String(src.getBytes("UTF-8"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				logger.error(e+"src:"+src);
			}
		return result;
	}
}
