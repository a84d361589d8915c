/*
 * Turns the add-comment reply into mOper plus a message: 0 maps to the fixed success text, and
 * other codes map to the server's error_msg.
 */
package framework.net.home.protocol;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;

public class HomeCommentBlog extends HomeBaseProtocol
{	
	public static final String sCommentBlogUri = "homeland/comment/add";
	private static final Logger logger = Logger.getLogger(HomeCommentBlog.class);
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	public static final String COMMENT_BLOG_SUCCESS = "评论成功";
	public String mResult = "";

	@Override
	public void parse(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			mOper = jsonObject.getInt("oper");
			logger.debug("HomeCommentBlog.mOper = " + mOper);
			if (mOper == 0)
			{
				this.mResult = COMMENT_BLOG_SUCCESS;
			}
			else
			{				
				mResult = jsonObject.getString("error_msg");
			}
			logger.debug("mResult= " + mResult);
		}
		catch (JSONException e)
		{
			// This also runs when error_msg is missing, after mOper has taken the server's code;
			// invalid JSON leaves mOper unchanged.
			mResult = "评论失败";
			logger.error(json + " 转换为JSONObject出错，获取通信成功标识失败。" + e);
		}
	}
}
