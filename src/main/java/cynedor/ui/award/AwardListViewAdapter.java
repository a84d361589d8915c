/*
 * Backs the award-centre list: setData turns LogicAwardInfo records into UIAwardInfo rows, sorts
 * them, and getView binds each row with its texts, a status button and up to four item icons. A
 * tap on a READY row's status button is routed by activity or bonus type to one of several
 * AsyncTask subclasses. Each task calls a blocking AwardService method, then dismisses the shared
 * loading dialog, updates the row's status (which re-sorts the list), shows a result dialog,
 * notifies the change listener and refreshes the reward counter through SystemService. Back
 * navigation is turned off when a claim starts and back on when it ends. Long presses on item
 * icons show a name-and-count tip.
 */
package cynedor.ui.award;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;
import com.tencent.android.tpush.XGPushManager;

import framework.net.reward.CMobileSystemBonusResult;
import framework.net.reward.CMobileSystemPresentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.constants.enums.XGTag;
import cynedor.constants.enums.guildBonus.GuildBoxIndex;
import cynedor.constants.enums.guildBonus.GuildOpCode;
import cynedor.model.award.LogicAwardInfo;
import cynedor.model.award.UIAwardInfo;
import cynedor.model.award.UIAwardItemInfo;
import cynedor.service.Char.CharService;
import cynedor.service.award.AwardService;
import cynedor.service.impl.SyncOpException;
import cynedor.service.systm.SystemService;
import cynedor.ui.award.AwardConstants.ActivityStatus;
import cynedor.ui.award.AwardConstants.ActivityType;
import cynedor.ui.award.AwardConstants.ExtBonusType;
import cynedor.ui.award.AwardConstants.RewardItemType;
import cynedor.ui.component.OnTouchListener_Locker;
import cynedor.ui.component.UILocker;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.ExtendDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.signIn.TipsPopupWinUtil;

public class AwardListViewAdapter extends BaseAdapter{
	

	private static final Logger logger = Logger.getLogger("AwardListViewAdapter");
	/**
	 * Rows in display order. setData replaces them and setActivityStatus re-sorts them, so a
	 * position is only valid until the next sort.
	 */
	private List<UIAwardInfo> mUIAwardInfos;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Shared by every long-press tip; onLongClick switches its offsets between the list layout and
	 * the dialog layout on each press.
	 */
	private TipsPopupWinUtil tipsPopupWin;

	
	/**
	 * mTipsLayout and mPopupWindow are created only in initPopupWindow; the touch-listener tip
	 * path reads both.
	 */
	private RelativeLayout mTipsLayout;
	private PopupWindow mPopupWindow;
	/**
	 * One loading dialog serves every claim. Its dismiss listener releases the
	 * AwardCenterGetTicket UI lock, so the dismiss at the start of each onPostExecute is what
	 * unlocks the UI.
	 */
	private LoadingDialog mGetTicketLoadingDialog;
	/**
	 * Gets four views for each row inflated in getView; recycled rows add nothing.
	 * ResetLoadingImageViewBitmap walks this list to detach bitmaps.
	 */
	private List<LoadingImageView> LoadingImageViewList = new ArrayList<LoadingImageView>();
	
	/**
	 * Becomes true after the first tip is shown, and both tip paths (the long-click listener and
	 * the touch listener) share it.
	 */
	private boolean bFirstShowPopupWindow = false;
	/**
	 * Must be set before any claim finishes, because every task calls statueChange on it with no
	 * null check.
	 */
	private AwardCenterFragment.IItemStatueChange mChangeListeren;

	/**
	 * Optional; setBackEnabled and setBackDisabled do nothing while it is null.
	 */
	private OnBackEnableListener mOnBackEnableListener;
	
	public AwardListViewAdapter(Context ctx) {
		mUIAwardInfos = new ArrayList<UIAwardInfo>();
		mContext = ctx;
		tipsPopupWin = new TipsPopupWinUtil(ctx);
		tipsPopupWin.setYoffset(70);
		
		if(this.mGetTicketLoadingDialog!=null){
			mGetTicketLoadingDialog.dismiss();
			mGetTicketLoadingDialog = null;
		}
		
		// The dialog is created once and reused. Claims show it through showEx, and each task is
		// started from its goon callback.
		mGetTicketLoadingDialog = new LoadingDialog(ctx, "加载中，请稍候");
		// The unlock sits in the dismiss listener, so it runs however the dialog closes: from a
		// task's onPostExecute or from any other dismissal.
		mGetTicketLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				logger.debug("loading dismiss and UnlockUI");
				UILocker.Ins().UnLockUI("AwardCenterGetTicket");
			}
		});
		
		if(mGetTicketLoadingDialog != null) {
			mGetTicketLoadingDialog.dismiss();
		}
		
		
		// The inflater builds the list rows, the dialog icon strips and the tip layout.
		mInflater = LayoutInflater.from(ctx);
	}
		
	public void setmChangeListeren(AwardCenterFragment.IItemStatueChange mChangeListeren) {
		this.mChangeListeren = mChangeListeren;
	}

	/**
	 * Empties the list only; the views keep their bitmaps. ReleaseUIData calls
	 * ResetLoadingImageViewBitmap first.
	 */
	public void clearLoadingImageViewList() {
		this.LoadingImageViewList.clear();
	}
	/**
	 * 释放所有相关数据。
	 */
	public void ReleaseUIData() {
		// Views are cleared before any bitmap is recycled, because Android throws when a view
		// draws a recycled Bitmap.
		ResetLoadingImageViewBitmap();
		clearLoadingImageViewList();
		ReleaseBitmapData();
	}

	/**
	 * Recycles each downloaded item image that is still live and nulls the field, so a later bind
	 * falls back to the "not downloaded" branches. It then empties the rows but does not call
	 * notifyDataSetChanged.
	 */
	private void ReleaseBitmapData() {
		for(UIAwardInfo uiInfo : mUIAwardInfos) {
			for(UIAwardItemInfo uiItemInfo : uiInfo.mItemInfos) {
				// Checking isRecycled skips bitmaps already released elsewhere. The null check
				// covers items that use a default resource.
				if(null != uiItemInfo.mItemImage && false == uiItemInfo.mItemImage.isRecycled()) {
					uiItemInfo.mItemImage.recycle();
					uiItemInfo.mItemImage = null;
				}
			}
		}
		mUIAwardInfos.clear();
	}
	
	public void ResetLoadingImageViewBitmap() {
		for(LoadingImageView view : LoadingImageViewList) {
			if(view != null){
				view.setImageBitmap(null);
			}
		}
	}
	
	/**
	 * 设置数据
	 * */
	public void setData(List<LogicAwardInfo> logicInfoList)
	{
		// The old rows are dropped first, so an empty input list gives an empty adapter.
		mUIAwardInfos.clear();
		for(LogicAwardInfo logicAwardInfo : logicInfoList) 
		{
			// On-clock activities that have already been acquired are left out of the list.
			// Acquired rows of any other type stay and sort by status.
			if(logicAwardInfo.mType==ActivityType.ACTIVITY_ON_CLOCK && logicAwardInfo.mStatus==ActivityStatus.ACTIVITY_AQUIRED)
			{
				continue;
			}
			UIAwardInfo uiAwardInfo = new UIAwardInfo();
			uiAwardInfo.buildFromLogicAwardInfo(logicAwardInfo);
			this.mUIAwardInfos.add(uiAwardInfo);
		}
		// Rows must be sorted before notifyDataSetChanged, since getView reads mUIAwardInfos by
		// position.
		Sort();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.mUIAwardInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mUIAwardInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever Sort moves a row.
		return (long)position;
	}
	
	/**
	 * Does nothing when mContext is null. The only button closes the dialog.
	 */
	private void DialogOk(String title, String msg)
	{
		if(mContext != null)
		{
			new ExtendDialog.Builder(mContext)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create().show();
		}
	}
	
	/**
	 * Same as the two-argument form, with awardIconsView placed inside the dialog, usually a strip
	 * built by getItemsViewForDialog or getViewForGuildDialog.
	 */
	private void DialogOk(String title, String msg, View awardIconsView)
	{
		if(mContext != null)
		{
			new ExtendDialog.Builder(mContext)
			.setTitle(title)
			.setMessage(msg)
			.setExtendView(awardIconsView)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create().show();
		}
	}
	
	/**
	 * The tasks compare server results to ordinal(), so the constant order is the code table:
	 * GET_SUCCESS is 0, Error_Unknow 1, Error_Allready_GetReward 2 and so on up to ERR_OF_PARAM
	 * 10. Inserting or reordering constants changes which dialog each code shows.
	 */
	private enum GetActivityRet{
		 GET_SUCCESS,
		 Error_Unknow,
		 Error_Allready_GetReward,
		 Error_ActivityDays_Not_Reach,
		 Error_RegisterDays_Not_Reach,
		 Error_LoginDays_Not_Reach,
		 Error_FirstConsume_Not_Reach,
		 Error_TotalConsume_Not_Reach,
		 ERR_OF_EXPIRED,     // 活动已过期 
		 ERR_OF_GIFT_UNDEFINED_TYPE,  // 礼包未定义类型
		 ERR_OF_PARAM,  // 传入参数错误
	 }
	 
	/**
	 * Claims an on-clock activity. The params are the row position, present id, activity type
	 * ordinal and first item's RewardItemType. The position is recomputed after the reload in
	 * onPostExecute.
	 */
	private class GetDetailPresentTask extends AsyncTask<Object,Integer,Integer>{
		 private int viewPosition = 0;
		 private int presentId = 0;
		 private int type = 0;
		 private RewardItemType itemType;
		@Override
		protected Integer doInBackground(Object... params) {
			// Back navigation stays off from here until setBackEnabled at the end of
			// onPostExecute.
			setBackDisabled();
			viewPosition = (Integer)params[0];
			presentId = (Integer)params[1];
			type = (Integer)params[2];
			itemType = (RewardItemType)params[3];
			// Blocking service call; the int result is compared against GuildOpCode values, not
			// GetActivityRet.
			int result = AwardService.Ins().getManualPresentDetail_Sync(presentId);
			logger.debug("GetDetailPresentTaskResult:" + result +","+type);
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer para)
		{	
			if(mGetTicketLoadingDialog!=null){
				mGetTicketLoadingDialog.dismiss();
			}
			// The whole list is reloaded from AwardService and re-sorted first, so the dialog shows the
			// reply's items; viewPosition is then looked up again by id in the rebuilt list.
			setData(AwardService.Ins().getAllAwardInfo());
			this.viewPosition = findPositionById(presentId);
			View awardIconsView = getItemsViewForDialog(this.viewPosition);
			// Success needs both the success code and a logged-in character. Otherwise the failure
			// path runs, even when the server succeeded.
			if(para.intValue() == GuildOpCode.GUILD_OP_SUCC.value && CharService.Ins().IsLogin())
			{
				DialogOk("提示信息","恭喜您领取到下列物品中的部分奖励，快打开背包看看吧!", awardIconsView);
				// The position was found by presentId in the reloaded list. If the id is missing
				// it equals the list size, and setActivityStatus then changes nothing.
				setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
				logger.debug("GetDetailPresentTask notifyData");
				mChangeListeren.statueChange();
				notifyDataSetChanged();
				SystemService.getInstance().updateRewardCount(); // 领奖中心领取礼包成功后，刷新礼包提示数
				logger.debug("GetDetailPresentTask GUILD_OP_REWARD_GOT update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);
			}
			else
			{
				// Failure puts the row back to INPROGRESS so it is no longer claimable. If the
				// server reports the reward as already taken, it is marked AQUIRED and the counter
				// is refreshed. Each setActivityStatus call re-sorts the list.
				setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_INPROGRESS.ordinal());
				if(para.intValue() == GuildOpCode.GUILD_OP_REWARD_GOT.value)
				{
					setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
					SystemService.getInstance().updateRewardCount();
					logger.debug("GetDetailPresentTask GUILD_OP_REWARD_GOT update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);
				}
				// The dialog text comes from GuildOpCode.getString for the raw result code.
				new CustomDialog.Builder(mContext)
				.setTitle("提示信息")
				.setMessage(GuildOpCode.getString(para.intValue()))
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.create().show();
				logger.debug("GetDetailPresentTask notifyData");
				mChangeListeren.statueChange();
				notifyDataSetChanged();
			}
			
			setBackEnabled();
		}
	 }
	 
	/**
	 * Claims a manual present such as total-online or log-in rewards. The params are the row
	 * position, present id, activity type ordinal and first item's RewardItemType.
	 */
	private class GetManualPresentTask extends AsyncTask<Object,Integer,Integer>{

		 private int viewPosition = 0;
		 private int presentId = 0;
		 private int type = 0;
		 private RewardItemType itemType;
		@Override
		protected Integer doInBackground(Object... params) {
			setBackDisabled();
			viewPosition = (Integer)params[0];
			presentId = (Integer)params[1];
			type = (Integer)params[2];
			itemType = (RewardItemType)params[3];
			// Unlike GetDetailPresentTask, the list is not reloaded, so the icons shown come from
			// the rows as they were before the claim.
			int result = AwardService.Ins().getManualPresent_Sync(presentId);
			logger.debug("GetManualPresentTaskResult:" + result +","+type);
			return result;
		}
		 
		@Override
		protected void onPostExecute(Integer para)
		{	
			if(mGetTicketLoadingDialog!=null){
				mGetTicketLoadingDialog.dismiss();
			}
			
			// The icon strip is built before setActivityStatus re-sorts the list; after the sort,
			// viewPosition may refer to a different row.
			View awardIconsView = getItemsViewForDialog(this.viewPosition);

			if(para.intValue() == GuildOpCode.GUILD_OP_SUCC.value && CharService.Ins().IsLogin())
			{
				// Random-award items get the gift-package text. Otherwise on-clock activities get
				// the partial-reward text and every other type gets the plain success text.
				if(itemType == RewardItemType.LRT_TYPE_RANDOM_AWARD)
					DialogOk("提示信息", "恭喜您获得礼包，礼包中的奖励将自动发送到您的背包中:",awardIconsView);
				else{
					if(type == ActivityType.ACTIVITY_ON_CLOCK.ordinal()){
						DialogOk("提示信息", "恭喜您领取到下列物品中的部分奖励，快打开背包看看吧!", awardIconsView);
					}else{
						DialogOk("提示信息", "领取奖励成功！获得以下奖励：", awardIconsView);
					}
				}
				setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
				logger.debug("GetManualPresentTask notifyData");
				mChangeListeren.statueChange();
				notifyDataSetChanged();
				SystemService.getInstance().updateRewardCount(); // 领奖中心领取礼包成功后，刷新礼包提示数
				logger.debug("GetManualPresentTask GUILD_OP_REWARD_GOT update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);
			}
			else
			{
				// Same failure handling as GetDetailPresentTask: INPROGRESS first, then AQUIRED
				// plus a counter refresh only for GUILD_OP_REWARD_GOT.
				setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_INPROGRESS.ordinal());
				if(para.intValue() == GuildOpCode.GUILD_OP_REWARD_GOT.value)
				{
					setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
					SystemService.getInstance().updateRewardCount();
					logger.debug("GetManualPresentTask GUILD_OP_REWARD_GOT update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);
				}
				new CustomDialog.Builder(mContext)
				.setTitle("提示信息")
				.setMessage(GuildOpCode.getString(para.intValue()))
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
				logger.debug("GetManualPresentTask notifyData");
				mChangeListeren.statueChange();
				notifyDataSetChanged();
			}
			
			setBackEnabled();
		}
	 }
	 
	
	/**
	 * Claims guild salary. The only param is the row position, and the service call takes no id.
	 */
	private class GetGuildSalaryTask extends AsyncTask<Object,Integer,Integer>{

		 private int viewPosition = 0;
		 @Override
		 protected Integer doInBackground(Object... params) {
			 setBackDisabled();
			 viewPosition = (Integer)params[0];
			 int result = AwardService.Ins().getGuildSalary_Sync();
			 logger.debug("GetGuildSlaryTaskResult:" + result);
			 return result;
		 }
		 
		 @Override
		 protected void onPostExecute(Integer para)
		 {	
			 if(mGetTicketLoadingDialog!=null){
				 mGetTicketLoadingDialog.dismiss();
			 }
			
			 // Results are GuildOpCode values. The success dialog's icons are built from
			 // viewPosition before the status change re-sorts the list.
			 if(para.intValue() == GuildOpCode.GUILD_OP_SUCC.value && CharService.Ins().IsLogin())
			 {
				 getMobilePresentRewardItemString(ActivityType.GUILD_SALARY.ordinal());
				 DialogOk("提示信息", "领取工资成功！获得以下奖励：", getItemsViewForDialog(this.viewPosition));
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
				 logger.debug("GetGuildSalaryTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
				 SystemService.getInstance().updateRewardCount(); // 领奖中心领取礼包成功后，刷新礼包提示数
				 logger.debug("GetGuildSalaryTask GUILD_OP_SUCC update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);
			 }
			 else
			 {
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_INPROGRESS.ordinal());
				 if(para.intValue() == GuildOpCode.GUILD_OP_REWARD_GOT.value)
				 {
					 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
					 SystemService.getInstance().updateRewardCount();
					 logger.debug("GetGuildSalaryTask GUILD_OP_REWARD_GOT update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);
				 }
				 new CustomDialog.Builder(mContext)
			 							.setTitle("提示信息")
			 							.setMessage(GuildOpCode.getString(para.intValue()))
			 							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			 								@Override
			 								public void onClick(DialogInterface dialog, int which) {
			 									dialog.dismiss();
			 								}
			 							})
			 							.create().show();
				 logger.debug("GetGuildSalaryTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
			 }
			 
			 setBackEnabled();
		 }
	}
	 
	 
	/**
	 * Opens a guild box. The params are the box's ActivityType ordinal, then the row position.
	 */
	private class GetGuildBoxRewardTask extends AsyncTask<Object,Integer,Integer>{

		 private int viewPosition = 0;
		 private int boxType;
		 private int boxIndex;
		 @Override
		 protected Integer doInBackground(Object... params) {
			 setBackDisabled();
			 
			 boxType = (Integer)params[0];
			 
			 // Copper and silver map to their GuildBoxIndex values; any other type falls through
			 // to gold.
			 if (boxType == ActivityType.GUILD_BOX_COPPER.ordinal()) {
				 boxIndex = GuildBoxIndex.BOX_COPPER.value;
			 } else if (boxType == ActivityType.GUILD_BOX_SILVER.ordinal()) {
				 boxIndex = GuildBoxIndex.BOX_SILVER.value;
			 } else {
				 boxIndex = GuildBoxIndex.BOX_GOLD.value;
			 }
			 
			// 保存当前获取礼包的位置，用于获取结果后刷新数据
			 viewPosition = (Integer)params[1];
			 // The service is called with the box index, not the activity ordinal.
			 int result = AwardService.Ins().openGuildBox_Sync(boxIndex);
			 logger.debug("OpenGuildBoxTaskResult:" + result);
			 return result;
		 }
		 
		 @Override
		 protected void onPostExecute(Integer para)
		 {	
			 if(mGetTicketLoadingDialog!=null){
				 mGetTicketLoadingDialog.dismiss();
			 }
			
			 if(para.intValue() == GuildOpCode.GUILD_OP_SUCC.value && CharService.Ins().IsLogin())
			 {	
				 // The icons are looked up by box type rather than by position, and all of the
				 // box's items are shown, not just four.
				 View v = getViewForGuildDialog(boxType);
				 DialogOk("提示信息", "开启宝箱成功！获得以下奖励：",v);
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
				 logger.debug("OpenGuildBoxTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
				 // Instead of a refresh, the counter is set to its current value minus one; for
				 // example, a count of 3 becomes 2.
				 SystemService.getInstance().updateRewardCount(SystemService.getInstance().getSystemBonusCount().reward_center_count-1); // 领奖中心领取礼包成功后，刷新礼包提示数

				 logger.debug("GetGuildBoxRewardTask GUILD_OP_SUCC update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);
			 }
			 else
			 {
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_INPROGRESS.ordinal());
				 if(para.intValue() == GuildOpCode.GUILD_OP_REWARD_GOT.value)
				 {
					 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
					 SystemService.getInstance().updateRewardCount();
					 logger.debug("GetGuildBoxRewardTask GUILD_OP_REWARD_GOT update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);
				 }
				 new CustomDialog.Builder(mContext)
			 							.setTitle("提示信息")
			 							.setMessage(GuildOpCode.getString(para.intValue()))
			 							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			 								@Override
			 								public void onClick(DialogInterface dialog, int which) {
			 									dialog.dismiss();
			 								}
			 							})
			 							.create().show();
				 logger.debug("OpenGuildBoxTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
			 }
			 
			 setBackEnabled();
		 }
	}
	 
	/**
	 * Claims a mobile system bonus. The params are the activity type ordinal, the present id and
	 * the row position, and the first two go straight to the service.
	 */
	private class GetNewSystemBonusRewardAsyncTask extends AsyncTask<Object,Integer,Integer>{
		 private int viewPosition = 0;
		 private int mType;
		 private int mPresentId;
		 @Override
		 protected Integer doInBackground(Object... params) {
			 setBackDisabled();
			 logger.debug("GetNewSystemBonusRewardAsyncTask in thread:"+Thread.currentThread().getId());
			 mType = (Integer)params[0];
			 mPresentId = (Integer)params[1];
			 viewPosition = (Integer)params[2];
			 // The service result is compared against GetActivityRet ordinals, with -1 handled as
			 // its own case.
			 int result = AwardService.Ins().getMobileBonusGetMobilePresent_Sync((Integer)params[0], (Integer)params[1]);
			 logger.debug("GetNewSystemBonusRewardAsyncTaskResult:" + result +","+mType);
			 return result;
		 }
		 
		 @Override
		 protected void onPostExecute(Integer para)
		 {	 
			 // The icons are captured before the dismiss and before setActivityStatus re-sorts, so
			 // they belong to the row that was tapped.
			 View awardIconsView = getItemsViewForDialog(this.viewPosition);

			 if(mGetTicketLoadingDialog!=null){
				 mGetTicketLoadingDialog.dismiss();
			 }
			
			 if(para.intValue() == GetActivityRet.GET_SUCCESS.ordinal() && CharService.Ins().IsLogin())
			 {
				 if(mType == ActivityType.PRESENT_TYPE_MOBILE_DAILY_LOGIN.ordinal()){
					 DialogOk("提示信息", "今天登录成功！获得以下奖励：", awardIconsView);
				 }else if(mType == ActivityType.PRESENT_TYPE_MOBILE_FIRST_LOGIN.ordinal()
							||mType == ActivityType.PRESENT_TYPE_MOBILE_PERIOD_LOGIN.ordinal()
							||mType == ActivityType.PRESENT_TYPE_MOBILE_EXPLORE.ordinal()
							||mType == ActivityType.PRESENT_TYPE_MOBILE_LOTTERY.ordinal()
							||mType == ActivityType.PRESENT_TYPE_MOBILE_CHAT.ordinal()
							||mType == ActivityType.PRESENT_TYPE_MOBILE_CONTINUOUS_LOGIN.ordinal()
							||mType == ActivityType.PRESENT_TYPE_MOBILE_TOTAL_LOGIN.ordinal()){
					 DialogOk("提示信息", "感谢您对炫舞时代移动端的支持，下面是赠送给您的奖励：", awardIconsView);
					 
					 // After the success dialog, period-login entries in the server bonus info are
					 // counted. An entry is counted when its present type is a valid ActivityType
					 // ordinal equal to PRESENT_TYPE_MOBILE_PERIOD_LOGIN and its mBonusStatus is
					 // 0.
					 CMobileSystemBonusResult systemBonusResult = AwardService.Ins().getmServerSystemBonusInfo();
					 int count = 0;
						for (CMobileSystemPresentInfo bonusInfo : systemBonusResult.mSystemBonusInfos.ListContent) {
							// mnPresentType is used as an ActivityType ordinal; a value outside
							// the enum is skipped.
							if (bonusInfo.mnPresentType < 0 || bonusInfo.mnPresentType >= ActivityType.values().length) {
								continue;
							}
							ActivityType activity_type = ActivityType.values()[bonusInfo.mnPresentType];

							if (activity_type == ActivityType.PRESENT_TYPE_MOBILE_PERIOD_LOGIN
									&& bonusInfo.mBonusStatus == 0) {
								//有一个礼包可领取
								count = count+1;
						 	}
					 }
					 // With no such entry left, the push tag is removed through the push manager,
					 // using the application context.
					 if( count == 0 ){
						//没有可领取的礼包时删除XGTag
						 XGPushManager.deleteTag(mContext.getApplicationContext(), XGTag.WEI_LING_QU.desc);
					 }
				 }
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
				 logger.debug("GetNewSystemBonusRewardAsyncTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
				 SystemService.getInstance().updateRewardCount(); // 领奖中心领取礼包成功后，刷新礼包提示数
				 logger.debug("GetNewSystemBonusRewardAsyncTask GET_SUCCESS update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);
			 }
			 else if(para.intValue() == -1 && CharService.Ins().IsLogin())
			 {
				 DialogOk("提示信息", "活动已结束！");
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_FINISH.ordinal());
				 logger.debug("GetNewSystemBonusRewardAsyncTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
			 }
			 else
			 {
				 // Every other code, and success while logged out, only shows the network dialog
				 // and leaves the row status unchanged.
				 DialogOk("提示信息", "网络状况不稳定，手机君拼了老命也连不上网络！请稍候再试~");
			 }
			 setBackEnabled();
		 }
   }
	 	
	 
	/**
	 * Claims an extended bonus such as a month card or themed week. The params are the row
	 * position, ExtBonusType code, present id and index; the last three go to the service in that
	 * order.
	 */
	private class GetBonusExtRewardAsyncTask extends AsyncTask<Object,Integer,Integer>{
		 private int viewPosition = 0;
		 @Override
		 protected Integer doInBackground(Object... params) {
			 setBackDisabled();
			 int result;
			 try{
				 logger.debug("GetBonusExtRewardAsyncTask in thread:"+Thread.currentThread().getId());
				 viewPosition = (Integer)params[0];
				 result = AwardService.Ins().getMobileBonusGetMobilePresentExt_Sync((Integer)params[1], (Integer)params[2], (Integer)params[3]);
				 logger.debug("GetBonusExtRewardAsyncTaskResult:" + result);
			 }catch(SyncOpException e){
				 // A SyncOpException becomes its error code, so failures go through the same
				 // GetActivityRet dispatch as server replies.
				 result = e.mErrorCode;
			 }
			 return result;
		 }
		 
		 @Override
		 protected void onPostExecute(Integer result)
		 {	 
			 logger.debug("result:"+result); 
			 if(mGetTicketLoadingDialog!=null){
				 mGetTicketLoadingDialog.dismiss();
			 }
			 
			 if(result.intValue() == GetActivityRet.GET_SUCCESS.ordinal() && CharService.Ins().IsLogin())
			 {
				 DialogOk("提示信息", "恭喜您！获得以下奖励：", getItemsViewForDialog(viewPosition));
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
				 logger.debug("GetBonusExtRewardAsyncTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
				 SystemService.getInstance().updateRewardCount(); // 领奖中心领取礼包成功后，刷新礼包提示数
				 logger.debug("GetBonusExtRewardAsyncTask GET_SUCCESS update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);
			 }
			 else if(result.intValue() ==  GetActivityRet.Error_Allready_GetReward.ordinal())
			 {
				 // Already-taken is handled like success for the row: it is marked AQUIRED and the
				 // counter is refreshed, with a different message.
				 DialogOk("提示信息","该奖励在PC端已领取！");
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
				 logger.debug("GetBonusExtRewardAsyncTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
				 SystemService.getInstance().updateRewardCount(); // 领奖中心领取礼包成功后，刷新礼包提示数
				 logger.debug("GetBonusExtRewardAsyncTask GET_SUCCESS update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);

			 }
			 else if(result.intValue() ==  GetActivityRet.Error_RegisterDays_Not_Reach.ordinal()
				 || result.intValue() ==  GetActivityRet.Error_LoginDays_Not_Reach.ordinal()
				 || result.intValue() ==  GetActivityRet.Error_FirstConsume_Not_Reach.ordinal()
				 || result.intValue() ==  GetActivityRet.Error_TotalConsume_Not_Reach.ordinal()
			 )
			 {
				 // Codes 4 to 7 put the row back to INPROGRESS. Code 3
				 // (Error_ActivityDays_Not_Reach) is not listed here and falls through to the
				 // final else.
				 DialogOk("提示信息","条件不满足，无法领取！");
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_INPROGRESS.ordinal());
				 logger.debug("GetBonusExtRewardAsyncTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
			 }
			 else if(result.intValue() == GetActivityRet.ERR_OF_EXPIRED.ordinal())//"活动已过期！"
			 {
				 // Expired rows become FINISH and the reward counter is refreshed.
				 DialogOk("提示信息","该活动已过期！");
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_FINISH.ordinal());
				 logger.debug("GetTicketAsyncTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
				 SystemService.getInstance().updateRewardCount(); // 活动已过期情况下，刷新系统礼包提示数量
			 }else if(result.intValue() == GetActivityRet.Error_Unknow.ordinal())
			 {	
				 DialogOk("提示信息","网络状况不稳定，手机君拼了老命也连不上网络！请稍候再试~");
			 }
			 else
			 {	
				 DialogOk("提示信息","网络状况不稳定，手机君拼了老命也连不上网络！请稍候再试~");
				 logger.debug("领奖中心提示  失败。。。。。。。。。。。。。。。。。。。。。。。1");
			 }	
			 setBackEnabled();
		 }
  }
	 
	 
	/**
	 * Claims a feedback activity. params[0] is the activity ordinal minus FEEDBACK_PEERAGE's
	 * ordinal (see AwardItemInfoClicker), and params[1] is the row position.
	 */
	private class GetTicketAsyncTask extends AsyncTask<Object,Integer,Integer>{
		 private int viewPosition = 0;
		 private int mType;
		 @Override
		 protected Integer doInBackground(Object... params) {
			 setBackDisabled();
			 int result;
			 try{
				 logger.debug("GetTicketAsyncTask in thread:"+Thread.currentThread().getId());
				 mType = (Integer)params[0];
				 viewPosition = (Integer)params[1];
				 result = AwardService.Ins().getActivityReward_Sync((Integer)params[0]);
				 logger.debug("GetTicketAsyncTask     result:" + result +","+mType);
			 }catch(SyncOpException e){
				 result = e.mErrorCode;
			 }
			 return result;
		 }
		 
		 @Override
		 protected void onPostExecute(Integer para)
		 {	
			 logger.debug("para:"+para);
			 if(mGetTicketLoadingDialog!=null){
				 mGetTicketLoadingDialog.dismiss();
			 }
			 
			 if(para.intValue() == GetActivityRet.GET_SUCCESS.ordinal() && CharService.Ins().IsLogin())
			 {
				 // The row is read before setActivityStatus re-sorts. A non-empty mAquiredDesc
				 // replaces the default congratulation title.
				 UIAwardInfo info = mUIAwardInfos.get(viewPosition);
				 String title = "恭喜您！获得以下奖励：";
				 if(!TextUtils.isEmpty(info.mAquiredDesc)){
					 title = info.mAquiredDesc;
				 }
				 DialogOk("提示信息", title, getItemsViewForDialog(this.viewPosition));
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
				 logger.debug("GetTicketAsyncTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
				 SystemService.getInstance().updateRewardCount(); // 领奖中心领取礼包成功后，刷新礼包提示数
				 logger.debug("GetTicketAsyncTask GET_SUCCESS update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);
			 }
			 else if(para.intValue() ==  GetActivityRet.Error_Allready_GetReward.ordinal())
			 {
				 DialogOk("提示信息","该奖励在PC端已领取！");
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_AQUIRED.ordinal());
				 logger.debug("GetTicketAsyncTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
				 SystemService.getInstance().updateRewardCount(); // 领奖中心领取礼包成功后，刷新礼包提示数
				 logger.debug("GetTicketAsyncTask Error_Allready_GetReward update count:"+SystemService.getInstance().getSystemBonusCount().reward_center_count);
			 }
			 else if(para.intValue() ==  GetActivityRet.Error_RegisterDays_Not_Reach.ordinal()
				 || para.intValue() ==  GetActivityRet.Error_LoginDays_Not_Reach.ordinal()
				 || para.intValue() ==  GetActivityRet.Error_FirstConsume_Not_Reach.ordinal()
				 || para.intValue() ==  GetActivityRet.Error_TotalConsume_Not_Reach.ordinal())
			 {
				 // Unlike GetBonusExtRewardAsyncTask, unmet conditions here leave the row status
				 // unchanged.
				 DialogOk("提示信息","条件不满足，无法领取！");
			 }
			 else if(para.intValue() == GetActivityRet.ERR_OF_EXPIRED.ordinal())
			 {
				 DialogOk("提示信息","该活动已过期！");
				 setActivityStatus(this.viewPosition, ActivityStatus.ACTIVITY_FINISH.ordinal());
				 logger.debug("GetTicketAsyncTask notifyData");
				 mChangeListeren.statueChange();
				 notifyDataSetChanged();
				 SystemService.getInstance().updateRewardCount(); // 活动已过期情况下，刷新系统礼包提示数量
			 }
			 else if(para.intValue() == GetActivityRet.Error_Unknow.ordinal()
					 || para.intValue() == GetActivityRet.ERR_OF_GIFT_UNDEFINED_TYPE.ordinal()
					 || para.intValue() == GetActivityRet.ERR_OF_PARAM.ordinal())
			 {
				 DialogOk("提示信息","服务器异常，请稍后再试~");
			 }
			 else
			 {
				 DialogOk("提示信息","网络状况不稳定，手机君拼了老命也连不上网络！请稍候再试~");
				 logger.debug("领奖中心提示  失败。。。。。。。。。。。。。。。。。。。。。。。3");
			 }
			 setBackEnabled();
		 }
	 }

	 /**
	  * Orders rows by status code ascending, then by earlier end time, then by smaller id. A row
	  * with an end time comes before one without. For example, with equal statuses, ends of 10:00
	  * and 12:00 put the 10:00 row first. With equal ends, or no end on either, ids 5 and 9 keep 5
	  * first.
	  */
	 public void Sort(){
		 if(!this.mUIAwardInfos.isEmpty()){
			 Collections.sort(mUIAwardInfos, new Comparator<UIAwardInfo>(){

				@Override
				public int compare(UIAwardInfo object1, UIAwardInfo object2) {
					// A null row compares equal to anything, so it keeps no fixed place.
					if(object1==null || object2==null){
						return 0;
					}
					
					if(object1.mStatus != object2.mStatus){
						// The subtraction compares status codes directly; for example, codes 1 and
						// 3 give -2, so code 1 comes first.
						return object1.mStatus.code - object2.mStatus.code;
					}else{
						//结束时间早的在前
						if(object1.mEndTime!=null && object2.mEndTime !=null){
							if(object1.mEndTime.equals(object2.mEndTime)){
								//id小的在前
								return object1.mId - object2.mId;
							}else{
								return object1.mEndTime.compareTo(object2.mEndTime);
							}
						}else if(object1.mEndTime == null && object2.mEndTime !=null){
							return 1;
						}else if(object1.mEndTime != null && object2.mEndTime == null){
							return -1;
						}else{
							return object1.mId - object2.mId;
						}
					}
				}
			 });
		 }
	}

	 
	/**
	 * Returns the index of the first row with this id. If there is none it returns the list size,
	 * which every position check in this class treats as "no row".
	 */
	private int findPositionById(int id)
	{
		for(int i = 0; i < mUIAwardInfos.size(); i++)
		{
			if(mUIAwardInfos.get(i).mId == id)
			{
				return i;
			}
		}
		return mUIAwardInfos.size();
	}

	/**
	 * flag is an ActivityStatus ordinal, converted by ToActivityStatus. An out-of-range position
	 * changes nothing, but the list is still re-sorted.
	 */
	public void setActivityStatus(int position,int flag)
	{
		if(position < mUIAwardInfos.size())
		{
			mUIAwardInfos.get(position).mStatus = AwardConstants.ActivityStatus.ToActivityStatus(flag);
			if(mUIAwardInfos.get(position).mStatus == AwardConstants.ActivityStatus.ACTIVITY_AQUIRED)
			{
				// An acquired row shows its acquired description in place of its normal one, and
				// the next bind displays it.
				mUIAwardInfos.get(position).mDesc = mUIAwardInfos.get(position).mAquiredDesc;
			}
		}
		// Because of this sort, a position held by a caller can point at a different row
		// afterwards. Read what you need from a row before changing its status.
		Sort();
		
	}
	 
	/**
	 * 生成对话框中显示奖励物品（最多4个）的View
	 * @param position
	 * @return
	 */
	private View getItemsViewForDialog(int position){
		//构造View来显示物品
		LinearLayout layout = new LinearLayout(mContext);
		// The horizontal strip is centred. Without a row at position it is returned empty, and the
		// dialog then shows no icons.
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		
		if(mUIAwardInfos.size() > position)
		{
			UIAwardInfo activityInfo = mUIAwardInfos.get(position);
			
			
			List<UIAwardItemInfo> itemInfos = activityInfo.mItemInfos;
			int index = 0;
			for(UIAwardItemInfo itemInfo : itemInfos)
			{
				// index 0 to 3 inclusive gives at most four icons. The loop stops at the fifth
				// item.
				if( index <= 3){
					View iconAndTv = mInflater.inflate(R.layout.icon_and_bg, null);
					ImageView icon_iv = (ImageView) iconAndTv.findViewById(R.id.icon_and_bg_icon);
					ProgressBar progressBar = (ProgressBar) iconAndTv.findViewById(R.id.icon_and_bg_progress);
					TextView awardCount = (TextView) iconAndTv.findViewById(R.id.tv_award_count);
					//缺省设置	
					if(!itemInfo.mbItemImageNeedDownload)
					{
						int resId = AwardService.Ins().getDefaultResIdByType(itemInfo.mType);
						icon_iv.setImageResource(resId);
					}
					else
					{
						if(itemInfo.mbItemImageDownloaded)
						{
							if(itemInfo.mItemImage != null)
								icon_iv.setImageBitmap(itemInfo.mItemImage);
						}
						else 
						{
							icon_iv.setImageBitmap(null);
							progressBar.setVisibility(View.VISIBLE);
						}
					}
					awardCount.setText(itemInfo.mCountText);
					
					layout.addView(iconAndTv);
					
					// The touch listener only hides the tip on release. The long-click listener is
					// told the dialog icon count, capped at four.
					iconAndTv.setOnTouchListener(new AwardItemInfoOnTouchListener2());
					iconAndTv.setOnLongClickListener(new OnLongClickListenerShowTips(itemInfo,true,itemInfos.size()>4?4:itemInfos.size()));

					++index;
				}else{
					break;
				}
			}
		}
		return layout;
	}
	 
	/**
	 * Builds a strip for the first row whose type ordinal equals boxType, showing all of its items
	 * without the four-item cap.
	 */
	public View getViewForGuildDialog(int boxType){
		//构造View来显示物品
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);


		// If no row matches, an empty UIAwardInfo is used. The itemInfos null check then decides
		// whether any icons are added.
		UIAwardInfo activityInfo = new UIAwardInfo();

		for(UIAwardInfo info : mUIAwardInfos){
			if(info.mType!=null && info.mType.ordinal() == boxType){
				activityInfo = info;
				break;
			}
		}

		List<UIAwardItemInfo> itemInfos = activityInfo.mItemInfos;
		if(itemInfos!=null)
		{

			for(int i=0;i<itemInfos.size();i++){
				final UIAwardItemInfo itemInfo = itemInfos.get(i);
				View iconAndTv = mInflater.inflate(R.layout.icon_and_bg, null);
				ImageView icon_iv = (ImageView) iconAndTv.findViewById(R.id.icon_and_bg_icon);
				ProgressBar progressBar = (ProgressBar) iconAndTv.findViewById(R.id.icon_and_bg_progress);
				TextView awardCount = (TextView) iconAndTv.findViewById(R.id.tv_award_count);
				//缺省设置	
				if(!itemInfo.mbItemImageNeedDownload)
				{
					int resId = AwardService.Ins().getDefaultResIdByType(itemInfo.mType);
					icon_iv.setImageResource(resId);
				}
				else
				{
					if(itemInfo.mbItemImageDownloaded)
					{
						if(itemInfo.mItemImage != null)
							icon_iv.setImageBitmap(itemInfo.mItemImage);
					}
					else 
					{
						icon_iv.setImageBitmap(null);
						progressBar.setVisibility(View.VISIBLE);
					}
				}
				awardCount.setText(itemInfo.mCountText);

				iconAndTv.setOnTouchListener(new AwardItemInfoOnTouchListener2());
				iconAndTv.setOnLongClickListener(new OnLongClickListenerShowTips(itemInfo,true,itemInfos.size()>4?4:itemInfos.size()));			
				layout.addView(iconAndTv);

			}
		}
		return layout;
	}
	 
	/**
	 * Caches the row's views in the holder and stores it as the view's tag, which getView reads
	 * back for recycled rows. The four icon views are also registered for
	 * ResetLoadingImageViewBitmap.
	 */
	@SuppressWarnings("deprecation")
	private void initViewHolder(View convertView,AwardListViewHolder holder)
	{
		holder.m_activity_title = (TextView)convertView.findViewById(R.id.activity_title);
		holder.m_activity_desc = (TextView)convertView.findViewById(R.id.activity_desc);
		holder.m_activity_time = (TextView)convertView.findViewById(R.id.activity_time);
		holder.m_status_btn = (ImageView)convertView.findViewById(R.id.activity_status_btn);
		holder.m_available_gif = (ImageView)convertView.findViewById(R.id.activity_available_gif);
		
		holder.m_item_imgs[0] = (LoadingImageView)convertView.findViewById(R.id.award_item_img1);;
		holder.m_item_imgs[1] = (LoadingImageView)convertView.findViewById(R.id.award_item_img2);;
		holder.m_item_imgs[2] = (LoadingImageView)convertView.findViewById(R.id.award_item_img3);;
		holder.m_item_imgs[3] = (LoadingImageView)convertView.findViewById(R.id.award_item_img4);;

		LoadingImageViewList.add(holder.m_item_imgs[0]);
		LoadingImageViewList.add(holder.m_item_imgs[1]);
		LoadingImageViewList.add(holder.m_item_imgs[2]);
		LoadingImageViewList.add(holder.m_item_imgs[3]);

		// The status button's click handler later reads this holder from its own tag, not from
		// this view.
		convertView.setTag(holder);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setItemInfosToUi(View convertView, int position,
			AwardListViewHolder holder)
	{
		if(this.mUIAwardInfos.size() > position)
		{
			UIAwardInfo activityInfo = mUIAwardInfos.get(position);
			List<UIAwardItemInfo> itemInfos = activityInfo.mItemInfos;
			int maxShowedItemIcons = 4;
			int index = 0;
			//初始化
			for(int i = 0; i < maxShowedItemIcons; i++){
				// Recycled rows still hold the previous row's icons, so all four are hidden first
				// and only the slots with items are shown again.
				holder.m_item_imgs[i].setVisibility(View.INVISIBLE);
				holder.m_item_imgs[i].setProgressBarVisibility(View.INVISIBLE);
			}
			//设置按钮图片资源
			for(UIAwardItemInfo itemInfo : itemInfos)
			{
				if(index <= 3){
					holder.m_item_imgs[index].setVisibility(View.VISIBLE);
					
					// Same three icon states as the dialog strip, except that the progress bar is
					// hidden explicitly for ready images because recycled views may have left it
					// visible.
					if(!itemInfo.mbItemImageNeedDownload)
					{
						int resId = AwardService.Ins().getDefaultResIdByType(itemInfo.mType);
						holder.m_item_imgs[index].setImageResId(resId);
						holder.m_item_imgs[index].setProgressBarVisibility(View.INVISIBLE);
					}
					else
					{
						if(itemInfo.mbItemImageDownloaded)
						{
							if(itemInfo.mItemImage != null)
								holder.m_item_imgs[index].setImageBitmap(itemInfo.mItemImage);
							holder.m_item_imgs[index].setProgressBarVisibility(View.INVISIBLE);
						}
						else 
						{
							holder.m_item_imgs[index].setImageBitmap(null);
							holder.m_item_imgs[index].setProgressBarVisibility(View.VISIBLE);
						}
					}
					
					//设置按键
					holder.m_item_imgs[index].setBackgroundResource(R.drawable.award_center_icon_bg);
					holder.m_item_imgs[index].setItemInfo(itemInfo);
					holder.m_item_imgs[index].setOnTouchListener(new AwardItemInfoOnTouchListener2());
					// List icons pass false and 1, so their tips use the list offsets.
					holder.m_item_imgs[index].setOnLongClickListener(new OnLongClickListenerShowTips(holder.m_item_imgs[index].getItemInfo(),false, 1));
					index++;
				}else {
					break;
				}
			}
		}
	}
	
	/**
	 * Fills title, description and time. The description becomes mAquiredDesc once a row is marked
	 * acquired.
	 */
	private void setActivityTextsToUi(List<UIAwardInfo> listViewData,int position, AwardListViewHolder holder) 
	{
		 if(listViewData.size() > position)
		 {
			//显示相关内容
			 UIAwardInfo singleInfo = listViewData.get(position);
			 holder.m_activity_title.setText(singleInfo.mTitle);
			 holder.m_activity_desc.setText(singleInfo.mDesc);
			 holder.m_activity_time.setText(singleInfo.mTime);
		 }
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AwardListViewHolder holder = null;
		// Standard recycling: a row is inflated and given a holder only when the list has no view
		// to reuse.
		if(convertView == null)
		{
			//activity布局
			holder = new AwardListViewHolder();
			convertView = mInflater.inflate(R.layout.awardcenter_listview, null);
			initViewHolder(convertView, holder);
		}
		else
		{
			holder = (AwardListViewHolder)convertView.getTag();
		}
		
		//设置内容
		if(position < mUIAwardInfos.size())
		{
			setActivityTextsToUi(mUIAwardInfos, position, holder);
			setItemInfosToUi(convertView,position,holder);
			UIAwardInfo singleInfo = mUIAwardInfos.get(position);
			
			//设置状态
			holder.mActivityStatusFlag =  singleInfo.mStatus;
			// The holder keeps a copy of the row's status, id, position and types.
			// AwardItemInfoClicker routes the claim from this copy, so it reflects the row as last
			// bound.
			holder.mActivityId = singleInfo.mId;
			holder.mPosition = position;
			holder.mActivityType = singleInfo.mType;
			holder.mExtType = singleInfo.mExtType;
			holder.mIndex = singleInfo.mIndex;
			

			// The animated indicator is cleared for every row.
			holder.m_available_gif.setImageDrawable(null);
			
			holder.m_status_btn.setImageResource(singleInfo.getStatusBtnRes());
			holder.m_status_btn.setTag(holder);
			// Only READY rows get a click handler. Others get none and are made non-clickable, so
			// recycled views cannot carry a stale handler.
			if(singleInfo.mStatus == ActivityStatus.ACTIVITY_READY){
				holder.m_status_btn.setOnClickListener(new AwardItemInfoClicker());
				holder.m_status_btn.setClickable(true);
			}else{
				holder.m_status_btn.setOnClickListener(null);
				holder.m_status_btn.setClickable(false);
			}
			
			RelativeLayout rl_des_award_icon_state = (RelativeLayout) convertView.findViewById(R.id.rl_des_award_icon_state);
			// Returning true consumes every touch on this region, so those touches do not reach
			// the list row.
			rl_des_award_icon_state.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			 
		}
		 
		 return convertView;
	}
	
    /**
     * Shows an item's name and count in the shared tip popup. icons holds the dialog's icon count.
     */
    class OnLongClickListenerShowTips implements OnLongClickListener{ 
    	UIAwardItemInfo itemInfo = null;
    	boolean isOnDialog = false;
    	//弹出对话框图标个数
    	int icons = 1;
    	private OnLongClickListenerShowTips(UIAwardItemInfo itemInfo,boolean isOnDialog,int icons){
    		this.itemInfo = itemInfo;
    		this.isOnDialog = isOnDialog;
    		this.icons = icons;
    	}
		@Override
		public boolean onLongClick(View v) {
			
			// The first long press in the adapter goes through resumePopupWindow once before any
			// tip is shown.
			if(!bFirstShowPopupWindow)
			{
				tipsPopupWin.resumePopupWindow(v);
				bFirstShowPopupWindow = true;
			}
			
			// Inside a dialog the tip is placed relative to screen height, for example 1280 px
			// high gives a y offset of 1280/2-230 = 410 and x of 20. In the list it goes back to y
			// 70 and x 0.
			if(isOnDialog && mContext!=null){
				WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				int height = wm.getDefaultDisplay().getHeight();
				tipsPopupWin.setYoffset(height/2-230);
				tipsPopupWin.setXoffset(20);
			}else{
				tipsPopupWin.setYoffset(70);
				tipsPopupWin.setXoffset(0);
			}		
			tipsPopupWin.RefreshTipContent(itemInfo.mName,itemInfo.mCountText);
			tipsPopupWin.showTips(v);
			
			// false leaves the long click unconsumed.
			return false;
		}
    }

    /**
     * Must run before the touch-listener tip path, since mTipsLayout and mPopupWindow stay null
     * until then.
     */
    public void initPopupWindow(){
    	mTipsLayout = (RelativeLayout)mInflater.inflate(R.layout.award_item_tip, null);
		mPopupWindow = new PopupWindow(mTipsLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }
	 
	//for object UILocker
	class AwardItemInfoOnTouchListener extends OnTouchListener_Locker{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Press shows the tip for a LoadingImageView, and release or cancel dismisses it.
			// Every event is consumed.
			int action = event.getAction();
			switch(action){
				case MotionEvent.ACTION_DOWN:
					logger.debug("ACTION_DOWN");
					if(v instanceof LoadingImageView)
					{
						LoadingImageView liv = (LoadingImageView)v;
						if(!bFirstShowPopupWindow)
						{
							resumePopupWindow(liv);
							bFirstShowPopupWindow = true;
						}
						RefreshTipContent(liv);
						showTips(liv);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if(mPopupWindow != null)
					{
						mPopupWindow.dismiss();
					}
					break;
				default:
					break;
			}
			//强制consumed掉
			return true;
		}
	}
	
	public void resumePopupWindow(View v)
	{
		try{
			// Shows the popup at the top-left corner and dismisses it right away. A missing popup
			// is only logged.
			mPopupWindow.showAtLocation(v,Gravity.NO_GRAVITY ,0, 0);
			mPopupWindow.dismiss();
		}catch(NullPointerException e){
			logger.error("PopupWindow is null");
		}
	}
	
	private void RefreshTipContent(LoadingImageView liv)
	{
		// The name and count come from the item info bound to the icon by setItemInfo.
		UIAwardItemInfo itemInfo = liv.getItemInfo();
		
		TextView name = (TextView) mTipsLayout.findViewById(R.id.award_tip_name);
	    TextView number = (TextView) mTipsLayout.findViewById(R.id.award_tip_number);
	    
	    name.setText(itemInfo.mName);
	    number.setText(itemInfo.mCountText);
	}
	
	private void showTips(LoadingImageView liv)
	{
		if(mPopupWindow != null) mPopupWindow.dismiss();
		
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.AnimationFadeForItemTips);
		int[] location = new int[2] ;
		liv.getLocationOnScreen(location);
		
		try{
			View popView = mPopupWindow.getContentView();
			// The content is measured unbounded and laid out so that getWidth is known before
			// placing it.
			popView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED));
			popView.layout(0, 0, popView.getMeasuredWidth(), popView.getMeasuredHeight()); 
			// The tip is centred over the icon and raised. With the icon at (100, 500) and 80x80,
			// and a 200 px tip: x = 100-(100-40) = 40, y = 500-40-70 = 390.
			mPopupWindow.showAtLocation(liv, Gravity.NO_GRAVITY, location[0] - (popView.getWidth()/2 - liv.getWidth()/2), location[1] - liv.getHeight()/2 -70);
		}catch(NullPointerException e){
			// If anything in the placement is null, the tip is shown at the screen origin.
			mPopupWindow.showAtLocation(liv, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	//for object UILocker
	class AwardItemInfoClicker implements View.OnClickListener{
		private AwardItemInfoClicker(){}

		@Override
		public void onClick(View v) {
			// The holder comes from the status button's tag set in getView. The claim runs only
			// while no UI lock is held and the bound status is READY.
			AwardListViewHolder h = (AwardListViewHolder)v.getTag();
			if(h.mActivityType!=null){
				logger.debug("领奖中心领取奖励类型mActivityType："+ h.mActivityType.ordinal());
			}
			if(h.mExtType!=null){
				logger.debug("领奖中心领取奖励类型mExtType："+ h.mExtType.ordinal());
			}
			if(!UILocker.Ins().IsLocked() && h.mActivityStatusFlag == ActivityStatus.ACTIVITY_READY)
			{
				// Guild boxes are checked first. The task gets the box type ordinal and the row
				// position.
				if(h.mActivityType!=null && 
						(h.mActivityType == ActivityType.GUILD_BOX_GOLD
						|| h.mActivityType == ActivityType.GUILD_BOX_SILVER
						|| h.mActivityType == ActivityType.GUILD_BOX_COPPER)){//公会宝箱
					final int ordinal = h.mActivityType.ordinal();
					final int pos = h.mPosition;
					mGetTicketLoadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
						@Override
						public void onCancel() {
						}
						@Override
						public void goon() 
						{
							GetGuildBoxRewardTask getGuildBoxRewardTask = new GetGuildBoxRewardTask();
							getGuildBoxRewardTask.execute(ordinal,pos);
						}
					});
				}
				else if(h.mActivityType!=null && h.mActivityType.ordinal() > ActivityType.ACTIVITY_TICKETLOTTERY.ordinal() )
				{
					// Branch order matters: any non-box type whose ordinal is above
					// ACTIVITY_TICKETLOTTERY lands here before the later checks. The UI is locked
					// until the loading dialog is dismissed.
					UILocker.Ins().LockUI("AwardCenterGetTicket");
					// The service expects an offset from FEEDBACK_PEERAGE. For example, a type two
					// places after FEEDBACK_PEERAGE sends 2, the same offset
					// getActivityRewardItemString matches on.
					final int ordinal = h.mActivityType.ordinal() - ActivityType.FEEDBACK_PEERAGE.ordinal();
					final int pos = h.mPosition;
					mGetTicketLoadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
						@Override
						public void onCancel() {
						}

						@Override
						public void goon() 
						{
							GetTicketAsyncTask getTicketTask = new GetTicketAsyncTask();
							getTicketTask.execute(ordinal, pos);
						}
					});
				}
				else if(h.mActivityType!=null && (h.mActivityType.ordinal() == ActivityType.PRESENT_TYPE_MOBILE_DAILY_LOGIN.ordinal() 
						|| h.mActivityType.ordinal() == ActivityType.PRESENT_TYPE_MOBILE_FIRST_LOGIN.ordinal()
						|| h.mActivityType.ordinal() == ActivityType.PRESENT_TYPE_MOBILE_PERIOD_LOGIN.ordinal()
						|| h.mActivityType.ordinal() == ActivityType.PRESENT_TYPE_MOBILE_EXPLORE.ordinal()
						|| h.mActivityType.ordinal() == ActivityType.PRESENT_TYPE_MOBILE_LOTTERY.ordinal()
						|| h.mActivityType.ordinal() == ActivityType.PRESENT_TYPE_MOBILE_CHAT.ordinal()
						|| h.mActivityType.ordinal() == ActivityType.PRESENT_TYPE_MOBILE_CONTINUOUS_LOGIN.ordinal()
				        || h.mActivityType.ordinal() == ActivityType.PRESENT_TYPE_MOBILE_TOTAL_LOGIN.ordinal()))//新版本礼包
				{
					// Mobile system bonuses also take the UI lock. They pass the type ordinal, the
					// row id as present id, and the position.
					UILocker.Ins().LockUI("AwardCenterGetTicket");
					final int ordinal = h.mActivityType.ordinal();
					final int presentId = h.mActivityId;
					final int pos = h.mPosition;
					mGetTicketLoadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
						@Override
						public void onCancel() {
						}

						@Override
						public void goon() 
						{
							GetNewSystemBonusRewardAsyncTask getSystemBonusTask = new GetNewSystemBonusRewardAsyncTask();
							getSystemBonusTask.execute(ordinal,presentId,pos);
						}
					});
				}
				else if(h.mActivityType!=null && h.mActivityType == ActivityType.GUILD_SALARY) //公会工资
				{
					// Guild salary needs only the position.
					final int pos = h.mPosition;
					mGetTicketLoadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
						
						@Override
						public void onCancel() {
						}
						
						@Override
						public void goon() 
						{
							GetGuildSalaryTask getGuildSalaryTask = new GetGuildSalaryTask();
							getGuildSalaryTask.execute(pos);
						}
					});
				}
				else if(h.mActivityType!=null && (h.mActivityType == ActivityType.ACTIVITY_TOTAL_ONLINE
						|| h.mActivityType == ActivityType.ACTIVITY_LOG_IN)){//总在线时长、登录
					// Total-online and log-in rewards pass the first item's type, or
					// LRT_TYPE_INVAILD when the row has no items; the task uses it to choose the
					// success text.
					final int pos = h.mPosition;
					final int presentId = h.mActivityId;
					final int type = h.mActivityType.ordinal();
					final RewardItemType mItemType = getItemInfo(pos, 0)==null?RewardItemType.LRT_TYPE_INVAILD:getItemInfo(pos, 0).mType;
					mGetTicketLoadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
						@Override
						public void onCancel() {

						}

						@Override
						public void goon()
						{
							GetManualPresentTask getManualPresentTask = new GetManualPresentTask();
							getManualPresentTask.execute(pos,presentId,type,mItemType);
						}
					});
				}
				else if(h.mActivityType!=null	&& h.mActivityType == ActivityType.ACTIVITY_ON_CLOCK){
					final int pos = h.mPosition;
					final int presentId = h.mActivityId;
					final int type = h.mActivityType.ordinal();
					final RewardItemType mItemType = getItemInfo(pos, 0)==null?RewardItemType.LRT_TYPE_INVAILD:getItemInfo(pos, 0).mType;
					mGetTicketLoadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
						@Override
						public void goon() {
							GetDetailPresentTask task = new GetDetailPresentTask();
							task.execute(pos,presentId,type,mItemType);
						}

						@Override
						public void onCancel() {

						}
					});
				}
				else if (h.mExtType!=null && h.mExtType != ExtBonusType.MOBILE_BONUS_NULL
						&&( h.mExtType == ExtBonusType.MOBILE_BONUS_MONTHCARD ||//累计登陆送月卡
						h.mExtType == ExtBonusType.MOBILE_BONUS_LOGINMONTH ||//累计升级累计登陆送月卡
						h.mExtType == ExtBonusType.MOBILE_BONUS_ZHUTIZHOU ||//主题周奖励
						h.mExtType == ExtBonusType.MOBILE_BONUS_RETURN || //回馈活动：问卷调查
						h.mExtType == ExtBonusType.MOBILE_BONUS_PURPLE )) //紫钻回馈
				{
					// Extended bonuses are matched on mExtType rather than mActivityType. They
					// pass the ext code and the row's mIndex along with id and position.
					final int pos = h.mPosition;
					final int presentId = h.mActivityId;
					final int type = h.mExtType.code;
					final int index = h.mIndex;
					
					mGetTicketLoadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
						@Override
						public void onCancel() {
						}
						@Override
						public void goon() 
						{
							GetBonusExtRewardAsyncTask getTicketTask = new GetBonusExtRewardAsyncTask();
							// The order must match GetBonusExtRewardAsyncTask: position, type
							// code, present id, index.
							getTicketTask.execute(pos,type,presentId,index);
						}
					});
				}
				
			}
		}
	}
	
	/**
	 * Hides the tip when the finger lifts or the gesture is cancelled. Returning false lets the
	 * view still detect the long click that shows the tip.
	 */
	class AwardItemInfoOnTouchListener2 implements View.OnTouchListener{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch(action){
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						tipsPopupWin.dismissPopWin();
						break;
					default:
						break;
				}
				return false;
			}
	}
	
	public void setmOnBackEnableListener(
			OnBackEnableListener mOnBackEnableListener) {
		this.mOnBackEnableListener = mOnBackEnableListener;
	}
	
	/**
	 * setBackDisabled and setBackEnabled bracket each claim task.
	 */
	private void setBackEnabled(){
		if(mOnBackEnableListener != null){
			mOnBackEnableListener.isBackEnable(true);
		}
	}
	
	private void setBackDisabled(){
		if(mOnBackEnableListener != null){
			mOnBackEnableListener.isBackEnable(false);
		}
	}
	
	/*
	 * 根据反馈活动类型获取奖励物品描述，普通物品不显示名称
	 */
	public String getActivityRewardItemString(int type){
		// Finds the first row whose ordinal minus FEEDBACK_PEERAGE's equals type. With no match
		// the item list stays empty and the result is "".
		List<UIAwardItemInfo> mItemInfos = new ArrayList<UIAwardItemInfo>();
		for(UIAwardInfo info : mUIAwardInfos){
			if(info.mType!=null && (info.mType.ordinal()-ActivityType.FEEDBACK_PEERAGE.ordinal()) == type){
				mItemInfos = info.mItemInfos;
				break;
			}
		}
		
		String rewardItemString = "";
		
		for(UIAwardItemInfo rewardInfo : mItemInfos){
			String rewardItemType = "";
			String rewardItem = "";
			
			// Only currency-like types get a label (their des). Other items contribute just a
			// space and their count, with no name.
			if(rewardInfo.mType == RewardItemType.LRT_TYPE_GB || rewardInfo.mType == RewardItemType.LRT_TYPE_TICKET 
					|| rewardInfo.mType == RewardItemType.LRT_TYPE_EXP || rewardInfo.mType == RewardItemType.LRT_TYPE_PET_EXP
					|| rewardInfo.mType == RewardItemType.LRT_TYPE_REP || rewardInfo.mType == RewardItemType.LRT_TYPE_QB
					|| rewardInfo.mType == RewardItemType.LRT_TYPE_VOUCHERS){
				rewardItemType = rewardInfo.mType.des;
				rewardItem = rewardItemType;
			}
			
			rewardItem = rewardItem+" ";
			rewardItem = rewardItem+(rewardInfo.mCountText!=null?rewardInfo.mCountText:"");
			// Each entry is prefixed with a newline, and the single leading one is then removed.
			// For example, a GB item "100" and a plain item "x2" give "<GB des> 100\n x2".
			rewardItemString = rewardItemString+"\n"+rewardItem;
		}
		
		if(rewardItemString.length()>0){
			rewardItemString = rewardItemString.substring(1);
		}
		
		return rewardItemString;
	}
	
	/*
	 * 根据type获取该礼包的物品信息
	 */
	public String getMobilePresentRewardItemString(int type){
		// An id of 0 means lookup by type.
		return getMobilePresentRewardItemString(type, 0);
	}
	/*
	 * 根据type和id获取该礼包的物品信息，id不为0时按id查找
	 */
	public String getMobilePresentRewardItemString(int type,int presentId){
		List<UIAwardItemInfo> mItemInfos = new ArrayList<UIAwardItemInfo>();
		// A non-zero presentId matches on row id; otherwise the first row whose ordinal equals
		// type is used. The lookup by type has no FEEDBACK_PEERAGE offset.
		if(presentId!=0){
			for(UIAwardInfo info : mUIAwardInfos){
				if(info.mId == presentId){
					mItemInfos = info.mItemInfos;
					break;
				}
			}
		}else{
			for(UIAwardInfo info : mUIAwardInfos){
				if(info.mType!=null && (info.mType.ordinal()) == type){
					mItemInfos = info.mItemInfos;
					break;
				}
			}
		}

		
		String rewardItemString = "";
		
		for(UIAwardItemInfo rewardInfo : mItemInfos){
			String rewardItemType = "";
			// Here the item's name is the default label, and currency-like types swap it for their
			// des. The joining and leading-newline removal match getActivityRewardItemString.
			String rewardItem = rewardInfo.mName;
			
			if(rewardInfo.mType == RewardItemType.LRT_TYPE_GB || rewardInfo.mType == RewardItemType.LRT_TYPE_TICKET 
					|| rewardInfo.mType == RewardItemType.LRT_TYPE_EXP || rewardInfo.mType == RewardItemType.LRT_TYPE_PET_EXP
					|| rewardInfo.mType == RewardItemType.LRT_TYPE_REP || rewardInfo.mType == RewardItemType.LRT_TYPE_QB
					|| rewardInfo.mType == RewardItemType.LRT_TYPE_VOUCHERS){
				rewardItemType = rewardInfo.mType.des;
				rewardItem = rewardItemType;
			}
			
			rewardItem = rewardItem+" ";
			rewardItem = rewardItem+(rewardInfo.mCountText!=null?rewardInfo.mCountText:"");
			rewardItemString = rewardItemString+"\n"+rewardItem;
		}
		
		if(rewardItemString.length()>0){
			rewardItemString = rewardItemString.substring(1);
		}
		
		return rewardItemString;
	}
	
	/*
	 * 获取列表中position位置礼包的第row个奖励物品，不存在时返回null
	 */
	public UIAwardItemInfo getItemInfo(int position,int row){
		// Returns null when position or row is past the end, which callers use to fall back to
		// LRT_TYPE_INVAILD.
		UIAwardItemInfo itemInfo = null;
		if(position < mUIAwardInfos.size()){
			UIAwardInfo tmp=  mUIAwardInfos.get(position);
			if(row < tmp.mItemInfos.size()){
				itemInfo = tmp.mItemInfos.get(row);
			}
		}
		return itemInfo;
	}
	
	/**
	 * Stores a downloaded image on the matching item and marks it downloaded. It does not call
	 * notifyDataSetChanged, so the image appears the next time the row or a dialog strip is bound.
	 */
	public void setDownloadFinished(int pos,int row,Bitmap downloadResult){
		if(pos < mUIAwardInfos.size()){
			List<UIAwardItemInfo> list = mUIAwardInfos.get(pos).mItemInfos;
			if(row < list.size()){
				UIAwardItemInfo itemInfo =list.get(row);
				logger.debug("......award   back   image   ");
				if(itemInfo!=null){
					logger.debug("......award   back   image   :"+itemInfo.mName);
					itemInfo.mItemImage = downloadResult;
					itemInfo.mbItemImageDownloaded = true;
				}
			}
		}
	}
	 
/**
 * Tells the host whether back navigation should be allowed: false when a claim starts, true when
 * it finishes.
 */
public interface OnBackEnableListener{
	public void isBackEnable(boolean isEnable);
}
}
