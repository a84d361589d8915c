package cynedor.ui.faceKeyword;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are plain views. The page list may be swapped and refilled; getItemPosition answers
 * POSITION_NONE so notifyDataSetChanged rebuilds every page.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> mPageViews;

	public void setPageViews(List<View> pageViews) {
		mPageViews = pageViews;
	}

	@Override
	public int getCount() {
		return mPageViews == null ? 0 : mPageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mPageViews.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
