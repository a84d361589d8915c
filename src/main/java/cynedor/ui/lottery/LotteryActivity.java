/*
 * Runs a wheel-of-fortune lottery screen. onCreate builds the header, the single, ten and fifty
 * draw buttons, and a ring of reward icons from RaffleService's reward list. It also creates one
 * adapter that both result-dialog grids share. A draw button clears mIsEnd and calls doLottery,
 * which shows a loading dialog, arms a 15-second timer that reports "busy" through mHandler, and
 * runs DoLotteryAsyncTask off the UI thread. A success result is used as the slot index to spin
 * mDo in startAnim. animationEnd then marks the slot and opens the reward dialog, whose OK button
 * sets mIsEnd back to true. mIsEnd gates the draw, back and record actions.
 */
package cynedor.ui.lottery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.SocketCnntCode;
import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import cynedor.constants.LotteryRecordStatus;
import cynedor.constants.RaffleCenterStatus;
import cynedor.constants.RaffleConstants;
import cynedor.model.lottery.UiLotteryAwardItemInfo;
import cynedor.service.award.AwardService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.raffle.RaffleService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.award.AwardConstants;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.ExtendDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.signIn.TipsPopupWinUtil;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;
import framework.constants.Config;

public class LotteryActivity extends AbstractFragmentActivity{
	private static final Logger logger = Logger.getLogger(LotteryActivity.class);
	// 缓动的转动量
	private double increaseDegree;
	// 上一次缓冲结束静止的位置。
	private float startDegree = 0;
	// 转盘旋转的圈数。
	private static final int ROUNDNUM = 8;
	/**
	 * The handler in onCreate tests the literal 1, so this value and that case must change
	 * together.
	 */
	private static final int DOTIMEOUTCODE = 1;
	/**
	 * Delay in milliseconds handed to Timer.schedule, here 15 000 ms.
	 */
	private static final int DOTIMEOUT = 15 * 1000;
	
	private LayoutInflater inflater;
	/**
	 * Holds mFinalView as its first child, then one icon view per reward-list entry, in list
	 * order.
	 */
	private LotteryCricleRelativeLayout mCircle;
	/**
	 * Created lazily by doLottery. onPostExecute cancels it and sets it to null, so the next draw
	 * gets a fresh Timer.
	 */
	private Timer mDoTimer;
	
	private Context mContext;
	
	private TipsPopupWinUtil tipsPopupWin;
	
	private ImageView mDo;
	
	private ImageView mDoView;
	private TextView mTicketNum;
	private TextView mDesc;
	
	private TextView mNextNum;
	private TextView m10Do;
	private TextView m50Do;
	private TextView m10Times;
	private TextView m50Times;
	
	private UiHeaderLayout mHeader;
	private GridView mGrideview;
	private ImageView mFinalView;
	/**
	 * Makes the first long-press call resumePopupWindow exactly once before any tip is shown.
	 */
	private boolean bFirstShowPopupWindow = false;
	
	/**
	 * Written on the UI thread and read on the Timer thread, hence volatile. True means the draw
	 * reply has arrived and a pending timeout must do nothing.
	 */
	private volatile boolean mIsDoBack = false;
	
	/**
	 * True only when no draw, spin or result dialog is pending. Each draw button sets it false,
	 * and the failure branches or the result dialog's OK button set it back.
	 */
	private boolean mIsEnd = true;
	
	/**
	 * Shared by mGrideview (multi-draw result) and the one-column grid inside mDialogOneLayout
	 * (single draw), so one setmItems call feeds whichever grid is shown.
	 */
	private GrideViewDialogAdapter mAdapter;
	private Handler mHandler;
	private Animation.AnimationListener mAListener;
	
	//抽奖结果的奖励标示，0表示普通抽奖，1表示连抽。
	private int mDialogType = 0;
	
	/**
	 * Created on first use and reused by both the draw flow and the record-loading flow.
	 */
	private LoadingDialog mDialog;
	
	//弹出框第一次界面
	private RelativeLayout mDialogOneLayout;
	@SuppressLint("HandlerLeak") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);
		mContext = this;
		inflater = LayoutInflater.from(this);
		// The grid is inflated from the dialog layout but never attached to this activity.
		// createView4Dialog later hands it to the result dialog as its extra view.
		mGrideview = (GridView)inflater.inflate(R.layout.lottery_reward_dialog, null).findViewById(R.id.lottery_reward_grid);
		mAdapter = new GrideViewDialogAdapter();
		mGrideview.setAdapter(mAdapter);
		mGrideview.setSelector(R.drawable.comon_transparent);
		mGrideview.setSelection(0);
		
		// Created on the UI thread, so timeout messages posted from the Timer thread are handled
		// where dialogs may be shown.
		mHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					// A reply that arrived before the timer fired already set mIsDoBack, so the
					// busy dialog is suppressed.
					if(mIsDoBack){
						break;
					}
					if(mDialog != null && mDialog.isShowing()){
						mDialog.dismiss();
					}
					new CustomDialog.Builder(LotteryActivity.this)
					.setTitle("提示信息")
					.setMessage("系统繁忙")
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										android.content.DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
					break;
				}
			};

		};
		mAListener = new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				animationEnd();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		};
		
		tipsPopupWin = new TipsPopupWinUtil(mContext);
		// Initial vertical offset only; every long-press overwrites both offsets before showing a
		// tip.
		tipsPopupWin.setYoffset(70);

		// header部分Title,左按钮，右按钮
		mHeader = (UiHeaderLayout) findViewById(R.id.lottery_title);
		mHeader.setTitleImg(R.drawable.lottery_title);

		// 左按钮
		mHeader.setLeftBtnVisible(true);
		mHeader.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back is ignored while a draw is in progress.
				if(mIsEnd){
					backToRaffle();
				}
			}
		});

		// 右按钮
		mHeader.setRightBtnVisible(true);
		mHeader.setRightImageSource(R.drawable.lottery_record_btn);
		mHeader.setRightButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mIsEnd){
					doLotteryRecord();
				}
			}
		});
		
		mDo = (ImageView)findViewById(R.id.lottery_do_btn);
		
		//单抽
		mDoView = (ImageView)findViewById(R.id.lottery_do_desc);
		mDoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mIsEnd){
					mIsEnd = false;
					mDialogType = 0;
					// First argument selects the draw: 0 single, 1 ten in a row, 2 fifty in a row.
					// The second argument starts at 0; the shortfall dialog retries with 1.
					doLottery(0, 0);
				}
			}
		});
		mNextNum = (TextView)findViewById(R.id.lottery_next_ticket);
		// 摇奖转盘部分
		m10Do = (TextView) findViewById(R.id.lottery_series_ten);
		m10Do.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mIsEnd){
					mIsEnd = false;
					mDialogType = 1;
					//连抽10次
					doLottery(1, 0);
				}
			}
		});
		m10Times = (TextView) findViewById(R.id.lottery_ten_times);

		m50Do = (TextView) findViewById(R.id.lottery_series_fifty);
		m50Do.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mIsEnd){
					mIsEnd = false;
					mDialogType = 1;
					//连抽50次
					doLottery(2, 0);
				}
			}
		});
		m50Times = (TextView) findViewById(R.id.lottery_fifty_times);

		mTicketNum = (TextView)findViewById(R.id.lottery_ticket);
		
		mDesc = (TextView)findViewById(R.id.lottery_role_des);
		
		mCircle = (LotteryCricleRelativeLayout)findViewById(R.id.lottery_ticket_cricle);
		
		mNextNum.setText("消耗" + String.valueOf(RaffleService.getIns().getmLotteryNextTicket()) + "点券");
		// The service values are divided by ten for display, e.g. 85 becomes "8.5折".
		m10Times.setText(String.valueOf(RaffleService.getIns().getmLottery10Times() / 10.0f) + "折");
		m50Times.setText(String.valueOf(RaffleService.getIns().getmLottery50Times() / 10.0f) + "折");
		mTicketNum.setText("当前拥有点券数：" + String.valueOf(RaffleService.getIns().getmCurrentTicket()));
		createDesc();
		createRewardIcon();
		createView4DialogOne();
	}
	
	@SuppressLint("NewApi") 
	protected void animationEnd() {
		// The wheel is treated as 16 equal slots of 22.5 degrees, so index 4 rotates the marker to
		// 90 degrees. The index is read from the service, not from the value passed to startAnim.
		float angle = RaffleService.getIns().getmLotteryCurrentIndex() * 360f / 16f;
		mFinalView.setRotation(angle);
		mFinalView.setVisibility(View.VISIBLE);
		refrushTicket();
		DialogOk("提示信息","恭喜您！获得以下奖励：", createView4Dialog());
	}

	private void createRewardIcon() {
		// The marker is added before any icon and stays hidden until a spin ends. doLottery hides
		// it again.
		mFinalView = new ImageView(mContext);
		mFinalView.setImageResource(R.drawable.lottery_choice);
		mFinalView.setVisibility(View.INVISIBLE);
		mCircle.addView(mFinalView);
		List<UiLotteryAwardItemInfo> awardList = new ArrayList<UiLotteryAwardItemInfo>();
		awardList.addAll(RaffleService.getIns().getmLotteryRewardList());
		// Iterates a local copy of the service list, so the list itself is not iterated while
		// views are built.
		for(int i = 0; i < awardList.size(); i++) {
			UiLotteryAwardItemInfo info = awardList.get(i);
			View view = inflater.inflate(R.layout.lottery_rewarditem_icon, null);
			ImageView imagebg = (ImageView)view.findViewById(R.id.lottery_icon_bg_image);
			ProgressBar bar = (ProgressBar)view.findViewById(R.id.lottery_item_progress);
			ImageView imageView = (ImageView)view.findViewById(R.id.lottery_icon_image);
			imagebg.setOnLongClickListener(new OnLongClickListenerShowTips(info, false,1));
			imagebg.setOnTouchListener(new LotteryItemInfoOnTouchListener());
			imagebg.setBackgroundResource(R.drawable.lottery_item_norml);
			bar.setVisibility(View.INVISIBLE);
			// A null entry still adds an empty icon view, keeping one child per list entry.
			if(info == null) {
				mCircle.addView(view);
				continue;
			}
			if (info.mIsHighQuality == true) {
				imagebg.setBackgroundResource(R.drawable.lottery_item);
			}
			// There are three cases. A downloaded image uses the cached bitmap. A pending download
			// shows the progress bar and starts a load. Otherwise a default resource for the type
			// is used, with resId left at 0 for the invalid type.
			if (info.mbItemImageNeedDownload == true) {
				if (info.mbItemImageDownloaded == true) {
					if (info.mItemImage != null) {
						imageView.setImageBitmap(info.mItemImage);
					}
					bar.setVisibility(View.INVISIBLE);
				} else {
					bar.setVisibility(View.VISIBLE);
					loadLotteryItemIcon(i, info, imageView, bar);
				}
			} else {
				int resId = 0;
				if (info.mType != AwardConstants.RewardItemType.LRT_TYPE_INVAILD) {
					resId = AwardService.Ins().getDefaultResIdByType(info.mType);
				}
				imageView.setImageResource(resId);
				bar.setVisibility(View.INVISIBLE);
			}
			mCircle.addView(view);
		}
	}
	
	private void loadLotteryItemIcon(int i,UiLotteryAwardItemInfo info,
			ImageView imageView, ProgressBar bar) {
		if (info.mbItemImageNeedDownload == true
				&& info.mbItemImageDownloaded == false) {
			// Skips the request when this view's tag already holds a load for the same info
			// object. Without this check, repeated getView rebinds would start duplicate loads.
			if (isLoadingFor(imageView, info)) {
				return;
			}
			LoadLotteryAwardItemIconInfo callbackInfo = new LoadLotteryAwardItemIconInfo();
			callbackInfo.info = info;
			callbackInfo.position = i;
			callbackInfo.view = imageView;
			callbackInfo.bar = bar;
			// The tag is set before the request so the callback can check whether the view still
			// belongs to this load.
			imageView.setTag(callbackInfo);
			// Puzzle pieces request an icon id offset by Config.PUZZLE_PIECE_ICON_ID from the item
			// id. Other types use the item id directly.
			if (info.mType == AwardConstants.RewardItemType.LRT_TYPE_PUZZLE_PIECE) {
				logger.info("sing................我是碎片。。。。。"
						+ info.mId + "," + (info.mId + Config.PUZZLE_PIECE_ICON_ID));
				ResourceManager
						.getInstance()
						.StartLoadIcon(
								info.mId + Config.PUZZLE_PIECE_ICON_ID, new OnIconImageLoaded(), callbackInfo);
			} else {
				ResourceManager.getInstance().StartLoadIcon(info.mId,
						new OnIconImageLoaded(), callbackInfo);
			}
		}
	}

	/**
	 * Compares the info by reference, so an equal but distinct info object counts as a different
	 * item.
	 */
	private boolean isLoadingFor(ImageView view, UiLotteryAwardItemInfo info) {
		Object tag = view.getTag();
		return tag instanceof LoadLotteryAwardItemIconInfo
				&& ((LoadLotteryAwardItemIconInfo) tag).info == info;
	}
	
	class OnIconImageLoaded implements ImageLoadListener {
		@Override
		public void postLoading(Bitmap bitmap, Object arg1) {
			LoadLotteryAwardItemIconInfo info = null;
			if (arg1 instanceof LoadLotteryAwardItemIconInfo) {
				info = (LoadLotteryAwardItemIconInfo) arg1;
			}
			if (info == null) {
				return;
			}
			// A failed load clears the view's tag (if still ours) so the next bind can request the
			// icon again.
			if (bitmap == null) {
				if (info.view.getTag() == info) {
					info.view.setTag(null);
				}
				return;
			}

			// The bitmap is cached on the info even when the view has moved on, so later binds
			// show it without downloading.
			info.info.mbItemImageDownloaded = true;
			info.info.mItemImage = bitmap;
			if (info.view.getTag() == info) {
				info.view.setImageBitmap(bitmap);
				info.bar.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Shows a name and count tip on long-press. The offset depends on whether the icon sits in the
	 * result dialog or on the wheel.
	 */
	class OnLongClickListenerShowTips implements View.OnLongClickListener {
		UiLotteryAwardItemInfo itemInfo = null;
		boolean isOnDialog = false;
		int icons = 1;

		private OnLongClickListenerShowTips(UiLotteryAwardItemInfo itemInfo,
				boolean isOnDialog,int icons) {
			this.itemInfo = itemInfo;
			this.isOnDialog = isOnDialog;
			this.icons = icons;
		}

		@Override
		public boolean onLongClick(View v) {
			if (!bFirstShowPopupWindow) {
				tipsPopupWin.resumePopupWindow(v);
				bFirstShowPopupWindow = true;
			}
			if (this.isOnDialog && mContext != null) {
				WindowManager windowManager = (WindowManager) mContext
						.getSystemService(Context.WINDOW_SERVICE);
				int screenHeight = windowManager.getDefaultDisplay().getHeight();
				
				// In a dialog the tip is lifted by half the screen height minus 110 dp for
				// multi-draw results, or minus 100 dp for a single result.
				if(mDialogType == 1){
					tipsPopupWin.setYoffset((int)(screenHeight / 2 - UiUtils.dip2px(mContext, 110)));
				}else{
					tipsPopupWin.setYoffset((int)(screenHeight / 2 - UiUtils.dip2px(mContext, 100)));
				}
				
				tipsPopupWin.setXoffset(0);
			} else {
				tipsPopupWin.setYoffset(UiUtils.dip2px(mContext, 40));
				tipsPopupWin.setXoffset(0);
			}

			tipsPopupWin.RefreshTipContent(itemInfo.mName,itemInfo.mCountText);
			tipsPopupWin.showTips(v);
			// Returns false, so the long-press is not reported as consumed.
			return false;
		}
	}

	/**
	 * Hides the tip when the finger lifts or the gesture is cancelled. Returns false so long-click
	 * detection still sees the events.
	 */
	class LotteryItemInfoOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				tipsPopupWin.dismissPopWin();
				break;
			}
			return false;
		}
	}
	
	/**
	 * Serves both as the ImageView tag and as the callback argument for an icon load, linking a
	 * request to its view, progress bar and info.
	 */
	public class LoadLotteryAwardItemIconInfo {
		public int position = -1;
		public ImageView view = null;
		public ProgressBar bar = null;
		public UiLotteryAwardItemInfo info = null;
	}
	
	/**
	 * Sets both global status values before starting LotteryRecordActivity, and removes this
	 * activity from ExitUtil's tracking.
	 */
	protected void changeToLotteryRecord() {
		finish();
		GlobalStateService.Ins().setmLotteryRecordStatus(
				LotteryRecordStatus.LOTTERY);
		GlobalStateService.Ins().setmRaffleCenterStatus(
				RaffleCenterStatus.LUCKY_PLAYER);
		ExitUtil.getInstance().remove(this);
		Intent intent = new Intent(LotteryActivity.this,
				LotteryRecordActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void createDesc(){
		String desc = "1.每日前5次转盘有优惠，前3次分别消耗50点券，第4、5次分别消耗100点券\n2.从第6次开始，每次消耗298点券\n3.点券不足时可用金币补足，系统将优先使用代金券支付。";
		mDesc.setText(desc);
	}
	
	/**
	 * Finishes this screen, unregisters it from ExitUtil, and opens RaffleActivity.
	 */
	protected void backToRaffle() {
		finish();
		ExitUtil.getInstance().remove(this);
		Intent intent = new Intent(LotteryActivity.this,
				RaffleActivity.class);
		startActivity(intent);
	}
	
	class DoLotteryAsyncTask extends AsyncTask<Integer, Integer,Integer> {
		/**
		 * Saved in doInBackground so the coin-shortfall retry repeats the same draw type.
		 */
		private int type;
		@Override
		protected Integer doInBackground(Integer... arg0) {
			type = arg0[0];
			int useQb = arg0[1];
			// Runs the blocking draw request on the background thread; its return value is routed
			// in onPostExecute.
			return RaffleService.getIns().doLottery(type, useQb);
		}
		@Override
		protected void onPostExecute(Integer result) {
			// Set before anything else so a timer task that fires now sends no busy message.
			mIsDoBack = true;
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			if(mDoTimer != null){
				// Cancelling the Timer drops the pending timeout task along with the Timer's
				// thread.
				mDoTimer.cancel();
				mDoTimer = null;
			}
			
			// Results at or above the success code are treated as the winning slot index and drive
			// the spin. mIsEnd stays false until the result dialog is confirmed.
			if(result >= RaffleConstants.DoLotteryBackCode.CODE_SUCSS.code){
				doLotterySuccess(result);
			}else if(result == RaffleConstants.DoLotteryBackCode.CODE_LESSlOTTERY.code){
				mIsEnd = true;
				new CustomDialog.Builder(mContext)
					.setTitle("提示信息")
					.setMessage("您当前的点券数量不足，还需要" + RaffleService.getIns().getmCurentLottery().mLackCount + "点券，是否用金币补足？")
					.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							})
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface arg0,
										int arg1) {
									// Re-checks mIsEnd so a second tap on OK cannot start a second
									// paid draw.
									if(mIsEnd){
										mIsEnd = false;
										// Retries the same draw with the second argument set to 1.
										doLottery(type, 1);
										arg0.dismiss();
									}
								}
							}).create().show();
				refrushTicket();
			}else if(result == RaffleConstants.DoLotteryBackCode.CODE_QBLESSLOTTERY.code){
				mIsEnd = true;
				new CustomDialog.Builder(mContext)
				.setTitle("提示信息")
				.setMessage("您的金币不足，支付失败")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface arg0,
									int arg1) {
								arg0.dismiss();
							}
						}).create().show();
				refrushTicket();
			}else{
				// Any other code only shows a toast, re-enables the buttons and refreshes the
				// ticket counts.
				mIsEnd = true;
				UiUtils.showMsg(mContext, "服务器繁忙，请稍后重试");
				refrushTicket();
			}
		}
	}

	private void doLottery(int type,int useQb) {
		// Cleared before the timer is armed, so a stale true from the previous draw cannot
		// suppress this draw's timeout.
		mIsDoBack = false;
		if(mDialog == null){
			mDialog = new LoadingDialog(this);
		}
		if(mDialog != null && !mDialog.isShowing()){
			mDialog.show();
		}
		if(mDoTimer == null){
			mDoTimer = new Timer();
		}
		// Each call schedules one new task on the current Timer. The task posts DOTIMEOUTCODE
		// unless the reply has already arrived.
		mDoTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(!mIsDoBack){
					Message msg = new Message();
					msg.what = DOTIMEOUTCODE;
					mHandler.sendMessage(msg);
				}
			}
		}, DOTIMEOUT);
		// Hides the previous result marker while the new draw is pending.
		mFinalView.setVisibility(View.INVISIBLE);
		new DoLotteryAsyncTask().execute(type,useQb);
	}
	
	/**
	 * First step of a two-step chain. On success it starts the history request; on failure it
	 * closes the loading dialog and shows a toast.
	 */
	class GetLuckyPLayerRecordAsyncTask extends AsyncTask<Void, Void,Boolean> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			SocketCnntCode code = RaffleService.getIns().requestLuckyPlayerList_Not_UI();
			if (code == SocketCnntCode.CONNECTED || code == SocketCnntCode.RE_CNNTED){
				return true;
			} else{
				return false; 
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				new GetLotteryHistoryRecordAsyncTask().execute();
			} else {
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				UiUtils.showMsg(mContext, "获取大区获奖数据失败，请稍后再试...");
			}
		}
	}
	
	class GetLotteryHistoryRecordAsyncTask extends AsyncTask<Void, Void,Boolean> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// Second step. Whatever the outcome, the loading dialog started in doLotteryRecord is
			// closed in onPostExecute.
			SocketCnntCode code = RaffleService.getIns().requestHistoryList_Not_UI();
			if (code == SocketCnntCode.CONNECTED || code == SocketCnntCode.RE_CNNTED){
				return true;
			} else{
				return false; 
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			if (result) {
				changeToLotteryRecord();
			} else {
				UiUtils.showMsg(mContext, "获取个人获奖数据失败，请稍后再试...");
			}
		}
	}
	
	/**
	 * The loading dialog stays up across both chained requests until the second finishes or the
	 * first fails.
	 */
	private void doLotteryRecord() {
		if(mDialog == null){
			mDialog = new LoadingDialog(this);
		}
		if(mDialog != null && !mDialog.isShowing()){
			mDialog.show();
		}
		new GetLuckyPLayerRecordAsyncTask().execute();
	}
	
	/**
	 * Milliseconds per full turn, used to scale the spin duration to the total angle.
	 */
	private static final int ROTATETIME = 615;
	public void startAnim(int round, int finalIndex) {
		// The stop angle is 22.5 degrees per slot plus 11, near a slot's middle. Eight rounds to
		// index 3 give 78.5, an end angle of 2958.5, and 615 × (8 + 78.5/360) ≈ 5054 ms.
		double random = 22.5 * finalIndex + 11;
		Log.i("xxx", "增加长度：" + random);
		// 将圈数和最后的停留位置一起计算出来。
		increaseDegree = round * 360 + random;
		Log.i("xxx", "转圈增量：" + increaseDegree);
		RotateAnimation rotateAnimation = new RotateAnimation(startDegree,
				(float) increaseDegree, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// The next spin starts from this stop angle, so the wheel does not jump back before
		// rotating.
		startDegree = (float) random;
		long time = (long) (ROTATETIME * (round + random / 360));
		rotateAnimation.setDuration(time);
		// 禁止停留在原位置。
		rotateAnimation.setFillAfter(true);// 保持停留在最后位置。
		rotateAnimation.setInterpolator(this,
				android.R.anim.accelerate_decelerate_interpolator);
		// When the spin finishes, the listener calls animationEnd to show the marker and the
		// reward dialog.
		rotateAnimation.setAnimationListener(mAListener);
		mDo.startAnimation(rotateAnimation);
	}

	/**
	 * The draw result is passed straight through as the slot index, with a fixed eight rounds.
	 */
	public void doLotterySuccess(int random) {
		startAnim(ROUNDNUM, random);
	}
	
	/**
	 * Re-reads the cost and balance from the service; called after every draw outcome.
	 */
	public void refrushTicket(){
		mNextNum.setText("消耗" + String.valueOf(RaffleService.getIns().getmLotteryNextTicket()) + "点券");
		mTicketNum.setText("当前拥有点券数：" + String.valueOf(RaffleService.getIns().getmCurrentTicket()));
	}
	
	private void DialogOk(String title, String msg, View awardIconsView) {
		// With no context no dialog can be built, so mIsEnd is restored to keep the buttons
		// usable.
		if (mContext == null) {
			mIsEnd = true;
			return;
		}
		int size = 0;
		LinearLayout.LayoutParams params = null;
		
		// Multi-draw results get a fixed 135 dp extra-view size and no params. A single result
		// gets match-width, wrap-height params and size 0.
		if(mDialogType == 1){
			size = UiUtils.dip2px(mContext, 135);
		}else{
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// 创建自定义样式dialog
		new ExtendDialog.Builder(mContext)
				.setParams(params)
				.setExtendViewSize(size)
				.setTitle(title)
				.setMessage(msg)
				.setExtendView(awardIconsView)
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// Confirming the result is the only success path that re-enables
								// draws, back and record.
								mIsEnd = true;
								dialog.dismiss();
							}
						}).create().show();
	}
	
	/**
	 * Builds the single-result container: a one-column 70×100 dp grid centred in a relative
	 * layout, bound to the shared adapter.
	 */
	private void createView4DialogOne(){
		mDialogOneLayout = new RelativeLayout(mContext);
		final ViewGroup.LayoutParams paramslayout = new ViewGroup.LayoutParams(
		           ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialogOneLayout.setLayoutParams(paramslayout);  
		mDialogOneLayout.setGravity(Gravity.CENTER);
		GridView grideview = new GridView(mContext);
		int sizew = UiUtils.dip2px(mContext, 70);
		int sizeh = UiUtils.dip2px(mContext, 100);
		final ViewGroup.LayoutParams paramsgirde = new ViewGroup.LayoutParams(
		           sizew, sizeh);
		grideview.setLayoutParams(paramsgirde);
		grideview.setNumColumns(1);
		grideview.setSelector(R.drawable.comon_transparent);
		grideview.setAdapter(mAdapter);
		mDialogOneLayout.addView(grideview);
	}
	
	/**
	 * Loads the latest results into the shared adapter. It returns the wide grid for a multi draw
	 * and the centred one-item layout otherwise.
	 */
	private View createView4Dialog() {
		mAdapter.setmItems(RaffleService.getIns().getmCurrentLotteryRewardList());
		mAdapter.notifyDataSetChanged();
		if(mDialogType == 1){
			mGrideview.setSelection(0);
			return mGrideview; 
		}else{
			return mDialogOneLayout;
		}
	}
	
	class GrideViewDialogAdapter extends BaseAdapter {
		private List<UiLotteryAwardItemInfo>mItems = new ArrayList<UiLotteryAwardItemInfo>();
		/**
		 * Copies the entries into the adapter's own list, so later changes to the caller's list do
		 * not affect it.
		 */
		public void setmItems(List<UiLotteryAwardItemInfo>items){
			if(mItems != null){
				mItems.clear();
				mItems.addAll(items);
			}
		}
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Positions past the end return null instead of throwing.
			return arg0 < mItems.size() ? mItems.get(arg0) : null ;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ItemHolder holder = null;
			UiLotteryAwardItemInfo info = mItems.get(position);
			
			if (convertView != null) {
				// Recycled views carry their ItemHolder as the tag. New views are inflated,
				// resized to 60 dp backgrounds and 45 dp icons, then tagged.
				holder = (ItemHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(mContext).
						inflate(R.layout.lottery_rewarditem_icon, null);
				holder = new ItemHolder();
				holder.mBgImage = (ImageView)convertView.findViewById(R.id.lottery_icon_bg_image);
				holder.mProBar = (ProgressBar)convertView.findViewById(R.id.lottery_item_progress);
				holder.mIconImage = (ImageView)convertView.findViewById(R.id.lottery_icon_image);
				holder.mBgImage.getLayoutParams().width = UiUtils.dip2px(mContext, 60);
				holder.mBgImage.getLayoutParams().height = UiUtils.dip2px(mContext, 60);
				holder.mIconImage.getLayoutParams().width = UiUtils.dip2px(mContext, 45);
				holder.mIconImage.getLayoutParams().height = UiUtils.dip2px(mContext, 45);
				
				convertView.setTag(holder);
			}
			
			// Background, progress bar and image are reset on every bind, so a recycled view does
			// not show the previous item's state.
			holder.mBgImage.setBackgroundResource(R.drawable.lottery_item_norml);
			holder.mProBar.setVisibility(View.INVISIBLE);
			holder.mIconImage.setImageDrawable(null);
			// Keeps the tag only when an in-flight load belongs to this same info. Otherwise the
			// tag is cleared so a late callback for another item will not draw here.
			if (!isLoadingFor(holder.mIconImage, info)) {
				holder.mIconImage.setTag(null);
			}
			
			holder.mIconImage.setOnLongClickListener(new OnLongClickListenerShowTips(info, true,1));
			holder.mIconImage.setOnTouchListener(new LotteryItemInfoOnTouchListener());
			
			if(info == null) {
				return convertView;
			}
			if (info.mIsHighQuality == true) {
				holder.mBgImage.setBackgroundResource(R.drawable.lottery_item);
			}
			if (info.mbItemImageNeedDownload == true) {
				if (info.mbItemImageDownloaded == true) {
					if (info.mItemImage != null) {
						holder.mIconImage.setImageBitmap(info.mItemImage);
					}
					holder.mProBar.setVisibility(View.INVISIBLE);
				} else {
					holder.mProBar.setVisibility(View.VISIBLE);
					loadLotteryItemIcon(RaffleService.getIns().getmLotteryCurrentIndex(), info, holder.mIconImage, holder.mProBar);
				}
			} else {
				int resId = 0;
				if (info.mType != AwardConstants.RewardItemType.LRT_TYPE_INVAILD) {
					resId = AwardService.Ins().getDefaultResIdByType(info.mType);
				}
				holder.mIconImage.setImageResource(resId);
				holder.mProBar.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}
		class ItemHolder{
			public ImageView mBgImage;
			public ProgressBar mProBar;
			public ImageView mIconImage;
		}
	}
	
	@Override
	public void onBackPressed() {
		if(mIsEnd){
			backToRaffle();
		}
	}
	
}
