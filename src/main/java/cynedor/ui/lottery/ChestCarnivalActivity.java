/*
 * Runs the chest-opening lottery screen. It fills a header, a reward grid and a set of counters
 * from the configuration and reward list held by ChestService, then lets the user draw once, draw
 * ten times, refresh the gold and voucher balances, or open the draw record. Each request shows
 * the shared LoadingDialog and runs a background AsyncTask that calls ChestService. Draws and
 * refreshes also arm a 15-second Timer that posts to mHandler unless the task has already set
 * mIsDoBack. On success, the result object stored in ChestService feeds a reward dialog and the
 * counters, while failure codes map to notice dialogs; reward icons load asynchronously through
 * ResourceManager and are written back into the adapters by the listener classes.
 */
package cynedor.ui.lottery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import cynedor.constants.ChestConstants;
import cynedor.constants.LotteryRecordStatus;
import cynedor.constants.RaffleCenterStatus;
import cynedor.model.lottery.UIChestSystemConfigInfo;
import cynedor.model.lottery.UiGoldLotteryAwardItemInfo;
import cynedor.model.lottery.UiLotteryAwardItemInfo;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.raffle.ChestService;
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

/**
 * All views are kept in fields because the background tasks, timer messages and image callbacks
 * update them long after onCreate has returned.
 */
public class ChestCarnivalActivity extends AbstractFragmentActivity{
	/**
	 * Shared by every method and inner class here to log list sizes, image load progress and draw
	 * outcomes.
	 */
	private static final Logger logger = Logger.getLogger(ChestCarnivalActivity.class);
	/**弹出tip对话框*/
	private boolean bFirstShowPopupWindow = false;
	//tip描述窗
	private TipsPopupWinUtil tipsPopupWin ;
	/**
	 * Used in onCreate to inflate the ten-draw result layout once; that view is then reused for
	 * every ten-draw.
	 */
	private LayoutInflater inflater;
	//用于弹对话框并在后台线程中处理
	private LoadingDialog mDialog;
	
	/**
	 * Cleared when a draw or refresh starts and set first thing in that task's onPostExecute. The
	 * timeout TimerTask reads it on the Timer thread to decide whether to post a timeout message.
	 */
	private boolean mIsDoBack = false;
	//15s超时控制
	private static final int DOTIMEOUT = 15000;
	/**
	 * Message code posted when a draw has not answered within DOTIMEOUT (15000 ms); mHandler turns
	 * it into a busy notice.
	 */
	private static final int DOTIMEOUTCODE = 0x01;
	/**
	 * Message code posted when a balance refresh has not answered within DOTIMEOUT; mHandler shows
	 * a too-frequent-refresh notice for it instead of the busy notice.
	 */
	private static final int DONOTGETREFRESH = 0x02;
	/**
	 * Created lazily by each do...Evnt method, then cancelled and set to null in each task's
	 * onPostExecute and in onDestroy. A cancelled java.util.Timer cannot schedule new tasks, so
	 * nulling it lets the next request build a fresh one.
	 */
	private Timer mDoTimer;
	/**
	 * Created in onCreate on the main thread, so messages sent from the Timer thread are handled
	 * on the UI thread, where dialogs may be shown.
	 */
	private Handler mHandler;
	
	/**
	 * Set to this activity; dialogs, adapters, the tip popup and dip2px conversions all take it as
	 * their Context.
	 */
	private Context mContext;
	private GridView allLotteryView;
	private GridView mTenChestView;
	/**
	 * Adapter for the main reward grid, filled from ChestService's random reward list;
	 * OnIconImageLoaded writes downloaded bitmaps into it by position.
	 */
	private ChestCarnivalAdapter lotteryAdapter;
	/**
	 * A single adapter shared by the one-draw grid in mDialogOneLayout and the ten-draw grid
	 * mTenChestView. Each successful draw replaces its data with that draw's result list, and
	 * setmDialogType is called with 0 for one draw or 1 for ten before the view is built.
	 */
	private ChestCarnivalAdapter mDialogAdapter;
	//采用头文件
	private UiHeaderLayout mHeader;
        
	//宝箱卡本月数据
	private UIChestSystemConfigInfo mChestConfig = new UIChestSystemConfigInfo();
	//宝箱卡UI
	private TextView mNowMonth;
	/**
	 * Counter texts set by createUI from the config and later overwritten by each draw result or
	 * balance refresh: opening-card count, role description, vouchers and gold.
	 */
	private TextView mRaffleTicket;
	private TextView mRoleDes;
	private TextView mVoucher;
	private TextView mQB;
	/**
	 * Shows the ten-draw discount from the config followed by a discount suffix.
	 */
	private TextView mTenDiscount;
	/**
	 * Free-draw label, visible only while the config or the latest draw result reports mIsFree.
	 */
	private TextView mFree;
	/**
	 * Clickable text views: the one-draw button first tries a free draw, and the ten-draw button
	 * opens a gold confirmation.
	 */
	private TextView mChestOneBut;
	private TextView mChestTenBut;
	/**
	 * Starts a balance refresh guarded by the same 15-second timer as the draws.
	 */
	private Button mRefreshBut;
	
	//用于10抽时的对话框
	private ImageView mFragImageView;
	/**
	 * Spinner over the chip image; it is made visible when a chip load starts and hidden only when
	 * a bitmap arrives.
	 */
	private ProgressBar mFragProgressBar;
	private TextView mFragTextView;
	/**
	 * Chip area inside the ten-draw dialog; createView5DialogForTen shows it only when the result
	 * carries mChips.
	 */
	private RelativeLayout mFragView;
	//10抽的对话框
	private View mDialogView;
	/**
	 * Root of the ten-draw dialog content, looked up from mDialogView in onCreate.
	 */
	private RelativeLayout mTenMainDialogView;
	//1抽的对话框
	private RelativeLayout mDialogOneLayout;
	//图片控制变量
	private int mStartIndex = 0;
	private int mEndIndex = 20;

	
	/**
	 * Builds everything once: header, main grid, counters, the ten-draw result view and the
	 * one-draw layout. The two dialog views are created here and reused on every draw, so
	 * createView5DialogForOne and createView5DialogForTen refresh their contents instead of
	 * creating new views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_chest);
		mContext = this;
		inflater = LayoutInflater.from(this);
		
		//宝箱tip框
		tipsPopupWin = new TipsPopupWinUtil(mContext);
		// Default vertical offset for tips; each long press sets both offsets again before the tip
		// is shown.
		tipsPopupWin.setYoffset(70);
		
		//定时器超时控制
		mHandler = new Handler()
		{
		        @Override
		        public void handleMessage(Message msg)
		        {
		        		// Timeout path: closes the loading dialog the draw opened, then shows a
		        		// busy notice. The background task is not stopped, and its onPostExecute
		        		// still handles whatever result comes back later.
		        		if(msg.what == DOTIMEOUTCODE)
		        		{
					        if(mDialog != null && mDialog.isShowing())
					        	mDialog.dismiss();
					        new CustomDialog.Builder(ChestCarnivalActivity.this)
					            .setTitle("提示信息")
					            .setMessage("系统繁忙")
					            .setPositiveButton("确定", new DialogInterface.OnClickListener() 
					            {
					    	        	@Override
					    	        	public void onClick(DialogInterface arg0, int arg1) 
					    	        	{
					    	        	        arg0.dismiss();
					    	        	}
					            }).create().show();
		        		}
		        		// Refresh timeout path: same dismissal, but with a message asking the user
		        		// to retry later.
		        		if(msg.what == DONOTGETREFRESH)
		        		{
		        		        if(mDialog != null && mDialog.isShowing())
		        		                mDialog.dismiss();
		        		        new CustomDialog.Builder(ChestCarnivalActivity.this)
		                            .setTitle("提示信息")
		                            .setMessage("刷新频繁，请稍后再试")
		                            .setPositiveButton("确定", new DialogInterface.OnClickListener() 
		                            {
		                            	@Override
		                            	public void onClick(DialogInterface arg0, int arg1) 
		                            	{
		                            	        arg0.dismiss();
		                            	}
		                            }).create().show();
		        		}
		        }
		};
		
		// Replaces the default-constructed config with the one ChestService currently holds.
		// createUI reads this object, and the gold prompts read mOneCost and trueTenCost from it.
		mChestConfig = ChestService.getIns().getmChestSystemConfigInfo();
		
		//标题栏
		mHeader = (UiHeaderLayout) findViewById(R.id.chest_title);
		mHeader.setTitleImg(R.drawable.chest_title);
		mHeader.setLeftBtnVisible(true);
		mHeader.setLeftButtonClickListener(new View.OnClickListener() 
		{

	                @Override
	                public void onClick(View arg0) 
	                {
	                	// The header's left button leaves for RaffleActivity, the same as the back
	                	// key.
	                	backToRaffle();
	                }
		});
		
		mHeader.setRightBtnVisible(true);
		mHeader.setRightImageSource(R.drawable.lottery_record_btn);
		mHeader.setRightButtonClickListener(new View.OnClickListener()
		{
        		@Override
                        public void onClick(View arg0) 
                        {
                                // The right button opens the draw record through two chained
                                // requests.
                                doChestRecord();
                        }
		});
		
		//宝箱卡窗口UI
		allLotteryView = (GridView)findViewById(R.id.chest_all_reward);
		//去掉默认的点击颜色
		allLotteryView.setSelector(R.drawable.comon_transparent);
		// The main grid's adapter is marked as a non-dialog grid and given ChestService's random
		// reward list before it is attached.
		lotteryAdapter = new ChestCarnivalAdapter(mContext);
		lotteryAdapter.setmIsDialog(false);
        	lotteryAdapter.setData(ChestService.getIns().getmRandomLotteryRewardList());
        	allLotteryView.setAdapter(lotteryAdapter);
        	
        	mRoleDes = (TextView)findViewById(R.id.chest_role_des);
        	mNowMonth = (TextView)findViewById(R.id.chest_raffle_txt);
                mRaffleTicket = (TextView)findViewById(R.id.chest_raffle_number);
                mVoucher = (TextView)findViewById(R.id.chest_voucher_value);
                mQB = (TextView)findViewById(R.id.chest_qb_value);
                mTenDiscount = (TextView)findViewById(R.id.chest_ten_free);
                mFree = (TextView)findViewById(R.id.chest_one_free);
                mChestOneBut = (TextView)findViewById(R.id.chest_one_button);
                mChestTenBut = (TextView)findViewById(R.id.chest_ten_button);
                mRefreshBut = (Button)findViewById(R.id.chest_btn_refresh);
                //10连抽结果窗口
                mDialogView = inflater.inflate(R.layout.chest_reward_dialog, null);
            	// The ten-draw layout was inflated with no parent, so the same view can be passed
            	// to a new ExtendDialog as its extend view on each ten-draw.
            	mTenMainDialogView = (RelativeLayout)mDialogView.findViewById(R.id.chest_ten_dialog);
        	mTenChestView = (GridView)mDialogView.findViewById(R.id.chest_reward_grid);
    		//默认选择第一
    		mTenChestView.setSelection(0);
    		//去掉默认的点击颜色
    		mTenChestView.setSelector(R.drawable.comon_transparent);
		//碎片布局
    		mFragView = (RelativeLayout)mDialogView.findViewById(R.id.chest_reward_ten_frag);
    		mFragImageView = (ImageView)mDialogView.findViewById(R.id.frag_img_view);
        	mFragProgressBar = (ProgressBar)mDialogView.findViewById(R.id.frag_award_item_img_progress1);
        	mFragTextView = (TextView)mDialogView.findViewById(R.id.frag_text_view);
        	
        	// The dialog adapter starts empty; it receives data only when a draw succeeds.
        	mDialogAdapter = new ChestCarnivalAdapter(mContext);
        	mDialogAdapter.setmIsDialog(true);
        	mTenChestView.setAdapter(mDialogAdapter);
        	
        	mChestOneBut.setOnClickListener(new View.OnClickListener()
        	{
        	        @Override
        	        public void onClick(View arg0)
        	        {
        	                // A single draw first asks for the free draw. A NOT_FREE reply leads
        	                // to the ticket or gold prompt, and those prompts call this same
        	                // method again with DO_TICKET or DO_GOLD.
        	                doChestOneEvnt(ChestConstants.getDoChestOne.DO_FREE.code);
        	                
        	        }
        	        
        	});
        	
        	mChestTenBut.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View arg0)
                        {
                                // The ten-draw has no free attempt: it always asks for gold
                                // confirmation first, and confirming calls doChestTenEvnt.
                                showCustomDialogforDoTenUserGold();
                        }
                        
                });
        	
        	mRefreshBut.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Refreshes gold and vouchers from the server; a reply that is too slow is
                        // reported as refreshing too often.
                        doRefreshQBEvnt();
                    }    
                });
        	
        	// createUI needs mChestConfig and the counter views found above;
        	// createDialogViewForOne needs mDialogAdapter, which is also built above.
        	createUI();
	        // Queues icon downloads for the whole main list right away.
	        loadImageforGridView();
	        createDialogViewForOne();
	}
	
	//鼠标点击后显示奖励内容信息
	class OnLongClickListenerShowTips implements View.OnLongClickListener {
		/**
		 * Item whose name and count text the tip shows. It is fixed when the listener is made, so
		 * each ten-draw attaches new listeners holding that draw's chip.
		 */
		UiLotteryAwardItemInfo itemInfo = null;
		/**
		 * True for views inside the ten-draw dialog, whose tip is placed near the middle of the
		 * screen instead of just below the item.
		 */
		boolean isOnDialog = false;
		/**
		 * Stored from the constructor but not read by onLongClick.
		 */
		int icons=1;
		
		private OnLongClickListenerShowTips(UiLotteryAwardItemInfo itemInfo, boolean isOnDialog,int icons) {
			this.itemInfo = itemInfo;
			this.isOnDialog = isOnDialog;
			this.icons = icons;
		}
		@Override
		public boolean onLongClick(View v) {
			// resumePopupWindow runs only on the first long press in this activity's lifetime; the
			// flag stays set afterwards.
			if(!bFirstShowPopupWindow)
			{
				tipsPopupWin.resumePopupWindow(v);
				bFirstShowPopupWindow = true;
			}
			if (isOnDialog && (null!=mContext)) {
				//展示10连抽的米果
					WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
					// Example: on a 1920 px tall display where dip2px turns 175 dp into 525 px,
					// the tip's y offset is 960 - 525 = 435 px.
					int screenHeight = windowManager.getDefaultDisplay().getHeight();
					tipsPopupWin.setYoffset(screenHeight/2-UiUtils.dip2px(mContext, 175));
					tipsPopupWin.setXoffset(20);
				
			}else
			{
				// Tips for the main grid sit 40 dp below the item, with no horizontal shift.
				tipsPopupWin.setYoffset(UiUtils.dip2px(mContext, 40));
				tipsPopupWin.setXoffset(0);
			}
			
			tipsPopupWin.RefreshTipContent(itemInfo.mName, itemInfo.mCountText);
			tipsPopupWin.showTips(v);
			// Reports the long press as not consumed. The tip stays up until
			// AwardItemInfoOnTouchListener sees the finger lift or the gesture cancel.
			return false;
		}	
	}

	//用于10里面的item事件
	class AwardItemInfoOnTouchListener implements View.OnTouchListener {
		
		/**
		 * Only release and cancel do anything: they hide the tip opened by the long press, so the
		 * tip lasts only while the finger stays down. Returning false leaves the view free to
		 * detect the long press.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				break;
				
			case MotionEvent.ACTION_MOVE:
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tipsPopupWin.dismissPopWin();
				break;
			}
			
			return false;
		}
		
	}
	
	/**
	 * Shows the ten-draw result view in an ExtendDialog sized to 260 dp. On confirm, it clears the
	 * chip image and text so the next ten-draw does not show a stale chip. It then shows the
	 * gold-failure notice if the ten-draw result reported mGoldNum as -1.
	 */
	private void DialogOk(String title, String msg, View awardIconsView) {
		if (null != mContext) {
			int size = UiUtils.dip2px(mContext, 260);
			new ExtendDialog.Builder(mContext)
					.setExtendViewSize(size)
					.setTitle(title)
					.setMessage(msg)
					.setExtendView(awardIconsView)
					.setNegativeButton("确定",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
									mFragImageView.setImageBitmap(null);
									mFragTextView.setText("");
									// A gold value of -1 in the result is reported only after the
									// reward dialog closes, so the rewards are seen first.
									if(ChestService.getIns().getmDoChestTenRewardRes().mGoldNum == -1){
									    showCustomDialogforNotGetGold();
									}
									
								}
							}).create().show();
		}
		
	}
	
	/**
	 * Same flow as DialogOk for a single draw, but the extend view gets full-width, wrap-content
	 * layout params instead of a fixed size, and there is no chip state to clear.
	 */
	private void DialogOkForOne(String title, String msg, View awardIconsView) {
		if (null != mContext) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);  
			new ExtendDialog.Builder(mContext)
					.setParams(params)
					.setTitle(title)
					.setMessage(msg)
					.setExtendView(awardIconsView)
					.setNegativeButton("确定",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
									// Checks the one-draw result; RefrshUIForOne has already kept
									// the old gold text when this value is -1.
									if(ChestService.getIns().getmDoChestOneRewardRes().mGoldNum == -1){
									        showCustomDialogforNotGetGold();
									 }
								}
							}).create().show();
		}
		
	}
	
	//创建1抽的窗口
	private void createDialogViewForOne(){
	        // Builds, once, a centred layout holding a single-column grid of 70 by 100 dp bound to
	        // the shared mDialogAdapter, sized for the one reward of a single draw.
	        mDialogOneLayout = new RelativeLayout(mContext);
	        ViewGroup.LayoutParams paramslayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        mDialogOneLayout.setLayoutParams(paramslayout);
	        mDialogOneLayout.setGravity(Gravity.CENTER);
	        GridView grideview = new GridView(mContext);
		int sizew = UiUtils.dip2px(mContext, 70);
		int sizeh = UiUtils.dip2px(mContext, 100);
	        ViewGroup.LayoutParams paramsgirde = new ViewGroup.LayoutParams(sizew, sizeh);
	        grideview.setLayoutParams(paramsgirde);
	        grideview.setNumColumns(1);
	        grideview.setSelector(R.drawable.comon_transparent);
	        grideview.setAdapter(mDialogAdapter);
	        
	        mDialogOneLayout.addView(grideview);
	        
	}
	
	/**
	 * Loads the one-draw reward list into the shared adapter, queues its icons and returns the
	 * reused layout. It reads ChestService's one-draw result, so it may only run after a
	 * successful single draw.
	 */
	private View createView5DialogForOne()
	{
	        logger.debug("弹框数组长度：" + ChestService.getIns().getmDoChestOneRewardRes().mRewardInfoList.size());
        	mDialogAdapter.setData(ChestService.getIns().getmDoChestOneRewardRes().mRewardInfoList);
        	loadImageforDialogGridView();
        	mDialogAdapter.notifyDataSetChanged();
	        return mDialogOneLayout;
	}
	
	/**
	 * Builds the ten-draw content: the reward grid from the ten-draw result list, plus the chip
	 * area when the result has a chip.
	 */
	private View createView5DialogForTen()
	{
	        logger.debug("弹框数组长度：" + ChestService.getIns().getmDoChestTenRewardRes().mRewardInfoList.size());
	        if (ChestService.getIns().getmDoChestTenRewardRes().mChips != null) {
	                logger.debug("非卖碎片：" + ChestService.getIns().getmDoChestTenRewardRes().mChips.mId);
	        }
	        mDialogAdapter.setData(ChestService.getIns().getmDoChestTenRewardRes().mRewardInfoList);
	        // Scrolls the reused grid back to the first reward, since it may still be positioned
	        // from an earlier draw.
	        mTenChestView.setSelection(0);
	    	loadImageforDialogGridView();
	    	mDialogAdapter.notifyDataSetChanged();
	        //加载碎片UI (shown only for a result with a chip, which its long press names)
	    	mFragView.setVisibility(ChestService.getIns().getmDoChestTenRewardRes().mChips != null ? View.VISIBLE : View.GONE);
	        // Starts the chip icon load; LoadImageForFrag returns early when there is no chip.
	        LoadImageForFrag();
	        mFragImageView.setOnTouchListener(new AwardItemInfoOnTouchListener());
		// The listeners are replaced on every ten-draw so that long-pressing the chip image or
		// text shows the current chip.
		mFragImageView.setOnLongClickListener(new OnLongClickListenerShowTips(ChestService.getIns().getmDoChestTenRewardRes().mChips, true, 1));
		mFragTextView.setOnTouchListener(new AwardItemInfoOnTouchListener());
		mFragTextView.setOnLongClickListener(new OnLongClickListenerShowTips(ChestService.getIns().getmDoChestTenRewardRes().mChips, true, 1));

	        // Returns the same mDialogView every time; it must not still be attached to an open
	        // dialog when the next ten-draw shows it.
	        return mDialogView;
	}
	
	/**
	 * Builds an ImageView showing the default voucher drawable.
	 */
	private View createFragView()
	{
	        TextView mTxt = new TextView(mContext);
	        mTxt.setText("非卖碎片");
	        ImageView imag = new ImageView(mContext);
	        imag.setImageResource(R.drawable.award_vouchers_default);
	        return imag;
	}
	
	/**
	 * Fills the counters from mChestConfig. A gold value of -1 shows as 0, and the free label
	 * appears only when mIsFree is set. Example: a month of 5 and a discount of 8 produce the
	 * month caption with 5 in front and the text 8 followed by the discount suffix.
	 */
	private void createUI()
	{
	        mNowMonth.setText(mChestConfig.month + "月宝箱开启卡：");
	        mRaffleTicket.setText(mChestConfig.mPropNum + "");
	        mRoleDes.setText(String.valueOf(mChestConfig.mroleDes));
	        mVoucher.setText(mChestConfig.mVoucherNum + "");
	        if(mChestConfig.mGoldNum == -1){
	            mQB.setText("0");
	        }else{
	            mQB.setText(mChestConfig.mGoldNum + "");
	        }
	        
	        if(mChestConfig.mIsFree)
	        {
	            mFree.setVisibility(View.VISIBLE);
	            mFree.setText("免费");
	        }
	        else
	        {
	            mFree.setVisibility(View.GONE);
	        }
	        mTenDiscount.setText(mChestConfig.mTenDiscount + "折");     
	}
	
	/** 加载可见item局部图片 */
	private void loadImageforGridView(){
		try {
			// Nothing is loaded for a missing or empty adapter.
			if (null==lotteryAdapter || 0==lotteryAdapter.getCount()) {
				return;
			}
			// The range is from mStartIndex (0) to the list size, so every item is requested, not
			// only the rows on screen.
			LoadVisibleImageforMain(lotteryAdapter, mStartIndex, lotteryAdapter.getCount());
			lotteryAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			// Errors are only logged. A failed load leaves the remaining items without icons, and
			// onCreate carries on.
			logger.error(e.getMessage());
		}
	}
	
	private void loadImageforDialogGridView(){
	        try {
			if (null==mDialogAdapter || 0==mDialogAdapter.getCount()) {
				return;
			}
			// Same full-range load for the dialog grid, using the current draw's result list.
			LoadVisibleImageForDialog(mDialogAdapter, mStartIndex, mDialogAdapter.getCount());
		        mDialogAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	//读取碎片道具的图片
	public void LoadImageForFrag()
	{
	       // When the ten-draw result has no chip, nothing is loaded; the chip area is hidden then.
	       if (ChestService.getIns().getmDoChestTenRewardRes().mChips == null) {
			// With no chip, the early return leaves the chip image and text as DialogOk cleared
			// them.
			logger.debug("碎片信息为空");
			return;
		}
	       
	        // The spinner stays visible until OnFragImageLoaded receives a non-null bitmap.
	        mFragProgressBar.setVisibility(View.VISIBLE);
		UiLotteryAwardItemInfo mChip = ChestService.getIns().getmDoChestTenRewardRes().mChips;
		LotteryAwardCallbackInf callbackInf = new LotteryAwardCallbackInf();
		callbackInf.awardInfo = mChip;
		// The chip's count text rides in the tag so the callback can show it together with the
		// image.
		callbackInf.textView = mChip.mCountText;
		callbackInf.imageOK = false;
		// Puzzle pieces are looked up under a separate icon id range, so their id is offset by
		// Config.PUZZLE_PIECE_ICON_ID; other types use mId directly.
		if (mChip.mType == AwardConstants.RewardItemType.LRT_TYPE_PUZZLE_PIECE) {
			//碎片，ID+1212000000
			ResourceManager.getInstance().StartLoadIcon(Config.PUZZLE_PIECE_ICON_ID + mChip.mId,
					new OnFragImageLoaded(), callbackInf);
		} else {
			ResourceManager.getInstance().StartLoadIcon(mChip.mId,
					new OnFragImageLoaded(), callbackInf);
		}
	}
	
	/**异步下载可见item图片*/
	public void LoadVisibleImageforMain(ChestCarnivalAdapter adapter, int start, int end) {
		logger.info("LoadVisibleImage    load......."+ "start:"+start+",  end:"+end);
		for (int index = start; index < end; index++) {
			// Each item is cast to UiGoldLotteryAwardItemInfo, so the adapter's list must hold
			// that type.
			UiGoldLotteryAwardItemInfo info = (UiGoldLotteryAwardItemInfo)adapter.getItem(index);
			logger.info("LoadVisibleImage  load......" + "mbItemImageNeedDownload:"+info.mbItemImageNeedDownload+",mbItemImageDownloaded"+info.mbItemImageDownloaded +",id:"+info.mId );
			// Only items flagged as needing a download and not yet marked downloaded start a
			// request, so items already marked downloaded are skipped when this runs again.
			if (info.mbItemImageNeedDownload && !info.mbItemImageDownloaded) {
				LoadGoldLotteryAwardItemImageInf callbackInf = new LoadGoldLotteryAwardItemImageInf();
				callbackInf.awardInfo = info;
				// The index goes into the tag so the callback can update the row it was requested
				// for.
				callbackInf.AwardPos = index;
				callbackInf.imageOK = false;
				if (info.mType == AwardConstants.RewardItemType.LRT_TYPE_PUZZLE_PIECE) {
					//碎片，ID+1212000000
					ResourceManager.getInstance().StartLoadIcon(Config.PUZZLE_PIECE_ICON_ID + info.mId,
							new OnIconImageLoaded(), callbackInf);
				} else {
					ResourceManager.getInstance().StartLoadIcon(info.mId,
							new OnIconImageLoaded(), callbackInf);
				}
			}
		}
	}
	
	/**异步下载可见item图片*/
	public void LoadVisibleImageForDialog(ChestCarnivalAdapter adapter , int start, int end) {
	        logger.info("LoadVisibleImage    load......."+ "start:"+start+",  end:"+end);
	        for (int index = start; index < end; index++) {
	        	UiGoldLotteryAwardItemInfo info = (UiGoldLotteryAwardItemInfo)adapter.getItem(index);
	        	// Each item's check and request are done in loadDialogIconImage, which routes the
	        	// results to the dialog adapter.
	        	loadDialogIconImage(info,index);
		}
	}

	/**
	 * Mirrors the main-grid loader, but registers OnIconImageLoadedForDialog so the bitmap lands
	 * in mDialogAdapter instead of lotteryAdapter.
	 */
	private void loadDialogIconImage(UiGoldLotteryAwardItemInfo info,int index) {
	        logger.info("LoadVisibleImage  load......" + "mbItemImageNeedDownload:"+info.mbItemImageNeedDownload+",mbItemImageDownloaded"+info.mbItemImageDownloaded +",id:"+info.mId );
	        if (info.mbItemImageNeedDownload && !info.mbItemImageDownloaded) {
        		LoadGoldLotteryAwardItemImageInf callbackInf = new LoadGoldLotteryAwardItemImageInf();
        		callbackInf.awardInfo = info;
        		callbackInf.AwardPos = index;
        		callbackInf.imageOK = false;
        		if (info.mType == AwardConstants.RewardItemType.LRT_TYPE_PUZZLE_PIECE) {
        			//碎片，ID+1212000000
        			ResourceManager.getInstance().StartLoadIcon(Config.PUZZLE_PIECE_ICON_ID + info.mId,new OnIconImageLoadedForDialog(), callbackInf);
        		} else {
        			ResourceManager.getInstance().StartLoadIcon(info.mId,new OnIconImageLoadedForDialog(), callbackInf);
        		}
	        }
	}
	
	/**
	 * Tag sent with each grid icon request and handed back in postLoading. AwardPos is the adapter
	 * index at the time of the request, and imageOK is set once a bitmap arrives.
	 */
	public class LoadGoldLotteryAwardItemImageInf
	{
		public UiGoldLotteryAwardItemInfo awardInfo = null;
		public int AwardPos = 0;
		public boolean imageOK = false;
	}

	
	/**
	 * Writes a downloaded icon into lotteryAdapter at the tag's position and redraws the grid.
	 * Tags of another type and null bitmaps are only logged.
	 */
	class OnIconImageLoaded implements ImageLoadListener {
		@Override
		public void postLoading(Bitmap bitmap, Object tag) {
			LoadGoldLotteryAwardItemImageInf info = null;
			if (tag instanceof LoadGoldLotteryAwardItemImageInf) {
				info = (LoadGoldLotteryAwardItemImageInf) tag;
			}
			if(info!=null && bitmap!=null){
				info.imageOK = true;
				if (info != null && lotteryAdapter != null) {
					lotteryAdapter.setDownloadFinished(info.AwardPos, bitmap);
					lotteryAdapter.notifyDataSetChanged();
					logger.info("LoadVisibleImage  load...... " + "notifyDataSetChanged");
				} 
			}else{
				logger.info("LoadVisibleImage  load...... " + "bitmap is null");
			}
		}
	}
	
	//小窗口图标
	class OnIconImageLoadedForDialog implements ImageLoadListener {
	        /**
	         * Same handling as OnIconImageLoaded, aimed at the shared dialog adapter, so the icon
	         * appears in whichever result grid is currently bound to it.
	         */
	        @Override
	        public void postLoading(Bitmap bitmap, Object tag) {
	                LoadGoldLotteryAwardItemImageInf info = null;
	                if (tag instanceof LoadGoldLotteryAwardItemImageInf) {
	                        info = (LoadGoldLotteryAwardItemImageInf) tag;
	                }
	                if(info!=null && bitmap!=null){
	                        info.imageOK = true;
	                        if (info != null && mDialogAdapter != null) {
	                                mDialogAdapter.setDownloadFinished(info.AwardPos, bitmap);
	                                mDialogAdapter.notifyDataSetChanged();
	                                logger.info("mDialogAdapter  load...... " + "notifyDataSetChanged");
	                        } 
	                }else{
	                        logger.info("LoadVisibleImage  load...... " + "bitmap is null");
	                }
	        }
	}
	
	//碎片回调函数
	class OnFragImageLoaded implements ImageLoadListener {
		/**
		 * Puts the chip bitmap and its count text into the ten-draw chip area and hides the
		 * spinner; a null bitmap leaves the spinner showing.
		 */
		@Override
		public void postLoading(Bitmap bitmap, Object tag) {
			LotteryAwardCallbackInf info = null;
			if (tag instanceof LotteryAwardCallbackInf) {
				info = (LotteryAwardCallbackInf) tag;
			}
			if(info!=null && bitmap!=null){
				info.imageOK = true;
				if (info != null) {
				        mFragImageView.setImageBitmap(bitmap);
				        mFragProgressBar.setVisibility(View.GONE);
				        mFragTextView.setText(info.textView);
					logger.info("OnFragImageLoaded  load...... " + "notifyDataSetChanged");
				} 
			}else{
				logger.info("OnFragImageLoaded  load...... " + "bitmap is null");
			}
		}
	}
	
	/**
	 * Tag for the chip icon request. Despite its name, textView holds the count text to display,
	 * not a view.
	 */
	class LotteryAwardCallbackInf
	{
		UiLotteryAwardItemInfo awardInfo;
		String textView;
		boolean imageOK = false;
	}
	
        /**
         * Finishes this screen, drops it from ExitUtil's tracking and opens RaffleActivity; both
         * the header back button and the back key use it.
         */
        protected void backToRaffle()
        {
        	finish();
		ExitUtil.getInstance().remove(this);
		Intent intent = new Intent(this, RaffleActivity.class);
		startActivity(intent);
        }
	
	/**
	 * Opening the record takes two requests, GetChestNoticeAsyncTask and then
	 * GetMyChestRecordAsyncTask, with the loading dialog kept open between them. No timeout timer
	 * is armed on this path.
	 */
	protected void doChestRecord()
    	{
    	        if (null == mDialog)
                {
                        mDialog = new LoadingDialog(this);
                }
                if (null != mDialog && !mDialog.isShowing())
                {
                        mDialog.show();
                }
    		new GetChestNoticeAsyncTask().execute();
    	}
	
        /**
         * doType is a ChestConstants.getDoChestOne code (free, ticket or gold), passed unchanged
         * to ChestService.doChestOne in the background.
         */
        protected void doChestOneEvnt(final int doType)
        {
                // Reset before the timer is armed, so this request's timeout fires unless its own
                // task reports back first.
                mIsDoBack = false;
                if (null == mDialog)
                {
                        mDialog = new LoadingDialog(this);
                }
                if (null != mDialog && !mDialog.isShowing())
                {
                        mDialog.show();
                }
                // Reuses a Timer that has not yet been cancelled; the previous task's
                // onPostExecute nulls it after cancelling.
                if(mDoTimer == null)
                {
                        mDoTimer = new Timer();
                }
                // One-shot check after 15000 ms: if the task has not set mIsDoBack by then, a
                // timeout message is posted to the main thread.
                mDoTimer.schedule(new TimerTask()
                {
                        @Override
                        public void run()
                        {
                                if (!mIsDoBack)
                                {
                                        Message msg = new Message();
                                        msg.what = DOTIMEOUTCODE;
                                        mHandler.sendMessage(msg);
                                }
                        }
                }, DOTIMEOUT);
                new DoChestOneAsyncTask().execute(doType);
        }
    	
    	/**
    	 * Same loading, timer and task pattern as doChestOneEvnt, for the ten-draw; it takes no
    	 * payment type because only gold is offered.
    	 */
    	protected void doChestTenEvnt()
        {
                mIsDoBack = false;
                if (null == mDialog)
                {
                        mDialog = new LoadingDialog(this);
                }
                if (null != mDialog && !mDialog.isShowing())
                {
                        mDialog.show();
                }
                if(mDoTimer == null)
                {
                        mDoTimer = new Timer();
                }
                mDoTimer.schedule(new TimerTask()
                {
                        @Override
                        public void run()
                        {
                                if (!mIsDoBack)
                                {
                                        Message msg = new Message();
                                        msg.what = DOTIMEOUTCODE;
                                        mHandler.sendMessage(msg);
                                }
                        }
                }, DOTIMEOUT);
                new DoChestTenAsyncTask().execute();
        }
    	
    	/**
    	 * Same pattern for the balance refresh, but a late reply posts DONOTGETREFRESH instead of
    	 * the draw timeout code.
    	 */
    	protected void doRefreshQBEvnt()
            {
                    mIsDoBack = false;
                    if (null == mDialog)
                    {
                            mDialog = new LoadingDialog(this);
                    }
                    if (null != mDialog && !mDialog.isShowing())
                    {
                            mDialog.show();
                    }
                    if(mDoTimer == null)
                    {
                            mDoTimer = new Timer();
                    }
                    mDoTimer.schedule(new TimerTask()
                    {
                            @Override
                            public void run()
                            {
                                    if (!mIsDoBack)
                                    {
                                            Message msg = new Message();
                                            msg.what = DONOTGETREFRESH;
                                            mHandler.sendMessage(msg);
                                    }
                            }
                    }, DOTIMEOUT);
                    new DoRefreshQBAsyncTask().execute();
            }
    	
	/**
	 * Copies the one-draw result's vouchers, cards and free flag into the counters, then passes
	 * the result to ChestService to update its stored config. A gold value of -1 keeps the
	 * previous gold text; DialogOkForOne reports that case when its dialog closes.
	 */
	public void RefrshUIForOne() {
		if(ChestService.getIns().getmDoChestOneRewardRes() != null) {
        		mVoucher.setText(ChestService.getIns().getmDoChestOneRewardRes().mVoucherNum + "");
        		if(ChestService.getIns().getmDoChestOneRewardRes().mGoldNum != -1){
        		    mQB.setText(ChestService.getIns().getmDoChestOneRewardRes().mGoldNum + "");
        		}
        		mRaffleTicket.setText(ChestService.getIns().getmDoChestOneRewardRes().mPropNum + "");
                if(ChestService.getIns().getmDoChestOneRewardRes().mIsFree == false){
                    mFree.setVisibility(View.GONE);
                }else{
                    mFree.setVisibility(View.VISIBLE);
                }
                // Keeps ChestService's config in step with the result, so later prompts and the
                // NOT_FREE check see the new card count.
                ChestService.getIns().RefreshChestSystemConfigInfo(ChestService.getIns().getmDoChestOneRewardRes());
        	}        	
	}
	
	/**
	 * Ten-draw version of RefrshUIForOne, reading and storing the ten-draw result instead.
	 */
	public void RefrshUIForTen() {
        if(ChestService.getIns().getmDoChestTenRewardRes() != null) {
                mVoucher.setText(ChestService.getIns().getmDoChestTenRewardRes().mVoucherNum + "");
                if(ChestService.getIns().getmDoChestTenRewardRes().mGoldNum != -1){
                    mQB.setText(ChestService.getIns().getmDoChestTenRewardRes().mGoldNum + "");
                }
                mRaffleTicket.setText(ChestService.getIns().getmDoChestTenRewardRes().mPropNum + "");
                if(ChestService.getIns().getmDoChestTenRewardRes().mIsFree == false){
                    mFree.setVisibility(View.GONE);
                }else{
                    mFree.setVisibility(View.VISIBLE);
                }
                ChestService.getIns().RefreshChestSystemConfigInfo(ChestService.getIns().getmDoChestTenRewardRes());
        }               
	}
	
	//弹确认是否使用宝箱卡的对话框
	public void showCustomDialogforUseTicket()
	{
	        // Offered after a refused free draw while opening cards remain; confirming retries the
	        // single draw with DO_TICKET.
	        new CustomDialog.Builder(mContext)
	                .setTitle("提示信息")
	                .setMessage("是否使用宝箱开启卡开启宝箱?")
	                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                  @Override
	                  public void onClick(DialogInterface arg0, int arg1) {
	                          arg0.dismiss();
	                  }
	                 }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface arg0, int arg1) {
	                                // The retry starts its own loading dialog and timer before
	                                // this prompt is dismissed.
	                                doChestOneEvnt(ChestConstants.getDoChestOne.DO_TICKET.code);
	                                arg0.dismiss();
	                        }
	                })
	                .create().show();
	         
	}
	//弹框提示是否使用代金券
        public void showCustomDialogforUseGold()
        {
                        // Offered after a refused free draw with no cards left, or after a
                        // NOT_TICKET reply. The cost shown is mOneCost, and confirming retries
                        // with DO_GOLD.
                        new CustomDialog.Builder(mContext)
                        .setTitle("提示信息")
                        .setMessage("是否消耗" + mChestConfig.mOneCost + "金币开启宝箱?(系统会优先使用代金券支付)")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface arg0, int arg1) {
                                  arg0.dismiss();
                          }
                         }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                        doChestOneEvnt(ChestConstants.getDoChestOne.DO_GOLD.code);
                                        arg0.dismiss();
                                }
                                })
                                .create().show();
                
        }
        
        /**
         * Generic busy notice, used for EXCEPT and for any unlisted result code.
         */
        public void showCustomDialogforEXCEPT()
        {
                new CustomDialog.Builder(mContext)
                .setTitle("提示信息")
                .setMessage("系统繁忙！")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface arg0, int arg1) {
                          arg0.dismiss();
                  }
                 })
                 .create().show();
        }
        
      //弹框提示金币不足
        public void showCustomDialogforGoldLess()
        {
                new CustomDialog.Builder(mContext)
                .setTitle("提示信息")
                .setMessage("您的金币不足，支付失败！")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface arg0, int arg1) {
                          arg0.dismiss();
                  }
                 })
                 .create().show();
        }
        
        //弹框提示返回金币出错
        public void showCustomDialogforNotGetGold()
        {
                // Shown when a gold balance comes back as -1, after a draw or a refresh.
                new CustomDialog.Builder(mContext)
                .setTitle("提示信息")
                .setMessage("获取金币失败！")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface arg0, int arg1) {
                          arg0.dismiss();
                  }
                 })
                 .create().show();
        }
        
        //抽1抽或10抽的成功弹框
        public void showCustomDialogforSuccess()
        {
                new CustomDialog.Builder(mContext)
                .setTitle("提示信息")
                .setMessage("获得奖励：")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface arg0, int arg1) {
                          arg0.dismiss();
                  }
                 })
                 .create().show();
        }
        //弹框提示是否使用代金券
        public void showCustomDialogforDoTenUserGold()
        {
                        // Confirmation before the ten-draw, showing trueTenCost from the config;
                        // confirming starts doChestTenEvnt.
                        new CustomDialog.Builder(mContext)
                        .setTitle("提示信息")
                        .setMessage("是否消耗" + mChestConfig.trueTenCost + "金币开启宝箱?(系统会优先使用代金券支付)")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface arg0, int arg1) {
                                  arg0.dismiss();
                          }
                         }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                        doChestTenEvnt();
                                        arg0.dismiss();
                                }
                               })
                                .create().show();
                
        }
        
        /**
         * Runs one single draw off the UI thread and turns the returned code into a reward dialog
         * or a notice.
         */
        class DoChestOneAsyncTask extends AsyncTask<Integer, Integer, Integer>
        {
                


                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                }

                @Override
                protected Integer doInBackground(Integer... params) {
                        // params[0] is the doType from doChestOneEvnt. On success, ChestService
                        // stores the reward result that the success branch reads.
                        return ChestService.getIns().doChestOne(params[0]);
                }

                @Override
                protected void onPostExecute(Integer result) {
                        // Set first, so a timer that has not yet fired will not post a timeout;
                        // the timer is also cancelled just below.
                        mIsDoBack = true;
                        if (null != mDialog && mDialog.isShowing())
                                {
                                        mDialog.dismiss();
                                }
                        if (mDoTimer != null)
                        {
                                mDoTimer.cancel();
                                mDoTimer = null;
                        } 
                        // On success the adapter is switched to the one-draw type before the view
                        // is built, then the dialog is shown and the counters are refreshed from
                        // the same result.
                        if (result == ChestConstants.getDoChestOneRes.CODE_SUCSS.code) {
                            logger.debug("抽奖成功");
                                mDialogAdapter.setmDialogType(0);
                                ChestCarnivalActivity.this.DialogOkForOne("提示信息","恭喜您！获得以下奖励：",createView5DialogForOne());
                                RefrshUIForOne();
            
                        } else if(result == ChestConstants.getDoChestOneRes.NOT_FREE.code ){
                            logger.debug("不能免费券抽奖");
                            if(ChestService.getIns().getmChestSystemConfigInfo().mPropNum > 0){
                                logger.debug("免费券抽奖");
                                showCustomDialogforUseTicket();
                            }else{
                                logger.debug("金币抽奖");
                                showCustomDialogforUseGold();
                            }
                        } else if(result == ChestConstants.getDoChestOneRes.GOLD_LESS.code){
                            logger.debug("金币不足");
                            showCustomDialogforGoldLess();
                        } else if(result == ChestConstants.getDoChestOneRes.NOT_TICKET.code){
                            showCustomDialogforUseGold();
                        }else if(result == ChestConstants.getDoChestOneRes.EXCEPT.code){
                            showCustomDialogforEXCEPT();
                        }else if(result == ChestConstants.getDoChestOneRes.NO_GET_GOLD.code){
                            showCustomDialogforNotGetGold();
                        }else{
                            // Any code not listed above is handled like EXCEPT.
                            showCustomDialogforEXCEPT();
                        }
                }
        }
        
        class DoChestTenAsyncTask extends AsyncTask<Void, Void, Integer>
        {
                
                @Override
                protected Integer doInBackground(Void... params)
                {
                        // ChestService stores the ten-draw result, including any chip, which
                        // createView5DialogForTen and RefrshUIForTen read.
                        return ChestService.getIns().doChestTen();
                }
                
                @Override
                protected void onPostExecute(Integer result)
                {
                        mIsDoBack = true;
                        if (null != mDialog && mDialog.isShowing())
                                {
                                        mDialog.dismiss();
                                }
                        if (mDoTimer != null)
                        {
                                mDoTimer.cancel();
                                mDoTimer = null;
                        }
                        if (result == ChestConstants.getDoChestTenRes.CODE_SUCSS.code) {
                                // Type 1 makes the shared adapter render the ten-draw layout
                                // before the view is built.
                                mDialogAdapter.setmDialogType(1);
                                ChestCarnivalActivity.this.DialogOk("提示信息", "恭喜您！获得以下奖励：",createView5DialogForTen());
                                RefrshUIForTen();
                            } else if(result == ChestConstants.getDoChestTenRes.GOLD_LESS.code){
                                showCustomDialogforGoldLess();
                            } else if(result == ChestConstants.getDoChestTenRes.EXCEPT.code){
                                showCustomDialogforEXCEPT();
                            }else if(result == ChestConstants.getDoChestTenRes.NO_GET_GOLD.code){
                                showCustomDialogforNotGetGold();
                            }else{
                                showCustomDialogforEXCEPT();
                            }
                }
        }
        
        /**
         * Fetches gold and vouchers off the UI thread and updates the two counters.
         */
        class DoRefreshQBAsyncTask extends AsyncTask<Integer, Integer, Integer>
        {
            @Override
            protected void onPreExecute() {
                    super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(Integer... params) {
                    return ChestService.getIns().getQBAndVouchers();
            }

            @Override
            protected void onPostExecute(Integer result) {
                    mIsDoBack = true;
                    if (null != mDialog && mDialog.isShowing())
                            {
                                    mDialog.dismiss();
                            }
                    if (mDoTimer != null)
                    {
                            mDoTimer.cancel();
                            mDoTimer = null;
                    } 
                    // Only result 0 touches the screen; other results just close the loading
                    // dialog and stop the timer, with no message.
                    if (result == 0) {
                            // A gold number of -1 is reported as a failure to fetch gold, and the
                            // counters stay as they were.
                            if(ChestService.getIns().getQbNumber() == -1)
                            {
                                showCustomDialogforNotGetGold();
                            }
                            else
                            {
                                    mVoucher.setText(ChestService.getIns().getVouchers() + "");
                                    mQB.setText(ChestService.getIns().getQbNumber() + "");
                                    // Stores the new balance in ChestService's config so later
                                    // screens and prompts see it.
                                    ChestService.getIns().RefreshGoldforChestSystemConfigInfo();
                            }
                    }
            }
        }
        
        /**
         * First step of opening the record: fetches the chest notice and, only if that succeeds,
         * starts the personal history request.
         */
        class GetChestNoticeAsyncTask extends AsyncTask<Void, Void, Integer>
        {

                @Override
                protected void onPreExecute()
                {
                        super.onPreExecute();
                }
                
                @Override
                protected Integer doInBackground(Void... params)
                {
                	return ChestService.getIns().getChestNotice();
                }
                
                @Override
                protected void onPostExecute(Integer result)
                {
                        super.onPostExecute(result);
                        // On success the loading dialog stays open for the second request; on
                        // failure it is closed here and a message is shown.
                        if (result == ChestConstants.getPublicCon.CODE_SUCSS.code) {
    				new GetMyChestRecordAsyncTask().execute();
    			} else
    			{
    			    	if (null != mDialog && mDialog.isShowing())
    	                {
    	                        mDialog.dismiss();
    	                }
    				UiUtils.showMsg(mContext, "获取宝箱公告数据失败，请稍后再试...");
    			}
                }
        }
        
        /**
         * Second step: fetches this user's chest history, closes the loading dialog, then switches
         * screens or shows a message.
         */
        class GetMyChestRecordAsyncTask extends AsyncTask<Void, Void, Integer>
        {

                @Override
                protected void onPreExecute()
                {
                        super.onPreExecute();
                }
                
                @Override
                protected Integer doInBackground(Void... params)
                {
                    return ChestService.getIns().getMyChestHistory();
                }
                
                @Override
                protected void onPostExecute(Integer result)
                {
                        super.onPostExecute(result);
                        if (null != mDialog && mDialog.isShowing())
                        {
                                mDialog.dismiss();
                        }
                        if (result == ChestConstants.getPublicCon.CODE_SUCSS.code) {
    				changeToLotteryRecord();
			}else
			{
				UiUtils.showMsg(mContext, "获取我的宝箱数据失败，请稍后再试...");
			}
                }
        }
        
    	/**
    	 * Sets GlobalStateService to the chest record and chest notice states before starting
    	 * LotteryRecordActivity, after finishing and untracking this screen.
    	 */
    	protected void changeToLotteryRecord() {
    		finish();
    		ExitUtil.getInstance().remove(this);
    		GlobalStateService.Ins().setmLotteryRecordStatus(LotteryRecordStatus.CHEST);
    		GlobalStateService.Ins().setmRaffleCenterStatus(RaffleCenterStatus.CHEST_NOTICE);
    		Intent intent = new Intent(this, LotteryRecordActivity.class);
    		startActivity(intent);
    	}
    	
        /**
         * Back always goes to RaffleActivity and reports the key as handled; every other key falls
         * through to the default handling.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) 
        {
                boolean res = true;
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                        backToRaffle();
                        break;
                default:
                        res = super.onKeyDown(keyCode, event);
                }
                return res;
        }

        /**
         * Cancels any pending timer and drops queued handler messages so no timeout dialog is
         * shown for a screen that is gone.
         */
        @Override
        protected void onDestroy()
        {
                if (mDoTimer != null)
                {
                        mDoTimer.cancel();
                        mDoTimer = null;
                }
                mHandler.removeCallbacksAndMessages(null);
                super.onDestroy();
        }

}
