/*
 * Parses the add-comment reply and keeps only the oper code; invalid JSON or a missing oper leaves
 * mOper at its previous value (HOME_FAILURE at first) and logs to the shared http_protocol logger.
 */
package framework.net.home.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;

public class HomeAddComment extends HomeBaseProtocol
{
	public static final String sUri = "homeland/comment/add";
	
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	
	@Override
	public void parse(String json)
	{
		try
		{
			logger.info("addComment-->"+json);
			JSONObject jsonObject = new JSONObject(json);
			logger.info("addComment-->"+json);
			mOper = jsonObject.getInt("oper");
		}
		catch (JSONException e)
		{
			logger.error(e);
		}
	}
}
