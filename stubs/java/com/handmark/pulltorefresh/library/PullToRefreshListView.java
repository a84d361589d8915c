// Stand-in for the pull-to-refresh library's list (com.handmark.pulltorefresh.library.
// PullToRefreshListView): a ListView whose first row (position 0) is the pull label, with the list
// calls the app makes passed on to it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, View label) {
		ListView list = new ListView(context);
		// A frame around the label, so the row has no height while the label is hidden.
		FrameLayout header = new FrameLayout(context);
		header.addView(label);
		list.addHeaderView(header, null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		getRefreshableView().setOnItemLongClickListener(listener);
	}

	public void setSelection(int position) {
		getRefreshableView().setSelection(position);
	}

	public int getCount() {
		return getRefreshableView().getCount();
	}
}
