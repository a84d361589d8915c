/*
 * Backs a list of lottery award items and shows the result dialog for one award. getView binds
 * each row's background by quality, its count text, its icon, and touch and long-press handlers
 * that share one tips popup. The icon is either a default resource, a bitmap already stored on the
 * item, or one fetched through ResourceManager. A fetch carries a LoadSignInAwardItemImageInfo
 * tag; OnIconImageLoaded stores the bitmap on the item, sets the downloaded flag and calls
 * notifyDataSetChanged, so later binds take the downloaded branch. showAwardResultTipsDialog runs
 * an AsyncTask whose onPostExecute builds a dialog around one item view made by
 * getItemsViewForDialog.
 */
package cynedor.ui.lottery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.model.lottery.UiLotteryAwardItemInfo;
import cynedor.service.award.AwardService;
import cynedor.ui.award.AwardConstants;
import cynedor.ui.component.dialog.ExtendDialog;
import cynedor.ui.signIn.TipsPopupWinUtil;
import framework.constants.Config;

@SuppressLint("NewApi")
public class TwistedEggAdapter extends BaseAdapter{
	
	/**
	 * Used for inflating layouts, loading drawables and, in the long-press handler, reading the
	 * screen height.
	 */
	public Context context;
	private UiLotteryAwardItemInfo eggAwardInfo;
	/**
	 * One popup shared by every row and dialog item: a long press moves and shows it, and a touch
	 * up or cancel dismisses it.
	 */
	private TipsPopupWinUtil tipsPopupWin;
	private Logger logger = Logger.getLogger(TwistedEggAdapter.class);
	
	public List<UiLotteryAwardItemInfo> eggAwardInfos = new ArrayList<UiLotteryAwardItemInfo>();
	/**
	 * Set on the first long press so resumePopupWindow runs once for the whole adapter, not once
	 * per item.
	 */
	private boolean bFirstShowPopupWindow = false;
	
	public static int SHOW_SIGNIN_AWARD_DIALOG = 1; 
	private int selepTime = 1500;
	public static int GIF_TIME = 50;
	
	public TwistedEggAdapter(List<UiLotteryAwardItemInfo> mItemInfos, Context context)
	{
		super();
		this.context=context;
		tipsPopupWin = new TipsPopupWinUtil(context);
		eggAwardInfos.clear();
		// The adapter keeps the caller's list object rather than a copy, so getCount and getView
		// always read whatever that list holds now.
		eggAwardInfos = mItemInfos;
	}
	
	public void setEggAwardInfo(UiLotteryAwardItemInfo eggAwardInfo) {
		this.eggAwardInfo = eggAwardInfo;
	}

	@Override
	public int getCount() {
		return eggAwardInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return eggAwardInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the row layout through ViewHolder: a new row is inflated only when convertView is
	 * null; otherwise the holder stored in its tag is reused.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.twisted_egg_reward_item, null);
			holder.backGround = (ImageView) convertView.findViewById(R.id.egg_item_back);
			holder.awardIconIv = (ImageView) convertView.findViewById(R.id.egg_item_award_icon);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.egg_item_award_icon_load_pbar);
			holder.awardCountIv = (ImageView) convertView.findViewById(R.id.iv_egg_award_count_bg);
			holder.awardCountTv = (TextView) convertView.findViewById(R.id.tv_egg_award_count);
			holder.rl_egg_item = (RelativeLayout) convertView.findViewById(R.id.rl_egg_item);

			convertView.setTag(holder);
			
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		UiLotteryAwardItemInfo itemInfo = eggAwardInfos.get(position);
		// Backgrounds are reset first because a recycled row may still hold the previous item's
		// drawables.
		holder.backGround.setBackgroundDrawable(null);
		holder.awardCountIv.setBackgroundDrawable(null);

		// High-quality items get the gold top and bottom backgrounds; all others get the normal
		// ones.
		if(itemInfo.mIsHighQuality)
		{
			holder.backGround.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.signin_gold_top_bg ));
			holder.awardCountIv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signin_gold_bottom_bg));
		}
		else
		{
			holder.backGround.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.signin_award_normal_top_bg));
			holder.awardCountIv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signin_award_normal_bottom_bg));
		}
		// Every 个 character is removed from the count text here, while the dialog view shows the
		// full text.
		holder.awardCountTv.setText(itemInfo.mCountText.replace("个", ""));

		// Three icon cases: no download needed uses the type's default resource; downloaded shows
		// the stored bitmap; otherwise the icon is cleared and the progress bar shown while a load
		// starts.
		if(itemInfo.mbItemImageNeedDownload == false)
		{
			int resId = AwardService.Ins().getDefaultResIdByType(itemInfo.mType);
			holder.awardIconIv.setImageResource(resId);//设置默认图标.
			holder.progressBar.setVisibility(View.INVISIBLE);
		}
		else
		{
			if(itemInfo.mbItemImageDownloaded)
			{
				//图标已经下载好.
				if(itemInfo.mItemImage != null)
				{
					holder.awardIconIv.setImageBitmap(itemInfo.mItemImage);
				}
				holder.progressBar.setVisibility(View.INVISIBLE);
			}
			else
			{
				//图标需要下载. 并且还没有下载完成.
				holder.awardIconIv.setImageBitmap(null);
				holder.progressBar.setVisibility(View.VISIBLE);

				// LoadAwardIcon checks only the item flags, so each bind of a row whose icon is
				// still loading starts another request.
				LoadAwardIcon(holder, itemInfo, position);
			}
		}
		// New listeners are set on each bind so a recycled row always refers to the item it now
		// shows.
		holder.rl_egg_item.setOnTouchListener(new AwardItemInfoOnTouchListener(itemInfo));
		holder.rl_egg_item.setOnLongClickListener(new OnLongClickListenerShowTips(itemInfo, true));
		
		return convertView;
	}
	/**
	 * Inflates a fresh row and returns a holder over its views; getItemsViewForDialog then
	 * replaces backGround, awardIconIv and progressBar with the dialog's own views.
	 */
	public ViewHolder initHolder(){
		ViewHolder holder = new ViewHolder();
		View convertView =LayoutInflater.from(context).inflate(R.layout.twisted_egg_reward_item, null);
		holder.backGround = (ImageView) convertView.findViewById(R.id.egg_item_back);
		holder.awardIconIv = (ImageView) convertView.findViewById(R.id.egg_item_award_icon);
		holder.progressBar = (ProgressBar) convertView.findViewById(R.id.egg_item_award_icon_load_pbar);
		holder.awardCountIv = (ImageView) convertView.findViewById(R.id.iv_egg_award_count_bg);
		holder.awardCountTv = (TextView) convertView.findViewById(R.id.tv_egg_award_count);
		holder.rl_egg_item = (RelativeLayout) convertView.findViewById(R.id.rl_egg_item);
		return holder;
	}
	/**
	 * Looks the item up by position and delegates to the overload that takes the item.
	 */
	private View getItemsViewForDialog(final int position){
		UiLotteryAwardItemInfo info = eggAwardInfos.get(position);
		return getItemsViewForDialog(info);
	}
	/**
	 * Wraps one icon_and_bg view in a horizontal, centred LinearLayout, used as the extend view of
	 * the award dialog.
	 */
	private View getItemsViewForDialog(UiLotteryAwardItemInfo info){
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);

		View view = LayoutInflater.from(context).inflate(R.layout.icon_and_bg, null);
		
		ImageView icon = (ImageView)view.findViewById(R.id.icon_and_bg_icon);
		ImageView iconBg = (ImageView)view.findViewById(R.id.icon_and_bg_bg);
		ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.icon_and_bg_progress);
		ImageView iconBgBottom = (ImageView)view.findViewById(R.id.icon_and_bg_bg_bottom);
		TextView awardCount = (TextView)view.findViewById(R.id.tv_award_count);
		
		if(info.mbItemImageNeedDownload == false){
			int resId = AwardService.Ins().getDefaultResIdByType(info.mType);
			icon.setImageResource(resId);//设置默认图标.
		}else {
			// A bitmap is shown only if the item is marked downloaded and the bitmap is non-null;
			// otherwise a load starts with position -1, since this view is not a list row.
			if(info.mbItemImageDownloaded && info.mItemImage != null){
				icon.setImageBitmap(info.mItemImage);
			}else{
				icon.setImageBitmap(null);
				progressBar.setVisibility(View.VISIBLE);
				
				ViewHolder holder = initHolder();
				holder.backGround = iconBg;
				holder.awardIconIv = icon;
				holder.progressBar = progressBar;
				
				LoadAwardIcon(holder, info, -1);
			}
		}
		
		if(info.mIsHighQuality){
			iconBg.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.signin_gold_top_bg )); 
			iconBgBottom.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signin_gold_bottom_bg));
		}else{
			iconBg.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.signin_award_normal_top_bg)); 
			iconBgBottom.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signin_award_normal_bottom_bg));
		}
		
		awardCount.setText(info.mCountText);
		
		view.setOnTouchListener(new AwardItemInfoOnTouchListener(info));
		// Uses a y offset of 240 instead of the default 280.
		view.setOnLongClickListener(new OnLongClickListenerShowTips(info, true, 240));
		
        linearLayout.addView(view);
        return linearLayout;
	}
	
	class ViewHolder
	{
		String awardDes = "";
		ImageView backGround;
		ImageView awardIconIv;
		ProgressBar progressBar;
		ImageView awardCountIv;
		TextView awardCountTv;
		RelativeLayout rl_egg_item;
	}
	
	/**
	 * Shows the shared tips popup with the item's name and count text, placed by the isOnDialog
	 * flag and a vertical offset.
	 */
	class OnLongClickListenerShowTips implements View.OnLongClickListener
	{
		UiLotteryAwardItemInfo itemInfo = null;
		boolean isOnDialog = false;
		int yoffset = 280;
		
		public OnLongClickListenerShowTips(UiLotteryAwardItemInfo itemInfo, boolean isOnDialog)
		{
			super();
			this.itemInfo = itemInfo;
			this.isOnDialog = isOnDialog;
		}
		
		public OnLongClickListenerShowTips(UiLotteryAwardItemInfo itemInfo, boolean isOnDialog, int yoffset)
		{
			super();
			this.itemInfo = itemInfo;
			this.isOnDialog = isOnDialog;
			this.yoffset = yoffset;
		}
		
		@Override
		public boolean onLongClick(View v) {
			if(!bFirstShowPopupWindow){
				tipsPopupWin.resumePopupWindow(v);
				bFirstShowPopupWindow = true;
			}
			
			// Both places in this adapter pass isOnDialog as true. Example: a screen height of
			// 1920 with the default 280 gives a y offset of 960 - 280 = 680.
			if(isOnDialog && context != null){
				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				int screenHeight = windowManager.getDefaultDisplay().getHeight();
				tipsPopupWin.setYoffset(screenHeight/2 - yoffset);
				tipsPopupWin.setXoffset(20);
			}else{
				tipsPopupWin.setYoffset(40);
				tipsPopupWin.setXoffset(0);
			}
			
			tipsPopupWin.RefreshTipContent(itemInfo.mName, itemInfo.mCountText);
			tipsPopupWin.showTips(v);
			// Returns false, so the long press is not reported as consumed.
			return false;
		}
		
	}
	
	/**
	 * Hides the tips popup when the finger lifts or the gesture is cancelled. It returns false so
	 * the view still handles the touch and can detect the long press.
	 */
	class AwardItemInfoOnTouchListener implements View.OnTouchListener
	{
		UiLotteryAwardItemInfo itemInfo = null;
		
		public AwardItemInfoOnTouchListener(UiLotteryAwardItemInfo itemInfo)
		{
			super();
			this.itemInfo = itemInfo;
		}
		
		@SuppressLint("NewApi") 
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch(action)
			{
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				tipsPopupWin.dismissPopWin();
				break;
			}
			return false;
		}	
	}
	
	/**
	 * Receives finished icon loads. A tag of another type, or a null bitmap, is ignored, which
	 * leaves the item undownloaded and its progress bar visible.
	 */
	class OnIconImageLoaded implements ImageLoadListener
	{
		@Override
		public void postLoading(final Bitmap bitmap, final Object tag) {
			LoadSignInAwardItemImageInfo info = ConvertToAwardInfo(tag);
			if(info != null && bitmap != null){
				info.ItemInfo.mbItemImageDownloaded = true;
				info.ItemInfo.mItemImage = bitmap;
				info.holder.awardIconIv.setImageBitmap(bitmap);
				info.holder.progressBar.setVisibility(View.INVISIBLE);
				// Rebinds the list so rows showing this item take the downloaded branch in
				// getView; dialog icons were already updated through the holder.
				notifyDataSetChanged();
			}
		}
		
		private LoadSignInAwardItemImageInfo ConvertToAwardInfo(Object tag)
		{
			LoadSignInAwardItemImageInfo info = null;
			if(tag instanceof LoadSignInAwardItemImageInfo)
			{
				info = (LoadSignInAwardItemImageInfo) tag;
			}
			return info;
		}
	}
	
	/**
	 * The message text is the name, two spaces, then the count text; params[0] is that string and
	 * params[1] the item.
	 */
	public void showAwardResultTipsDialog( UiLotteryAwardItemInfo info){
		new AwardTips().execute(info.mName+"  "+info.mCountText, info);
	}
	
	/**
	 * doInBackground only unpacks the parameters; the dialog is built in onPostExecute, which runs
	 * on the UI thread.
	 */
	class AwardTips extends AsyncTask<Object, Void, String> {
		View awardIcon;
		UiLotteryAwardItemInfo awardInfo;
		@Override
		protected String doInBackground(Object... params) {
			 awardInfo = (UiLotteryAwardItemInfo)params[1];
			return (String)params[0];
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			awardIcon = getItemsViewForDialog(awardInfo);
			
			LinearLayout.LayoutParams  params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			ExtendDialog.Builder builder = new ExtendDialog.Builder(context);
	        builder.setTitle("获得奖励").setTitleTextSize(20)
	        .setMessage("恭喜您打开神秘扭蛋，获得："+result)
	        .setExtendView(awardIcon).setMsgTextSize(16)
	        .setParams(params)
	        .setPositiveButton("确定",
	        		new DialogInterface.OnClickListener()
	        		{
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	            builder.create().show();
		}
		
	}
	
	/**
	 * Returns at once if the item needs no download or already has one. Puzzle-piece items load
	 * with mId + Config.PUZZLE_PIECE_ICON_ID as the key; all other types use mId.
	 */
	public void LoadAwardIcon(ViewHolder holder, UiLotteryAwardItemInfo itemInfo, int position)
	{
		if(itemInfo.mbItemImageNeedDownload == false || itemInfo.mbItemImageDownloaded == true)
			return;
		
		LoadSignInAwardItemImageInfo callbackInfo = new LoadSignInAwardItemImageInfo();
		callbackInfo.ItemInfo = itemInfo;
		callbackInfo.AwardItemPos = position;
		callbackInfo.holder = holder;
		if(itemInfo.mType == AwardConstants.RewardItemType.LRT_TYPE_PUZZLE_PIECE){//如果是碎片类型的图标 , 增加一串数字.以示区别.
			logger.info("sing................我是碎片。。。。。"+itemInfo.mId+","+(itemInfo.mId+Config.PUZZLE_PIECE_ICON_ID));
			ResourceManager.getInstance().StartLoadIcon(itemInfo.mId + Config.PUZZLE_PIECE_ICON_ID,
					new OnIconImageLoaded(), callbackInfo);
			
		}else{
			ResourceManager.getInstance().StartLoadIcon(itemInfo.mId, 
					new OnIconImageLoaded(), callbackInfo);
		}
		
	}
	/**
	 * Tag passed through ResourceManager to OnIconImageLoaded, telling it which item to mark and
	 * which views to update.
	 */
	public class LoadSignInAwardItemImageInfo
	{
		public ViewHolder holder = null;
		public UiLotteryAwardItemInfo ItemInfo = null;
		public int AwardItemPos = 0;
	}
}
