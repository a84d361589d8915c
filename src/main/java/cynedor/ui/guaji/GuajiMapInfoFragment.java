/*
 * Shows one map's details, its fixed rewards and a start button, then starts exploring that map.
 * On creation it reads the detail reply and the selected map from GuajiService, looking the map up
 * again when the two ids differ, and fills the header, description and reward list. Pressing start
 * asks to confirm any cost, runs StartGuajiTask off the main thread and posts the reply's nRet to
 * mHandler. On success the start reply is copied into the shared explore info and the host is
 * asked through the listener to switch to the running view. setListener must be called before the
 * buttons are used, since every path back to the host goes through it.
 */
package cynedor.ui.guaji;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.GuajiPostState;
import framework.constants.enums.RewardType;
import framework.constants.enums.SocketCnntCode;
import framework.net.guaji.MobileExploreFixedReward;
import framework.net.guaji.MobileExploreMapMoreInfo;
import framework.net.guaji.MobileExploreMapSimpleInfo;
import framework.net.guaji.MobileGetExploreMapMoreInfoResEvent;

import java.util.ArrayList;
import java.util.List;

import cynedor.service.guaji.GuajiService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.utils.UiUtils;

public class GuajiMapInfoFragment extends Fragment {

	private Context context;
	private View view;
	private UiHeaderLayout header;

	private ScrollView sv_mapinfo_view;
	private TextView tv_map_desc;
	private MyListView lv_map_fixed;
	private Button btn_map_start;
	private LoadingDialog loading;

	private Handler mHandler;

	private GuajiService guajiService = GuajiService.getIntance();
	private GuajiMapInfoFragmentListener listener;
	/**
	 * mapInfo holds the detail reply and moreInfo its more_info part; theMap is the list entry for
	 * the same map and supplies the name, consume_count and time.
	 */
	private MobileGetExploreMapMoreInfoResEvent mapInfo;
	private MobileExploreMapMoreInfo moreInfo;
	private MobileExploreMapSimpleInfo theMap;

	public void setListener(GuajiMapInfoFragmentListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.fragment_guaji_mapinfo, container,
				false);
		init(view);
		return view;
	}

	private void init(View view) {
		// A detail reply must already be held when the view is created, since more_info is read
		// without a null check.
		mapInfo = guajiService.getMapInfo();
		moreInfo = mapInfo.more_info;
		theMap = guajiService.getTheMapInfo();
		// When the stored map differs from the one whose details are shown, the entry is looked up
		// by moreInfo.id and stored back, so the title, cost and reward times all refer to the map
		// described.
		if (moreInfo.id != theMap.id) {
			theMap = guajiService.getMapById(moreInfo.id);
			guajiService.setTheMapInfo(theMap);
		}
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissLoading();
				// msg.what carries the start reply's nRet. On success the timer flag is cleared
				// and the timer query sent before the host switches views with isSendNotifi true;
				// any other code is shown with its GuajiPostState description.
				if (msg.what == GuajiPostState.SUCCESS.value) {
					changeData();
					guajiService.setIsTimer(false);
					guajiService.getSendTimeCount();
					listener.goGuajiingFragment(true);
				} else {
					UiUtils.showMsg(GuajiMapInfoFragment.this.getActivity(),
							GuajiPostState.getValueByCode(msg.what).desc);
				}
			}
		};

		header = (UiHeaderLayout) view.findViewById(R.id.guaji_mapinfo_top);
		// An icon registered under the map name replaces the text title.
		if (guajiService.getIconMaps().get(theMap.name) != null) {
			header.setTitleImg(guajiService.getIconMaps().get(
					theMap.name));
		} else {
			header.setTitle(theMap.name);
		}
		header.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onBack();
			}
		});
		header.setRightBtnVisible(false);

		sv_mapinfo_view = (ScrollView) view
				.findViewById(R.id.scr_guaji_mapinfo_view);
		sv_mapinfo_view.smoothScrollBy(0, 0);

		tv_map_desc = (TextView) view.findViewById(R.id.tv_map_description);
		// Scrolling movement lets a long description scroll inside its own TextView.
		tv_map_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_map_desc.setText(moreInfo.desc);
		lv_map_fixed = (MyListView) view.findViewById(R.id.lv_map_fixed);

		List<MobileExploreFixedReward> list = new ArrayList<MobileExploreFixedReward>();
		// Null entries would fail in getView, and entries whose minute_count is zero or less are
		// kept out of the list.
		for (MobileExploreFixedReward fixed : moreInfo.fixed_rewards.ListContent) {
			if (fixed != null && fixed.minute_count > 0)
				list.add(fixed);
		}
		MyAdapter adapter = new MyAdapter(context, list);
		lv_map_fixed.setAdapter(adapter);

		btn_map_start = (Button) view.findViewById(R.id.btn_map_start);
		btn_map_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickStartGuaji();
			}
		});

	}

	private void onClickStartGuaji() {
		// A positive consume_count needs confirmation first; OK in showDialog then starts the same
		// task with moreInfo.id.
		if (theMap.consume_count > 0) {
			showDialog("系统提示", "是否消耗 " + theMap.consume_count
					+ " 金币进行探索?（系统会优先使用代金券支付）");
		} else {
			new StartGuajiTask().execute(moreInfo.id);
		}
	}

	class StartGuajiTask extends AsyncTask<Integer, Void, SocketCnntCode> {
		@Override
		protected void onPreExecute() {
			showLoading();
		}

		@Override
		protected SocketCnntCode doInBackground(Integer... params) {
			// Both service calls run off the main thread; the start reply is read back later
			// through getStartRes.
			guajiService.setTheMapInfo(guajiService.getMapById(params[0]));
			return guajiService.OnStartGuaji(params[0]);
		}

		@Override
		protected void onPostExecute(SocketCnntCode result) {
			dismissLoading();
			// A connection code for which ShouldWaiting is false never reaches mHandler; otherwise
			// the server's nRet decides the outcome there.
			if (!SocketCnntCode.ShouldWaiting(result)) {
				UiUtils.showMsg(GuajiMapInfoFragment.this.getActivity(),
						"开始探索秘境失败，请检查网络！");
			} else {
				mHandler.sendEmptyMessage(guajiService.getStartRes().nRet);
			}
		}
	}

	private void showDialog(String title, String message) {
		new CustomDialog.Builder(this.getActivity())
				.setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						dialoginterface.dismiss();
						new StartGuajiTask().execute(moreInfo.id);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

	/******************************************************* 加载框显示和释放 ************************************************************/
	private void showLoading() {
		if (loading == null) {
			loading = new LoadingDialog(context);
		} else if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		loading.show();
	}

	private void dismissLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	/******************************************************* 刷新启动挂机 ************************************************************/

	private void changeData() {
		// Copies the start reply into the shared explore info, so later reads of
		// getMobileExploreInfo, such as the host's LoadData, see the new map, balances and counts
		// without another fetch. last_explore_time is server time in whole seconds: 5,250 ms
		// becomes 5 after the division and cast.
		guajiService.getMobileExploreInfo().info.map_id = theMap.id;
		guajiService.getMobileExploreInfo().info.extra_reward_interval = mapInfo.more_info.extra_reward_interval;
		guajiService.getMobileExploreInfo().info.last_explore_time = (int) (ServerTimeService
				.Ins().GetCurServerTime().getTime() / 1000);
		guajiService.getMobileExploreInfo().info.today_remaining_count = guajiService
				.getStartRes().today_remaining_count;
		guajiService.getMobileExploreInfo().qb = guajiService.getStartRes().qb;
		guajiService.getMobileExploreInfo().vouchers = guajiService
				.getStartRes().vouchers;
		guajiService.getMobileExploreInfo().info.rewards.extra_rewards = guajiService
				.getStartRes().extra_rewards;
		guajiService.getMobileExploreInfo().info.rewards.fixed_rewards = mapInfo.more_info.fixed_rewards;
	}

	/******************************************************* 接口 ************************************************************/
	public interface GuajiMapInfoFragmentListener {
		public void onBack();

		public void goGuajiingFragment(boolean isSendNotifi);
	}

	/**
	 * Adapter over the filtered reward list; each row keeps its TextView in a ViewCache tag, so a
	 * reused row skips findViewById.
	 */
	class MyAdapter extends BaseAdapter {
		public MyAdapter(Context context, List<MobileExploreFixedReward> list) {
			this.list = list;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private LayoutInflater inflater;
		private List<MobileExploreFixedReward> list;
		private MobileExploreFixedReward fixedReward;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv_desc = null;
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.map_jiangli_item, null);
				tv_desc = (TextView) convertView
						.findViewById(R.id.tv_fixed_desc);
				ViewCache viewCache = new ViewCache();
				viewCache.tv_desc = tv_desc;
				convertView.setTag(viewCache);
			} else {
				ViewCache viewCache = (ViewCache) convertView.getTag();
				tv_desc = viewCache.tv_desc;
			}
			fixedReward = list.get(position);
			// The shown value is minute_count times theMap.time: a minute_count of 3 and a time of
			// 20 show 60.
			tv_desc.setText(RewardType.getRewardTypeName(fixedReward.type)
					+ "：" + fixedReward.minute_count * theMap.time);
			return convertView;
		}

		class ViewCache {
			public TextView tv_desc;
		}
	}
}
