/*
 * Parses blogs with their comments for a container: mOper gets the oper code, an optional
 * container object fills mContainerInfo and containerId, and each entry of blog_list_with_comment
 * becomes a BlogWithCommentsInfo carrying its own comments and that containerId.
 */
package framework.net.home.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.BlogWithCommentsInfo;
import cynedor.model.homeland.ChildrenCommentInfo;
import cynedor.model.homeland.CommentInfo;
import cynedor.model.homeland.ContainerInfo;
import cynedor.utils.JSonMapper;

public class HomeBlogWithCommentList extends HomeBaseProtocol
{
	public static final String sUri = "homeland/container/getContainerBlogsWithComments";
	
	public int mOper = HomeErrorCode.HOME_FAILURE.mCode;
	
	public List<BlogWithCommentsInfo> mBlogComList = new ArrayList<BlogWithCommentsInfo>();
	
	public List<CommentInfo> mComments = new  ArrayList<CommentInfo>();
	
	public List<ChildrenCommentInfo> mChildren = new ArrayList<ChildrenCommentInfo>();
	
	public ContainerInfo mContainerInfo = new ContainerInfo();
	
	public long containerId =0;
	@Override
	public void parse(String json)
	{
		try
		{
			logger.info("blog_list_with_comment-->"+json);
			JSONObject jsonObject = new JSONObject(json);
			mOper = jsonObject.getInt("oper");
			
			// A failure here is only logged, so blogs still parse and containerId keeps its
			// previous value, 0 at first.
			try 
			{
				String containerStr = jsonObject.getString("container");
				// The brackets turn the single container object into a one-element array for
				// mapArray.
				JSONArray containerArray = new JSONArray("["+containerStr+"]");
				this.mContainerInfo = JSonMapper.mapArray(ContainerInfo.class, containerArray).get(0);
				this.containerId = mContainerInfo.container.containerId;
			} 
			catch (Exception e) 
			{
				logger.info("动态没有容器："+e);
			}
			
			JSONArray listArray = jsonObject.getJSONArray("blog_list_with_comment");
			mBlogComList = JSonMapper.mapArray(BlogWithCommentsInfo.class, listArray);
			// Index i walks listArray and mBlogComList together, so this relies on mapArray
			// keeping order and count; addAll copies the comments, so clearing mComments on the
			// next pass leaves earlier blogs intact.
			for(int i = 0;i<listArray.length();i++)
			{
				mComments.clear();
				JSONArray array = listArray.getJSONObject(i).getJSONArray("comments");
				mComments = JSonMapper.mapArray(CommentInfo.class, array);
				mBlogComList.get(i).comments.addAll(mComments);
				mBlogComList.get(i).containerId = this.containerId;
			}
		}
		catch (JSONException e)
		{
			logger.error(e);
		}
	}
}
