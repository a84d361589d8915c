/*
 * Shows the lucky-player tab: onCreateView loads RaffleService's lucky-player records into a
 * LotteryLuckPlayerAdapter on the list view. onResume marks the lucky-player tab as the raffle
 * center's current state in GlobalStateService, so that state follows whichever tab was resumed
 * last.
 */
package cynedor.ui.lottery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.h3d.qqx52.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import cynedor.constants.RaffleCenterStatus;
import cynedor.model.lottery.UILotteryLuckyPlayerRecInfo;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.raffle.RaffleService;

public class LotteryLuckPlayerFragment extends Fragment
{
	private static final Logger logger = Logger.getLogger(LotteryLuckPlayerFragment.class);
	private List<UILotteryLuckyPlayerRecInfo> LuckPlayerInfoList = new CopyOnWriteArrayList<UILotteryLuckyPlayerRecInfo>();
	private ListView mListView;
	private LotteryLuckPlayerAdapter mAdapter;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = null;
		// Logged at error level on every view creation, whether or not a view is built.
		Log.e("lottery", "LotteryLuckPlayerFragment  onCreateView is execute");
		// Without a container nothing is inflated and null is returned.
		if(container != null)
		{
			view = inflater.inflate(R.layout.lottery_lucky_player_listview, null);
			mListView = (ListView)view.findViewById(R.id.luck_player_list);	
			mAdapter = new LotteryLuckPlayerAdapter(getActivity());
			LuckPlayerInfoList = RaffleService.getIns().getLuckyPlayerList();
			// The adapter keeps a copy, so records added to the service list later are not shown
			// until setRecordList is called again.
			mAdapter.setRecordList(LuckPlayerInfoList);	
			mListView.setAdapter(mAdapter);
			mListView.setSelector(R.drawable.comon_transparent);
			mListView.setCacheColorHint(0);
		}
		return view;
	}
	
	 public void onResume() 
	 {
		super.onResume();
		GlobalStateService.Ins().setmRaffleCenterStatus(RaffleCenterStatus.LUCKY_PLAYER);
	 }
}
