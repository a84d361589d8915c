/*
 * Parses the login reply, reading oper and building a HomeInfoVO by hand from three fields of the
 * info object.
 */
package framework.net.home.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.HomeInfoVO;

public class HomeLogin extends HomeBaseProtocol {

	public final static String sUrl = "homeland/home/login";
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	public HomeInfoVO info;
	@Override
	public void parse(String json) {
		try {
			logger.info("homeland/home/login...."+json);
			JSONObject jo = new JSONObject(json);
			mOper = jo.getInt("oper");

			JSONObject voJo = jo.getJSONObject("info");

			// info is created only after oper and the info object were read; a key missing after
			// this point leaves info partly filled.
			info = new HomeInfoVO();
			info.beAttentionedCount = voJo.getInt("beAttentionedCount");
			info.visitCountTotal = voJo.getInt("visitCountTotal");
			info.headImageUrl = voJo.getString("headImageUrl");
		} catch (JSONException e) {
			logger.error(e);
		}

	}

}
