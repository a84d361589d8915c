package cynedor.ui.component.pulldownview;

import android.content.Context;

/**
 * PullDownView's list: the pulldownsectionlistview list with its listener type nested, and a
 * settable count of bottom rows that do not count for the bottom edge.
 */
public class ScrollOverListView extends cynedor.ui.component.pulldownsectionlistview.ScrollOverListView {

	public interface OnScrollOverListener extends
			cynedor.ui.component.pulldownsectionlistview.OnScrollOverListener {
	}

	public ScrollOverListView(Context context) {
		super(context);
	}

	public void setBottomPosition(int index) {
		mBottomPosition = index;
	}
}
