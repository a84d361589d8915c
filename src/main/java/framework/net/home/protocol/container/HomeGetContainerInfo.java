/*
 * Parses a container-info reply: logs the raw container_list text, reads oper, then maps each
 * container_list element into a ContainerInfo through JSonMapper, replacing mContainerInfoList.
 */
package framework.net.home.protocol.container;

import framework.net.home.protocol.HomeBaseProtocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.ContainerInfo;
import cynedor.utils.JSonMapper;

public class HomeGetContainerInfo extends HomeBaseProtocol {
	public static final String sUrl = "homeland/container/getContainerInfo";
		
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;	
    public List<ContainerInfo> mContainerInfoList = new ArrayList<ContainerInfo>();
    
	public HomeGetContainerInfo() {

	}
	
	@Override
	public void parse(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			
			String blog_list = jo.getString("container_list");
			logger.info("container_info_list-->"+blog_list);
			// Read after container_list. A reply lacking either key leaves mOper at the failure
			// code and the list empty, and the JSONException is only logged.
			mOper = jo.getInt("oper");
			Class c = ContainerInfo.class;
			JSONArray jsonarray = jo.getJSONArray("container_list");
			mContainerInfoList = JSonMapper.mapArray(c, jsonarray);
		} catch (JSONException e) {
			logger.error(e);
		}
		
	}
	
	
}
