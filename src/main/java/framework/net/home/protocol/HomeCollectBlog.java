/*
 * Parses the collect-blog reply into mOper and a display message in mResult: 0 gives the success
 * text, and any other code gives the server's error_msg.
 */
package framework.net.home.protocol;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;

public class HomeCollectBlog extends HomeBaseProtocol
{
	public static final String sCollectBlogUri = "homeland/blog/collectBlog";
	private static final Logger logger = Logger.getLogger(HomeCollectBlog.class);
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	public static final String COLLECT_BLOG_SUCCESS = "收藏成功";
	public String mResult = "";

	@Override
	public void parse(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			mOper = jsonObject.getInt("oper");
			logger.debug("HomeCollectBlog.mOper = " + mOper);
			if (mOper == 0)
			{
				this.mResult = COLLECT_BLOG_SUCCESS;
			}
			else
			{
				mResult = jsonObject.getString("error_msg");
			}
			logger.debug("mResult= " + mResult);
		}
		catch (JSONException e)
		{
			// This also runs when a failure reply lacks error_msg; mOper then keeps the server's
			// code while mResult gets this generic text.
			mResult = "收藏失败，请稍后再试";
			logger.error(json + " 转换为JSONObject出错，获取通信成功标识失败。" + e);
		}
	}
}
