/*
 * Parses the delete-blog reply into mOper and a message for the user: 0 gives the success text,
 * and other codes give the server's error_msg.
 */
package framework.net.home.protocol;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;

public class HomeDeleteBlog extends HomeBaseProtocol
{
	public static final String sDeleteBlogUri = "homeland/blog/deleteBlog";
	private static final Logger logger = Logger.getLogger(HomeDeleteBlog.class);
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	public static final String DELETE_BLOG_SUCCESS = "删除成功";
	public String mResult = "";


	
	@Override
	public void parse(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			mOper = jsonObject.getInt("oper");
			logger.debug("mOper = " + mOper);
			if (mOper == 0)
			{
				this.mResult = DELETE_BLOG_SUCCESS;
			}
			else
			{
				mResult = jsonObject.getString("error_msg");
			}
			logger.debug("mResult= " + mResult);
		}
		catch (JSONException e)
		{
			// Any JSON error, including a missing error_msg, forces mOper to -1, so callers see a
			// failure code together with the generic message.
			mOper = -1;
			mResult = "删除失败，请稍后再试";
			logger.error(json + " 转换为JSONObject出错，获取通信成功标识失败。" + e);
		}
	}
}
