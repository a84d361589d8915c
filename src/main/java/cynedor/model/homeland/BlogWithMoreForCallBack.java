/*
 * Bundles a blog-with-comments entry, its list position and a TextView, all set together by the
 * single constructor, for a more-comments callback.
 */
package cynedor.model.homeland;

import android.widget.TextView;

/**
 * 适配器中讨论更多回调类
 */
public class BlogWithMoreForCallBack {
	public BlogWithCommentsInfo mBlogInfo;
	public int mPosition;
	public TextView mComView;
	
	public BlogWithMoreForCallBack(BlogWithCommentsInfo blogInfo, int position, TextView comView)
	{
		this.mBlogInfo = blogInfo;
		this.mPosition = position;
		this.mComView = comView;
	}

}
