/*
 * Parses a container-blogs reply for the collect picture-board type held in sPara. The
 * container_list array becomes mContainerInfoList and the single container object becomes
 * mContainerInfo, both built through JSonMapper.mapArray.
 */
package framework.net.home.protocol.container;

import framework.net.home.protocol.HomeBaseProtocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.ContainerType;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.ContainerInfo;
import cynedor.utils.JSonMapper;

public class HomeGetCollectContainerInfo extends HomeBaseProtocol {
	public static final String sUrl = "homeland/container/getContainerBlogs";
	public static final int sPara = ContainerType.COLLECT_PICTURE_BOARD.value ;
	
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;	
    public List<ContainerInfo> mContainerInfoList = new ArrayList<ContainerInfo>();
    public ContainerInfo mContainerInfo;
  		
	public HomeGetCollectContainerInfo() {

	}
	
	@Override
	public void parse(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			
			// Read as text only for logging. If container_list is missing, this throws before oper
			// is read, so mOper stays at the failure code; the JSONException is only logged.
			String blog_list = jo.getString("container_list");
			logger.info("container_info_list-->"+blog_list);
			mOper = jo.getInt("oper");
			Class c = ContainerInfo.class;
			JSONArray jsonarray = jo.getJSONArray("container_list");
			mContainerInfoList = JSonMapper.mapArray(c, jsonarray);
			
			c = ContainerInfo.class;
			String container = jo.getString("container");
			// Wrapping the object's text in brackets turns it into a one-element JSON array, which
			// is what mapArray takes; get(0) then pulls that one element back out.
			container = "["+container+"]";
			jsonarray = new JSONArray(container);
            mContainerInfo = (ContainerInfo)JSonMapper.mapArray(c, jsonarray).get(0);
		} catch (JSONException e) {
			logger.error(e);
		}
		
	}
	
	
}
