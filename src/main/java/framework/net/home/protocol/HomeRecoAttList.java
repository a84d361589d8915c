/*
 * Parses the recommended-attentions reply, mapping recommend_list to HomeInfoVO objects and
 * logging the raw reply and the list along the way.
 */
package framework.net.home.protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.HomeInfoVO;
import cynedor.utils.JSonMapper;

public class HomeRecoAttList extends HomeBaseProtocol {

	/**
	 * Within this class the name logger refers to this field, so parse writes to this class's own
	 * logger.
	 */
	private static final Logger logger = Logger.getLogger(HomeRecoAttList.class);
	
	public static final String sRecommendAttentionsUri = "homeland/social/getRecommendAttentions";
	
	public int					mOper						= HomeErrorCode.HOME_FAILURE.mCode;
	public List<HomeInfoVO>	mRecommendAttentionList	= 	new ArrayList<HomeInfoVO>();
	
	@Override
	public void parse(String json) {
		try {
			logger.info("recommend_list_allInfo-->"+json);
			JSONObject jsonObject = new JSONObject(json);
			
			mOper = jsonObject.getInt("oper");
			// Reads recommend_list as a string only for logging; if the key is absent this throws
			// before the array is read, leaving the list at its earlier contents while oper is
			// already set.
			logger.info("recommend_list-->"+jsonObject.getString("recommend_list"));
			JSONArray recommendAtttions 	= jsonObject.getJSONArray("recommend_list");
			mRecommendAttentionList 					= JSonMapper.mapArray(HomeInfoVO.class, recommendAtttions);
			
			logger.info("json recommend_list parse to recommendAttentionList success.");
		} catch (JSONException e) {
			logger.error("json recommend_list parse to recommendAttentionList error " + e);
		}
	}
}
