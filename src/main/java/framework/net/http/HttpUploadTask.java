/*
 * Pool task that sends one upload through the shared HttpClientWrapper, hands the reply to its
 * listener and wakes the waiting thread.
 */
package framework.net.http;

import framework.thread.HashedTask;

import java.io.FileInputStream;

public class HttpUploadTask extends HashedTask {

	private HttpParameter parameter;
	private String httpURL;
	private FileInputStream fis;
	private String filename;
	private HttpRequesterListener listener;

	public HttpUploadTask(String requestURI, HttpParameter params, FileInputStream fis, String filename, HttpRequesterListener listener) {
		this.httpURL = requestURI;
		this.parameter = params;
		this.fis = fis;
		this.filename = filename;
		this.listener = listener;
	}

	@Override
	public void postExecution() {

	}

	@Override
	public void preExecution() {

	}

	@Override
	public void executeTask() {
		String result;
		HttpClientWrapper wrapper = HttpClientWrapper.getInstance();
		// Both task types lock this same singleton, so uploads and posts run one at a time across
		// the pool's threads.
		synchronized (wrapper) {
			result = wrapper.upload(httpURL, parameter, filename);
		}
		synchronized (this) {
			listener.postRequest(result);
			notify();
		}
	}
}
