/*
 * Shows the raffle hub with a lucky-wheel button, a diamond-chest button, and a badge that appears
 * while a free chest draw is available. The wheel and chest buttons each show a loading dialog and
 * fetch that game's config on an AsyncTask. On success the task finishes this screen and opens the
 * game's activity; on a connection or server error it shows a message and stays here. The egg
 * button only shows a toast. The badge is refreshed on every resume.
 */
package cynedor.ui.lottery;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.h3d.qqx52.R;

import framework.constants.enums.SocketCnntCode;

import org.apache.log4j.Logger;

import cynedor.constants.ChestConstants;
import cynedor.service.raffle.RaffleTwistedEggService;
import cynedor.service.raffle.RafflesService;
import cynedor.service.systm.SystemService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.lottery.chest.ChestCarnivalActivity;
import cynedor.ui.lottery.lottery.LotteryActivity;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;

/*
 * 抽奖中心控制类，包括：幸运大转盘，钻石宝箱抽奖，神秘扭蛋机
 */
public class RaffleActivity extends AbstractFragmentActivity {

	private Logger logger = Logger.getLogger(RaffleActivity.class);
	private Context mContext;
	private UiHeaderLayout mHeader;
	private ImageButton mLotteryBtn;
	private ImageButton mBoxBtn;
	private TextView mChestFreeView;
	private ImageButton mEggBtn;
	/**
	 * A single dialog is shared by every config task. It is created on first need and dismissed
	 * when a task finishes or the activity is destroyed.
	 */
	private LoadingDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_raffle);

		// Registers this activity with ExitUtil; topLeftOnClick removes it again.
		ExitUtil.getInstance().add(this);
		mContext = this;
		mHeader = (UiHeaderLayout) findViewById(R.id.raffle_title);
		mHeader.setTitleImg(R.drawable.super_raffle_title);
		//返回键
		mHeader.setLeftBtnVisible(true);
		
		mHeader.setLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				topLeftOnClick();
			}
		});
		//幸运大转盘
		mLotteryBtn = (ImageButton) findViewById(R.id.raffle_lottery_btn);
		mLotteryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeToLotteryActivity();
				
			}
		});
		//钻石宝箱抽奖
		mBoxBtn = (ImageButton) findViewById(R.id.raffle_box_btn);
		mBoxBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeToChestActivity();
			}
		});
		//免费次数
		mChestFreeView = (TextView) findViewById(R.id.chest_raff_one_free);
		//神秘扭蛋
		mEggBtn = (ImageButton) findViewById(R.id.raffle_egg_btn);
		mEggBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the egg button only shows a notice; it does not open the egg screen.
				Toast.makeText(mContext, "神秘扭蛋正在升级优化，敬请期待！", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on each resume keeps the badge in step with a free count that may have
		// changed while another screen was open.
		refreshChestAwardButtonCorner();
	}


	public void refreshChestAwardButtonCorner() {
		// 根据免费次数显示或隐藏钻石宝箱按钮角标
		if (SystemService.getInstance().getSystemBonusCount().gold_lottery_free_count > 0) {
			refreshChestCornerMsgCount(mChestFreeView, true);
		} else {
			refreshChestCornerMsgCount(mChestFreeView, false);
		}

	}

	private void refreshChestCornerMsgCount(TextView cornerView,
			boolean count) {
		if (count) {
			cornerView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden badge takes up no layout space.
			cornerView.setVisibility(View.GONE);
		}
		cornerView.invalidate();
	}
	
	protected void showDialog() {
		if(mDialog == null) {
			mDialog = new LoadingDialog(this);
		}
		// The isShowing check stops a second tap from calling show on a dialog that is already
		// open.
		if(mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}
	protected void changeToLotteryActivity() {
		showDialog();
		// The config is fetched off the UI thread; the dialog stays up until onPostExecute
		// dismisses it.
		new GetLotteryConfigAsyncTask().execute();
	}
	protected void changeToChestActivity() {
		// Same lazy create-and-show steps as showDialog, done inline before the chest config fetch
		// starts.
		if(mDialog == null) {
			mDialog = new LoadingDialog(this);
		}
		if(mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
		new GetChestSystemConfigAsyncTask().execute();
	}
	protected void topLeftOnClick() {
		finish();
		ExitUtil.getInstance().remove(this);
	}
	protected void changeToLottery() {
		// Finishing before starting the next screen removes this activity from the back stack, so
		// Back from the lottery does not return here.
		finish();
		Intent in = new Intent(this, LotteryActivity.class);
		startActivity(in);
	}
	protected void changeToChest() {
		finish();
		Intent in = new Intent(this, ChestCarnivalActivity.class);
		startActivity(in);
	}
	private void goTwistedEgg(){
		finish();
		Intent intent = new Intent(this, TwistedEggLotteryActivity.class);
		startActivity(intent);
	}
	
	class GetLotteryConfigAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs on a background thread and returns only the connection result code; the
			// server's reply is read afterwards from RafflesService on the UI thread.
			return RafflesService.getInstance().getLotteryConfig().value;			
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is dismissed before any branch, so it closes on success and failure
			// alike.
			if(mDialog != null) mDialog.dismiss();
			// Two checks run in order: the connection must be CONNECTED, then the stored reply's
			// mnRet must be 0. A connected reply with any other mnRet is logged and shown as a
			// wheel-config failure.
			if(result == SocketCnntCode.CONNECTED.value)
			{
				if(RafflesService.getInstance().getLotteryConfigRes().mnRet == 0)
				{
					changeToLottery();
				}
				else
				{
					logger.error("获取大转盘配置失败："+RafflesService.getInstance().getLotteryConfigRes().mnRet);
					UiUtils.showMsg(mContext, "获取大转盘配置失败！");
				}
			}
			else
			{
				UiUtils.showMsg(mContext, SocketCnntCode.getDesc(result));
			}
		}
		
	}
	
	class GetChestSystemConfigAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// 连接、处理并发返回值
			return RafflesService.getInstance().sendChestConfig().value;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(mDialog != null) mDialog.dismiss();
			if(result == SocketCnntCode.CONNECTED.value)
			{
				// Success means the reply's nRet equals CODE_SUCSS. Any other value shows
				// CODE_LESS's description, whatever the actual code was.
				if( RafflesService.getInstance().getConfigResEvent().nRet == ChestConstants.getChestSystemConfig.CODE_SUCSS.code)
				{
					changeToChest();
				}
				else
				{
					logger.error("获取宝箱配置失败："+RafflesService.getInstance().getConfigResEvent().nRet);
					UiUtils.showMsg(mContext, ChestConstants.getChestSystemConfig.CODE_LESS.des);
				}
			}
			else
			{
				UiUtils.showMsg(mContext, SocketCnntCode.getDesc(result));
			}
		}
	}
	/**
	 * Unlike the other two tasks, this one opens its own dialog in onPreExecute and accepts
	 * RE_CNNTED as well as CONNECTED. Any failure, whether a connection error or a bad reply,
	 * shows the same busy dialog.
	 */
	class TwistedEggConfigAsyncTask extends AsyncTask<Void, Integer, SocketCnntCode> {

		@Override
		protected void onPreExecute() {
			showDialog();
			
		}

		@Override
		protected SocketCnntCode doInBackground(Void... arg0) {
			return RaffleTwistedEggService.getInstance().getTwistedEggConfig_Not_UI();
		}

		@Override
		protected void onPostExecute(SocketCnntCode result) {
			if(mDialog != null) mDialog.dismiss();
			
			if(result != SocketCnntCode.CONNECTED && result != SocketCnntCode.RE_CNNTED){
				UiUtils.showDialog(RaffleActivity.this, "信息提示", "系统繁忙，请稍后再试");
			}else{
				// On a good connection, only an nRet equal to EGG_SUCCESS opens the egg screen.
				if(RaffleTwistedEggService.getInstance().getTwistedEggConfigResponse().nRet == RaffleTwistedEggService.TwistedEgg.EGG_SUCCESS.code){
					goTwistedEgg();
				}else{
				    UiUtils.showDialog(RaffleActivity.this, "信息提示", "系统繁忙，请稍后再试");
				}
			}
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here means a dialog left open by a pending task does not outlive the
		// activity's window.
		if(mDialog != null)
			mDialog.dismiss();
	}
}
