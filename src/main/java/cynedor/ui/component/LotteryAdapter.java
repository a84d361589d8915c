/*
 * Feeds a list view with lottery record strings, one text row per string, reusing row views
 * through a holder kept in each row's tag.
 */
package cynedor.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.List;

public class LotteryAdapter extends BaseAdapter {
	/**
	 * The two-argument constructor replaces this with the caller's list itself, so setRecordList
	 * then clears and refills that caller-owned list.
	 */
	private List<String> recordList = new ArrayList<String>();
	private Context context = null;
	
	public LotteryAdapter(Context cxt){
		this.context = cxt;
	}
	
	public LotteryAdapter(List<String> recordList, Context context) {
		super();
		this.recordList = recordList;
		this.context = context;
	}

	public void setRecordList(List<String> recordList) {
		// If the same list object is passed back in, clear empties it before addAll reads it,
		// leaving the adapter empty.
		this.recordList.clear();
		this.recordList.addAll(recordList);
		// Invalidated rather than changed, so the attached list view treats the old data as no
		// longer valid.
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position, so ids are not stable across setRecordList calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LotteryRecordHolder holder = null;
		if(convertView != null){
			holder = (LotteryRecordHolder)convertView.getTag();
		}else{
			// Inflated with no parent, so layout params from the row layout's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.lottery_notice_listview_item, null);
			holder = new LotteryRecordHolder();
			holder.lotteryRecord = (TextView) convertView.findViewById(R.id.lottery_item_txt);
			convertView.setTag(holder);
		}
		String lotteryHistory = recordList.get(position);
		holder.lotteryRecord.setText(lotteryHistory);
		return convertView;
	}
	
	class LotteryRecordHolder{
		public TextView lotteryRecord;
		public ImageView line;
	}

}
