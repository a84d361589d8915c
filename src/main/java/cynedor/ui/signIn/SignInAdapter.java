/*
 * Binds each day's sign-in rewards to a grid cell showing the first reward's icon, count and stamp
 * state, and starts icon downloads through ResourceManager.StartLoadIcon with a
 * LoadSignInAwardItemImageInfo tag. When a download ends, OnIconImageLoaded stores the bitmap on
 * the item and calls updateItem, which refreshes the visible grid cell and any dialog icon
 * registered in dialogViews. When getView binds a day marked SIGNIN_SUCCESS while the whole info
 * is also SIGNIN_SUCCESS, it plays the stamp animation, switches the info to SIGNINED, and starts
 * SignInAwardTips, which waits and then shows a dialog listing all of that day's rewards. A long
 * press shows a tip popup, and lifting or cancelling the touch dismisses it. setGridView must be
 * called before any icon load completes, because updateItem reads gridView.
 */
package cynedor.ui.signIn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.gif.CommonGifMgr;
import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.constants.enums.SignInErrorCode;
import cynedor.constants.enums.SignInIconType;
import cynedor.model.signin.SignInAwardInfo;
import cynedor.model.signin.UISignInAwardItemInfo;
import cynedor.model.signin.UISignInAwardOneDayItems;
import cynedor.service.award.AwardService;
import cynedor.service.signin.SignInService;
import cynedor.ui.award.AwardConstants;
import cynedor.ui.component.dialog.ExtendDialog;
import framework.constants.Config;

@SuppressLint("NewApi")
public class SignInAdapter extends BaseAdapter {
	
	public static int SHOW_SIGNIN_AWARD_DIALOG=1;

	/**
	 * Holds the DialogView most recently built by getItemsView; the map below keeps one per item.
	 */
	private DialogView dialogView;
	/**
	 * Lets updateItem find the dialog icon and progress bar of an item whose download finishes
	 * after the dialog row was built; keyed by the item info object.
	 */
	private Map<UISignInAwardItemInfo, DialogView> dialogViews = new HashMap<UISignInAwardItemInfo, DialogView>();
	private Logger logger = Logger.getLogger(SignInAdapter.class);
	/**
	 * Makes the first long press prime the popup with resumePopupWindow once for this adapter
	 * before a tip is shown.
	 */
	private boolean bFirstShowPopupWindow = false;
	public Context context;
	public List<UISignInAwardOneDayItems> mOneDayItems;
	private TipsPopupWinUtil tipsPopupWin;
	public SignInAwardInfo signInAwardInfo;
	public GridView gridView;
	private int selepTime = 1500; //领取奖励时，等待gif播放后再弹出对话框的时间
	public static int GIF_TIME = 50; //gif图片切换的时间
	/**
	 * Must run before any icon load finishes, since updateItem calls gridView methods without a
	 * null check.
	 */
	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public SignInAdapter(SignInAwardInfo signInAwardInfo, Context context) {
		this.context = context;
		this.tipsPopupWin = new TipsPopupWinUtil(context); // 提示框
		this.signInAwardInfo = signInAwardInfo; // 签到信息
		// The list is shared with signInAwardInfo by reference, so changes to one are seen through
		// the other.
		this.mOneDayItems = signInAwardInfo.mItemInfos; // 每天的奖励内容列表
		
	}

	@Override
	public int getCount() {
		// One grid cell per day.
		return mOneDayItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mOneDayItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled convertView already carries its holder in its tag, so children are looked up
		// only when a cell is first inflated.
		SignInViewHolder holder;
		if (convertView == null) {
			holder = new SignInViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.signin_item,null);
			holder.signInAwardIcon = (ImageView) convertView.findViewById(R.id.signin_item_award_icon);
			holder.signInAwardZhang = (ImageView) convertView.findViewById(R.id.signin_item_zhang);
			holder.backGround = (ImageView) convertView.findViewById(R.id.signin_item_back);
			holder.signInAwardCountTv = (TextView) convertView.findViewById(R.id.tv_signin_award_count);
			holder.signInAwardCountIv = (ImageView) convertView.findViewById(R.id.iv_signin_award_count);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.signin_item_award_icon_load_pbar);
			holder.rl_signin_item_sub_2 = (RelativeLayout) convertView.findViewById(R.id.rl_signin_item_sub_2);
			holder.rl_signin_item = (RelativeLayout) convertView.findViewById(R.id.rl_signin_item);
			holder.gray = (ImageView) convertView.findViewById(R.id.signin_icon_gray);
			convertView.setTag(holder);
			
		}else {
			holder = (SignInViewHolder) convertView.getTag();
		}
		final UISignInAwardOneDayItems oneDayItems = mOneDayItems.get(position);// 获得第position天的奖励内容
		// The cell shows only the first reward of the day; a day with an empty mItemsList would
		// throw here.
		UISignInAwardItemInfo itemInfo = oneDayItems.mItemsList.get(0);// 获得第一个奖励内容
		holder.backGround.setBackgroundDrawable(null);
		holder.signInAwardCountIv.setBackgroundDrawable(null);
		if (itemInfo.iconQuality == SignInIconType.SIGNIN_ICON_HIGH_QUALITY) {
			holder.backGround.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signin_gold_top_bg));		
			holder.signInAwardCountIv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signin_gold_bottom_bg));
		} else {
			holder.backGround.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signin_award_normal_top_bg));
			holder.signInAwardCountIv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signin_award_normal_bottom_bg));
		}
		// The cell strips the "个" measure word to save space, while the dialog row in getItemsView
		// shows the full count text.
		holder.signInAwardCountTv.setText(itemInfo.mCountText.replace("个",""));

		// Three icon cases: a type default needing no download, an already downloaded bitmap, or
		// an empty icon with a spinner while a load is started.
		if (!itemInfo.mbItemImageNeedDownload) {// 不需要下载，显示该类型的默认图标
			int resId = AwardService.Ins().getDefaultResIdByType(itemInfo.mType);
			holder.signInAwardIcon.setImageResource(resId);
			holder.progressBar.setVisibility(ImageView.INVISIBLE);
		} else if (itemInfo.mbItemImageDownloaded) {
			if (itemInfo.mItemImage != null) {
				holder.signInAwardIcon.setImageBitmap(itemInfo.mItemImage);
			}
			holder.progressBar.setVisibility(ImageView.INVISIBLE);
		} else {
			holder.signInAwardIcon.setImageBitmap(null);					
			holder.progressBar.setVisibility(View.VISIBLE);
			// If the cell is still on screen when the load finishes, updateItem puts the bitmap in
			// and hides the spinner.
			LoadSignInAwardIcon(itemInfo, position);
		}
	
		// A day already signed shows the final stamp frame and a gray overlay.
		if (oneDayItems.mSignInErrorCode == SignInErrorCode.SIGNINED) {// 第position天已经签到了
			holder.signInAwardZhang.setVisibility(ImageView.VISIBLE);
			holder.signInAwardZhang.setImageResource(R.drawable.sigin_zhang_7);
			holder.gray.setVisibility(View.VISIBLE);
		} else if (oneDayItems.mSignInErrorCode == SignInErrorCode.SIGNIN_SUCCESS) {// 第position天领取了奖励
			// Only while the info-level code is SIGNIN_SUCCESS, that is, right after this sign-in
			// succeeded, is the day animated instead of shown as stamped.
			if(signInAwardInfo.signInErrorCode== SignInErrorCode.SIGNIN_SUCCESS){//本次签到成功，播放盖章动画
				holder.signInAwardZhang.setImageDrawable(null);
				CommonGifMgr.Ins().SetPngGifToImageView(holder.signInAwardZhang, getGetAwardPngList(), GIF_TIME, true);
				SignInService.getInstance().setHasSignIned();
				// Switching to SIGNINED makes later rebinds of this cell (scrolling, recycling)
				// take the static stamp branch, so the animation and dialog start only once.
				signInAwardInfo.signInErrorCode = SignInErrorCode.SIGNINED;
				holder.gray.setVisibility(View.VISIBLE);
				// Passes the message text and the day position; the task reads the position after
				// its wait to build the dialog's reward row.
				new SignInAwardTips().execute(itemInfo.mName + "  " + itemInfo.mCountText,position); //手动更新奖励界面的状态，并弹出对话框
				signInAwardInfo.signInErrorCode = SignInErrorCode.SIGNINED;
			}else{
				holder.signInAwardZhang.setVisibility(ImageView.VISIBLE);
				holder.signInAwardZhang.setImageResource(R.drawable.sigin_zhang_7);
				holder.gray.setVisibility(View.VISIBLE);
			}
		} else {// 第position天还没有到
			holder.gray.setVisibility(ImageView.INVISIBLE);
			holder.signInAwardZhang.setVisibility(ImageView.INVISIBLE);
		}

		// This listener returns false, so the view still detects the long press that shows the
		// tip; lifting the finger dismisses it.
		holder.rl_signin_item_sub_2.setOnTouchListener(new SignInAwardItemInfoOnTouchListener(itemInfo));
		holder.rl_signin_item_sub_2.setOnLongClickListener(new OnLongClickListenerShowTips(itemInfo, false));
		// The outer cell consumes every touch and clears its background on press, so grid
		// selection feedback does not appear.
		holder.rl_signin_item.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(0);
				}
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Called from the image-load callback with the item and grid position it was requested for.
	 */
	public void updateItem(LoadSignInAwardItemImageInfo info) {
		int pos = info.AwardItemPos;
		int firstPos = gridView.getFirstVisiblePosition();
		int lastPos = gridView.getLastVisiblePosition();

		// A cell scrolled off screen is rebound by getView later; returning here also skips the
		// dialog update below.
		if (pos < firstPos || pos > lastPos) {
			return;
		}

		// Children are indexed from the first visible position: with firstPos 3 and pos 5, the
		// cell is child 2.
		View view = gridView.getChildAt(pos - firstPos);
		SignInViewHolder holder = (SignInViewHolder) view.getTag();
		// Compared by identity, so a recycled cell that now shows another day's item is not given
		// this bitmap.
		if (mOneDayItems.get(pos).mItemsList.get(0) == info.ItemInfo) {
			holder.signInAwardIcon.setImageBitmap(info.ItemInfo.mItemImage);
			holder.progressBar.setVisibility(ImageView.INVISIBLE);
		}

		// dialogViews maps each item built by getItemsView to its own icon, so the dialog is
		// updated only for that item.
		DialogView itemDialogView = dialogViews.get(info.ItemInfo);
		if (itemDialogView != null) {
			itemDialogView.icon.setImageBitmap(info.ItemInfo.mItemImage);
			itemDialogView.progressBar.setVisibility(View.GONE);		
		}

	}
	
	/**
	 * Lays out every reward of the day in a centered horizontal row and requests each icon;
	 * LoadSignInAwardIcon returns at once for items needing no download or already downloaded.
	 */
	private View getItemsViewForDialog(int position) {
		LinearLayout linearlayout = new LinearLayout(context);// 横向排列当天所有奖励
		linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		linearlayout.setGravity(Gravity.CENTER);
		List<UISignInAwardItemInfo> itemInfoList = mOneDayItems.get(position).mItemsList;
		
		for(UISignInAwardItemInfo info : itemInfoList ){
			View v = getItemsView(info);
			linearlayout.addView(v);
			LoadSignInAwardIcon(info, position);
		}
		
		return linearlayout;
	}
	
	/**
	 * Builds one dialog reward view and registers its icon and progress bar in dialogViews so a
	 * later download can fill it in.
	 */
	private View getItemsView(UISignInAwardItemInfo info) {
		View view = LayoutInflater.from(context).inflate(R.layout.icon_and_bg, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon_and_bg_icon);// 最里面的前景图标
		ImageView iconBg = (ImageView)view.findViewById(R.id.icon_and_bg_bg);// 最里面的背景图标的上半部分
		ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.icon_and_bg_progress);//下载进度条
		ImageView iconBgBottom = (ImageView)view.findViewById(R.id.icon_and_bg_bg_bottom);// 最里面的背景图标下半部分的背景图片
		TextView awardCount = (TextView)view.findViewById(R.id.tv_award_count);// 奖励数量
		if (info.mbItemImageNeedDownload == false) {// 不需要下载的图标，显示该类型的默认图标
			int resId = AwardService.Ins().getDefaultResIdByType(info.mType);
			icon.setImageResource(resId);
		} else if (info.mbItemImageDownloaded) {//需要下载并且已经下载
			if (info.mItemImage != null) {
				icon.setImageBitmap(info.mItemImage);
			}
		} else {//需要下载并且没有下载
			icon.setImageBitmap(null);
			progressBar.setVisibility(View.VISIBLE);
		}
		//保存icon和progressBar，图标加载完成后更新
		dialogView = new DialogView(icon, progressBar);
		dialogViews.put(info, dialogView);
		// Same background choice as getView: gold for high-quality rewards, the normal pair
		// otherwise.
		if (info.iconQuality == SignInIconType.SIGNIN_ICON_HIGH_QUALITY) {// 高品质奖励使用金色背景
			iconBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signin_gold_top_bg));		
			iconBgBottom.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signin_gold_bottom_bg));
		} else {
			iconBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signin_award_normal_top_bg));
			iconBgBottom.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signin_award_normal_bottom_bg));
		}

		awardCount.setText(info.mCountText);
		view.setOnTouchListener(new SignInAwardItemInfoOnTouchListener(info)); 
		view.setOnLongClickListener(new OnLongClickListenerShowTips(info,true));//长按显示提示
		
		return view;
	}
	
	/**
	 * Seven stamp frames in playback order, ending on sigin_zhang_7, the same image getView shows
	 * for already-signed days.
	 */
	private List<Integer> getGetAwardPngList(){
		List<Integer> list = new ArrayList<Integer>();
		list.add( R.drawable.sigin_zhang_1);
		list.add( R.drawable.sigin_zhang_2);
		list.add( R.drawable.sigin_zhang_3);
		list.add( R.drawable.sigin_zhang_4);
		list.add( R.drawable.sigin_zhang_5);
		list.add( R.drawable.sigin_zhang_6);
		list.add( R.drawable.sigin_zhang_7);
		
		return list; 
	}
	
	class DialogView{	
		public ImageView icon;
		public ProgressBar progressBar;
		

		public DialogView(ImageView icon, ProgressBar progressBar) {
			this.icon = icon;		
			this.progressBar = progressBar;
			
		}
	}

	/**
	 * isOnDialog selects the popup offset: a screen-height-based placement for dialog items, a
	 * fixed 40 px above for grid cells.
	 */
	class OnLongClickListenerShowTips implements View.OnLongClickListener {
		UISignInAwardItemInfo itemInfo = null;
		boolean isOnDialog = false;

		private OnLongClickListenerShowTips(UISignInAwardItemInfo itemInfo,boolean flag) {
			this.itemInfo = itemInfo;
			this.isOnDialog = flag;
		}

		@Override
		public boolean onLongClick(View v) {
			if (!bFirstShowPopupWindow) {
				tipsPopupWin.resumePopupWindow(v);
				bFirstShowPopupWindow = true;
			}
			
			// For a 1280 px tall display the dialog tip gets a y offset of 1280 / 2 - 230 = 410
			// and an x offset of 20.
			if(isOnDialog && context != null){
				 WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	              Display display = windowManager.getDefaultDisplay();
	              int height = display.getHeight();
				tipsPopupWin.setYoffset(height / 2 - 230);
				tipsPopupWin.setXoffset(20);
			}else{
				tipsPopupWin.setYoffset(40);
				tipsPopupWin.setXoffset(0);
			}
			
			tipsPopupWin.RefreshTipContent(itemInfo.mName, itemInfo.mCountText);
			tipsPopupWin.showTips(v);

			// Returning false reports the long click as not consumed.
			return false;
		}
	}

	class SignInViewHolder {
		ImageView signInAwardIcon;
		ImageView backGround;
		String awardDes = "";
		TextView signInAwardCountTv;
		ImageView signInAwardCountIv;
		ImageView signInAwardZhang;
		ProgressBar progressBar;
		RelativeLayout rl_signin_item_sub_2;
		RelativeLayout rl_signin_item;
		ImageView gray;
		
	}

	/**
	 * Dismisses the tip when the finger lifts or the gesture is cancelled; returns false so the
	 * view's own press and long-press handling still run.
	 */
	class SignInAwardItemInfoOnTouchListener implements View.OnTouchListener {
		UISignInAwardItemInfo itemInfo = null;

		private SignInAwardItemInfoOnTouchListener(UISignInAwardItemInfo itemInfo) {
			this.itemInfo = itemInfo;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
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

	class OnIconImageLoaded implements ImageLoadListener {
		@Override
		public void postLoading(Bitmap bitmap, Object tag) {
			// A null bitmap or a tag of another type leaves the item not downloaded, so a later
			// bind requests it again.
			LoadSignInAwardItemImageInfo info = ConvertToAwardInfo(tag);
			if (info != null && bitmap != null) {
				info.ItemInfo.mbItemImageDownloaded = true;
				info.ItemInfo.mItemImage = bitmap;
				updateItem(info);
			}
		}

		private LoadSignInAwardItemImageInfo ConvertToAwardInfo(Object tag) {
			LoadSignInAwardItemImageInfo info = null;

			if (tag instanceof LoadSignInAwardItemImageInfo) {
				info = (LoadSignInAwardItemImageInfo) tag;
			}

			return info;
		}

	}

	/**
	 * Callback tag carrying the item and the grid position it was requested for, so updateItem can
	 * locate the cell.
	 */
	public class LoadSignInAwardItemImageInfo {
		public UISignInAwardItemInfo ItemInfo = null;
		public int AwardItemPos = 0;
	}

	/**
	 * Requests an icon only for items that need a download and do not yet have one; no in-flight
	 * record is kept, so each bind before completion issues another request.
	 */
	public void LoadSignInAwardIcon(UISignInAwardItemInfo itemInfo, int position) {
		if (itemInfo.mbItemImageNeedDownload == false) {
			return;
		}

		if (itemInfo.mbItemImageDownloaded) {
			return;
		}

		LoadSignInAwardItemImageInfo callbackInfo = new LoadSignInAwardItemImageInfo();
		callbackInfo.ItemInfo = itemInfo;
		callbackInfo.AwardItemPos = position;
		// Puzzle-piece icons are requested by the item id plus Config.PUZZLE_PIECE_ICON_ID instead
		// of the bare id.
		if(itemInfo.mType==AwardConstants.RewardItemType.LRT_TYPE_PUZZLE_PIECE){
			logger.info("sing................我是碎片。。。。。"+itemInfo.mId+","+(itemInfo.mId + Config.PUZZLE_PIECE_ICON_ID));
			ResourceManager.getInstance().StartLoadIcon(itemInfo.mId + Config.PUZZLE_PIECE_ICON_ID, (new OnIconImageLoaded()), callbackInfo);
		}else{
			ResourceManager.getInstance().StartLoadIcon(itemInfo.mId, (new OnIconImageLoaded()), callbackInfo);
		}
	}
	
	/**
	 * doInBackground waits for the stamp animation. onPostExecute builds the dialog content and
	 * shows the dialog.
	 */
	class SignInAwardTips extends AsyncTask<Object, Void, String>{
		View signInAwardIcon;
		Integer awardPosition;
		@Override
		protected String doInBackground(Object... params) {
			
			try {
				Thread.sleep(selepTime);//让gif执行一遍
				// Read only after the sleep; if the sleep is interrupted, awardPosition stays null
				// and onPostExecute shows the dialog without building the reward row.
				awardPosition = (Integer)params[1];
			} catch (InterruptedException e) {
				logger.error(e);
			}		
			return (String) params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so building views and showing the dialog here
			// is allowed.
			if (awardPosition != null) {
				signInAwardIcon = getItemsViewForDialog(awardPosition);
			}
			new ExtendDialog.Builder(context).setTitle("提示信息").setTitleTextSize(20)
			.setMessage("通过签到，您获得了以下奖励：").setExtendView(signInAwardIcon).setMsgTextSize(16)
			.setPositiveButton("确定",
            	     new DialogInterface.OnClickListener() {
            	      public void onClick(
            	       DialogInterface dialoginterface,
            	       int i) {
            	    	  dialoginterface.dismiss();
            	      }
            	     }).create().show();	
			
		}

	}
	

}
