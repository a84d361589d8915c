/*
 * Hosts the exploration screens in one container and swaps among a map list, a map detail view and
 * a running-exploration view. On each resume it reads the isSendNotifi extra and builds a
 * main-thread Handler. It then draws from the explore info GuajiService already holds, or fetches
 * it first in LoadDataTask. A map_id other than -1 opens the running view; otherwise the map list
 * opens. The fragments drive navigation through the three listener fields, and RefreshLoadMoney
 * reloads the two balances from RafflesService; every task result reaches the screen as a code
 * posted to mHandler.
 */
package cynedor.ui.guaji;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.GuajiPostState;
import framework.constants.enums.SocketCnntCode;
import framework.net.guaji.MobileExploreInfo;
import framework.net.guaji.MobileGetExploreInfoResEvent;

import cynedor.constants.GlobalUIState;
import cynedor.service.guaji.GuajiService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.raffle.RafflesService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.main.MainActivity;
import cynedor.ui.ticket.TicketBankFragment;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;

public class GuajiMainActivity extends AbstractFragmentActivity {

	/**
	 * Codes for mHandler: ERROR and SUCCESS report a balance refresh, LOAD_MAP_ERROR a timer query
	 * that threw in showGuajiFragment, and LOAD_SUCCESS (111, below) a finished first fetch.
	 */
	private final int ERROR = -1;
	private final int SUCCESS = 0;
	private final int LOAD_MAP_ERROR = -10;
	private Handler mHandler;
	private GuajiService guajiService = GuajiService.getIntance();
	private TextView txt_djj;
	private TextView txt_jb;
	private TextView tv_gut_count;
	private ImageButton btn_guaji_refresh;
	/**
	 * Reply held by GuajiService; null until the service has fetched explore data, and re-read by
	 * LoadData before any fragment is chosen.
	 */
	private MobileGetExploreInfoResEvent exploreInf = null;
	private final int LOAD_SUCCESS = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In any of these login or launch states the user is sent to MainActivity and this
		// activity finishes.
		if (GlobalStateService.Ins().IsNewCreate()
				|| GlobalStateService.Ins().GetState() == GlobalUIState.UI_LOGIN_QQ
				|| GlobalStateService.Ins().GetState() == GlobalUIState.UI_LOADING_FIRST
				|| GlobalStateService.Ins().GetState() == GlobalUIState.UI_NOT_INIT
				|| GlobalStateService.Ins().GetState() == GlobalUIState.UI_SECOND_LOGIN
				|| GlobalStateService.Ins().GetState() == GlobalUIState.UI_SELECT_SERVER) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			this.finish();
		}
		// Registered with ExitUtil; goBack removes it again before leaving.
		ExitUtil.getInstance().add(this);
		setContentView(R.layout.activity_guaji);
	}

	@Override
	public void onBackPressed() {
		// Map details go back to the map list, and the other two screens leave to MainActivity.
		// While mCurrFragment is still null, back also leaves to MainActivity.
		if (mCurrFragment instanceof GuajiMapInfoFragment) {
			showMapsFragment();
		} else if (mCurrFragment instanceof GuajiMapsFragment) {
			goBack();
		} else if (mCurrFragment instanceof GuajiingFragment) {
			goBack();
		} else if (mCurrFragment == null) {
			goBack();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		guajiService.createdHandler();
		// getBoolean returns false when the key is absent, so extras without isSendNotifi clear
		// the flag; with no extras at all the flag keeps its last value and the service timer is
		// switched off instead.
		if (this.getIntent() != null
				&& this.getIntent().getExtras() != null) {
			isSendNotifi = this.getIntent().getExtras().getBoolean("isSendNotifi");
		} else {
			guajiService.setIsTimer(false);
		}
		// init runs on every resume, so returning to the screen rebuilds the Handler, re-binds the
		// views and reloads the data.
		init();
	}

	private LoadingDialog loading;

	private void init() {
		/** 数据的处理 */
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 加载框释放
				dismissDialog();
				switch (msg.what) {
				case LOAD_MAP_ERROR:
					DialogOk("系统提示", "加载挂机信息失败!");
					break;
				case ERROR:
					UiUtils.showMsg(GuajiMainActivity.this, "刷新失败，请稍后再试！");
					break;
				// The refreshed counts are also written back into the shared explore info, so
				// later redraws from it show them rather than the old values.
				case SUCCESS:
					txt_djj.setText("代金券："
							+ RafflesService.getInstance().getQbRes().mVouchers);
					txt_jb.setText("金币："
							+ RafflesService.getInstance().getQbRes().mQBCount);
					guajiService.getMobileExploreInfo().qb = RafflesService
							.getInstance().getQbRes().mQBCount;
					guajiService.getMobileExploreInfo().vouchers = RafflesService
							.getInstance().getQbRes().mVouchers;
					break;
				// A first fetch always draws with false, so it never sends the timer query,
				// whatever isSendNotifi holds.
				case LOAD_SUCCESS:
					LoadData(false);
					break;
				}
			}
		};

		/** 控件的初始化 */
		txt_djj = (TextView) findViewById(R.id.tv_guaji_djj);
		txt_jb = (TextView) findViewById(R.id.tv_guaji_jb);
		tv_gut_count = (TextView) findViewById(R.id.tv_gut_count);
		btn_guaji_refresh = (ImageButton) findViewById(R.id.btn_guaji_refresh);
		btn_guaji_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new RefreshLoadMoney().execute();
			}
		});
		exploreInf = guajiService.getMobileExploreInfo();
		// With no data held, the loading dialog stays up until LoadDataTask's result is handled;
		// with data already held the screen draws at once.
		if (exploreInf == null) {
			showDialog();
			new LoadDataTask().execute();
		} else {
			LoadData(isSendNotifi);
		}
	}
	
	/**
	 * Both callers reach this only once the service holds explore data, since info is read without
	 * a null check. A map_id of -1 means no map is being explored and picks the map list; any
	 * other id opens GuajiingFragment.
	 */
	private void LoadData(boolean isSendNotifi) {
		exploreInf = guajiService.getMobileExploreInfo();
		MobileExploreInfo userInfo = exploreInf.info;
		txt_djj.setText("代金券：" + exploreInf.vouchers);
		txt_jb.setText("金币：" + exploreInf.qb);
		tv_gut_count.setText("今日剩余探索次数：" + userInfo.today_remaining_count);
		if (userInfo.map_id != -1) {
			showGuajiFragment(isSendNotifi);
		} else {
			showMapsFragment();
		}
	}

	/******************************************************* 定义三个界面 ************************************************************/
	private Fragment mCurrFragment = null;
	private boolean isSendNotifi = false;

	/**
	 * The loading dialog is dismissed before finish so a showing dialog does not outlive the
	 * activity's window; the state is set to UI_MAIN before control returns to MainActivity.
	 */
	private void goBack() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		GlobalStateService.Ins().SetState(GlobalUIState.UI_MAIN, true);
		finish();
		ExitUtil.getInstance().remove(this);
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * The three show methods share one pattern: they replace whatever sits in R.id.guaji_fragment
	 * unless it is a visible TicketBankFragment. The transaction runs at once so the new fragment
	 * is attached, and it is recorded in mCurrFragment for onBackPressed; commitAllowingStateLoss
	 * lets the swap happen even after state has been saved.
	 */
	private void showMapsFragment() {
		Fragment crtFgt = getSupportFragmentManager().findFragmentById(
				R.id.guaji_fragment);
		if (crtFgt == null || !(crtFgt instanceof TicketBankFragment)
				|| !crtFgt.isVisible()) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (crtFgt != null) {
				transaction.remove(crtFgt);
			}
			GuajiMapsFragment mapFrag = new GuajiMapsFragment();
			mapFrag.setListener(mapsListener);
			transaction.add(R.id.guaji_fragment, mapFrag);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = mapFrag;
		}
	}

	private void showGuajiFragment(boolean isSendNotifi) {
		// With isSendNotifi set, the timer query runs first; if it throws, LOAD_MAP_ERROR shows a
		// dialog whose OK leaves the screen, and no fragment is swapped in.
		if (isSendNotifi) {
			try {
				guajiService.getSendTimeCount();
			} catch (Exception e) {
				mHandler.sendEmptyMessage(LOAD_MAP_ERROR);
				return;
			}
		}
		// changeMoney reads exploreInf.info, so exploreInf must be non-null by this point.
		changeMoney();
		Fragment crtFgt = getSupportFragmentManager().findFragmentById(
				R.id.guaji_fragment);
		if (crtFgt == null || !(crtFgt instanceof TicketBankFragment)
				|| !crtFgt.isVisible()) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (crtFgt != null) {
				transaction.remove(crtFgt);
			}
			GuajiingFragment fragment = new GuajiingFragment();
			fragment.setListener(guajiingFragmentListener);
			transaction.add(R.id.guaji_fragment, fragment);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();

			mCurrFragment = fragment;
		}
	}

	private void showMapInfoFragement() {
		Fragment crtFgt = getSupportFragmentManager().findFragmentById(
				R.id.guaji_fragment);
		if (crtFgt == null || !(crtFgt instanceof TicketBankFragment)
				|| !crtFgt.isVisible()) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (crtFgt != null) {
				transaction.remove(crtFgt);
			}
			GuajiMapInfoFragment fragment = new GuajiMapInfoFragment();
			fragment.setListener(mapInfoFragmentListener);
			transaction.add(R.id.guaji_fragment, fragment);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = fragment;
		}
	}

	/******************************************************* 加载框显示和释放 ************************************************************/
	private void showDialog() {
		// One LoadingDialog is reused; if it is already showing it is dismissed and shown again,
		// so repeated calls leave a single dialog.
		if (loading == null) {
			loading = new LoadingDialog(this);
		} else if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		loading.show();
	}

	private void dismissDialog() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	/**
	 * Used for load failures: confirming leaves the screen through goBack rather than only closing
	 * the dialog.
	 */
	private void DialogOk(String title, final String msg) {
		dismissDialog();
		new CustomDialog.Builder(GuajiMainActivity.this)
				.setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						goBack();
						dialoginterface.dismiss();
					}
				})
				.create().show();
	}

	/******************************************************* 接口 ************************************************************/
	public GuajiMapsFragment.GuajiMapsFragmentListener mapsListener = new GuajiMapsFragment.GuajiMapsFragmentListener() {
		@Override
		public void goMapInfo() {
			showMapInfoFragement();
		}

		@Override
		public void goMain() {
			goBack();
		}
	};
	private GuajiingFragment.GuajiingFragmentListener guajiingFragmentListener = new GuajiingFragment.GuajiingFragmentListener() {
		@Override
		public void goMain() {
			goBack();
		}

		@Override
		public void goMapInfo() {
			showMapInfoFragement();
		}
	};
	private GuajiMapInfoFragment.GuajiMapInfoFragmentListener mapInfoFragmentListener = new GuajiMapInfoFragment.GuajiMapInfoFragmentListener() {
		@Override
		public void onBack() {
			showMapsFragment();
		}

		@Override
		public void goGuajiingFragment(boolean isSendNotifi) {
			// The flag decides whether showGuajiFragment sends the timer query before switching.
			showGuajiFragment(isSendNotifi);
		}
	};

	// 改变界面金钱的值
	private void changeMoney() {
		txt_djj.setText("代金券：" + exploreInf.vouchers);
		txt_jb.setText("金币：" + exploreInf.qb);
		tv_gut_count.setText("今日剩余探索次数："
				+ exploreInf.info.today_remaining_count);
	}

	// 刷新代金券和金币
	class RefreshLoadMoney extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The reply's value is compared with SUCCESS (0) on the main thread in onPostExecute.
			return RafflesService.getInstance().sendRefreshQbEvent().value;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			dismissDialog();
			// A successful reply still counts as a failure when mQBCount is -1, so -1 is never
			// written into the labels.
			if (result == SUCCESS) {
				if(RafflesService.getInstance().getQbRes().mQBCount == -1) {
					mHandler.sendEmptyMessage(ERROR);
				} else {
					mHandler.sendEmptyMessage(SUCCESS);
				}
			} else {
				mHandler.sendEmptyMessage(ERROR);
			}
		}
	}

	// 从服务器获取数据
	class LoadDataTask extends AsyncTask<Void, Void, SocketCnntCode> {
		@Override
		protected SocketCnntCode doInBackground(Void... params) {
			// The request runs off the main thread; its details are read back later through
			// getMobileExploreInfo.
			return guajiService.GetUserStateAndMaps();
		}

		@Override
		protected void onPostExecute(SocketCnntCode result) {
			dismissDialog();
			// Two failure levels: a connection code for which ShouldWaiting is false, then a
			// server reply whose nRet is not GuajiPostState.SUCCESS. Either one only shows a
			// toast, and success posts LOAD_SUCCESS so the drawing happens in the Handler.
			if (!SocketCnntCode.ShouldWaiting(result)) {
				UiUtils.showMsg(GuajiMainActivity.this, "获取秘境探索信息失败，请检查网络！");
			} else if (GuajiService.getIntance().getMobileExploreInfo().nRet != GuajiPostState.SUCCESS.value) {
				UiUtils.showMsg(GuajiMainActivity.this, "获取秘境探索信息失败，服务器连接失败!");
			} else {
				mHandler.sendEmptyMessage(LOAD_SUCCESS);
			}
		}
	}
}
