/*
 * Parses the message sync reply into oper and the count of unread comments.
 */
package framework.net.home.protocol;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;

public class HomeSyncMessage extends HomeBaseProtocol {

	public static final String sSyncMessageUri = "homeland/home/syncMessageForAdroid";
	
	private static final Logger slogger = Logger.getLogger(HomeSyncMessage.class);
	
	public int					mOper				= HomeErrorCode.HOME_FAILURE.mCode;
	/**
	 * Stays 0 if the reply is not JSON or lacks oper or unread_comment_count; oper is read first,
	 * so it can be set while this stays 0.
	 */
	public int					mUnReadCommentCount = 0;

	@Override
	public void parse(String json) {
				
		try {
		JSONObject jsonObject = new JSONObject(json);
		
		 logger.info("syncmessage-->"+json);
		mOper = jsonObject.getInt("oper"); 
		mUnReadCommentCount = jsonObject.getInt("unread_comment_count");
		
		} catch (JSONException e) {
			logger.error(e);
		}
	}

}
