/*
 * Parses the visitor list reply, mapping the visitors array to VisitorInfo objects and logging the
 * raw reply and the array.
 */
package framework.net.home.protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.VisitorInfo;
import cynedor.utils.JSonMapper;

public class HomeVisitorList extends HomeBaseProtocol {

	private static final Logger logger = Logger.getLogger(HomeVisitorList.class);
	public static final String sVisitorsUri = "homeland/social/loadVisitor";
	/**
	 * Defaults to the failure code, so a reply that cannot be parsed reads as a failure.
	 */
	public int					mOper					= HomeErrorCode.HOME_FAILURE.mCode;
	public List<VisitorInfo>	mVisitorInfoList 		= new ArrayList<VisitorInfo>();
	
	@Override
	public void parse(String json) {
		try {

			logger.info("visitorsAllInfo-->"+json);
			JSONObject jsonObject = new JSONObject(json);
			
			mOper = jsonObject.getInt("oper");
			// Reads visitors as a string only for the log; if the key is missing this throws
			// first, so mVisitorInfoList keeps its earlier contents while oper is already set.
			logger.info("visitors-->"+jsonObject.getString("visitors"));
			
			JSONArray visitors 	= jsonObject.getJSONArray("visitors");
			mVisitorInfoList 					= JSonMapper.mapArray(VisitorInfo.class, visitors);
			logger.info("json visitors parse to visitorInfoList success");
		} catch (JSONException e) {
			logger.error("json visitors parse to VisitorInfoList error " + e);
		}
	}

}
