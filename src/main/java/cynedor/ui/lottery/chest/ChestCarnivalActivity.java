/*
 * Runs the chest lottery screen: it reads the chest config from RafflesService, fills the header,
 * a shuffled reward grid and the ticket, voucher and gold counters, then waits for taps. A single
 * open goes straight to the server when free, or asks first to spend a chest card or gold. A
 * ten-open always asks first to spend the discounted price. Each network call runs in an AsyncTask
 * behind one shared LoadingDialog, and a success refreshes the counters through RefrshUIForOne.
 * While the chest is not free, a one-second timer watches server time and tells the handler when
 * the free open comes back.
 */
package cynedor.ui.lottery.chest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.SocketCnntCode;
import framework.net.lottery.CMobileChestSystemConfig;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewOneResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewTenResEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import cynedor.constants.ChestConstants;
import cynedor.model.utils.BaseUiArticle;
import cynedor.service.raffle.RafflesService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.service.systm.SystemService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.lottery.RaffleActivity;
import cynedor.ui.lottery.adapter.LotteryAdapter;
import cynedor.ui.tools.record.RecordActivity;
import cynedor.ui.tools.record.RecordManager;
import cynedor.ui.utils.CreatedUiUtils;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;

public class ChestCarnivalActivity extends AbstractFragmentActivity {

	private static final Logger logger = Logger.getLogger(ChestCarnivalActivity.class);
	// 上下文
	private Context mContext;
	// 定时器用于记录免费开箱子倒计时状态
	private Timer mTimer = null;
	/**
	 * Paired with mTimer: startTimerTask replaces both, and onDestroy cancels both.
	 */
	private TimerTask updateFreeState = null;
	// 用于刷新UI 刷新箱子免费状态
	private Handler mHander;
	/**
	 * Message code that the timer task posts and the handler checks.
	 */
	private final int UPDATE_STATE = 100;

	// 顶部标题栏
	private UiHeaderLayout mHeader;
	// 中间文字提升内容
	private TextView mRoleDes; // 文字
	private TextView mNowMonth; // 月份数
	private TextView mRaffleTicket; // 抽奖券数
	private TextView mVoucher; // 代金券数量
	private TextView mQB; // Q币数量
	private TextView mTenDiscount; // 十连折扣
	private TextView mFree; // 免费

	// 中间抽奖球数据列表
	private GridView allLotteryView;
	//刷新代金卷和金币的按钮
	private Button mRefreshBut;
	//宝箱类
	private CMobileChestSystemConfig mChestConfig = null;
	/**
	 * Filled once in onCreate, then shuffled, so the reward order changes each time the screen
	 * opens.
	 */
	private List<BaseUiArticle> uiDataList = new ArrayList<BaseUiArticle>();
	private LotteryAdapter lotteryAdapter;

	// 底部按钮txt
	private TextView mChestOneBut;// 开箱1次
	private TextView mChestTenBut;// 开启10次

	// 加载缓冲框
	private LoadingDialog mDialog;

	// 宝箱初始免费值
	private boolean isFree = false;
	// 宝箱抽奖券初始值
	private int raffleTicket = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so it runs on the UI thread; the timer's background thread reaches
		// the views only through it. On UPDATE_STATE it marks the free open on the service config,
		// the local flag and the system bonus count, then shows the free label.
		mHander = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == UPDATE_STATE) {
					RafflesService.getInstance().getChestConig().mIsFree = true;
					isFree = true;
					SystemService.getInstance().getSystemBonusCount().gold_lottery_free_count = 1;
					mFree.setVisibility(View.VISIBLE);
				}
			};
		};
		setContentView(R.layout.activity_chest);
		mContext = ChestCarnivalActivity.this;
		mChestConfig = RafflesService.getInstance().getChestConig();
		// Seeds isFree and raffleTicket, which sendChestOneOnClick reads to choose how a single
		// open is paid.
		initData(mChestConfig.mIsFree, mChestConfig.mPropNum);
		//头部标题
		mHeader = (UiHeaderLayout) findViewById(R.id.chest_title);
		mHeader.setTitleImg(R.drawable.chest_title);
		mHeader.setLeftBtnVisible(true);
		mHeader.setLeftButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				backToRaffle();
			}
		});

		mHeader.setRightBtnVisible(true);
		mHeader.setRightImageSource(R.drawable.lottery_record_btn);
		mHeader.setRightButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doChestRecord();
			}
		});

		//抽奖列表数据
		allLotteryView = (GridView) findViewById(R.id.chest_all_reward);
		allLotteryView.setSelector(R.drawable.comon_transparent);

		// The reward entries come from the config's reward list, turned into UI items by the
		// service.
		uiDataList.addAll(RafflesService.getInstance().getUiArticleInfos(mChestConfig.mMobileRewardInfoList.getContentList()));
		Collections.shuffle(uiDataList);
		lotteryAdapter = new LotteryAdapter(uiDataList,mContext);
		lotteryAdapter.setGridViewNums(5, 4);
		allLotteryView.setAdapter(lotteryAdapter);
		//抽奖内容说明
		mRoleDes = (TextView) findViewById(R.id.chest_role_des);
		//月份
		mNowMonth = (TextView) findViewById(R.id.chest_raffle_txt);
		//抽奖券
		mRaffleTicket = (TextView) findViewById(R.id.chest_raffle_number);
		//代金券
		mVoucher = (TextView) findViewById(R.id.chest_voucher_value);
		//金币
		mQB = (TextView) findViewById(R.id.chest_qb_value);
		//十连抽折扣
		mTenDiscount = (TextView) findViewById(R.id.chest_ten_free);
		//今天是否免费显示
		mFree = (TextView) findViewById(R.id.chest_one_free);
		//开箱单次抽奖按钮
		mChestOneBut = (TextView) findViewById(R.id.chest_one_button);
		mChestOneBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendChestOneOnClick();
			}
		});
		mChestTenBut = (TextView) findViewById(R.id.chest_ten_button);
		mChestTenBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showCustomDialogforDoTenUserGold();

			}
		});
		mRefreshBut = (Button) findViewById(R.id.chest_btn_refresh);
		mRefreshBut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doRefreshQBEvnt();
			}
		});
		createUI();
	}

	/**
	 * Caches the two values that decide the single-open path; RefrshUIForOne calls it again after
	 * each draw.
	 */
	private void initData(boolean isFree, int raffleTicket) {
		this.isFree = isFree;
		this.raffleTicket = raffleTicket;
	}

	/**
	 * The type stays DO_FREE only when isFree is set, and then no dialog is shown. Otherwise a
	 * positive ticket count offers DO_TICKET, and zero tickets offers DO_GOLD at mOneCost; for
	 * example, isFree false with raffleTicket 0 leads to the gold dialog.
	 */
	private void sendChestOneOnClick() {
		int type = ChestConstants.ChestType.DO_FREE.code;
		if (isFree) {
			doChestOneEvnt(type);
		} else
			
		{
			if (raffleTicket > 0) {
				showCustomDialog("提示信息", "是否使用宝箱开启卡开启宝箱?", ChestConstants.ChestType.DO_TICKET);
			}else {
				showCustomDialog("提示信息", "是否消耗"+mChestConfig.mOneCost+"金币开启宝箱?(系统会优先使用代金券支付)", ChestConstants.ChestType.DO_GOLD);
			}
		}
	}

	/**
	 * Fills the counters from the config when the screen opens. A gold count of -1 is shown as
	 * "0". When the chest is not free, the countdown starts from mFreeLastTime.
	 */
	private void createUI() {

		mNowMonth.setText(ServerTimeService.Ins().GetCurrentMonth() + "月宝箱开启卡：");
		mRaffleTicket.setText("" + mChestConfig.mPropNum);
		mRoleDes.setText("" + mChestConfig.desc);
		mVoucher.setText("" + mChestConfig.mVoucherNum);
		if (mChestConfig.mGoldNum == -1) {
			mQB.setText("0");
		}else {
			mQB.setText("" + mChestConfig.mGoldNum);
		}
		
		if (mChestConfig.mIsFree) {
			mFree.setVisibility(View.VISIBLE);
			mFree.setText("免费");
		} else {
			mFree.setVisibility(View.GONE);
			startTimerTask(mChestConfig.mFreeLastTime, false);
		}
		
		// The discount is stored times ten, so 85 shows as "8.5折".
		mTenDiscount.setText(mChestConfig.mTenDiscount/10f + "折");
	}

	// 返回到抽奖
	protected void backToRaffle() {
	
			// The activity is also removed from ExitUtil's list before RaffleActivity is opened in
			// its place.
			finish();
			ExitUtil.getInstance().remove(this);
			Intent intent = new Intent(ChestCarnivalActivity.this,
					RaffleActivity.class);
			startActivity(intent);
	}

	// 请求开宝箱记录
	protected void doChestRecord() {
		// One LoadingDialog is created lazily and shared by all four requests. It is shown only if
		// it is not already up, and the first task to finish dismisses it.
		if (mDialog == null) {
			mDialog = new LoadingDialog(ChestCarnivalActivity.this);
		}
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		new GetChestRecordAsyncTask().execute();
	}

	// 开宝箱 单次
	protected void doChestOneEvnt(int doType) {
		if (mDialog == null) {
			mDialog = new LoadingDialog(ChestCarnivalActivity.this);
		}
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}

		new DoChestOneAsyncTask().execute(doType);
	}

	// 开宝箱，十次
	protected void doChestTenEvnt() {
		if (mDialog == null) {
			mDialog = new LoadingDialog(ChestCarnivalActivity.this);
		}
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}

		new DoChestTenAsyncTask().execute();
	}

	/**
	 * 刷新代金券和金币
	 */
	protected void doRefreshQBEvnt() {
		if (mDialog == null) {
			mDialog = new LoadingDialog(ChestCarnivalActivity.this);
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
		new DoRefreshQBAsyncTask().execute();
	}

	/**
	 * 单次 十次更新代金券和金币 抽奖券 免费状态不确定性
	 * @param voucherNum  代金券数量
	 * @param goldNum     金币数量
	 * @param propNum     抽奖卷数量
	 * @param freeLastTime 下游免费时间起始值
	 * @param isFree       是否有免费 相关属性
	 */
	public void RefrshUIForOne(int voucherNum, int goldNum, int propNum,
			int freeLastTime, boolean isFree) {
		initData(isFree, propNum);
		mVoucher.setText("" + voucherNum);
		if (goldNum == -1) {
			
		}else {
			mQB.setText("" + goldNum);
		}
		mRaffleTicket.setText("" + propNum);
		if (!isFree) {
			mFree.setVisibility(View.GONE);
			startTimerTask(freeLastTime, false);
		} else {
			mFree.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 提示用户是否消耗金币开启一次宝箱
	 * 
	 * @param title
	 * @param message
	 * @param type
	 */
	public void showCustomDialog(String title, String message, final ChestConstants.ChestType type) {
		// The positive button sends a single open with type.code, so this same dialog serves both
		// the ticket path and the gold path.
		CustomDialog dialog = new CustomDialog.Builder(mContext)

				.setTitle(title).setMessage(message)

				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						doChestOneEvnt(type.code);
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * 提示用户是否消耗金币开启十次宝箱
	 */
	public void showCustomDialogforDoTenUserGold() {
		CustomDialog dialog = new CustomDialog.Builder(mContext)

				.setTitle("提示信息").setMessage("是否消耗" + (int) (mChestConfig.mTenCost * mChestConfig.mTenDiscount * 0.01f) + "金币开启宝箱?(系统会优先使用代金券支付)")

				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						doChestTenEvnt();
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	// 切换到宝箱开启记录
	protected void changeToChestRecord() {
		// The service is set to the box record function before RecordActivity starts, and this
		// screen then closes.
		RafflesService.getInstance().changeToLotteryRecord(
				RecordManager.FunctionEnum.RAFFLE_BOX);
		Intent intent = new Intent(ChestCarnivalActivity.this,
				RecordActivity.class);
		startActivity(intent);
		ExitUtil.getInstance().remove(this);
		finish();
	}

	// ============================================================
	// ====宝箱记录AsyncTask handler 操作
	// ============================================================
	class GetChestRecordAsyncTask extends AsyncTask<Void, Void, SocketCnntCode> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SocketCnntCode doInBackground(Void... params) {
			return RafflesService.getInstance().getRaffleRecordList(RecordManager.FunctionEnum.RAFFLE_BOX);
		}

		@Override
		protected void onPostExecute(SocketCnntCode result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Moving to the record screen needs both a connected socket and nRet 0. A server error
			// shows a dialog, and a connection error shows only a short message.
			if (result == SocketCnntCode.CONNECTED) {
				if (RafflesService.getInstance().getRaffleRecordResEvent().nRet == 0) {
					changeToChestRecord();
				} else {
					logger.error("宝箱嘉年华获取领奖记录失败：nRet:"+ RafflesService.getInstance().getRaffleRecordResEvent().nRet);
					UiUtils.showDialog(mContext, "获奖数据获取失败，请稍后再试...");
				}
			} else {
				UiUtils.showMsg(mContext, "获奖数据获取失败，请稍后再试...");
			}

		}
	}

	// ============================================================
	// ====宝箱10次抽奖AsyncTask handler 操作
	// ============================================================

	class DoChestTenAsyncTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {

			// The service's status object is reduced to its int value, which onPostExecute
			// compares with the success code.
			return RafflesService.getInstance().sendTenChest().value;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// On transport success the counters are refreshed before nRet is checked, so a
			// server-side rejection still updates the vouchers, gold, tickets and free state.
			if (result == ChestConstants.getDoChestTenRes.CODE_SUCSS.code) {
				CMobileDoGoldLotteryNewTenResEvent resEvent = RafflesService
						.getInstance().getTenChestResEvent();
				RefrshUIForOne(resEvent.result.mVoucherNum,
						resEvent.result.mGoldNum, resEvent.result.mPropNum,
						resEvent.result.mFreeLastTime,
						resEvent.result.mIsFree);
				if (resEvent.nRet == 0) {
					
					String scoreText = "活动点数：" + resEvent.result.mScore;
					// The reward dialog gets the activity score, views built from the reward list,
					// and a positive listener built from the repeated-item list.
					UiUtils.showDialog(mContext, "提示信息", "恭喜您获得了以下奖励：", scoreText, true, 
							CreatedUiUtils.createdVieByResult(resEvent.result.mRewardInfoList.getContentList(), mContext), 
							RafflesService.getInstance().getPositiveListener(mContext, RafflesService.getInstance().getForeverRepeats(resEvent.result.repeatItem.getContentList())));
				} else {
					logger.error("宝箱10次抽奖失败，nRet:" + resEvent.nRet);
					UiUtils.showDialog(mContext, "提示信息", ChestConstants.getDoChestOneRes.getMessage(resEvent.nRet));
				}
			} else {
				logger.error("宝箱连抽10次失败，socketCode:"+ result);
				UiUtils.showDialog(mContext, "提示信息", SocketCnntCode.getDesc(result));
			}
		}
	}

	// ============================================================
	// ====宝箱单次抽奖AsyncTask handler 操作
	// ============================================================
	class DoChestOneAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// params[0] is the ChestType code picked in sendChestOneOnClick or by the confirm
			// dialog.
			return RafflesService.getInstance().senOneChest(params[0]).value;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result == ChestConstants.getDoChestOneRes.CODE_SUCSS.code) {

				CMobileDoGoldLotteryNewOneResEvent resEvent = RafflesService.getInstance().getOneChestResEvent();

				RefrshUIForOne(resEvent.result.mVoucherNum,
						resEvent.result.mGoldNum, resEvent.result.mPropNum,
						resEvent.result.mFreeLastTime,
						resEvent.result.mIsFree);
				if (resEvent.nRet == 0) {
					
					String scoreText = "活动点数：" + resEvent.result.mScore;
					UiUtils.showDialog(mContext, "提示信息", "恭喜您获得了以下奖励：", scoreText, true, 
							CreatedUiUtils.createdVieByResult(resEvent.result.mRewardInfoList.getContentList(), mContext), 
							RafflesService.getInstance().getPositiveListener(mContext, RafflesService.getInstance().getForeverRepeats(resEvent.result.repeatItem.getContentList())));
				} else {
					logger.error("宝箱单次抽奖失败，nRet:"+ resEvent.nRet);
					UiUtils.showDialog(mContext, "提示信息",
							ChestConstants.getDoChestOneRes.getMessage(resEvent.nRet));
				}
			} else {
				logger.error("宝箱单次抽奖失败-socketCode:"+result);
				UiUtils.showDialog(mContext, "提示信息",
						SocketCnntCode.getDesc(result));
			}
		}
	}

	// ============================================================
	// ====刷新代金券和金币AsyncTask handler 操作
	// ============================================================
	class DoRefreshQBAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			return RafflesService.getInstance().sendRefreshQbEvent().value;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// A status of 0 means the request got through, and an mQBCount of -1 inside it means
			// the gold lookup failed.
			if (result == 0) {
				if (RafflesService.getInstance().getQbRes().mQBCount == -1) {
					UiUtils.showDialog(mContext, "提示信息", "获取金币失败!");
				}else {
					mVoucher.setText("" + RafflesService.getInstance().getQbRes().mVouchers);
					mQB.setText("" + RafflesService.getInstance().getQbRes().mQBCount);
				}
				
			}else {
				UiUtils.showDialog(ChestCarnivalActivity.this, "信息提示", "系统繁忙");
			}
			
		}
	}

	/**
	 * Nothing happens when tempIsFree is true; every caller here passes false. The old task and
	 * timer are cancelled first, so only one countdown is ever live. Timer(true) makes the thread
	 * a daemon. The task runs at once and then every 1000 ms.
	 */
	private void startTimerTask(int tempFreeLastTime, boolean tempIsFree) {
		// 开启定时器更行免费状态
		if (!tempIsFree) {
			if (updateFreeState != null) {
				updateFreeState.cancel();
			}
			if (mTimer != null) {
				mTimer.cancel();
			}
			// 启动定时器
			mTimer = new Timer(true);
			// 定时器任务

			updateFreeState = new TimerTask() {
				public void run() {
					// Seconds are turned into milliseconds to match server time. For example,
					// freeLastTime 1000 and interval 86400 fire once server time reaches
					// 87,400,000 ms.
					long tempFreeInvervalTime = mChestConfig.mInvervaleTime * 1000L;
					long tempServerTime = ServerTimeService.Ins().GetCurServerTime().getTime();
					long freeLastTime = tempFreeLastTime * 1000L;
					// 时间到了
					if (tempServerTime - freeLastTime >= tempFreeInvervalTime) {
						mHander.sendEmptyMessage(UPDATE_STATE);
						// After posting, the timer stops itself, so the handler gets at most one
						// UPDATE_STATE per countdown.
						mTimer.cancel();
					}
				}

			};
			// 0 秒后开始执行定时任务 每隔1秒后执行一次定时任务
			mTimer.schedule(updateFreeState, 0, 1000);
		}
	}
	@Override
	protected void onDestroy() {
		// Cancelling here stops the timer thread from posting to the handler after the screen is
		// gone.
		super.onDestroy();
		if (updateFreeState != null) {
			updateFreeState.cancel();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean success = true;
		// The back key is consumed and returns true after going back to the raffle screen; other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToRaffle();
		}else {
			success = super.onKeyDown(keyCode, event);
		}
		return success;
	}
}
