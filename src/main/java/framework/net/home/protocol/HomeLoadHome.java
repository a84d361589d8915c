/*
 * Parses the home load reply, reading oper and mapping the single info object to a HomeInfoVO
 * through the array mapper.
 */
package framework.net.home.protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.HomeInfoVO;
import cynedor.utils.JSonMapper;

public class HomeLoadHome extends HomeBaseProtocol{
	public static final String sUri = "homeland/home/load";
	public int					mOper 			= HomeErrorCode.HOME_FAILURE.mCode;
	public HomeInfoVO			mInfo			;
	@Override
	public void parse(String json) {
		try {
			logger.info("load_home-->"+json);
			JSONObject	jsonObject	= new JSONObject(json);
			mOper 					= jsonObject.getInt("oper");
			String string = jsonObject.getString("info");
			// wrap the single object in an array so the array mapper can be used
			string = "["+string+"]";
			JSONArray infoArray  = new JSONArray(string);
			// get(0) takes the only element: info {"x":1} becomes [{"x":1}], one object in and one
			// out.
			mInfo = JSonMapper.mapArray(HomeInfoVO.class, infoArray).get(0);
		} catch (JSONException e) {
			// Any JSON failure, even after oper was read, replaces the server's value with the
			// inner-error code, so mInfo may be unset only alongside that code.
			mOper = HomeErrorCode.HOME_ERROR_INNER.mCode;
			logger.error(e);
		}
	}

}
