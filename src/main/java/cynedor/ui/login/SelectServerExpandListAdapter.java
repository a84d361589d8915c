/*
 * Backs an expandable server list in which each group is one ServerGroup. Each child row shows two
 * servers side by side, so row i displays mServers[2i] and, if present, mServers[2i+1].
 * groupLabels and childData, set through SetGroupLabels and SetChildData, are read by the same
 * group index and must stay aligned. Tapping a server button passes its displayed title to
 * OnSelectServerListener.loginToServer. As a HeaderAdapter, it also reports pinned-header states
 * and fills the pinned header with the group label.
 */
package cynedor.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.font.FontManager;

import java.util.List;

import cynedor.constants.ColorDefine;
import cynedor.constants.Sex;
import cynedor.model.ServerGroup;
import cynedor.model.ServerInfo;
import cynedor.ui.component.pulldownsectionlistview.ScrollOverSectionExpandListView;

public class SelectServerExpandListAdapter extends
		BaseExpandableListAdapter implements ScrollOverSectionExpandListView.HeaderAdapter {

	private Context context;
	/**
	 * Index-aligned with childData: label i names childData.get(i).
	 */
	private List<String> groupLabels;
	// server group
	private List<ServerGroup> childData;
	/**
	 * Used only to ask whether a group is expanded when computing the header state.
	 */
	private ExpandableListView listView;

	public SelectServerExpandListAdapter(Context context,
			ExpandableListView listView) {
		this.context = context;
		this.listView = listView;
	}

	public void SetGroupLabels(List<String> groupData) {
		groupLabels = groupData;
	}

	public void SetChildData(List<ServerGroup> childData) {
		this.childData = childData;
	}

	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// Returns 2 when childPosition is the last row of its group, 0 for a group header (-1)
		// whose group is collapsed, and 1 otherwise. For a group with no rows, childCount - 1 is
		// -1, so position -1 returns 2 before the collapsed check is reached.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1
				&& !this.listView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		TextView groupView = (TextView) header.findViewById(R.id.groupto);
		FontManager.getInstance().changeFonts(groupView);
		// The pinned header shows the same label as the group row, with the same font change.
		groupView.setText(groupLabels.get(groupPosition));

	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {

	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View groupView = convertView;
		// A recycled view is reused. Only a missing one is inflated.
		if (convertView == null) {
			groupView = LayoutInflater.from(context).inflate(
					R.layout.expand_group_header, null);
		}
		TextView group = (TextView) groupView.findViewById(R.id.groupto);
		FontManager.getInstance().changeFonts(group);
		group.setText(groupLabels.get(groupPosition));

		LinearLayout header = (LinearLayout) groupView
				.findViewById(R.id.expand_group_header);
		// Each bind attaches a new listener. A tap clears the header's background.
		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				view.setBackgroundResource(0);

			}
		});

		return groupView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns only the first server of the row. For example, row 1 gives mServers[2].
		return childData.get(groupPosition).mServers.get(childPosition * 2);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique while each group has fewer than 100 rows; for example, group 2, row 3 gives 203.
		// hasStableIds relies on this.
		return groupPosition * 100 + childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.expand_child,
					null);
		}

		// One listener is shared by both buttons. It reads the clicked TextView's text, so
		// loginToServer receives the server title.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSelectServerListener.loginToServer(((TextView) v).getText().toString());
			}
		};

		// This slot always exists, because getChildrenCount only counts a row that holds at least
		// one server.
		ServerInfo server = childData.get(groupPosition).mServers
				.get(childPosition * 2);
		ImageView childImage1 = (ImageView) view.findViewById(R.id.child_image1);
		TextView childTextView1 = (TextView) view.findViewById(R.id.childto1);
		FontManager.getInstance().changeFonts(childTextView1);

		// 画第一个按钮
		drawServerButton(childTextView1, childImage1, server, clickListener);
		childTextView1.setClickable(true);

		TextView childTextView2 = (TextView) view.findViewById(R.id.childto2);
		FontManager.getInstance().changeFonts(childTextView2);
		ImageView childImage2 = (ImageView) view
				.findViewById(R.id.child_image2);
		// The background is reset because a recycled row may be the half-empty last row, which had
		// its second slot made transparent, and drawServerButton does not set a background.
		childTextView2.setBackgroundResource(R.drawable.server_button);
		childTextView2.setClickable(true);
		// 画第二个按钮
		if (childData.get(groupPosition).mServers.size() > (childPosition * 2 + 1)) {
			ServerInfo server2 = childData.get(groupPosition).mServers
					.get(childPosition * 2 + 1);
			drawServerButton(childTextView2, childImage2, server2,
					clickListener);
		} else {
			// The empty slot gets no text, no click, a transparent background and a hidden image.
			childTextView2.setText("");
			childTextView2.setClickable(false);
			childTextView2.setBackgroundResource(R.drawable.comon_transparent);
			childImage2.setVisibility(View.GONE);
		}
		return view;
	}

	private void drawServerButton(TextView button, ImageView imageView,
			ServerInfo server, View.OnClickListener clickListener) {
		button.setClickable(true);
		button.setText(server.title);
		button.setVisibility(View.VISIBLE);
		// The sex icon is shown only when the server has a character. MALE gets the male icon, and
		// any other value gets the female one.
		if (!server.hasChar) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			if (server.sex == Sex.MALE) {
				imageView.setImageResource(R.drawable.server_male);
			} else {
				imageView.setImageResource(R.drawable.server_female);
			}
		}

		// An available value of 0 gives gray text and any other value gives blue. The button stays
		// clickable in both cases.
		if (server.available == 0) {
			button.setTextColor(ColorDefine.SERVER_GRAY);
		} else {
			button.setTextColor(ColorDefine.SERVER_BLUE);
		}

		button.setOnClickListener(clickListener);
		button.setClickable(true);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// Returns 0 when no data is set or the group index is out of range. Otherwise it rounds
		// up: 5 servers gives 5/2 = 2, and since 2*2 != 5, the result is 3 rows.
		if (childData != null && childData.size() > groupPosition) {
			count = childData.get(groupPosition).mServers.size();
			count = count / 2;
			if(count * 2 != childData.get(groupPosition).mServers.size()){
				count++;
			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupLabels.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// groupLabels must be set before the list queries the adapter, since its size is read here
		// without a null check.
		return groupLabels.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		// Rows are not selectable. Choosing a server happens only through the button click
		// listeners.
		return false;
	}

	private OnSelectServerListener onSelectServerListener;

	/**
	 * 服务器被选中监听
	 */
	public interface OnSelectServerListener {
		public void loginToServer(String id);
	}

	public void setOnSelectServerListener(
			OnSelectServerListener onSelectServerListener) {
		// Must be set before any server button is tapped, because the click handler calls it
		// without a null check.
		this.onSelectServerListener = onSelectServerListener;
	}

}
