/*
 * Parses the reply to the fans-count request: reads oper, and on zero keeps the count string,
 * otherwise the server's error message, both in mResult.
 */
package framework.net.home.protocol;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;

public class HomeGetFansCount extends HomeBaseProtocol {

	private static final Logger logger = Logger.getLogger(HomeGetFansCount.class);
	
	public static final String sGetFansCountUri = "homeland/social/getFansCount";
	
	/**
	 * Stays at the failure code if the reply is not valid JSON or has no oper.
	 */
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	/**
	 * The count is kept as text and never parsed into a number.
	 */
	public String mResult = "";

	@Override
	public void parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			mOper = jsonObject.getInt("oper");
			logger.debug("HomeAddAttention.mOper = " + mOper);
			if( mOper == 0)
				mResult = jsonObject.getString("count");
			else
				mResult = jsonObject.getString("error_msg");
			logger.debug("mResult= " + mResult);
		} catch (JSONException e) {
			logger.error(json + " 转换为JSONObject出错，获取通信成功标识失败。"
					+ e);
		}
	}
}
