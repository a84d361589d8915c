/*
 * Parses the forward-blog reply into mOper and a message: 0 is success, -1 gets a fixed failure
 * text, and any other code gets the server's error_msg.
 */
package framework.net.home.protocol;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;

public class HomeForwardBlog extends HomeBaseProtocol
{
	public static final String sForwardBlogUri = "homeland/blog/forwardBlog";
	private static final Logger logger = Logger.getLogger(HomeForwardBlog.class);
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	public static final String FORWARD_BLOG_SUCCESS = "转发成功";
	public String mResult = "";

	@Override
	public void parse(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			mOper = jsonObject.getInt("oper");
			logger.debug("HomeForwardBlog.mOper = " + mOper);
			if (mOper == 0)
			{
				this.mResult = FORWARD_BLOG_SUCCESS;
			}
			else if(mOper == -1)
			{			
				mResult = "转载失败，请稍后再试";
			}
			else
			{
				mResult = jsonObject.getString("error_msg");
			}
			logger.debug("mResult= " + mResult);
		}
		catch (JSONException e)
		{
			// On any JSON error, including a missing error_msg, mOper is forced to -1, so it
			// matches the same failure text as a -1 reply.
			mOper = -1;
			mResult = "转载失败，请稍后再试";
			logger.error(json + " 转换为JSONObject出错，获取通信成功标识失败。" + e);
		}
	}
}
