/*
 * Callback a task invokes once with the server's reply text.
 */
package framework.net.http;

public interface HttpRequesterListener {

	public void postRequest(String returnObject);
}
