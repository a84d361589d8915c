/*
 * Parses a single-blog reply: after oper is stored in mOper, the info object becomes a HomeInfo
 * and the blog object becomes a Blog, and both are joined into a new BlogInfo.
 */
package framework.net.home.protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.Blog;
import cynedor.model.homeland.BlogInfo;
import cynedor.model.homeland.HomeInfo;
import cynedor.utils.JSonMapper;

public class HomeGetBlog extends HomeBaseProtocol
{
	public static final String sGetBlogUri = "homeland/blog/getBlog";

	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;

	public BlogInfo blogInfo;
	
	@Override
	public void parse(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			mOper = jsonObject.getInt("oper");
			String infoStr = jsonObject.getString("info");
			// Each object is wrapped in brackets so mapArray can map it as a one-element array and
			// element 0 can be taken.
			infoStr = "[" + infoStr + "]";
			JSONArray infoArray = new JSONArray(infoStr);
			HomeInfo info = JSonMapper.mapArray(HomeInfo.class, infoArray).get(0);

			String blogStr = jsonObject.getString("blog");
			blogStr = "[" + blogStr + "]";
			JSONArray blogArray = new JSONArray(blogStr);
			Blog blog = JSonMapper.mapArray(Blog.class, blogArray).get(0);

			blogInfo = new BlogInfo();
			blogInfo.info = info;
			blogInfo.blog = blog;
		}
		catch (JSONException e)
		{
			// After a JSON error, blogInfo is an empty BlogInfo rather than null.
			blogInfo = new BlogInfo();
			logger.error(e);
		}
	}
}
