package cynedor.ui.society.adapter;

import android.view.View;

import java.util.List;

/**
 * The emoticon pager adapter, with its pages given at construction.
 */
public class ViewPagerAdapter extends cynedor.ui.faceKeyword.ViewPagerAdapter {

	public ViewPagerAdapter(List<View> pageViews) {
		setPageViews(pageViews);
	}
}
