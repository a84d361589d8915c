/*
 * Groups a row position, head-image flag, and home or blog info.
 */
package cynedor.ui.home;

import cynedor.model.homeland.BlogInfo;
import cynedor.model.homeland.HomeInfo;

public class AboutMeLoadImageCallBack {

	public boolean mIsHead;
	public int mPosition;
	public HomeInfo mHomeInfo;
	public BlogInfo mBlogInfo;
}
