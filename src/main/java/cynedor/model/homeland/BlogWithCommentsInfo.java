/*
 * Serializable holder of one BlogInfo, its comments list, a comment count and a containerId; the
 * list starts empty and non-null, and the two-argument constructor sets only blogInfo and the
 * count.
 */
package cynedor.model.homeland;

import framework.net.home.UnJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单条微博及其评论相关信息
 */
public class BlogWithCommentsInfo implements Serializable {
	private static final long serialVersionUID = -7174862442026022116L;
	
	
	public BlogWithCommentsInfo()
	{
		
	}
	
	public BlogWithCommentsInfo(BlogInfo info, int countComments)
	{
		this.blogInfo = info;
		this.countComments = countComments;
	}
	

	public BlogInfo blogInfo;
	
	@UnJson
	public List<CommentInfo> comments = new ArrayList<CommentInfo>();
	
	public int countComments = 0;
	
	@UnJson
	public long containerId;
	

}
