/*
 * Serializable holder pairing a BlogInfo with its comments and count, or with a list position and
 * TextView; each constructor fills only its own subset.
 */
package cynedor.model.homeland;

import android.widget.TextView;

import framework.net.home.UnJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户最近一条关于blog的评论回复情况信息
 */
public class AggregateCommentsInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public AggregateCommentsInfo()
	{
		
	}
	
	public AggregateCommentsInfo(BlogInfo info, int countComments)
	{
		this.blog = info;
		this.countComments = countComments;
	}
	
	public AggregateCommentsInfo(BlogInfo info, int position, TextView view)
	{
		this.blog = info;
		this.position = position;
		this.view = view;
	}
	
	public BlogInfo blog;
	
	public int position;
	
	public TextView view;
	
	@UnJson
	public List<CommentInfo> comments = new ArrayList<CommentInfo>();
	
	public int countComments = 0;
	
	@UnJson
	public CommentInfo mLastInfo = new CommentInfo();
	
}
