/*
 * Lists upcoming awards taken from AwardFutureService. Creating the view binds the service's list
 * to a new adapter. Every resume except the first removes entries whose end time is before the
 * current server time. The pruned list is then stored back in the service and handed to the
 * adapter. Each resume also records AWARD_CENTER_FUTURE as the global award center status.
 */
package cynedor.ui.award;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.h3d.qqx52.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

import cynedor.constants.AwardCenterStatus;
import cynedor.model.award_future.AwardFutureInfo;
import cynedor.service.award_future.AwardFutureService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.servertime.ServerTimeService;

public class AwardCenterFutureFragment extends Fragment {
	private static final Logger logger = Logger.getLogger(AwardCenterFutureFragment.class);
	private AwardFutureListViewAdapter mAdapter = null;

	private ListView mListView;
	private boolean mbFirstResume = true;

	/**
	 * Replaced in onCreateView by the service's list. For-each removal in onResume works on a
	 * CopyOnWriteArrayList because its iterator reads a snapshot, so removing an item does not
	 * throw ConcurrentModificationException.
	 */
	private List<AwardFutureInfo> awardFutureInfoList = new CopyOnWriteArrayList<AwardFutureInfo>();

	/**
	 * Held for the whole onResume body, so two calls cannot prune the list at the same time.
	 */
	private ReentrantLock lock = new ReentrantLock();

	public void setMbFirstResume(boolean mbFirstResume) {
		this.mbFirstResume = mbFirstResume;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View view = null;
		if (container != null) {

			logger.info("onCreate.");
			view = inflater.inflate(R.layout.activity_award, null);

			mListView = (ListView) view.findViewById(R.id.activity_info_list);

			mAdapter = new AwardFutureListViewAdapter(getActivity());
			awardFutureInfoList = AwardFutureService.getInstance().getAwardFutureInfoList();
			mAdapter.setData(awardFutureInfoList);
			mListView.setAdapter(mAdapter);
			mAdapter.setListView(mListView);
			mListView.setSelector(R.drawable.comon_transparent);
			mListView.setCacheColorHint(0);

		}
		return view;
	}

	@Override
	public void onResume() {
		try {
			lock.lock();
			super.onResume();
			GlobalStateService.Ins().setmAwardCenterStatus(AwardCenterStatus.AWARD_CENTER_FUTURE);
			// The first resume skips pruning because onCreateView has just loaded the list.
			if (!mbFirstResume) {
				// Drop awards whose end time has already passed
				long currentTime = ServerTimeService.Ins().GetCurServerTime().getTime();
				for (AwardFutureInfo info : awardFutureInfoList) {
					// Entries with no end time are kept. An end time of 900 ms against a server
					// time of 1000 ms is removed.
					if (info.endTime != null && currentTime > info.endTime.getTime()) {
						awardFutureInfoList.remove(info);
						mAdapter.notifyDataSetChanged();
					}
				}
				// Writing the pruned list back keeps the service and the adapter in step with what
				// is shown.
				AwardFutureService.getInstance().setAwardFutureInfoList(awardFutureInfoList);
				mAdapter.setData(awardFutureInfoList);
			}
			mbFirstResume = false;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
