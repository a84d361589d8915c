/*
 * Backs the lucky-player list, where each row is one text view showing a record's LuckRecordStr.
 * setRecordList copies the given records into the adapter's own list and calls
 * notifyDataSetInvalidated so the list rebuilds its rows.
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

import cynedor.model.lottery.UILotteryLuckyPlayerRecInfo;

public class LotteryLuckPlayerAdapter extends BaseAdapter 
{
	private List<UILotteryLuckyPlayerRecInfo> recordList = new ArrayList<UILotteryLuckyPlayerRecInfo>();
	private Context context;

	public LotteryLuckPlayerAdapter(Context context)
	{
		super();
		this.context = context;
	}
	
	public LotteryLuckPlayerAdapter(List<UILotteryLuckyPlayerRecInfo> recordList,
			Context context) 
	{
		super();
		// Stores the caller's list object itself, unlike setRecordList, which copies.
		this.recordList = recordList;
		this.context = context;
	}

	public void setRecordList(List<UILotteryLuckyPlayerRecInfo> recordList)
	{
		// Because the records are copied, edits to the source list after this call do not appear
		// until setRecordList runs again.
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
		// No bounds check is done here, so positions outside the list throw.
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
		LuckyPlayerRecordHolder holder;
		if(convertView != null)
		{
			// The holder was attached with setTag when this row was first inflated, so reuse skips
			// the view lookup.
			holder = (LuckyPlayerRecordHolder)convertView.getTag();
		}
		else
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.lottery_lucky_player_listview_item, null);
			
			holder = new LuckyPlayerRecordHolder();
			holder.lotteryRecord = (TextView)convertView.findViewById(R.id.lottery_lucky_player_txt);
			
			convertView.setTag(holder);
		}
		
		UILotteryLuckyPlayerRecInfo luckPlayer = recordList.get(position);
		
		holder.lotteryRecord.setText(luckPlayer.LuckRecordStr);
		return convertView;
	}
	
	//-------------内部类----------
	class LuckyPlayerRecordHolder
	{
		public ImageView line;
		public TextView lotteryRecord;
	}
}
