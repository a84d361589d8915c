/*
 * Parses the aggregate comments reply into a three-level tree: each entry of comment_list becomes
 * an AggregateCommentsInfo, its comments array becomes CommentInfo objects, and each comment's
 * childrenCommentInfos array becomes ChildrenCommentInfo objects attached to that comment.
 * mComments and mChildren are scratch lists refilled for each entry, so after parsing they hold
 * only the last entry's comments and the last comment's children.
 */
package framework.net.home.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.AggregateCommentsInfo;
import cynedor.model.homeland.ChildrenCommentInfo;
import cynedor.model.homeland.CommentInfo;
import cynedor.utils.JSonMapper;

public class HomeLoadAggregateComments extends HomeBaseProtocol{

	public  static final String sUri = "homeland/comment/loadAggregateComments";
	public int					 mOper 				= HomeErrorCode.HOME_FAILURE.mCode;
	public List<AggregateCommentsInfo> mBlogComList = new ArrayList<AggregateCommentsInfo>();
	
	public List<CommentInfo> 		  mComments 	= new ArrayList<CommentInfo>();
	public List<ChildrenCommentInfo> mChildren 	= new ArrayList<ChildrenCommentInfo>();
	
	@Override
	public void parse(String json) {
		try {
			logger.info("loadAggregateComments-->"+json);
			JSONObject 				 jsonObject 		= new JSONObject(json);
			// Read before the lists, so a JSONException deeper in the tree keeps the server's oper
			// while the tree stays partly filled; only a reply that is not JSON leaves the failure
			// default.
			mOper				= jsonObject.getInt("oper");
			
			/**
			 * 解析组合评论列表
			 */
			JSONArray 					 listArray 				= jsonObject.getJSONArray("comment_list");
			mBlogComList 										= JSonMapper.mapArray(AggregateCommentsInfo.class, listArray);
			// Element i of listArray is paired with element i of the mapped list, and element j of
			// commentArray with mComments at j, so the mapper's output must keep each array's
			// order and length.
			for(int i = 0;i<listArray.length();++i){
				
				mComments.clear();
				/**
				 * 解析CommentInfo列表
				 */
				JSONArray				commentArray	 = listArray.getJSONObject(i).getJSONArray("comments");
				mComments 								 = JSonMapper.mapArray(CommentInfo.class, commentArray);
						
				for(int j  = 0; j < mComments.size(); ++j){
					mChildren.clear();
					/**
					 * 解析ChildrenCommentInfo列表，此为最后一层json结构了
					 */
					JSONArray 					childArray 		= commentArray.getJSONObject(j).getJSONArray("childrenCommentInfos");
					mChildren 							        = JSonMapper.mapArray(ChildrenCommentInfo.class, childArray);
					
					/**
					 * 将ChildrenCommentInfo列表添加到对应的commentinfo中
					 */
					mComments.get(j).childrenCommentInfos = new ArrayList<ChildrenCommentInfo>();
					mComments.get(j).childrenCommentInfos.addAll(mChildren);
				}
				
				/**
				 * 将CommentInfo列表添加到对应的AggregateCommentsInfo中
				 */
				mBlogComList.get(i).comments.addAll(mComments);
			}
		} catch (JSONException e) {
			logger.error(e);
		}
	}

}
