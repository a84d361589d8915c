/*
 * Plain holder linking a blog entry to its list position and head flag.
 */
package cynedor.ui.home;

import cynedor.model.homeland.BlogInfo;

//点赞收藏的图片回调
public class HomeLoadImageCallBack
{
	public BlogInfo mBlogInfo;
	public boolean mIsHead;  //图片是否是单个显示的页面的头像，如果不是则进入条目
	public int mPosition;    //页面点赞收藏的下标
}
