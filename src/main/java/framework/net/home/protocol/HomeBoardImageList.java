/*
 * Parses a container's blogs for a board image list: oper goes to mOper, the single container
 * object becomes mContainerInfo, and the blog entries become BlogInfo items in mBlogInfoList.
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

public class HomeBoardImageList extends HomeBaseProtocol
{
	public static final String sBoardImageListUri = "homeland/container/getContainerBlogs";

	public static final String sXPara = "board_image_list";

	private static final Logger logger = Logger.getLogger(HomeBlogList.class);

	public ContainerInfo mContainerInfo;
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	public List<BlogInfo> mBlogInfoList = new ArrayList<BlogInfo>();

	@Override
	public void parse(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			this.mOper = jsonObject.getInt("oper");
			String container = jsonObject.getString("container");
			// The brackets turn the container object into a one-element array for mapArray, and
			// element 0 is then taken.
			container = "[" + container + "]";
			JSONArray blogListArray = jsonObject.getJSONArray("blog_list");
			JSONArray containerArray = new JSONArray(container);
			mBlogInfoList = JSonMapper.mapArray(BlogInfo.class, blogListArray);
			mContainerInfo = JSonMapper.mapArray(ContainerInfo.class, containerArray).get(0);

		}
		catch (JSONException e)
		{
			// 没有 blog_list 时，改用 container_list 解析
			try
			{
				// Any JSON error in the first pass, not only a missing blog_list, lands here; the
				// whole reply is parsed again and the container_list array is mapped as BlogInfo
				// instead.
				JSONObject jsonObject = new JSONObject(json);
				this.mOper = jsonObject.getInt("oper");
				String container = jsonObject.getString("container");
				container = "[" + container + "]";
				JSONArray containerListArray = jsonObject.getJSONArray("container_list");
				JSONArray containerArray = new JSONArray(container);
				mBlogInfoList = JSonMapper.mapArray(BlogInfo.class, containerListArray);
				mContainerInfo = JSonMapper.mapArray(ContainerInfo.class, containerArray).get(0);

			}
			catch (JSONException e1)
			{
				// If the second pass also fails, only this second error is logged, and fields may
				// still hold values set before the failure.
				logger.error(e1);
			}
		}
	}
}
