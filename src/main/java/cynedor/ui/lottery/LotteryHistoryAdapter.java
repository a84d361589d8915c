/*
 * Backs the lottery history list, where each row is one text view filled from a record's
 * historyRecordStr. setRecordList copies the given records into the adapter's own list and
 * invalidates the view so the list rebuilds.
 */
package cynedor.ui.lottery;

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

import cynedor.model.lottery.UILotteryHistoryRecInfo;

public class LotteryHistoryAdapter extends BaseAdapter 
{
	private List<UILotteryHistoryRecInfo> recordList = new ArrayList<UILotteryHistoryRecInfo>();
	private Context context;
	
	public LotteryHistoryAdapter(Context context)
	{
		super();
		this.context = context;
	}
	
	public LotteryHistoryAdapter(List<UILotteryHistoryRecInfo> recordList,
			Context context) 
	{
		super();
		// Unlike setRecordList, this stores the caller's list itself, not a copy.
		this.recordList = recordList;
		this.context = context;
	}

	public void setRecordList(List<UILotteryHistoryRecInfo> recordList)
	{
		// Copying rather than keeping the reference means later changes to the source list stay
		// hidden until setRecordList is called again.
		this.recordList.clear();
		this.recordList.addAll(recordList);
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount()
	{
		return recordList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// No bounds check is done, so positions outside the list throw.
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HistoryRecordHolder holder;
		// Reused rows keep their holder in the tag, set when the row is first inflated.
		if(convertView != null)
		{
			holder = (HistoryRecordHolder)convertView.getTag();
		}
		else
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.lottery_history_listview_item, null);
			
			holder = new HistoryRecordHolder();
			holder.lotteryRecord = (TextView)convertView.findViewById(R.id.lottery_history_txt);
			
			convertView.setTag(holder);
		}
		
		UILotteryHistoryRecInfo lotteryHistory = recordList.get(position);
		
		holder.lotteryRecord.setText(lotteryHistory.historyRecordStr);
		return convertView;
	}
	
		//-------------内部类----------
		class HistoryRecordHolder
		{
			public ImageView line;
			public TextView lotteryRecord;
		}

}
