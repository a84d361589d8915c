/*
 * Parses the comment list reply: comment_list is mapped to CommentInfo objects, then each
 * comment's childrenCommentInfos array is mapped and handed to the comment at the same index.
 */
package framework.net.home.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.ChildrenCommentInfo;
import cynedor.model.homeland.CommentInfo;
import cynedor.utils.JSonMapper;

public class HomeLoadCommentList extends HomeBaseProtocol{

	public final static String sLoadCommentUrl 			= "homeland/comment/load";
	public int                 mOper           			= HomeErrorCode.HOME_FAILURE.mCode;
	
	public List<CommentInfo> 		  	mCommentList	  	= new ArrayList<CommentInfo>();
	public List<ChildrenCommentInfo> mChildren         = new ArrayList<ChildrenCommentInfo>();
	
	@Override
	public void parse(String json) {
		try {
			logger.info("sLoadCommentUrl response:" + json);
			JSONObject jsonObject 				= new JSONObject(json);
			// Set before comment_list is read, so a broken comment_list is logged while oper keeps
			// the server's value; the failure default stays only when the reply is not JSON or has
			// no oper.
			mOper 								= jsonObject.getInt("oper");
			
			
			JSONArray          commentsArray  	= jsonObject.getJSONArray("comment_list");
            mCommentList 						= JSonMapper.mapArray(CommentInfo.class, commentsArray);
            for(int i = 0;i<commentsArray.length();++i){
            	mChildren.clear();
            	JSONObject data = commentsArray.getJSONObject(i);
            	// Any problem with one comment's children, such as a missing key, is logged here
            	// and does not stop the remaining comments.
            	try {
            		JSONArray                  childArray 	= data.getJSONArray("childrenCommentInfos");
                     
            		mChildren 					        = JSonMapper.mapArray(ChildrenCommentInfo.class, childArray);
            	} catch (Exception e) {
            		logger.error(e);
            	}
            	// When the inner mapping failed, mChildren is still the list just cleared, so that
            	// comment is given an empty children list.
            	mCommentList.get(i).setChildrenCommentInfos(mChildren);
            }
		} catch (JSONException e) {
			logger.error("json commentinfo parse to commentinfoList error " + e);
		}
	}

}
