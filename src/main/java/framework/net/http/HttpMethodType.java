/*
 * HTTP verbs, each carrying its name in type and a short description in desc.
 */
package framework.net.http;

public enum HttpMethodType {

	POST("POST", "POST方法"), GET("GET", "GET方法"), PUT("PUT", "PUT方法"), DELETE(
			"DELETE", "DELETE方法"), HEAD("HEAD", "HEAD方法");

	public String type;
	public String desc;

	private HttpMethodType(String type, String desc) {
		this.type = type;
		this.desc = desc;
	}
}
