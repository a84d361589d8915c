/*
 * Shows the twisted-egg lottery screen: four award slots, a rule text, the player's voucher and
 * gold counts, and a button that spends gold on a draw. Network work runs in three AsyncTasks
 * (draw, balance refresh, record fetch) that share one lazily built loading dialog and read their
 * results back from the RaffleTwistedEggService and RafflesService singletons. A successful draw
 * plays the egg animation twice through a Handler chain and only then shows the award.
 * isEggAnimFinished blocks the draw, record, preview and back actions for that whole span. Award
 * slots and the preview grid are both fed from the service's twistedEggConfigRewardList.
 */
package cynedor.ui.lottery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.SocketCnntCode;
import framework.net.lottery.twisted_egg.MobileDoTwistedEggLotteryEvent;

import org.apache.log4j.Logger;

import cynedor.constants.LotteryRecordStatus;
import cynedor.model.lottery.UiLotteryAwardItemInfo;
import cynedor.service.award.AwardService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.raffle.RaffleTwistedEggService;
import cynedor.service.raffle.RafflesService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.ExtendDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.signIn.TipsPopupWinUtil;
import cynedor.ui.tools.record.RecordActivity;
import cynedor.ui.tools.record.RecordManager;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;

/***
 * 扭蛋抽奖界面
 */
public class TwistedEggLotteryActivity extends AbstractFragmentActivity
{
	private final static Logger logger = Logger
			.getLogger(TwistedEggLotteryActivity.class);
	private Context mContext;

	private UiHeaderLayout mHeader;

	// 扭蛋动画
	private ImageView iv_show;
	// 扭蛋button
	private Button btnStart;
	// 奖励表里面的图标控件
	private TwistedEggLoadingImageView[] loadingImageViews = new TwistedEggLoadingImageView[4];
	// 奖励表里面的图标控件ID
	private final int[] loadingImageViewsIds = new int[] { R.id.egg_award_item_img1,
			R.id.egg_award_item_img2,
			R.id.egg_award_item_img3,
			R.id.egg_award_item_img4 };

	// 查看更多扭蛋奖励按钮
	private Button btnSeeMoreEggAward;
	// 刷新代金券、金币按钮
	private Button btnRefreshVoucherSndGold;
	// 扭蛋奖励说明描述
	private TextView tvEggAwardRuleDes;

	// 显示当前的代金券和金币
	private TextView tvVoucherCount;
	private TextView tvGoldCount;

	// 记录动画是否结束
	private boolean isEggAnimFinished = true;
	/**
	 * Set once the award dialog for the current draw has been shown, so animationEnd shows it at
	 * most once per draw; playAnimation clears it when a new draw starts.
	 */
	private boolean isShowAwardDialog = false;

	/**
	 * Created on first use by showDialog and shared by the draw, refresh and record tasks.
	 */
	private LoadingDialog mDialog;

	private TwistedEggAdapter eggAdapter;
	/**
	 * Inflated once in onCreate and never added to the activity's own layout; its grid is handed
	 * to the preview dialog each time that dialog opens.
	 */
	private View twistedEggGridView;
	private GridView gvTwistedEggGridview;
	/**
	 * True while the award preview dialog is open, so repeated taps open no second one; only that
	 * dialog's confirm button sets it back to false.
	 */
	private boolean seeMoreAwardConfigLock = false;

	private TipsPopupWinUtil tipsPopupWin;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twisted_egg);
		mContext = this;

		tipsPopupWin = new TipsPopupWinUtil(mContext);
		tipsPopupWin.setYoffset(70);

		// 扭蛋动画
		iv_show = (ImageView) findViewById(R.id.iv_show);

		setHead();

		// 扭蛋按钮
		btnStart = (Button) findViewById(R.id.btn_start);
		// The click only asks for confirmation; the draw request itself starts from that dialog's
		// confirm button.
		btnStart.setOnClickListener(new TwistedEggAnimationListener());

		// 奖励表里面的图标
		for (int i = 0; i < 4; i++)
		{
			// The order of loadingImageViewsIds fixes which reward list entry each slot shows,
			// index for index.
			loadingImageViews[i] = (TwistedEggLoadingImageView) findViewById(loadingImageViewsIds[i]);
		}

		// 查看更多扭蛋奖励
		btnSeeMoreEggAward = (Button) findViewById(R.id.btn_see_more_egg_award);
		btnSeeMoreEggAward.setOnClickListener(new SeeMoreEggAwardListener());

		// 刷新代金券、金币按钮
		btnRefreshVoucherSndGold = (Button) findViewById(R.id.btn_refresh_voucher_gold);
		btnRefreshVoucherSndGold
				.setOnClickListener(new RefreshVoucherSndGoldListener());

		// 扭蛋奖励说明描述
		tvEggAwardRuleDes = (TextView) findViewById(R.id.tv_egg_award_rule_des);

		// 显示当前的代金券和金币
		tvVoucherCount = (TextView) findViewById(R.id.tv_voucher);
		tvGoldCount = (TextView) findViewById(R.id.tv_gold);

		// 初始化扭蛋奖励子view
		twistedEggGridView = LayoutInflater.from(this).inflate(
				R.layout.twisted_egg_gridview, null);
		// The adapter is given the service's reward list, so the preview grid lists the same
		// entries the four main slots read.
		eggAdapter = new TwistedEggAdapter(
				RaffleTwistedEggService.getInstance().twistedEggConfigRewardList, this);
		gvTwistedEggGridview = (GridView) twistedEggGridView
				.findViewById(R.id.twisted_egg_gridview);

		gvTwistedEggGridview.setAdapter(eggAdapter);
		gvTwistedEggGridview.setSelector(R.drawable.comon_transparent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Rebuilt on every resume from the service's current config, so the cost text follows the
		// config each time the screen comes back.
		String ruleDes = "每次进行扭蛋操作将要消耗"
				+ RaffleTwistedEggService.getInstance().getTwistedEggConfigResponse().config.firstConsume
				+ "金币";
		tvEggAwardRuleDes.setText(ruleDes);

		setMainPageAwardIcon();

		// Balances are fetched again on each resume, with the loading dialog shown until the task
		// finishes.
		new RefreshVoucherSndGoldTask().execute();
	}

	/**
	 * 设置主界面奖励图标，图片尚未下载时异步加载
	 */
	private void setMainPageAwardIcon()
	{
		// Reads the first four entries of the reward list; the list needs at least four entries or
		// get(i) throws.
		for (int i = 0; i < 4; i++)
		{
			UiLotteryAwardItemInfo itemInfo = RaffleTwistedEggService
					.getInstance().twistedEggConfigRewardList.get(i);
			// High-quality awards get the gold backgrounds, all others the normal ones.
			if (itemInfo.mIsHighQuality)
			{
				loadingImageViews[i]
						.setBackgroundResource(R.drawable.signin_gold_top_bg);
				loadingImageViews[i]
						.setTextBgResource(R.drawable.signin_gold_bottom_bg);
			}
			else
			{
				loadingImageViews[i]
						.setBackgroundResource(R.drawable.signin_award_normal_top_bg);
				loadingImageViews[i]
						.setTextBgResource(R.drawable.signin_award_normal_bottom_bg);
			}

			loadingImageViews[i].setCountText(itemInfo.mCountText);

			// Three cases: a built-in image chosen by award type, an already downloaded bitmap, or
			// an asynchronous load that shows the spinner until the adapter fills the icon.
			if (!itemInfo.mbItemImageNeedDownload)
			{
				int resId = AwardService.Ins().getDefaultResIdByType(itemInfo.mType);
				loadingImageViews[i].setImageResId(resId);
				loadingImageViews[i].getmProgressBar().setVisibility(View.INVISIBLE);
			}
			else if (itemInfo.mbItemImageDownloaded && itemInfo.mItemImage != null)
			{
				loadingImageViews[i].setImageBitmap(itemInfo.mItemImage);
				loadingImageViews[i].getmProgressBar().setVisibility(View.INVISIBLE);
			}
			else
			{
				// A fresh holder is pointed at this slot's icon and spinner so the adapter's
				// loader can fill a main-screen slot; the icon is cleared first so no earlier
				// image shows while loading.
				TwistedEggAdapter.ViewHolder holder = eggAdapter.initHolder();
				holder.awardIconIv = loadingImageViews[i].getmItemIcon();
				holder.progressBar = loadingImageViews[i].getmProgressBar();
				holder.awardIconIv.setImageBitmap(null);
				holder.progressBar.setVisibility(View.VISIBLE);
				// The last argument is negative and differs per slot: -2, -3, -4 and -5 for i from
				// 0 to 3.
				eggAdapter.LoadAwardIcon(holder, itemInfo, (i + 2) * (-1));
			}
			// Long-press and touch listeners are built from the adapter's inner classes and bound
			// to this slot's reward entry.
			loadingImageViews[i].rlEggItem
					.setOnLongClickListener(eggAdapter.new OnLongClickListenerShowTips(
							itemInfo, false));
			loadingImageViews[i].rlEggItem
					.setOnTouchListener(eggAdapter.new AwardItemInfoOnTouchListener(
							itemInfo));
		}
	}

	// Runs the animation's steps; what it still holds is dropped when the screen goes.
	private final Handler mAnimHandler = new Handler();

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mAnimHandler.removeCallbacksAndMessages(null);
	}

	private void setHead()
	{
		mHeader = (UiHeaderLayout) findViewById(R.id.egg_top);
		mHeader.setTitleImg(R.drawable.egg_title);
		mHeader.setLeftButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				backToRaffle();
			}
		});

		// 抽奖记录按钮
		mHeader.setRightBtnVisible(true);
		mHeader.setRightImageSource(R.drawable.lottery_record_btn);
		mHeader.setRightButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Record requests are ignored while a draw's animation is running.
				if (isEggAnimFinished)
				{
					new ShowEggRewardRecordTask().execute();
				}
			}
		});
	}

	/**
	 * 请求成功后跳到查看记录页面
	 */
	private void goRecordPage()
	{
		// The service is switched to the egg record type before RecordActivity starts; this
		// activity is not finished and stays beneath it.
		RafflesService.getInstance().changeToLotteryRecord(
				RecordManager.FunctionEnum.RAFFLE_EGG);

		ExitUtil.getInstance().remove(this);

		Intent intent = new Intent(this, RecordActivity.class);
		startActivity(intent);
	}

	/**
	 * 返回主页面
	 */
	private void backToRaffle()
	{
		// Ignored while a draw's animation runs; otherwise this screen finishes, is removed from
		// ExitUtil and RaffleActivity is started.
		if (isEggAnimFinished)
		{
			this.finish();

			ExitUtil.getInstance().remove(this);

			Intent intent = new Intent(this, RaffleActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Both branches reach backToRaffle, which does nothing while the animation runs.
		if (isEggAnimFinished)
		{
			super.onBackPressed();
		}
		backToRaffle();
	}

	/**
	 * Flips between the two halves of playAnimation; true means the next call starts the first
	 * pass.
	 */
	private boolean isPlay = true;
	private AnimationDrawable animation;

	/**
	 * Plays the egg animation twice in a row. The first call (isPlay true) marks the draw busy,
	 * starts a pass and reposts itself after that pass's total frame time; the second call starts
	 * another pass and posts animationEnd after the same time. Example: 10 frames of 100 ms give
	 * 1000 ms per pass, so the award appears 2000 ms after the draw succeeds.
	 */
	private void playAnimation()
	{

		if (isPlay)
		{
			isEggAnimFinished = false;
			isShowAwardDialog = false;

			animation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.niudan_animotion);
			iv_show.setImageDrawable(animation);
			animation.start();
			isPlay = false;
			// duration sums every frame's time so the posted step waits for exactly one full pass.
			int duration = 0;
			int counts = animation.getNumberOfFrames(); // 帧数

			for (int i = 0; i < counts; i++)
			{
				duration += animation.getDuration(i); // 每帧持续时间
			}

			mAnimHandler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					playAnimation();
				}
			}, duration);

		}
		else
		{
			// Resets isPlay so the next draw begins with the first pass again.
			isPlay = true;
			animation = (AnimationDrawable) getResources().getDrawable(
					R.drawable.niudan_animotion);
			iv_show.setImageDrawable(animation);
			animation.start();
			int duration = 0;
			int counts = animation.getNumberOfFrames(); // 帧数

			for (int i = 0; i < counts; i++)
			{
				duration += animation.getDuration(i); // 每帧持续时间
			}

			mAnimHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					animationEnd();
				}
			}, duration);

		}

	}

	/**
	 * 动画执行完毕,展示结果
	 */
	private void animationEnd()
	{
		// The award is shown only when the service flagged the draw as successful and holds a
		// currentAward; the balances come from the service's post-draw values, not from a new
		// refresh.
		if (RaffleTwistedEggService.getInstance().isDoTwistedEggLotterySuccess.get())
		{
			UiLotteryAwardItemInfo currentAward = RaffleTwistedEggService.getInstance().currentAward;
			if (currentAward != null && !isShowAwardDialog)
			{
				tvVoucherCount.setText(""
						+ RaffleTwistedEggService.getInstance().currentVouchers);
				tvGoldCount
						.setText("" + RaffleTwistedEggService.getInstance().currentGold);

				eggAdapter.showAwardResultTipsDialog(currentAward);

				isShowAwardDialog = true;
			}

		}

		// Set in every case, so the screen unblocks even when no award dialog appears.
		isEggAnimFinished = true;
	}

	private void showDialog()
	{

		if (mDialog == null)
		{
			mDialog = new LoadingDialog(this);
		}

		// Shown only if not already visible, so overlapping tasks share one dialog, and whichever
		// task finishes first dismisses it for all.
		if (mDialog != null && !mDialog.isShowing())
		{
			mDialog.show();
		}

	}

	private void dismissDialog()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
		}

	}

	class DoTwistedEggLotteryTask extends
			AsyncTask<Void, Void, SocketCnntCode>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected SocketCnntCode doInBackground(Void... params)
		{
			MobileDoTwistedEggLotteryEvent requset = new MobileDoTwistedEggLotteryEvent();
			requset.flag = 0;
			return RaffleTwistedEggService.getInstance().doTwistedEggLottery_Not_UI(
					requset);
		}

		@Override
		protected void onPostExecute(SocketCnntCode result)
		{
			super.onPostExecute(result);
			dismissDialog();
			// Both CONNECTED and RE_CNNTED count as reaching the server; only then is the draw's
			// own return code checked.
			if (result == SocketCnntCode.CONNECTED
					|| result == SocketCnntCode.RE_CNNTED)
			{
				// On EGG_SUCCESS the award waits until the animation ends; any other code shows
				// the description TwistedEgg maps to that code and leaves the screen unchanged.
				if (RaffleTwistedEggService.getInstance().eggLotteryResult.nRet == RaffleTwistedEggService.TwistedEgg.EGG_SUCCESS.code)
				{
					// 播放动画
					playAnimation();
				}
				else
				{
					// 不做跳转
					UiUtils.showDialog(TwistedEggLotteryActivity.this, "信息提示",
							RaffleTwistedEggService.TwistedEgg
									.getTwistedEgg(RaffleTwistedEggService.getInstance().eggLotteryResult.nRet).des);
				}
			}
			else
			{
				UiUtils.showDialog(TwistedEggLotteryActivity.this, "信息提示", "系统繁忙");
			}
		}

	}

	/**
	 * 扭蛋确认
	 *
	 */
	class TwistedEggAnimationListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (isEggAnimFinished)
			{
				// The cost shown is the config's firstConsume, the same value used in the rule
				// text.
				int cost = RaffleTwistedEggService.getInstance().getTwistedEggConfigResponse().config.firstConsume;

				new ExtendDialog.Builder(TwistedEggLotteryActivity.this)
						.setTitle("信息提示")
						.setTitleTextSize(20)
						.setMessage(
								"是否消耗" + cost + "金币开启扭蛋？" + "（系统会优先使用代金券支付）")
						.setMsgTextSize(16)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialoginterface,
											int i)
									{
										dialoginterface.dismiss();
										new DoTwistedEggLotteryTask().execute();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialoginterface,
											int i)
									{
										dialoginterface.dismiss();
									}
								}).create().show();

			}
		}

	}

	/**
	 * 从服务器刷新玩家代金券调后台时，显示等待dialog
	 */
	class RefreshVoucherSndGoldTask extends AsyncTask<Void, Void, Integer>
	{

		boolean isRefreshSuccess = false;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected Integer doInBackground(Void... arg0)
		{
			// The task's result is the numeric value of the refresh event's code; 0 is treated as
			// success below.
			return RafflesService.getInstance().sendRefreshQbEvent().value;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			dismissDialog();
			if (mDialog != null)
			{
				if (mDialog.isShowing())
				{
					mDialog.dismiss();
				}
			}
			if (result == 0)
			{
				// A gold count of -1 in the refreshed data marks a failed fetch, so the shown
				// numbers are left as they were.
				if (RafflesService.getInstance().getQbRes().mQBCount == -1)
				{
					UiUtils.showDialog(mContext, "提示信息", "获取金币失败!");
				}
				else
				{
					tvVoucherCount.setText(""
							+ RafflesService.getInstance().getQbRes().mVouchers);
					tvGoldCount.setText("" + RafflesService.getInstance().getQbRes().mQBCount);
				}
			}
			else
			{
				UiUtils.showDialog(TwistedEggLotteryActivity.this, "信息提示", "系统繁忙");
			}
		}

	}

	/**
	 * 刷新金币监听类(非阻塞类)
	 */
	class RefreshVoucherSndGoldListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{

			// Each tap starts a new task, so rapid taps send several refresh requests.
			new RefreshVoucherSndGoldTask().execute();

		}

	}

	/**
	 * 请求查看更多奖励
	 *
	 */
	class SeeMoreEggAwardListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (isEggAnimFinished)
			{
				if (!seeMoreAwardConfigLock)
				{
					seeMoreAwardConfigLock = true;

					// The grid gets a fixed height of 175 dip, converted to pixels for this
					// screen, and is centered in the dialog.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							UiUtils.dip2px(TwistedEggLotteryActivity.this, 175));
					params.gravity = Gravity.CENTER;

					new ExtendDialog.Builder(TwistedEggLotteryActivity.this)
							.setTitle("奖励预览")
							.setTitleTextSize(20)
							.setParams(params)
							.setMessage("")
							.setExtendView(gvTwistedEggGridview)
							.setMsgTextSize(16)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialoginterface,
												int i)
										{
											dialoginterface.dismiss();

											seeMoreAwardConfigLock = false;
										}
									}).create().show();
				}
			}
		}

	}

	/**
	 * 扭蛋抽奖记录（请求后台数据）
	 *
	 */
	class ShowEggRewardRecordTask extends
			AsyncTask<Void, Void, SocketCnntCode>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected SocketCnntCode doInBackground(Void... params)
		{
			return RafflesService.getInstance().getRaffleRecordList(
					RecordManager.FunctionEnum.RAFFLE_EGG);
		}

		@Override
		protected void onPostExecute(SocketCnntCode result)
		{
			super.onPostExecute(result);
			dismissDialog();
			// On a reached server the global record status is set to TWISTED_EGG before the record
			// page opens.
			if (result == SocketCnntCode.CONNECTED
					|| result == SocketCnntCode.RE_CNNTED)
			{
				// 标记请求的记录类型
				GlobalStateService.Ins()
						.setmLotteryRecordStatus(LotteryRecordStatus.TWISTED_EGG);

				// 跳往查看记录界面
				goRecordPage();
			}
			else
			{
				UiUtils.showDialog(TwistedEggLotteryActivity.this, "信息提示", "系统繁忙");
			}
		}

	}

}
