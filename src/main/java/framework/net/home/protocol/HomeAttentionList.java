/*
 * Parses the attention-list reply: the oper code goes to mOper, and JSonMapper maps the attentions
 * array to AttentionInfo objects in mAttentionList.
 */
package framework.net.home.protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.AttentionInfo;
import cynedor.utils.JSonMapper;

public class HomeAttentionList extends HomeBaseProtocol
{
	public static final String sAttentionUri = "homeland/social/getAttentions";
	private static final Logger logger = Logger.getLogger(HomeAttentionList.class);
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	public List<AttentionInfo> mAttentionList = new ArrayList<AttentionInfo>();
	@Override
	public void parse(String json)
	{
		try
		{
			// The steps run in order, so a missing attentions key throws after mOper is already
			// set; mOper then shows the server's code while mAttentionList keeps its previous
			// value, empty at first.
			JSONObject jsonObject = new JSONObject(json);
			this.mOper = jsonObject.getInt("oper");
			logger.info("attentions-->"+jsonObject.getString("attentions"));
			JSONArray attentions = jsonObject.getJSONArray("attentions");
			mAttentionList = JSonMapper.mapArray(AttentionInfo.class, attentions);
			logger.info("json attentions parse to attentionList success");
		}
		catch (JSONException e)
		{
			logger.error("json attentions parse to atttionList error "+e);
		}
	}
}
