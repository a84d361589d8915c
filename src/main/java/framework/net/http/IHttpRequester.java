package framework.net.http;

import java.io.FileInputStream;

/**
 * withReply is a varargs flag. Omitted or true blocks until the response arrives, and false
 * returns without waiting. HttpRequester sends every method type as a multipart POST and returns
 * the body, the status line, or a JSON string carrying "oper" on failure.
 */
public interface IHttpRequester {

	/**
	 * 请求http请求方法。
	 * 
	 * @param httpURL
	 *            URL字符串
	 * @param methodType
	 *            请求方法
	 * @param parameter
	 *            请求参数
	 * @param withReply
	 *            是否需要响应。true：请求线程会等待响应, false：请求线程不会等待
	 * @return String，请求的响应结果
	 */
	public String request(String httpURL, HttpMethodType methodType,
			HttpParameter parameter, boolean... withReply);

	/**
	 * 请求http请求方法。
	 * 
	 * @param url URL字符串
	 * @param methodType 请求方法
	 * @param parameter 请求参数
	 */
	public void requestWithNoreply(String url, HttpMethodType methodType, HttpParameter parameter);

	/**
	 * 请求http请求方法。
	 * 
	 * @param url URL字符串
	 * @param parameter 请求参数
	 */
	public void postWithNoreply(String url, HttpParameter parameter);

	/**
	 * 请求http请求方法。
	 * 
	 * @param url URL字符串
	 * @param parameter 请求参数
	 * @return String，服务器的响应结果
	 */
	public String post(String url, HttpParameter parameter);

	/**
	 * 请求http请求方法。
	 * 
	 * @param url URL字符串
	 * @param parameter 请求参数
	 * @return String，服务器的响应结果
	 */
	public String get(String url, HttpParameter parameter);

	/**
	 * 请求http请求方法。
	 * 
	 * @param requestURI URL字符串
	 * @param params 请求参数
	 */
	public void uploadWithNoreply(String requestURI,
			HttpParameter params, FileInputStream fis, String filename);

	/**
	 * 请求http请求方法。
	 * 
	 * @param requestURI URL字符串
	 * @param params 请求参数
	 * @param withReply 是否需要响应。true：请求线程会等待响应, false：请求线程不会等待
	 * @return String，服务器的响应结果
	 */
	public String upload(String requestURI, HttpParameter params, FileInputStream fis, String filename, boolean... withReply);

}
