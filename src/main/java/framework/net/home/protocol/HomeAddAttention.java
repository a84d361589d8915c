/*
 * Parses the reply to an add-attention request, reading the oper code into mOper and turning it
 * into a message for the user in mResult.
 */
package framework.net.home.protocol;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;

public class HomeAddAttention extends HomeBaseProtocol
{
	public static final String sAddAttentionUri = "homeland/social/addAttention";
	private static final Logger logger = Logger
			.getLogger(HomeAddAttention.class);
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	public static final String ADD_ATT_SUCCESS = "添加关注成功";
	public String mResult = "";

	
	
	@Override
	public void parse(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			mOper = jsonObject.getInt("oper");
			logger.debug("HomeAddAttention.mOper = " + mOper);
			// 0 gives the fixed success text, -1 leaves mResult as it was, and any other code
			// takes the server's error_msg; on a JSON error mResult is also left unchanged.
			if (mOper == 0)
			{
				this.mResult = ADD_ATT_SUCCESS;
			}
			else if (mOper == -1)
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
			logger.error(json + " 转换为JSONObject出错，获取通信成功标识失败。" + e);
		}
	}
}
