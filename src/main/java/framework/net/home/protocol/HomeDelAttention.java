/*
 * Parses the delete-attention reply: 0 sets the fixed success message, -1 leaves mResult
 * untouched, and other codes copy the server's error_msg.
 */
package framework.net.home.protocol;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;

public class HomeDelAttention extends HomeBaseProtocol
{
	public static final String sDelAttentionUri = "homeland/social/deleteAttention";
	private static final Logger logger = Logger.getLogger(HomeDelAttention.class);
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	public static final String DEL_ATT_SUCCESS = "取消关注成功";
	public String mResult = "";
	
	@Override
	public void parse(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			mOper = jsonObject.getInt("oper");
			logger.debug("HomeDelAttention.mOper = " + mOper);
			if (mOper == 0)
			{
				this.mResult = DEL_ATT_SUCCESS;
			}
			else if(this.mOper == -1)
			{
				
			}
			else
			{				
				mResult = jsonObject.getString("error_msg");
			}
			logger.debug("mResult= " + mResult);
		}
		catch (JSONException e)
		{
			// Covers invalid JSON and a missing oper or error_msg; mOper is not reset here, so it
			// holds the server's code if one was read.
			mResult = "取消关注失败";
			logger.error(json + " 转换为JSONObject出错，获取通信成功标识失败。 " + e);
		}
	}
}
