/*
 * Parses the server's reply to a container-creation call. It reads the new container's id, image
 * URL and image size and logs them, then copies them into mCreatedContainer only when the reply's
 * oper field is 0.
 */
package framework.net.home.protocol.container;

import framework.net.home.protocol.HomeBaseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.Container;

public class HomeCreateContainer extends HomeBaseProtocol{
	public static final String sUrl = "homeland/container/createContainer";
		
	/**
	 * Starts at the failure code and keeps it if parsing throws before oper is read. For example,
	 * a reply with no oper key leaves this at the failure code and mCreatedContainer empty.
	 */
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;	
    public Container mCreatedContainer = new Container();
	
	public HomeCreateContainer() {

	}
	
	@Override
	public void parse(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			long container_id= jo.optLong("container_id");
			String image_url= jo.optString("image_url");
			String image_size= jo.optString("image_size");
			
			logger.info("create: container_id-->"+container_id+ "; image_url-->"+image_url+ "; image_size-->"+image_size);
			mOper = jo.getInt("oper");
			if (mOper == 0){
				//create
				mCreatedContainer.containerId = container_id;
				mCreatedContainer.imageUrl = image_url;
				mCreatedContainer.imageSize = image_size;
			} 
			
		} catch (JSONException e) {
			logger.error(e);
		}
		
	}
	
	
}
