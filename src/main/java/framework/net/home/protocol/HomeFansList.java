/*
 * Parses the fans reply: oper goes to mOper, and JSonMapper maps the fans array to AttentionInfo
 * objects in mFansList.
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

public class HomeFansList extends HomeBaseProtocol
{
	public static final String sFansUri = "homeland/social/getFans";
	private static final Logger logger = Logger.getLogger(HomeFansList.class);
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	public List<AttentionInfo> mFansList = new ArrayList<AttentionInfo>();
	@Override
	public void parse(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			this.mOper = jsonObject.getInt("oper");
			// The fans value is read for logging before it is mapped, so a reply without fans
			// throws here after mOper is set, and mFansList keeps its previous content, empty at
			// first.
			logger.info("fans-->"+jsonObject.getString("fans"));
			
			JSONArray fans = jsonObject.getJSONArray("fans");
			mFansList = JSonMapper.mapArray(AttentionInfo.class, fans);
			logger.info("json fans parse to fansList success");
		}
		catch (JSONException e)
		{
			logger.error("json fans parse to fansList error "+e);
		}
	}
}
