/*
 * Adapts a list of lottery records to list rows, one text line per row. setDatas copies the given
 * records into the adapter's own list, casting each one to LotteryRaffleInfo. getCount, getItem
 * and getView all read that copy. getView reuses recycled rows through a holder stored in the
 * row's tag.
 */
package cynedor.ui.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.model.lottery.LotteryRaffleInfo;
import cynedor.ui.tools.record.IRecordAdapter;
import cynedor.ui.tools.record.IRecordData;

public class LotteryRecordAdapter extends IRecordAdapter {
	private Context context;
	private Logger logger = Logger.getLogger(LotteryRecordAdapter.class);
	
	private List<LotteryRaffleInfo> mRecordList = new ArrayList<LotteryRaffleInfo>();
	
	public LotteryRecordAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public void setDatas(List<IRecordData> recordList) {
		// The list is cleared first, so a null input leaves the adapter empty instead of keeping
		// the old rows.
		mRecordList.clear();
		if(null == recordList || recordList.size() < 0) return;
		for(IRecordData recordData : recordList){
			recordData = (LotteryRaffleInfo)recordData;
			// A record that is not a LotteryRaffleInfo throws ClassCastException; the records
			// copied before it stay in the list.
			mRecordList.add((LotteryRaffleInfo)recordData);
		}
	}

	@Override
	public int getCount() {
		return mRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setDatas calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordHolder holder;
		if(convertView != null){
			// A recycled row already carries its RecordHolder, so findViewById runs only once per
			// inflated row.
			holder = (RecordHolder) convertView.getTag();
		}
		else{
			// Inflating with a null parent means the item root's layout parameters are not applied
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.lottery_record_item, null);
			holder = new RecordHolder();
			holder.lotteryRecordStr = (TextView) convertView.findViewById(R.id.lottery_record);
			convertView.setTag(holder);
		}
		holder.lotteryRecordStr.setText(mRecordList.get(position).getRecordStr());
		return convertView;
	}
	
	/**
	 * Caches the row's TextView on the row view.
	 */
	class RecordHolder {
		public TextView lotteryRecordStr;
	}

}
