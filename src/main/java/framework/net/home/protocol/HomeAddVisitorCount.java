/*
 * Names the visitor-count endpoint; its parse ignores the server's reply.
 */
package framework.net.home.protocol;

/**
 * 增加浏览人数，服务器返回的内容不做解析
 */
public class HomeAddVisitorCount extends HomeBaseProtocol
{
	public static final String sUri = "homeland/home/addVisitorForAndroid";

	@Override
	public void parse(String json)
	{
	}
}
