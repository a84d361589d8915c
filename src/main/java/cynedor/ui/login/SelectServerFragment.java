/*
 * Shows the server list for the login flow, turns a tap on a server into a background login
 * attempt, and sends the outcome either to the hosting screen through SelectServerListener or to a
 * message dialog. onCreateView builds the expandable list, registers two change callbacks with
 * SelectServerService and starts its background load; each callback rebuilds the adapter through
 * RefreshIdcListView. A tap shows the loading dialog, whose goon callback runs
 * InitialCharDataTask. That task cancels the list load, then checks in turn the network, the proxy
 * address, the resource index, the apk version and the resources before logging into the game
 * server. onPostExecute uses the static task counter and isWaitingForCharInfo to drop stale
 * results; on success it records the server, registers for push and starts the award checks, and
 * onDestroyView cancels the task and unregisters the callbacks.
 */
package cynedor.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import framework.constants.Config;
import framework.constants.enums.SocketCnntCode;
import framework.font.FontManager;
import framework.net.home.HomeHttpMgr;
import framework.net.reward.CMobileSystemBonusResult;
import framework.net.reward.CMobileSystemPresentInfo;
import framework.net.selectserver.CEventVersionMobileCharResult;
import framework.net.version.CEventVersionMobileCheckResult;
import framework.resource.ResSelector;
import framework.resource.ResourceManager;

import java.util.List;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.GlobalUIState;
import cynedor.constants.LoginCode;
import cynedor.constants.enums.UseResourceType;
import cynedor.constants.enums.XGTag;
import cynedor.model.ServerGroup;
import cynedor.model.ServerInfo;
import cynedor.model.award.LogicAwardInfo;
import cynedor.service.Char.CharService;
import cynedor.service.award.AwardService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.impl.SyncOpException;
import cynedor.service.select_server.SelectServerService;
import cynedor.service.version.CheckVersionService;
import cynedor.ui.award.AwardConstants;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.pulldownsectionlistview.PullDownListViewContainer;
import cynedor.ui.component.pulldownsectionlistview.ScrollOverSectionExpandListView;
import cynedor.utils.ApkUtils;

/**
 * The OLD_ROLE branch of InitialCharDataTask.onPostExecute calls listener.goMain() directly, so
 * setSelectServerListener must be called before a login can finish.
 */
public class SelectServerFragment extends Fragment {
	private static final Logger logger = Logger.getLogger("SelectServerFragment");
	/**
	 * Callbacks the hosting screen implements: back comes from the header's left button,
	 * goVersionUpdate from the update dialogs when an update url and the installed apk path are
	 * both known, and goMain after a successful login.
	 */
	public interface SelectServerListener {
		public void goLoading();

		public void goSignIn();

		public void goMain();
		
		public void goVersionUpdate();

		public void back();
	}

	/**
	 * Static, so it is shared by every instance. Each new InitialCharDataTask takes the
	 * incremented value, and onPostExecute drops any result whose index no longer matches.
	 * Example: task 1 is running when the user skips an update and task 2 starts; when task 1
	 * finishes, 1 != 2 and it returns without showing anything.
	 */
	public static int sCharDataTaskIndex = 0;
	private SelectServerListener listener;
	public void setSelectServerListener(SelectServerListener listener) {
		this.listener = listener;
	}

	private RelativeLayout rootLayout;
	private ScrollOverSectionExpandListView listView;
	private SelectServerExpandListAdapter listViewAdapter;
	private ImageView iv_logo;
	private PullDownListViewContainer pullDownSectionView;
	
	private LoadingDialog loadingDialog;
	
	/**
	 * Reset to false in onCreateView, so a task that finishes after the view is rebuilt is ignored
	 * until the next tap sets it again.
	 */
	private boolean isWaitingForCharInfo = false; //点击登录游戏后，需要等待角色数据加载
	
	@Override
	public void onStart() {
		super.onStart();
		// DialogOk and the update branches of onPostExecute only show dialogs while this state is
		// current, so results that arrive after leaving this screen stay silent.
		GlobalStateService.Ins().SetState(GlobalUIState.UI_SELECT_SERVER, true);
	}
	
	/**
	 * Non-null while a login is in progress, and a tap is ignored while it is set. Every exit path
	 * of onPostExecute clears it, and onDestroyView cancels and clears it.
	 */
	private InitialCharDataTask mLoginTask = null;
	private long mInitWastingTimeBegin = 0; // just for debug

	/**
	 * When false, doInBackground skips the apk version check. It is set false when the user
	 * declines an optional update or accepts a too-high version, and set back to true by some of
	 * the browser failure dialogs.
	 */
	private boolean mIsCheckApkVersion = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// With no parent container nothing is inflated, and no list, dialog or service callbacks
		// are set up.
		if (container == null) {
			return null;
		}
		View root = inflater.inflate(R.layout.activity_select_server, container, false);
		
		// for checkVersion
		oldApkPath = ApkUtils.getSourceApkPath(getActivity(), Config.PackageName);
		
		FontManager.getInstance().changeFonts((ViewGroup) root.findViewById(R.id.root));
		
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// The previous dialog is dismissed and replaced so that only one instance exists; the tap
		// handler and the task results all use this field.
		loadingDialog = new LoadingDialog(getActivity(), "加载中，请稍候");
		isWaitingForCharInfo = false;
		if (loadingDialog != null){
			loadingDialog.dismiss();
		}
		rootLayout = (RelativeLayout) root.findViewById(R.id.root);

		iv_logo = (ImageView) root.findViewById(R.id.logo);
		
		pullDownSectionView = (PullDownListViewContainer) root.findViewById(R.id.select_server_listview);
		// The list is created in code and placed inside the pull-down container, which is also
		// registered as its scroll-over listener so that overscroll reaches the container.
		listView = new ScrollOverSectionExpandListView(getActivity());
		listView.setGroupIndicator(null);
		//listview的最后一个条目也能显示分割线
		listView.setFooterDividersEnabled(true);
		listView.setDividerHeight(0);
		
		listView.setOnScrollOverListener(pullDownSectionView);
		listView.setCacheColorHint(0);
		pullDownSectionView.AddListViewToContainer(listView);
		
		View groupHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.expand_group_header, listView, false);
		listView.setHeaderView(groupHeaderView);
		
		UiHeaderLayout mHeaderLayout = (UiHeaderLayout)root.findViewById(R.id.top);
		mHeaderLayout.setTitleImg(R.drawable.select_zone_title);
		mHeaderLayout.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.back();
				}
			}
		});

		// Both callbacks are registered before the first refresh and before the load starts, so
		// updates arriving during the load rebuild the list; they are set back to null in
		// onDestroyView.
		SelectServerService.Ins().SetNotifyIdclistChanged(new OnIdclistChanged());
		SelectServerService.Ins().SetNotifyProxyChanged(new OnProxyInfoChanged());
		// The first refresh shows whatever server data the service already holds; later refreshes
		// come from the callbacks.
		RefreshIdcListView();
		
		SelectServerService.Ins().StartLoadAllInfoFromServer_EveryThread();
		
		return root;
	}


	/**
	 * Builds a new adapter on every call from the server groups and group titles held by
	 * SelectServerService, so each refresh replaces the previous adapter and its tap listener.
	 */
	private void RefreshIdcListView(){
		List<ServerGroup> childs = SelectServerService.Ins().DeepCopyServerInfos_EeveryThread();
		List<String> groupTitles = SelectServerService.Ins().getGroupTitles_InUI();
		listViewAdapter = new SelectServerExpandListAdapter(getActivity(), listView);
		listViewAdapter.SetChildData(childs);
		listViewAdapter.SetGroupLabels(groupTitles);
		listViewAdapter.setOnSelectServerListener(new SelectServerExpandListAdapter.OnSelectServerListener() {

			@Override
			public void loginToServer(String serverName) {
				logger.debug("开始登录..................................");
				// just for debug wasting time
				mInitWastingTimeBegin = System.nanoTime();

				isWaitingForCharInfo = true;
				//1.根据区号, 获取服务器的ip和名字

				
				// 延时操作, 然后异步执行登录行为
				if (mLoginTask == null) {
					// The name is captured by the goon callback below, which starts the task with
					// it later.
					final String tmpServerName = new String(serverName);
					ServerInfo info = SelectServerService.Ins().GetServerInfo_UI(tmpServerName);
					CEventVersionMobileCharResult tmp = info != null ? info.getCEventVersionMobileCharResult() : null;
					// For LOD2 resources the version string is split on commas and the ninth field
					// is parsed; with fewer than nine fields or a non-numeric ninth field the
					// value stays 0.
					if (info != null && tmp !=null && ResSelector.Ins().getUseResType() == UseResourceType.LOD2) {
						String[] tmp2 = info.getCEventVersionMobileCharResult().version.split(",");
						// 设置显示小编提示的标志值
						int lockShowTip = 0;
						if (tmp2.length > 8) {
							try 
							{
								lockShowTip = Integer.parseInt(tmp2[8]);
							} catch (NumberFormatException e) {
							}
						}
					}
					logger.debug("consuming time GetServerInfo_NotUI 1: " + (System.nanoTime() - mInitWastingTimeBegin));
						
					if (Config.Publish_Version == 2) {
					}
					
					logger.info("current phone use resource type : " + ResSelector.Ins().getUseResType().toString());
					// 显示loading, 之后异步登录
					loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
						
						@Override
						public void onCancel()
						{
						}
						
						@Override
						public void goon() {
							mLoginTask = new InitialCharDataTask();
							sCharDataTaskIndex++;
							mLoginTask.mTaskIndex = sCharDataTaskIndex;
							mLoginTask.execute(tmpServerName);
						}
					});
				}
			}
		});
		listView.setAdapter(listViewAdapter);
		//整个listview全部展开, 30个
		for (int i = 0; i < 30; i++) {
			listView.expandGroup(i);
		}
		listViewAdapter.notifyDataSetChanged();
	}


	/**
	 * Skipped in debug builds. It starts the push service, unregisters and then registers again
	 * under the current account id, so the device is bound to the account that just logged in; on
	 * success it runs AwardCenterXGTask, and a failure is ignored.
	 */
	private void xgReg() {
		if (Config.IS_DEBUG) {
			return;
		}
		Context context = getActivity().getApplicationContext();
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);
		XGPushManager.unregisterPush(context);
		XGPushManager.registerPush(context, String.valueOf(CharService.Ins().getCharInf().Accid), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("tag_xg", "信鸽注册成功");
				new AwardCenterXGTask().execute();
			}
			
			@Override
			public void onFail(Object data, int flag, String msg) {
			}
		});
	}


	/**
	 * Loads all activity status info off the UI thread, turning a SyncOpException into its error
	 * code, then sets the unclaimed-award push tag if a period-login present is still open.
	 */
	class AwardCenterXGTask extends AsyncTask<Void, Integer, Integer>{

		@Override
		protected Integer doInBackground(Void... params) {
			int errorCode = 0;
			try {
	            logger.debug("AwardCenterInitTask in thread:" + Thread.currentThread().getId());
				
				errorCode = AwardService.Ins().initAllActivityStatusInfo_Sync();
			} catch (SyncOpException e) {
				errorCode = e.mErrorCode;
			}
			return errorCode;	
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// The tag logic runs only when the load returned 0 and the character is still logged
			// in; otherwise it just logs.
			if (result == 0 && CharService.Ins().IsLogin()) {
				CMobileSystemBonusResult serverInfo = AwardService.Ins().getmServerSystemBonusInfo(); //点登获取到的待领取状态
				boolean isNeddWeiLingqu = false;
				for (CMobileSystemPresentInfo info : serverInfo.mSystemBonusInfos.ListContent) {
					// A present type this client does not know is skipped.
					if (info.mnPresentType < 0 || info.mnPresentType >= AwardConstants.ActivityType.values().length) {
						continue;
					}
					// mnPresentType is used as an ordinal index into ActivityType, so a value of 3
					// selects values()[3].
					AwardConstants.ActivityType activity_type = AwardConstants.ActivityType.values()[info.mnPresentType];
					// A bonus status of 0 counts as unclaimed; the tag is set once and the loop
					// stops.
					if (activity_type == AwardConstants.ActivityType.PRESENT_TYPE_MOBILE_PERIOD_LOGIN && info.mBonusStatus == 0) {
						isNeddWeiLingqu = true;
						XGPushManager.setTag(XApplication.getAppContext(), XGTag.WEI_LING_QU.desc);
						break;
					}
				}
				// If the server bonus list held no unclaimed period-login present, the local award
				// list is checked the same way, with status ordinal 0 meaning unclaimed.
				if (!isNeddWeiLingqu) {
					for (LogicAwardInfo info : AwardService.Ins().getAllAwardInfo()) {
						if (info.mType == AwardConstants.ActivityType.PRESENT_TYPE_MOBILE_PERIOD_LOGIN && info.mStatus.ordinal() ==0) {
							XGPushManager.setTag(XApplication.getAppContext(), XGTag.WEI_LING_QU.desc);
							break;
						}
					}
				}
			} else {
				logger.info("AwardCenterInitTask ServerReturn:" + result);
				logger.info("AwardCenterInitTask LoginStatus:" + CharService.Ins().IsLogin());
			    logger.error("Award cannot in loadingDialog show.");
			}
		}
	}
	
	
	/**
	 * Returns without showing anything once the UI state has moved away from the select-server
	 * screen.
	 */
	private void DialogOk(String title, String text) {
		if (GlobalStateService.Ins().GetState() != GlobalUIState.UI_SELECT_SERVER)
			return;

		new CustomDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(text)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
	
	private String oldApkPath = null;
	/**
	 * Replaced on the background thread by the version check and read on the UI thread for the
	 * update url and the popup text.
	 */
	private CEventVersionMobileCheckResult versionResult = new CEventVersionMobileCheckResult();
	/**
	 * doInBackground runs the login steps in order and returns the first failing LoginCode;
	 * OLD_ROLE means every step so far has passed.
	 */
	private class InitialCharDataTask extends AsyncTask<String, Void, LoginCode> {
		private String serverName = null;
		public int mTaskIndex = 0;  //sCharDataTaskIndex
		ServerInfo mServerInfo = null;
		String weburl = "";
		@Override
		protected LoginCode doInBackground(String... params) {
			logger.debug("InitialCharDataTask in thread:" + Thread.currentThread().getId());

			this.serverName = params[0];
			logger.debug("InitialCharDataTask start");

			
			// The server list load is cancelled first, so the login does not run alongside it.
			SelectServerService.Ins().CancelLoadAllInfo_NotUI();
			
			// just for debug wasting time
			logger.debug("consuming time CancelLoadAllInfo_NotUI 2 : " + (System.nanoTime() - mInitWastingTimeBegin));
			
			LoginCode ret = LoginCode.OLD_ROLE;
			if (!XApplication.IsNetworkConnected()) {
				ret = LoginCode.NO_NET;
			} else {
				mServerInfo = SelectServerService.Ins().GetServerInfo_NotUI(params[0]); //获取serverInfo
				
				// just for debug wasting time
				logger.debug("consuming time GetServerInfo_NotUI 3 : " + (System.nanoTime() - mInitWastingTimeBegin));
				// Missing server info or no proxy address is reported as TIME_OUT, and no further
				// step runs.
				if (mServerInfo == null || !mServerInfo.HasProxyAddress()) {
					ret = LoginCode.TIME_OUT;
				} else {
					ret = LoginCode.OLD_ROLE;
				
					// When IS_LOAD_CONFIG_IN_UI is set, the resource index check runs in
					// onPostExecute on the UI thread instead of here.
					if(!Config.IS_LOAD_CONFIG_IN_UI) //测试时候使用，让加载配置信息在界面上做。
					{
						ret = DoResIndexCheck(mServerInfo);

						// Only a download error stops the login here; any other value is
						// overwritten by the later steps.
						if(ret == LoginCode.RES_DOWNLOAD_ERR)
							return ret;
					}
	
					// just for debug wasting time
					logger.debug("consuming time GetServerInfo_NotUI 4: " + (System.nanoTime() - mInitWastingTimeBegin));
					
					if (mIsCheckApkVersion)
					{
						try {
							// The result fields are read only when ShouldWaiting accepts the
							// socket result; otherwise the login goes on with no version decision.
							SocketCnntCode result = CheckVersionService.getInstance().CheckVersionIN();
							
							if (SocketCnntCode.ShouldWaiting(result))
							{
								versionResult = CheckVersionService.getInstance().getCheckVersionResult();
								if (versionResult == null)
								{
									ret = LoginCode.RES_DOWNLOAD_ERR;
									return ret;
								} 
								else if (versionResult.m_ret == 1 && versionResult.m_popup_flag == 1 && !TextUtils.isEmpty(versionResult.m_url_path))
								{
									ret = LoginCode.QUERY_UPDATE_APK;
									return ret;
								}
								else if (versionResult.m_ret == 3)
								{
									ret = LoginCode.APK_VERSION_HIGH;
									return ret;
								}
								else if (versionResult.m_ret == 4)
								{
									ret = LoginCode.NEED_NEW_VERSION;
									return ret;
								}
								else if (versionResult.m_ret == -1)
								{
									ret = LoginCode.RES_DOWNLOAD_ERR;
									return ret;
								}
							}
						} catch (InterruptedException e) {
							ret = LoginCode.RES_DOWNLOAD_ERR;
							return ret;
						}
					}
	
					// just for debug wasting time
					logger.debug("consuming time GetServerInfo_NotUI 5: " + (System.nanoTime() - mInitWastingTimeBegin));
	
					// 根据资源类型（lod版本）处理资源路径  			
					ret = ResourceManager.getInstance().optimizationInitRecourse();
	
					// just for debug wasting time
					logger.debug("consuming time GetServerInfo_NotUI 6: " + (System.nanoTime() - mInitWastingTimeBegin));
	
					// Any code other than OLD_ROLE from resource initialisation is returned as is,
					// and the game server login is skipped.
					if (ret != LoginCode.OLD_ROLE) {
						logger.debug("版本资源错误.................");
					} else {
						//2.进入游戏，登录游戏，登录进入游戏账号
						ret = CharService.Ins().LoginToGameSer_Sync_NotUI(mServerInfo);
	
						// just for debug wasting time
						logger.debug("consuming time GetServerInfo_NotUI 7: " + (System.nanoTime() - mInitWastingTimeBegin));
					}
				}
			}
			return ret;
		}
	
		/**
		 * Copies comma-separated fields 3 to 7 and 9 of the server version string into the global
		 * Config; field 8 is not read here. A string with fewer than ten fields throws, and
		 * DoResIndexCheck turns that into RES_DOWNLOAD_ERR.
		 */
		private void ReadConfig(String[] vals)
		{
			Config.APK_DOWNLOAD_URL = vals[3];
			Config.OTHEAD_HEAD_SERVER = vals[4];
			Config.HOMELAND_BASE_URL = vals[5];
			Config.RESOURCE_SERVER = vals[6];
			Config.ICON_SERVER = vals[7];
			Config.OLINE_IMAGE_SERVER = vals[9];
		}
		
		// 从服务器下发的版本串读取配置和资源版本号
		private LoginCode DoResIndexCheck(ServerInfo info)
		{
			int resVersion = 0;
			try {
				// Field 2 holds the resource version: for "a,b,12,...", serverVersion becomes 12.
				// Any exception here, including a missing char result or a non-numeric field,
				// returns RES_DOWNLOAD_ERR before ResourceManager is touched.
				String[] tmp2 = info.getCEventVersionMobileCharResult().version.split(","); 
				ReadConfig(tmp2);
				
				resVersion = Integer.parseInt(tmp2[2]);
				if (tmp2.length >= 4) {
					
					weburl = tmp2[3];
				} else {
					weburl = "http://download.example/";
				}
			} catch (Exception e) {
				logger.debug("DoResIndexCheck is error:" + e.getMessage());
				return LoginCode.RES_DOWNLOAD_ERR;
			}
			// ResourceManager is initialised only after the version string has parsed, and then
			// receives the server resource version.
			ResourceManager.getInstance().init(XApplication.getAppContext());
			ResourceManager.getInstance().serverVersion = resVersion;
			
			logger.error("ResourceManager.getInstance().serverVersion: " + String.valueOf(resVersion));
			return LoginCode.OLD_ROLE;
		}

		@Override
		protected void onPostExecute(LoginCode result) {
			//隐藏loading
			if (result != LoginCode.OLD_ROLE && loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// Results from a superseded task, or arriving after isWaitingForCharInfo was reset,
			// are dropped and only clear the task reference.
			if (mTaskIndex != sCharDataTaskIndex) {
				mLoginTask = null;
				return;
			}
			if (!isWaitingForCharInfo) {
				mLoginTask = null;
				return;
			}
			
			if (result == LoginCode.NEED_NEW_VERSION) 
			{
				// The update branches likewise show nothing once the user has left this screen.
				if (GlobalStateService.Ins().GetState() != GlobalUIState.UI_SELECT_SERVER) {
					mLoginTask = null;
					return;
				}
				
				new CustomDialog.Builder(getActivity()).setTitle("提示信息").setMessage("您的版本过低, 需要升级!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The in-app update flow is used only when the installed apk path and the
						// update url are both non-empty. Otherwise weburl is opened with
						// ACTION_VIEW, but only if some activity resolves the intent, and the
						// activity is finished after launching it.
						if(!TextUtils.isEmpty(oldApkPath) && !TextUtils.isEmpty(versionResult.m_url_path) )
						{
							if (listener != null) {
								listener.goVersionUpdate();
							}
						}
						else
						{
							Uri uri = Uri.parse(weburl);
							try {
					        	PackageManager pm = getActivity().getPackageManager();
		                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
		                        List<ResolveInfo> resList = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		                        if (resList.size() > 0) {
		                        	startActivity(intent);
		                        	getActivity().finish();
		                        }
		                        else
		                        {
		                        	new CustomDialog.Builder(getActivity())
		                       		 .setTitle("提示信息").setMessage("亲，你还没有安装浏览器哟~")
		                       		 .setPositiveButton("确定",
		                       		 new DialogInterface.OnClickListener() {
		                       			 @Override
		                       			 public void onClick(DialogInterface dialog, int which) {
		                       				// Turning the check back on makes the next tap ask the
		                       				// server about the version again.
		                       				mIsCheckApkVersion = true;
		                       				 dialog.dismiss();
		                       			 }
		                       		 }).create().show();
		                        }		    				
		    				} catch (Exception e) {
		    					logger.error(uri.toString() +  e.getMessage());
		    					new CustomDialog.Builder(getActivity())
		                   		 .setTitle("提示信息").setMessage("获取升级服务器失败")
		                   		 .setPositiveButton("确定",
		                   		 new DialogInterface.OnClickListener() {
		                   			 @Override
		                   			 public void onClick(DialogInterface dialog, int which) {
		                   				mIsCheckApkVersion = true;
		                   				 dialog.dismiss();
		                   			 }
		                   		 }).create().show();
		    				}
						}
					}
				}).create().show();	
			} else if (result == LoginCode.QUERY_UPDATE_APK) {
				if (GlobalStateService.Ins().GetState() != GlobalUIState.UI_SELECT_SERVER) {
					mLoginTask = null;
					return;
				}
				
				// The server's popup text, when present, replaces this default prompt.
				String desc = "您的版本过低, 是否需要升级?";
				if (!TextUtils.isEmpty(versionResult.m_popup_desc))
				{
					desc = versionResult.m_popup_desc;
				}
				
				// Cancel means skip the optional update: the loading dialog is shown again and a
				// new task for the same server runs with the version check turned off.
				new CustomDialog.Builder(getActivity()).setTitle("提示信息").setMessage(desc).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
							
							@Override
							public void onCancel()
							{
							}
							
							@Override
							public void goon() {
								mIsCheckApkVersion = false;
								mLoginTask = new InitialCharDataTask();
								sCharDataTaskIndex++;
								mLoginTask.mTaskIndex = sCharDataTaskIndex;
								mLoginTask.execute(serverName);
							}
						});
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(!TextUtils.isEmpty(oldApkPath) && !TextUtils.isEmpty(versionResult.m_url_path) )
						{
							if (listener != null) {
								listener.goVersionUpdate();
							}
						}
						else
						{
							Uri uri = Uri.parse(weburl);
							try {
					        	PackageManager pm = getActivity().getPackageManager();
		                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
		                        List<ResolveInfo> resList = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		                        if (resList.size() > 0) {
		                        	startActivity(intent);
		                        	getActivity().finish();
		                        }
		                        else
		                        {
		                        	new CustomDialog.Builder(getActivity())
		                       		 .setTitle("提示信息").setMessage("亲，你还没有安装浏览器哟~")
		                       		 .setPositiveButton("确定",
		                       		 new DialogInterface.OnClickListener() {
		                       			 @Override
		                       			 public void onClick(DialogInterface dialog, int which) {
		                       				 dialog.dismiss();
		                       			 }
		                       		 }).create().show();
		                        }		    				
		    				} catch (Exception e) {
		    					logger.error(uri.toString());
		    					e.printStackTrace();
		    					new CustomDialog.Builder(getActivity())
		                   		 .setTitle("提示信息").setMessage("获取升级服务器失败")
		                   		 .setPositiveButton("确定",
		                   		 new DialogInterface.OnClickListener() {
		                   			 @Override
		                   			 public void onClick(DialogInterface dialog, int which) {
		                   				 dialog.dismiss();
		                   			 }
		                   		 }).create().show();
		    				}
						}
					}
				}).create().show();
			} else if (result == LoginCode.APK_VERSION_HIGH){
				if (GlobalStateService.Ins().GetState() != GlobalUIState.UI_SELECT_SERVER) {
					mLoginTask = null;
					return;
				}
				
				// Acknowledging the too-high version turns the check off and retries the login for
				// the same server through the loading dialog.
				new CustomDialog.Builder(getActivity()).setTitle("提示信息").setMessage("您的版本过高, 可能出现异常,单击继续游戏.").setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mIsCheckApkVersion = false;
						loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
							
							@Override
							public void onCancel()
							{
							}
							
							@Override
							public void goon() {
								mLoginTask = new InitialCharDataTask();
								sCharDataTaskIndex++;
								mLoginTask.mTaskIndex = sCharDataTaskIndex;
								mLoginTask.execute(serverName);
							}
						});
						
					}
				}).create().show();
			} else if (result == LoginCode.RES_DOWNLOAD_ERR) {
				DialogOk("提示信息", "下载资源索引失败，无法登录！");
			} else if (result == LoginCode.OLD_ROLE) {
				// In config-in-UI mode the resource index check runs here; on failure the loading
				// dialog is dismissed and the task is cleared before the message is shown.
				if (Config.IS_LOAD_CONFIG_IN_UI) {
					LoginCode ret2 = DoResIndexCheck(mServerInfo);
					if(ret2 == LoginCode.RES_DOWNLOAD_ERR  ||  ret2 == LoginCode.NEED_NEW_VERSION)
					{
						DialogOk("提示信息", "测试版本：资源下载失败或者是需要更高的版本号!");
						if (loadingDialog != null){
							loadingDialog.dismiss();
						}
						mLoginTask = null;
						return;
					}
				}
				// Success order: record the server, set up the home HTTP handler on the main
				// thread, register for push, start the periodic award task, dismiss the loading
				// dialog and hand over through goMain.
				SelectServerService.Ins().recordRecentServer_InUI(serverName);
				HomeHttpMgr.Ins().P_InitHandler_InMainThread();
				
				xgReg();
				AwardService.Ins().executeAwardCenterWeiLingQuTaskInPeriod();
				if (loadingDialog != null){
					loadingDialog.dismiss();
				}
				listener.goMain();
			} else if (result == LoginCode.LOGIN_NO_ROLES_ERROR) {
			    logger.info("no charinfo in this server");
				DialogOk("提示信息", "对不起！您需要在《炫舞时代》电脑客户端中该大区创建角色后才可以进入！");
			} else if (result == LoginCode.TIME_OUT) {
			    logger.info("cnnt server time out ");
				DialogOk("提示信息", "对不起，无法连接服务器，请稍后再试！");
			} else if (result == LoginCode.LOGIN_LOGIC_SERVER_FAILED) {
			    logger.info("LOGIN_LOGIC_SERVER_FAILED");
				DialogOk("提示信息", "无法登录服务器！");
			} else if (result == LoginCode.NET_CANT_CONNECT) {
			    logger.info("NET_CANT_CONNECT");
				DialogOk("提示信息", "连接服务器失败,请检查手机网络连接!");
			} else if (result == LoginCode.NO_NET) {
				DialogOk("提示信息", "您当前未打开网络连接，请重试！");
			} else {
				DialogOk("提示信息", "未知错误！");
			}
			// Clearing the reference lets the next tap start a login.
			mLoginTask = null;
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// Unless the global state reports a new creation, the password-login flag is cleared each
		// time this screen resumes.
		if (!GlobalStateService.Ins().IsNewCreate())
			GlobalStateService.Ins().SetLoginWithPassword(false);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (GlobalStateService.Ins().IsNewCreate()) {
		}
	}

	/**
	 * Image resources are reset to 0 to release the backgrounds, the running task is cancelled
	 * with interruption, and the service callbacks are cleared so the service no longer calls
	 * RefreshIdcListView for this destroyed view.
	 */
	@Override
	public void onDestroyView() 
	{
		//释放背景图片
		rootLayout.setBackgroundResource(0);
		//释放左侧logo图片
		iv_logo.setImageResource(0);
		
		pullDownSectionView.setBackgroundResource(0);
		
		logger.debug("SelectServerFragment onDestroyView...............................");
		super.onDestroyView();
		
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (mLoginTask != null) {
			mLoginTask.cancel(true);
			mLoginTask = null;
		}
		
		SelectServerService.Ins().SetNotifyIdclistChanged(null);
		SelectServerService.Ins().SetNotifyProxyChanged(null);
	}

	/**
	 * Called by SelectServerService when the server list changes, and rebuilds the whole adapter.
	 */
	class OnIdclistChanged implements SelectServerService.INotifyUI_ServerInfoChanged {
		@Override
		public void TriggerServerInfosChanged() {
			RefreshIdcListView();
		}
	}

	/**
	 * Called by SelectServerService when proxy info changes, and rebuilds the list the same way as
	 * OnIdclistChanged.
	 */
	class OnProxyInfoChanged implements SelectServerService.INotifyUI_ServerInfoChanged {
		@Override
		public void TriggerServerInfosChanged() {
			RefreshIdcListView();
		}
	}
}
