/*
 * Shows the lottery history tab: onCreateView fills a list from RaffleService's history records
 * through LotteryHistoryAdapter, and onResume records the history tab as the raffle center's
 * current state in GlobalStateService.
 */
package cynedor.ui.lottery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.h3d.qqx52.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cynedor.constants.RaffleCenterStatus;
import cynedor.model.lottery.UILotteryHistoryRecInfo;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.raffle.RaffleService;

public class LotteryHistoryFragment extends Fragment 
{
	private List<UILotteryHistoryRecInfo> HistoryInfoList = new CopyOnWriteArrayList<UILotteryHistoryRecInfo>();
	private ListView mListView;
	private LotteryHistoryAdapter mAdapter;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = null;
		// With no container no view is built and null is returned, leaving mListView and mAdapter
		// unset.
		if(container != null)
		{
			view = inflater.inflate(R.layout.lottery_history_listview, null);
			mListView = (ListView)view.findViewById(R.id.lottery_history_list);	
			mAdapter = new LotteryHistoryAdapter(getActivity());
			HistoryInfoList = RaffleService.getIns().getLotteryHistoryList();
			// The adapter copies the records, so service-side changes made after this call are not
			// shown until setRecordList runs again.
			mAdapter.setRecordList(HistoryInfoList);	
			mListView.setAdapter(mAdapter);
			// A transparent selector hides the pressed-row highlight.
			mListView.setSelector(R.drawable.comon_transparent);
			mListView.setCacheColorHint(0);
		}
		return view;
	}
	
	public void onResume() 
	{
		super.onResume();
		GlobalStateService.Ins().setmRaffleCenterStatus(RaffleCenterStatus.LOTTERY_HISTORY);
	}

}
