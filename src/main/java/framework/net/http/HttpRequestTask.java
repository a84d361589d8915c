/*
 * Pool task that runs one POST through the shared HttpClientWrapper, passes the reply to its
 * listener, then wakes the thread waiting on this task.
 */
package framework.net.http;

import framework.thread.HashedTask;

public class HttpRequestTask extends HashedTask {

	private HttpParameter parameter;

	private String httpURI;

	private HttpRequesterListener listener;

	public HttpRequestTask(String httpURI, HttpMethodType type,
			HttpParameter param, HttpRequesterListener listener) {
		this.httpURI = httpURI;
		this.parameter = param;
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
		synchronized (wrapper) {
			result = wrapper.PostRequst(httpURI, parameter);
		}
		// The listener runs under this monitor, so the waiting requester sees the appended reply
		// once notify lets it resume.
		synchronized (this) {
			listener.postRequest(result);
			notify();
		}
	}
}
