/*
 * Singleton that queues HTTP tasks on a pool of 5 threads and, on request, blocks the caller until
 * a reply arrives. request and upload each wrap the call in a task whose listener appends the
 * reply to a local StringBuilder, then wait on that task until it notifies. Both methods are
 * synchronized on the requester, so a caller waiting for a reply holds back every other caller.
 * The no-reply variants return without waiting.
 */
package framework.net.http;

import framework.thread.HashedThreadPool;

import java.io.FileInputStream;

public class HttpRequester implements IHttpRequester{


	private static final HttpRequester requester = new HttpRequester();
	private HashedThreadPool pool;

	private HttpRequester() {

		pool = new HashedThreadPool(5);
	}

	/**
	 * 
	 * @return Requster对象
	 */
	public static HttpRequester getInstance() {
		return requester;
	}

	/**
	 * 请求http请求方法。
	 * 
	 * @param httpURI
	 *            URL字符串
	 * @param methodType
	 *            请求方法
	 * @param parameter
	 *            请求参数
	 * @param withReply
	 *            是否需要响应。true：请求线程会等待响应, false：请求线程不会等待
	 * @return String，请求的响应结果
	 */
	public synchronized String request(String httpURI,
			HttpMethodType methodType, HttpParameter parameter,
			boolean... withReply) {

		final StringBuilder sb = new StringBuilder();
		HttpRequestTask task = new HttpRequestTask(httpURI, methodType,
				parameter, new HttpRequesterListener() {

					@Override
					public void postRequest(String result) {
						sb.append(result);
					}
				});
		// Queued while holding the task, so its notify can only come once this waits.
		synchronized (task) {
			pool.putTask(task);
			// With no flag, or with true as the first flag, the caller waits. For example,
			// request(uri, POST, p) blocks but request(uri, POST, p, false) does not. Flags after
			// the first are ignored.
			if (withReply.length == 0 || withReply[0]) {
				try {
					task.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait early; the stack trace is printed and whatever sb
					// holds at that moment is returned.
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * 请求http请求方法。
	 * 
	 * @param url URL字符串
	 * @param methodType 请求方法
	 * @param parameter 请求参数
	 */
	public void requestWithNoreply(String url, HttpMethodType methodType,
			HttpParameter parameter){
		request(url, methodType, parameter, false);
	}

	public String get(String httpURI, HttpParameter parameter) {
		return request(httpURI, HttpMethodType.GET, parameter);
	}
	

	public String post(String httpURI, HttpParameter parameter) {
		return request(httpURI, HttpMethodType.POST, parameter);
	}
	

	public void postWithNoreply(String httpURI, HttpParameter parameter){
		requestWithNoreply(httpURI, HttpMethodType.POST, parameter);
	}

	/**
	 * Same queue-and-wait flow as request, but uses an HttpUploadTask, so the wrapper's upload
	 * method sends the request.
	 */
	public synchronized String upload(String requestURI, HttpParameter params, FileInputStream fis, String filename, boolean... withReply){
		final StringBuilder sb = new StringBuilder();
		HttpUploadTask task = new HttpUploadTask(requestURI, params, fis, filename,
				new HttpRequesterListener() {

					@Override
					public void postRequest(String result) {
						sb.append(result);
					}
				});
		synchronized (task) {
			pool.putTask(task);
			if (withReply.length == 0 || withReply[0]) {
				try {
					task.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	public void uploadWithNoreply(String requestURI, HttpParameter params, FileInputStream fis, String filename){
		this.upload(requestURI, params, fis, filename, false);
	}

}
