/*
 * Parses a container's blog-list reply: oper goes to mOper, blog_list is mapped to BlogInfo
 * objects, and the container array supplies a single ContainerInfo.
 */
package framework.net.home.protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.BlogInfo;
import cynedor.model.homeland.ContainerInfo;
import cynedor.utils.JSonMapper;

public class HomeBlogList extends HomeBaseProtocol
{
	public static final String sBlogsUri = "homeland/container/getContainerBlogs";
	
	private static final Logger logger = Logger.getLogger(HomeBlogList.class);
	
	public ContainerInfo mContainerInfo;
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	public List<BlogInfo> mBlogList = new ArrayList<BlogInfo>();
	
	@Override
	public void parse(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			this.mOper = jsonObject.getInt("oper");
			// Both keys are read as strings before any mapping, so a missing blog_list or
			// container throws before mBlogList is replaced; mBlogList then keeps its old content
			// while mOper already holds the server's code.
			String blog_list = jsonObject.getString("blog_list");
			String container = jsonObject.getString("container");
			logger.info("blog_list-->" + blog_list);
			logger.info("container-->" + container);
			JSONArray blogListArray = jsonObject.getJSONArray("blog_list");
			JSONArray containerArray = jsonObject.getJSONArray("container");
			mBlogList = JSonMapper.mapArray(BlogInfo.class, blogListArray);
			// Only the first mapped container is kept; an empty container array yields null.
			mContainerInfo = JSonMapper.mapArray(ContainerInfo.class, containerArray).size() > 0 ? JSonMapper
					.mapArray(ContainerInfo.class, containerArray).get(0)
					: null;
		}
		catch (JSONException e)
		{
			logger.error(e);
		}
	}
}
