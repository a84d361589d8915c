/*
 * Lists exploration maps taken from the explore info cached in GuajiService and, when a row is
 * tapped, stores that map in the service and fetches its details on a background AsyncTask. The
 * task maps the socket result and the service's response code to one of three message codes and
 * posts it to a Handler, which either calls the listener's goMapInfo or shows an error toast. The
 * listener must be set before the user taps a row or the header's left button, since both call it
 * directly. mapList is filled in init and shared by the adapter and the click handler.
 */
package cynedor.ui.guaji;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.h3d.qqx52.R;
import com.lidroid.xutils.BitmapUtils;

import framework.constants.enums.GuajiPostState;
import framework.constants.enums.SocketCnntCode;
import framework.net.guaji.MobileExploreMapSimpleInfo;
import framework.net.guaji.MobileGetExploreInfoResEvent;

import java.util.ArrayList;
import java.util.List;

import cynedor.service.guaji.GuajiService;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.utils.UiUtils;

/**
 * 挂机系统 - 密境探索（地图信息界面）
 * 
 * 实现内容：
 * 1.界面；
 * 2.数据加载；
 */
public class GuajiMapsFragment extends Fragment {

	/**
	 * Navigation callbacks supplied by the host: goMain from the header's left button, goMapInfo
	 * from the Handler on SUCCESS.
	 */
	private GuajiMapsFragmentListener listener;
	public void setListener(GuajiMapsFragmentListener listener) {
		this.listener = listener;
	}
	
	private View view;
	private ListView lv_maps;
	private UiHeaderLayout uiHeader;
	private LoadingDialog loading;
	private Handler mHandler;
	
	private MobileGetExploreInfoResEvent exploreRes;
	
	/**
	 * Codes carried in Message.what; any value other than these three falls through to the generic
	 * failure text in handleMessage.
	 */
	private final int SUCCESS = 0;
	private final int LOAD_ERROR = -1;
	private final int LOAD_SERVICE_ERROR = -2;
	
	private GuajiService guajiService = GuajiService.getIntance();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_guaji_maps, container, false);
		init(view);
		return view;
	}
	
	private void init(View view){
		
		// The Handler is bound to the looper of the thread running init, which is the main thread
		// via onCreateView, so the toasts and listener calls run on the UI thread.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if(msg.what == SUCCESS){
					listener.goMapInfo();
				}
				else if(msg.what == LOAD_ERROR){
					UiUtils.showMsg(getActivity(), "获取秘境探索地图详情失败，请检查网络！");
				}
				else if(msg.what == LOAD_SERVICE_ERROR){
					UiUtils.showMsg(getActivity(), "获取秘境探索地图详情失败，服务器连接失败！");
				}
				else{
					UiUtils.showMsg(getActivity(), "获取秘境探索地图详情失败！");
				}
			}
		};
		
		uiHeader = (UiHeaderLayout) view.findViewById(R.id.guaji_map_top);
		uiHeader.setTitleImg(R.drawable.maps_title);
		uiHeader.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.goMain();
			}
		});
		uiHeader.setRightBtnVisible(false);
		
		lv_maps = (ListView) view.findViewById(R.id.lv_guaji_maps);
		lv_maps.setCacheColorHint(0);
		// The explore info is read from the service's cache, not requested here; if it or
		// map_simple_infos is null, mapList stays empty and getCount returns 0.
		exploreRes = guajiService.getMobileExploreInfo();
		if(exploreRes != null && exploreRes.map_simple_infos != null){
			for(MobileExploreMapSimpleInfo map : exploreRes.map_simple_infos.ListContent){
				mapList.add(map);
			}
		}
		MapsAdapter adapter = new MapsAdapter(getActivity(), mapList);
		lv_maps.setAdapter(adapter);
		
		lv_maps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
				
				// The position indexes mapList directly because the adapter shows that same list
				// instance; the chosen map is stored in the service before its details are
				// requested.
				guajiService.setTheMapInfo(mapList.get(position));
				new GoMapInfoTask().execute(mapList.get(position).id);
			}
		});
		
		loading = new LoadingDialog(getActivity());
	}

	public GuajiMapsFragment() {
	}
	
	/**
	 * A dialog that is already showing is dismissed and shown again, so repeated taps do not stack
	 * dialogs; a missing dialog is created first.
	 */
	private void showLoading(){
		if(loading == null)
			loading = new LoadingDialog(getActivity());
		else if(loading != null && loading.isShowing())
			loading.dismiss();
		
		loading.show();
	}
	
	private void dismissLoading(){
		if(loading != null && loading.isShowing())
			loading.dismiss();
	}
	
	private List<MobileExploreMapSimpleInfo> mapList = new ArrayList<MobileExploreMapSimpleInfo>();
	
	/**
	 * Renders each map as one row; it holds a reference to the fragment's mapList rather than its
	 * own copy.
	 */
	class MapsAdapter extends BaseAdapter{

		private List<MobileExploreMapSimpleInfo> list;
		private LayoutInflater inflater;
		private BitmapUtils bitmapUtils;
		private MobileExploreMapSimpleInfo mapInfo;
		private String temp;
		
		public MapsAdapter(Context context, List<MobileExploreMapSimpleInfo> list) {
			
			this.list = list;
			inflater = LayoutInflater.from(context);
			bitmapUtils = new BitmapUtils(context);
		}
		
		@Override
		public int getCount() {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txt_name;
			TextView txt_time;
			TextView txt_money;
			TextView txt_desc;
			ImageView iv_icon;
			
			// A new row is inflated only when no recycled view is given; its child views are kept
			// in a ViewCache tag so recycled rows skip findViewById.
			if(convertView == null){
				
				convertView = inflater.inflate(R.layout.guaji_maps_list_item, null);
				txt_name = (TextView) convertView.findViewById(R.id.tv_maps_name);
				txt_time = (TextView) convertView.findViewById(R.id.tv_maps_time);
				txt_money = (TextView) convertView.findViewById(R.id.tv_maps_money);
				txt_desc = (TextView) convertView.findViewById(R.id.tv_maps_desc);
				iv_icon = (ImageView) convertView.findViewById(R.id.iv_map_icon);
				
				ViewCache viewCache = new ViewCache();
				viewCache.txt_name = txt_name;
				viewCache.txt_time = txt_time;
				viewCache.txt_money = txt_money;
				viewCache.txt_desc = txt_desc;
				viewCache.iv_icon = iv_icon;
				convertView.setTag(viewCache);
			}
			else{
				
				ViewCache viewCache = (ViewCache) convertView.getTag();
				txt_name = viewCache.txt_name;
				txt_time = viewCache.txt_time;
				txt_money = viewCache.txt_money;
				txt_desc = viewCache.txt_desc;
				iv_icon = viewCache.iv_icon;
			}
			
			mapInfo = list.get(position);
			txt_name.setText(mapInfo.name);
			txt_time.setText("探索需要：" + mapInfo.time + " 分钟");
			// Cost text: consume_count 0 gives "免费"; 30 with consume_type 0 gives "30 金币"; 30 with
			// any other type gives "30 代金券".
			temp = "";
			if(mapInfo.consume_count == 0)
				temp = "免费";
			else
				temp = mapInfo.consume_count + " " + (mapInfo.consume_type == 0 ? "金币" : "代金券");
			txt_money.setText("探索消耗：" + temp);
			txt_desc.setText("探索奖励：" + mapInfo.reward_desc);
			
			// BitmapUtils loads the image named by mapInfo.icon into the row's ImageView,
			// replacing whatever a recycled row showed.
			bitmapUtils.display(iv_icon, mapInfo.icon);
			
			return convertView;
		}
		
		public class ViewCache {
			public TextView txt_name;
			public TextView txt_time;
			public TextView txt_money;
			public TextView txt_desc;
			public ImageView iv_icon;
		}
	}
	
	/**
	 * Fetches one map's details by id off the UI thread, showing the loading dialog from
	 * onPreExecute until onPostExecute.
	 */
	class GoMapInfoTask extends AsyncTask<Integer, Void, SocketCnntCode>
	{
		@Override
		protected void onPreExecute()
		{	
			showLoading();
		}
		
		@Override
		protected SocketCnntCode doInBackground(Integer... params)
		{
			return guajiService.GetMapInfoByMapId(params[0]);
		}
		
		@Override
		protected void onPostExecute(SocketCnntCode result)
		{	
			dismissLoading();
			Message mes = new Message();
			// A result for which ShouldWaiting is false counts as a network failure; otherwise the
			// service's stored map info decides: an nRet other than GuajiPostState.SUCCESS.value
			// gives LOAD_SERVICE_ERROR, a match gives SUCCESS.
			if(!SocketCnntCode.ShouldWaiting(result)){
				mes.what = LOAD_ERROR;
			}
			else{
				if(guajiService.getMapInfo().nRet != GuajiPostState.SUCCESS.value){
					mes.what = LOAD_SERVICE_ERROR;
				}
				else{
					mes.what = SUCCESS;
				}
			}
			
			mHandler.sendMessage(mes);
		}
	}
	
	/**
	 * Implemented by the host to switch screens: goMain to return, goMapInfo once a map's details
	 * have loaded.
	 */
	public interface GuajiMapsFragmentListener{
		public void goMain();
		public void goMapInfo();
	}
}
