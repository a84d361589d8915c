/*
 * Runs a spinning-wheel lottery screen backed by the `RafflesService` singleton. `onCreate` reads
 * the lottery config, shows discount labels, ticket counts and rules text, and places one icon per
 * reward on the circle layout. The single, ten and fifty spin buttons call `doLottery` with type
 * 0, 1 or 2, which blocks further clicks, shows a loading dialog and sends the request on
 * `DoLotteryAsyncTask`. A winning index drives `startAnim`, and the animation-end listener reveals
 * the marker, refreshes tickets, shows the rewards and re-enables clicks. The record button
 * fetches records in the background and switches to `RecordActivity`.
 */
package cynedor.ui.lottery.lottery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.SocketCnntCode;
import framework.net.lottery.CMobileDoLotteryResEvent;
import framework.net.lottery.CMobileLotterySystemConfig;

import java.util.List;
import java.util.Timer;

import org.apache.log4j.Logger;

import cynedor.constants.RaffleConstants;
import cynedor.model.utils.BaseUiArticle;
import cynedor.service.raffle.RafflesService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.ExtendDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.lottery.LotteryCricleRelativeLayout;
import cynedor.ui.lottery.RaffleActivity;
import cynedor.ui.lottery.imageLisener.ImageOnLongClickLisener;
import cynedor.ui.tools.record.RecordActivity;
import cynedor.ui.tools.record.RecordManager;
import cynedor.ui.utils.CreatedUiUtils;
import cynedor.ui.utils.UILoadImage;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;
import cynedor.utils.article.ArticleImageTypeUtils;

/**
 * 大转盘
 */

public class LotteryActivity extends AbstractFragmentActivity{
	private static final Logger logger = Logger.getLogger(LotteryActivity.class);
	/**
	 * Message code that makes `mHandler` close the loading dialog and show a system-busy notice.
	 */
	private static final int DOTIMEOUTCODE = 1;
	/**
	 * Full turns the wheel makes before settling on the winning cell.
	 */
	private static final int ROUNDNUM = 8;
	
	private UiHeaderLayout mHeader;
	
	private ImageView mDo;
	private ImageView mDoView;
	private TextView mNextNum;
	private TextView m10Do;
	private TextView m10Times;
	private TextView m50Do;
	private TextView m50Times;
	private TextView mTicketNum;
	private TextView mDesc;
	/**
	 * Angle at which the previous spin stopped, so the next rotation starts from where the wheel
	 * rests instead of snapping back to zero.
	 */
	private float startDegree = 0f;
	private CMobileLotterySystemConfig config = new CMobileLotterySystemConfig();
	private double increaseDegree;
	/**
	 * Guard against overlapping spin requests; cleared in `doLottery` and set back on every result
	 * path, including animation end.
	 */
	private boolean clickEnable = true;
	private LoadingDialog mDialog;
	private Handler mHandler;
	private Context mContext;
	private AnimationListener mAListener;
	/**
	 * Cancelled and cleared as soon as a spin result arrives.
	 */
	private Timer mDoTimer;
	private LayoutInflater inflater;
	private LotteryCricleRelativeLayout mCircle;
	/**
	 * Marker laid on the winning cell after a spin, hidden while a new spin is pending.
	 */
	private ImageView mFinalView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_lottery);
    	mContext = this;
    	inflater = LayoutInflater.from(mContext);
    	mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==DOTIMEOUTCODE){
					if(null!=mDialog&&mDialog.isShowing()){
						mDialog.dismiss();
					}
					UiUtils.showDialog(mContext, "系统繁忙！");
				}
			}
    	};
    	mAListener = new AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				animationEnd();
			}
    	};
	   
    	mHeader = (UiHeaderLayout)findViewById(R.id.lottery_title);
    	mHeader.setTitleImg(R.drawable.lottery_title);
    	mHeader.setLeftBtnVisible(true);
    	mHeader.setLeftButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backToRaffle();
			}
		});
    	mHeader.setRightBtnVisible(true);
    	mHeader.setRightImageSource(R.drawable.lottery_record_btn);
    	mHeader.setRightButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doLotteryRecord();
			}
		});
    	
    	mDo = (ImageView)findViewById(R.id.lottery_do_btn);
    	mDoView = (ImageView)findViewById(R.id.lottery_do_desc);
    	mDoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doLottery(0, 0);
			}
		});
		mNextNum = (TextView)findViewById(R.id.lottery_next_ticket);
		m10Do = (TextView)findViewById(R.id.lottery_series_ten);
		m10Do.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doLottery(1, 0);
			}
		});
		m10Times = (TextView)findViewById(R.id.lottery_ten_times);
		m50Do = (TextView)findViewById(R.id.lottery_series_fifty);
		m50Do.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doLottery(2, 0);
			}
		});
		m50Times = (TextView)findViewById(R.id.lottery_fifty_times);
		mTicketNum = (TextView)findViewById(R.id.lottery_ticket);
		mDesc = (TextView)findViewById(R.id.lottery_role_des);
		mCircle = (LotteryCricleRelativeLayout) findViewById(R.id.lottery_ticket_cricle);
		
		config = RafflesService.getInstance().getLotteryConfigRes().mConfig;
		// The config stores discounts in tenths, so a value of 85 displays as "8.5折".
		m10Times.setText(config.mDiscount10Times/10f +"折");
		m50Times.setText(config.mDiscount50Times/10f +"折");
		refrushTicket();
		createDesc();
		createRewardIcon();
	}
	
    /**
     * `SuppressLint` silences the lint API-level warning for `View.setRotation`.
     */
    @SuppressLint("NewApi")
	protected void animationEnd() {
    	int currentIndex = RafflesService.getInstance().getCurrentLotterIndex();
		// Each of the 16 cells spans 22.5 degrees, matching `startAnim`; index 3 rotates the
		// marker to 67.5 degrees.
		final float degrees = currentIndex * 360f / 16f;
       mFinalView.setRotation(degrees);
       mFinalView.setVisibility(View.VISIBLE);
       refrushTicket();
       CMobileDoLotteryResEvent resEvent = RafflesService.getInstance().getLotteryRes();
       // The positive button's listener is built from the repeated items of the result, taken from
       // `mRepeatArtile`.
       UiUtils.showDialog(mContext, "提示信息", "恭喜您获得了以下奖励：", null, true, CreatedUiUtils.createdVieByResult(resEvent.mResult.mResults.getContentList(), mContext)
    		   ,RafflesService.getInstance().getPositiveListener(mContext,
    				   RafflesService.getInstance().getForeverRepeats(resEvent.mResult.mRepeatArtile.getContentList())));
       // Clicks are re-enabled only here on success, so no new spin can start while the wheel is
       // turning.
       clickEnable = true;
	}
    
    private void createRewardIcon(){
    	// The marker is added to the circle before any reward icon, so it sits first among the
    	// circle's children.
    	mFinalView = new ImageView(mContext);
    	mFinalView.setImageResource(R.drawable.lottery_choice);
    	mFinalView.setVisibility(View.INVISIBLE);
    	mCircle.addView(mFinalView);
		List<BaseUiArticle> uiArticleList = RafflesService.getInstance().getUiArticleInfos(config.mRewards.getContentList());
		
		for(BaseUiArticle uiArticle:uiArticleList){
			View view = inflater.inflate(R.layout.lottery_rewarditem_icon, null);
			UILoadImage image = (UILoadImage)view.findViewById(R.id.ui_lottery_load_image);
			image.setTip(uiArticle.getName()+" "+uiArticle.getCountDesc());
			image.setBackgroud(R.drawable.lottery_item_norml);
			// Quality 1 rewards get the highlighted background instead of the normal one.
			if(uiArticle.getIcon_quality()==1){
				image.setBackgroud(R.drawable.lottery_item);
			}
			// Types that have a bundled default image use a local resource; the others load their
			// image from the item.
			if(ArticleImageTypeUtils.isDefaultPresent(uiArticle.getrType())){
				image.setImageResouse(ArticleImageTypeUtils.getDefaultResIdByType(uiArticle.getrType()));
			}else{
				image.loadImage(uiArticle.getItem());
			}
			
			// Only articles with type above 1 get a long-press listener that lists their contents.
			if(uiArticle.getArticleType()>1){
				ImageOnLongClickLisener onLongClickLisener = new ImageOnLongClickLisener(mContext);
				onLongClickLisener.setArtile(uiArticle);
				image.setImageOnLongClickListener(onLongClickLisener);
			}
			mCircle.addView(view);
		}
	}

	protected void changeToLotteryRecord() {
		// Tells the service which function's records to show, then replaces this screen with
		// `RecordActivity`.
		RafflesService.getInstance().changeToLotteryRecord(RecordManager.FunctionEnum.RAFFLE_LOTTERY);
		Intent intent = new Intent(this,RecordActivity.class);
		this.startActivity(intent);
		// Removed from the `ExitUtil` registry before finishing, so it is not tracked after
		// leaving.
		ExitUtil.getInstance().remove(this);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
    
	private void createDesc(){
    	StringBuffer sb = new StringBuffer();
    	sb.append("1.每日前5次转盘有优惠，前3次分别消耗50点券，第4、5次分别消耗100点券");
    	sb.append("\n");
    	sb.append("2.从第6次开始，每次消耗298点券");
    	sb.append("\n");
    	sb.append("3.点券不足时可用金币补足，系统将优先使用代金券支付。");
    	mDesc.setText(sb.toString());
    }
    
    protected void backToRaffle() {
    	finish();
    	ExitUtil.getInstance().remove(this);
    	Intent intent = new Intent(this, RaffleActivity.class);
		startActivity(intent);
	}

	/**
	 * `type` selects a single, ten or fifty spin, and `useQb` is 1 only when the user agreed to
	 * cover missing tickets with gold.
	 */
	private void doLottery(int type,int useQb){
		if(clickEnable){
			clickEnable = false;
	    	if(null==mDialog){
	    		mDialog = new LoadingDialog(this);
	    	}
	    	if(null!=mDialog&&!mDialog.isShowing()){
	    		mDialog.show();
	    	}

            // Hides the last result marker until the new spin's animation ends.
            mFinalView.setVisibility(View.INVISIBLE);
	    	// Parameter order matters: `doInBackground` reads `type` from index 0 and `useQb` from
	    	// index 1.
	    	new DoLotteryAsyncTask().execute(type,useQb);
		}
    }
    
	/**
	 * Unlike `doLottery`, this is not guarded by `clickEnable`, so it can run while a spin is in
	 * progress.
	 */
	private void doLotteryRecord() {
		if(null==mDialog){
    		mDialog = new LoadingDialog(this);
    	}
    	if(null!=mDialog&&!mDialog.isShowing()){
    		mDialog.show();
    	}
		new GetLotteryRecordAsyncTask().execute();
	}
    
	/**
	 * 
	 * @param round 转动的圈数
	 * @param finalIndex 结果格子的索引
	 */
    public void startAnim(int round,int finalIndex){
    	//白格子角度差
    	double degree = 22.5*finalIndex;
    	//增加角度
    	increaseDegree = 360*round+(degree+11);
    	//构造动画
    	RotateAnimation rotateAnimation = new RotateAnimation(startDegree, (float)increaseDegree, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	// The saved angle equals the end angle modulo 360, so the next animation continues
    	// seamlessly from the kept rotation.
    	startDegree = (float)(degree+11);
    	//动画时间
    	long baseTime = (long)((round+(degree+11)/360)*615);
    	rotateAnimation.setDuration(baseTime);
    	//动画后保留
    	rotateAnimation.setFillAfter(true);
    	rotateAnimation.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator);
    	rotateAnimation.setAnimationListener(mAListener);
    	mDo.startAnimation(rotateAnimation);
    }
    
    public void doLotterySuccess(int random){
    	startAnim(ROUNDNUM, random);
    }
    
    public void refrushTicket(){
    	mNextNum.setText("消耗"+RafflesService.getInstance().getNextTicket()+"点券");
    	mTicketNum.setText("当前拥有点券数："+RafflesService.getInstance().getCurrentTicket());
    }
    class DoLotteryAsyncTask extends AsyncTask<Integer, Void, Integer>{
    	private int type;
		@Override
		protected Integer doInBackground(Integer... args) {
			// Kept in a field so the insufficient-ticket retry can repeat the same spin type.
			type = args[0];
			int useQb = args[1];
			return RafflesService.getInstance().doLotteryByType(type,useQb).value;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// The loading dialog is dismissed before any outcome dialog or animation is shown.
			if(null!=mDialog&&mDialog.isShowing()){
				mDialog.dismiss();
			}
			if(null!=mDoTimer){
				mDoTimer.cancel();
				mDoTimer = null;
			}
			// `result` is the connection status; any status other than connected shows that
			// status's description and frees the button.
			if (result == SocketCnntCode.CONNECTED.value) {
				CMobileDoLotteryResEvent lotteryResEvent = RafflesService.getInstance().getLotteryRes();
				refrushTicket();
				// A return at or above the success code is taken as the winning cell index and
				// passed to the animation; lower values are error codes.
				if(lotteryResEvent.mnRet>=RaffleConstants.DoLotteryBackCode.CODE_SUCSS.code){
					doLotterySuccess(lotteryResEvent.mnRet);
				}else {
					if(lotteryResEvent.mnRet==RaffleConstants.DoLotteryBackCode.CODE_LESSlOTTERY.code){
						new ExtendDialog.Builder(mContext).setTitle("提示信息").setTitleTextSize(20).setMessage("您当前的点券数量不足，还需要"+RafflesService.getInstance().getLotteryRes().mResult.mLackCount+"点券，是否用金币补足？").setMsgTextSize(16).
						setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}

						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Retries the same spin type with `useQb` set to 1, meaning gold
								// covers the shortfall.
								doLottery(type, 1);
								dialog.dismiss();
							}

						}).create().show();
						// Re-enabled right after showing the dialog, otherwise the guard in
						// `doLottery` would swallow the retry from the "确定" button.
						clickEnable = true;
					}else if(lotteryResEvent.mnRet==RaffleConstants.DoLotteryBackCode.CODE_QBLESSLOTTERY.code){
						UiUtils.showDialog(mContext, "您的金币不足，支付失败！");
						clickEnable = true;
					}else if(lotteryResEvent.mnRet==RaffleConstants.DoLotteryBackCode.CODE_TOOACTIVE.code){
						UiUtils.showDialog(mContext, "亲，您抽奖过于频繁，请稍后再试…");
						clickEnable = true;
					}else{
						logger.error("大转盘抽奖失败："+lotteryResEvent.mnRet);
						UiUtils.showDialog(mContext, "网络异常，抽奖失败！");
						clickEnable = true;
					}
				}
			}else {
				UiUtils.showDialog(mContext, SocketCnntCode.getDesc(result));
				clickEnable = true;
			}
		}
		
    }
    
    class GetLotteryRecordAsyncTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			return RafflesService.getInstance().getRaffleRecordList(RecordManager.FunctionEnum.RAFFLE_LOTTERY).value;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(null!=mDialog&&mDialog.isShowing()) mDialog.dismiss();

			if (result == SocketCnntCode.CONNECTED.value) {
				// An `nRet` of 0 means the records loaded; only then does the screen switch to the
				// record list.
				if(RafflesService.getInstance().getRaffleRecordResEvent().nRet==0){
					changeToLotteryRecord();
				}else{
					logger.error("大转盘获取领奖记录失败：nRet:"+RafflesService.getInstance().getRaffleRecordResEvent().nRet);
					UiUtils.showDialog(mContext, "获奖数据获取失败，请稍后再试...");
				}
			}else {
				// A connection failure shows a short message instead of a dialog.
				UiUtils.showMsg(mContext, "获奖数据获取失败，请稍后再试...");
			}
		}
	}
}
