/*
 * Shows a running exploration on one map. It derives elapsed and remaining minutes from the server
 * clock and the explore start time, then lists fixed rewards scaled by elapsed minutes and the
 * extra rewards unlocked so far. A daemon Timer fires on each whole minute and posts to mHandler,
 * which advances the counters and refreshes both lists on the main thread. Once no time remains
 * the end button is enabled; pressing it runs EndGuajiTask, whose server result code goes back
 * through mHandler to either a message or the reward dialog. Confirming that dialog runs
 * GoMapInfoTask, whose outcome again reaches mHandler, which on success hands control to the
 * listener.
 */
package cynedor.ui.guaji;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.GuajiPostState;
import framework.constants.enums.RewardType;
import framework.constants.enums.SocketCnntCode;
import framework.net.guaji.MobileExploreFixedReward;
import framework.net.guaji.MobileExploreReward;
import framework.net.guaji.MobileGetExploreInfoResEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import cynedor.service.guaji.GuajiService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.utils.UiUtils;

public class GuajiingFragment extends Fragment{
	private Context context;
	private MobileGetExploreInfoResEvent exploreInfo;
	private ImageView iv_guajiing_icon;	
	private GuajiService guajiService = GuajiService.getIntance();
	private TextView tv_guaji_startTime;
	private TextView tv_guaji_count;
	private TextView tv_guaji_desc;
	private Button btn_map_end;
	private ListView lv_guaji_fixed,lv_guaji_reward;
	
	/**
	 * Counters in whole minutes: countTime is the map's total exploration time, curTime the
	 * minutes already spent and resTime the minutes left; initTime sets them and each
	 * update_time_ui call moves one minute from resTime to curTime.
	 */
	private int countTime = 0,curTime = 0;
	private int resTime = 0;
	/**
	 * Minutes per extra reward; zero keeps reward_count at 0, so no extra rewards are listed.
	 */
	private int intervalTime = 0;
	/**
	 * Number of extra rewards unlocked, curTime/intervalTime, which caps how many entries of
	 * extra_rewards are listed.
	 */
	private int reward_count = 0;
	/**
	 * Backing lists are held by the two adapters by reference, so they are cleared and refilled in
	 * place rather than replaced.
	 */
	private List<String> fiedList = new ArrayList<String>();
	private List<String> rewardList = new ArrayList<String>();
	private Timer timer;
	private LoadingDialog loading;
	private MyAdapter fixeddapter,rewarddapter;
	private View view ;

	
	private final int UPDATE_TIME_UI = 120;
	private final int GO_SUCCESS = 100;
	private final int LOAD_ERROR = -100;
	private final int LOAD_SERVICE_ERROR = -2;
	
	private Handler mHandler;
	private GuajiingFragmentListener listener;
	
	
	private UiHeaderLayout header;
	
	public interface GuajiingFragmentListener{
		public void goMain();
		public void goMapInfo();
	}
	
	public void setListener(GuajiingFragmentListener listener){
		this.listener = listener;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created here on the main thread, so messages sent from the timer thread and from the
		// tasks are handled on the main thread, where views may be touched.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// The local codes 100, -100, -2 and 120 are checked before GuajiPostState codes,
				// because EndGuajiTask forwards the server's nRet as msg.what; none of them is a
				// GuajiPostState code.
				if(msg.what == GO_SUCCESS){
					// listener is called without a null check, so setListener must have been
					// called before this path or the back button can run.
					listener.goMapInfo();
				}
				else if(msg.what == LOAD_ERROR){
					UiUtils.showMsg(getActivity(), "获取秘境探索地图详情失败，请检查网络！");
				}
				else if(msg.what == LOAD_SERVICE_ERROR){
					UiUtils.showMsg(getActivity(), "获取秘境探索地图详情失败，服务器连接失败！");
				}
				else if(msg.what == UPDATE_TIME_UI){
					update_time_ui();
				}
				else if(msg.what==GuajiPostState.SUCCESS.value){
					showDiao();
				}
				else{
					UiUtils.showMsg(getActivity(), GuajiPostState.getValueByCode(msg.what).desc);
				}
			}
			
		};
		context = getActivity();
		exploreInfo = guajiService.getMobileExploreInfo();
		// initTime must run before init, because init and the list builders read curTime, resTime
		// and reward_count; a first tick queued by its timer is handled only after this method
		// returns, once the views exist.
		initTime();
		view = inflater.inflate(R.layout.fragment_guaji_start, container, false);
		init(view);
		return view;
	}
	//初始化
	private void init(View view){
		header = (UiHeaderLayout) view.findViewById(R.id.guaji_start_top);
		header.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissLoading(); //让loading消失
				listener.goMain();
			}
		});
		// The header shows the map's icon when one is registered under the map name, otherwise the
		// name as text.
		if(guajiService.getIconMaps().get(guajiService.getTheMapInfo().name)!=null){
			header.setTitleImg(guajiService.getIconMaps().get(guajiService.getTheMapInfo().name));
		}
		else
			header.setTitle(guajiService.getTheMapInfo().name);
		header.setRightBtnVisible(false);
		tv_guaji_startTime = (TextView)view.findViewById(R.id.tv_guaji_startTime);
		tv_guaji_startTime.setText("已经探索时间："+curTime+" 分钟");
		tv_guaji_count = (TextView)view.findViewById(R.id.tv_guaji_count);
		tv_guaji_count.setText("剩余探索时间："+resTime+" 分钟");
		tv_guaji_desc = (TextView)view.findViewById(R.id.tv_guaji_desc);
		tv_guaji_desc.setText("正在探索"+guajiService.getTheMapInfo().name+"...");
		iv_guajiing_icon = (ImageView)view.findViewById(R.id.iv_guajiing_icon);
		
		lv_guaji_fixed = (ListView)view.findViewById(R.id.lv_guaji_fixed);
		lv_guaji_reward = (ListView)view.findViewById(R.id.lv_guaji_reward);
		initFiedData();
		initRewardData();
		btn_map_end=(Button)view.findViewById(R.id.btn_map_end);
		// The end button stays disabled while time remains; update_time_ui enables it when resTime
		// reaches 0.
		if(resTime > 0){
			btn_map_end.setEnabled(false);
			btn_map_end.setBackgroundResource(R.drawable.guaji_lq);
		}
			
		btn_map_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//领取奖励请求数据
				new EndGuajiTask().execute();
			}
		});
	}
	//恢复时刷新奖励列表
	@Override
	public void onResume() {
		super.onResume();
		refListData();
		refRewardList();
	}
	private void initFiedData(){
		lv_guaji_fixed.setCacheColorHint(0);
		if(fiedList == null)
			fiedList = new ArrayList<String>();
		// Each fixed reward with a positive per-minute rate shows rate times elapsed minutes, for
		// example 5 per minute after 12 minutes gives 60.
		List<MobileExploreFixedReward> list = exploreInfo.info.rewards.fixed_rewards.ListContent;
		for (MobileExploreFixedReward fixed : list) {
			if(fixed!=null && fixed.minute_count>0){
				fiedList.add(RewardType.getRewardTypeName(fixed.type)+"："+fixed.minute_count*curTime);
			}
		}
		fixeddapter = new MyAdapter(context, fiedList);
		lv_guaji_fixed.setAdapter(fixeddapter);
	}
	
	private void refListData(){
		if(fiedList != null){
			fiedList.clear();
		}
		List<MobileExploreFixedReward> list = exploreInfo.info.rewards.fixed_rewards.ListContent;
		for (MobileExploreFixedReward fixed : list) {
			if(fixed!=null && fixed.minute_count>0){
				fiedList.add(RewardType.getRewardTypeName(fixed.type)+"："+fixed.minute_count*curTime);
			}
		}
		fixeddapter.notifyDataSetChanged();
	}
	
	private void initRewardData(){
		lv_guaji_reward.setCacheColorHint(0);
		if(rewardList == null)
			rewardList = new ArrayList<String>();
		List<MobileExploreReward> list = exploreInfo.info.rewards.extra_rewards.ListContent;
		// Only the first min(reward_count, list size) extra rewards are checked, skipping null or
		// zero-count entries; with reward_count 3 and five entries, entries 0 to 2 are checked.
		int size = (reward_count < list.size())?reward_count:list.size();
		for (int i = 0; i < size; i++) {
			MobileExploreReward reward = list.get(i);
			if(reward!=null && reward.count>0){
				rewardList.add(RewardType.getRewardTypeName(reward.type)+"："+reward.count);
			}
		}
		rewarddapter = new MyAdapter(getActivity(), rewardList);
		lv_guaji_reward.setAdapter(rewarddapter);
	}
	
	private void refRewardList(){
		List<MobileExploreReward> list = exploreInfo.info.rewards.extra_rewards.ListContent;
		int size = (reward_count < list.size())?reward_count:list.size();
		// The placeholder icon is swapped for the list once at least one extra reward is unlocked;
		// nothing here swaps it back.
		if(size > 0){
			iv_guajiing_icon.setVisibility(View.GONE);
			lv_guaji_reward.setVisibility(View.VISIBLE);
		}
		rewardList.clear();
		for (int i = 0; i < size; i++) {
			MobileExploreReward reward = list.get(i);
			if(reward!=null && reward.count>0){
				rewardList.add(RewardType.getRewardTypeName(reward.type)+"："+reward.count);
			}
		}
		rewarddapter.notifyDataSetChanged();
	}
	
	//刷新UI
	private void update_time_ui(){
		curTime++;
		resTime--;
		// With intervalTime 10, going from minute 19 to 20 raises reward_count from 1 to 2, so one
		// more extra reward can appear.
		reward_count = (intervalTime == 0) ? 0 : curTime/intervalTime;
		tv_guaji_startTime.setText("已经探索时间："+curTime+" 分钟");
		tv_guaji_count.setText("剩余探索时间："+resTime+" 分钟");
		refListData();
		refRewardList();
		// Once this reaches 0, the next timer run sees resTime not positive and cancels the timer.
		if(resTime<=0){
			btn_map_end.setEnabled(true);
			btn_map_end.setBackgroundResource(R.drawable.guaji_end_lingqu);
		}
	}
	
	//初始化时间数据
	private void initTime(){
		//设置探索总时长
		countTime = guajiService.getTheMapInfo().time;
		//设置额外奖励间隔
		intervalTime = exploreInfo.info.extra_reward_interval;
		//设置开始时间
		long startTime = guajiService.getMobileExploreInfo().info.last_explore_time*1000L;
		//设置服务器当前时间
		long serverTime = ServerTimeService.Ins().GetCurServerTime().getTime();	
		// Elapsed milliseconds since the explore start; last_explore_time is in seconds, hence the
		// factor 1000 above.
		long temp = serverTime - startTime;
		// Past the full duration the exploration counts as done and no timer is started.
		if(temp >= countTime*60*1000L){
			resTime = 0;
			curTime = countTime;
		}
		else{
			// Minutes are floored, and the first delay of 60000 minus the leftover fraction aligns
			// ticks to whole minutes: with countTime 30 and 125000 ms elapsed, curTime is 2,
			// resTime 28 and the first tick comes after 55000 ms, then every 60000 ms.
			curTime = (int) (temp/60/1000);
			resTime = (int) (countTime - temp/60/1000);
			// A daemon timer, so it does not keep the process alive; it is cancelled in run once
			// time is up and in onDestroyView.
			timer = new Timer(true);
			timer.schedule(changeView, 60*1000-temp%(60*1000), 60*1000);
		}
		//设置额外奖励列表
		if(intervalTime == 0){
			reward_count = 0;
		}
		else{
			reward_count = curTime/intervalTime;
		}
		
	}
	//定时器，每60秒定时刷新UI
	private TimerTask changeView = new TimerTask() {
		@Override
		public void run() {
			// Runs on the timer thread, so it only posts UPDATE_TIME_UI and leaves the UI work to
			// mHandler.
			if(resTime > 0){
				mHandler.sendEmptyMessage(UPDATE_TIME_UI);
			}
			else{
				timer.cancel();
			}
		}
	};
	
	/**
	 * Renders each string of its list into one row of map_jiangli_item, keeping the row's TextView
	 * in a ViewCache tag so recycled rows skip findViewById.
	 */
	class MyAdapter extends BaseAdapter{
		public List<String> list;
		private LayoutInflater inflater;
		
		public MyAdapter(Context context,List<String> list){
			this.list = list;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return list==null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache viewCache ;
			TextView tv_desc;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.map_jiangli_item, null);
				tv_desc = (TextView) convertView.findViewById(R.id.tv_fixed_desc);
				viewCache = new ViewCache();
				viewCache.tv_desc = tv_desc;
				convertView.setTag(viewCache);
			}
			else{
				viewCache = (ViewCache) convertView.getTag();
				tv_desc = viewCache.tv_desc;
			}
			tv_desc.setText(list.get(position));
			return convertView;
		}
		class ViewCache{
			public TextView tv_desc;
		}
	}
	
	//loading对话框，正在请求数据时调用
	private void showLoading(){
		// Creates the dialog on first use; an already visible dialog is dismissed and then shown
		// again.
		if(loading==null)
			loading = new LoadingDialog(context);
		else if(loading!=null && loading.isShowing()){
			loading.dismiss();
		}
		loading.show();
	}
	private void dismissLoading(){
		if(loading!=null && loading.isShowing()){
			loading.dismiss();
		}
	}
	// 领取完额外奖励后的对话框
	private void showDiao(){
		String message="";
		// Totals are keyed by reward type name: fixed rewards are put first, where a repeated name
		// keeps the later count, and extra rewards are added on top, so a type with fixed 100 and
		// extra 20 totals 120.
		Map<String, Integer> map = new HashMap<String, Integer>();
		List<MobileExploreReward> fixedList = guajiService.getEndRes().real_fixed_rewards.ListContent;
		List<MobileExploreReward> rewardList = guajiService.getEndRes().real_extra_rewards.ListContent;
		for(int i = 0;i < fixedList.size(); i++){
			MobileExploreReward mTemp = fixedList.get(i);
			map.put(RewardType.getRewardTypeName(mTemp.type), mTemp.count);
		}
		for(int j = 0;j < rewardList.size(); j++){
			MobileExploreReward mTemp = rewardList.get(j);
			if(map.get(RewardType.getRewardTypeName(mTemp.type)) ==null){
				map.put(RewardType.getRewardTypeName(mTemp.type), mTemp.count);
			}
			else
				map.put(RewardType.getRewardTypeName(mTemp.type),map.get(RewardType.getRewardTypeName(mTemp.type))+mTemp.count);
		}
		// Lines follow the declaration order of RewardType, and types whose total is missing or 0
		// are left out, so the message can be empty.
		RewardType[] tempTypes = RewardType.values();
		for (int i = 0; i < tempTypes.length; i++) {
			int key = tempTypes[i].value;
			String value = RewardType.getRewardTypeName(key);
			if (map.get(value) == null || map.get(value) == 0) {
				
			} else {
				message += value + "："
						+ String.valueOf(map.get(value)) + "\n";
			}

		}
		
		new CustomDialog.Builder(getActivity())
			.setTitle("秘境探索奖励")
			.setMessage(message)
			.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					dialoginterface.dismiss();
					// The map id is read here, before GoMapInfoTask on success sets it to -1.
					new GoMapInfoTask().execute(exploreInfo.info.map_id);
				}
			}).create().show();		
	}
	
	//领取奖励后请求地图详情
	class GoMapInfoTask extends AsyncTask<Integer, Void, SocketCnntCode>{
		
		@Override
		protected void onPreExecute() {
			showLoading();
		}
		
		@Override
		protected SocketCnntCode doInBackground(Integer... params) {
			return guajiService.GetMapInfoByMapId(params[0]);
		}
		
		@Override
		protected void onPostExecute(SocketCnntCode result) {
			dismissLoading();
			Message mes = new Message();
			// A result for which ShouldWaiting is false counts as a network failure; otherwise the
			// reply's nRet decides between LOAD_SERVICE_ERROR and GO_SUCCESS.
			if(!SocketCnntCode.ShouldWaiting(result)){
				mes.what = LOAD_ERROR;	
			}
			else{
				if(guajiService.getMapInfo().nRet != GuajiPostState.SUCCESS.value){
					mes.what = LOAD_SERVICE_ERROR;
				}
				else{
					mes.what = GO_SUCCESS;
					exploreInfo.info.map_id = -1;
				}
			}
			mHandler.sendMessage(mes);
		}	
	}
	class EndGuajiTask extends AsyncTask<Void, Void, SocketCnntCode>{

		@Override
		protected void onPreExecute() {
			showLoading();
		}
		
		@Override
		protected SocketCnntCode doInBackground(Void... params) {
			return guajiService.OnEndGuaji();
		}
		
		@Override
		protected void onPostExecute(SocketCnntCode result) {
			if(!SocketCnntCode.ShouldWaiting(result)){	
				UiUtils.showMsg(getActivity(), "领取奖励失败，请检查网络！");
			}
			else{
				// The server's nRet is forwarded as the message code, so the handler shows the
				// reward dialog on SUCCESS and that state's description otherwise.
				mHandler.sendEmptyMessage(guajiService.getEndRes().nRet);
			}
			dismissLoading();
		}
	}
	@Override
	public void onDestroyView() {
		// Stops the minute ticks so no UPDATE_TIME_UI messages reach the views after they are
		// destroyed; timer is null when the exploration had already ended at creation.
		if(timer !=null){
			timer.cancel();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		// The minute ticks go on while paused, as nothing starts them again on resume;
		// onDestroyView stops them.
		super.onPause();
	}
}
