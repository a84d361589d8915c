/*
 * Parses the reply to a blog post, reading oper, the new blog's id, a page time and the stored
 * image's size and URL.
 */
package framework.net.home.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;

public class HomePostBlog extends HomeBaseProtocol{

	public final static String sPostBlogUrl               = "homeland/blog/postBlog";
	public int    mOper                                   = HomeErrorCode.HOME_FAILURE.mCode;
	public long   blog_id;
	public String image_size;
	public String image_url; 
	public long   page_time;
	
	@Override
	public void parse(String json) {
		try {
			logger.info("sPostBlogUrl response:" + json);
			JSONObject jsonObject 				= new JSONObject(json);
			mOper 								= jsonObject.getInt("oper");
			
			// Both numbers arrive as strings and go through Long.parseLong; a non-numeric value
			// throws NumberFormatException, which the JSONException handler does not catch, so it
			// reaches the caller.
			page_time 							= Long.parseLong(jsonObject.getString("page_time"));
			blog_id	  						    = Long.parseLong(jsonObject.getString("blog_id"));
			image_size                          = jsonObject.getString("image_size");
			image_url                           = jsonObject.getString("image_url");
			
		} catch (JSONException e) {
			logger.error("json sPostBlogUrl parse error " + e);
		}
	}

}
