/*
 * Feeds a grid or list of lottery chest rewards: getView inflates or reuses a cell, setItemIcon
 * paints its frame and icon, and setItemOnclick attaches touch and long-press listeners. A long
 * press shows a shared tips popup with the reward's name and count text, and lifting or cancelling
 * the touch hides it. Download results reach the reward objects through setDownloadFinished, and
 * they appear the next time getView binds that cell, because the adapter never redraws itself. One
 * TipsPopupWinUtil and one first-show flag serve every cell.
 */
package cynedor.ui.lottery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.model.lottery.UiGoldLotteryAwardItemInfo;
import cynedor.model.lottery.UiLotteryAwardItemInfo;
import cynedor.service.award.AwardService;
import cynedor.ui.award.AwardConstants;
import cynedor.ui.signIn.TipsPopupWinUtil;

public class ChestDialogAdapter extends BaseAdapter
{
	private Context context;
	private static final Logger logger = Logger.getLogger(ChestDialogAdapter.class);
	/**
	 * Rows shown by the adapter; the two-argument constructor copies into this list, while setData
	 * swaps in the caller's own list object.
	 */
	private List<UiGoldLotteryAwardItemInfo> LotteryAwardList = new ArrayList<UiGoldLotteryAwardItemInfo>();
	
	private UiLotteryAwardItemInfo mLotteryAwardItem = new UiLotteryAwardItemInfo();
	private TipsPopupWinUtil tipsPopupWin;
	/**
	 * Shared by all cells, so resumePopupWindow runs only on the first long press the adapter
	 * sees.
	 */
	private boolean bFirstShowPopupWindow = false;
	
	public ChestDialogAdapter(Context context)
	{
		super();
		this.context = context;
		this.tipsPopupWin=new TipsPopupWinUtil(this.context);
	}
	
	public ChestDialogAdapter(List<UiGoldLotteryAwardItemInfo> LotteryAwardList, Context context)
	{
		super();

		this.LotteryAwardList.addAll(LotteryAwardList);
		
		this.context = context;
		this.tipsPopupWin=new TipsPopupWinUtil(this.context);
	}
	
	public void setData(List<UiGoldLotteryAwardItemInfo> LotteryAwardList)
	{
		// Keeps the caller's reference, so later edits to that list show up on the next getView;
		// nothing here asks the view to refresh.
		this.LotteryAwardList = LotteryAwardList;
	}

	@Override
	public int getCount() 
	{
		return LotteryAwardList.size();
	}

	@Override
	public Object getItem(int position)
	{
		if(position >= LotteryAwardList.size())
		{
			return null;
		}
		
		return LotteryAwardList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ChestHolder holder;
		
		if(convertView != null)
		{
			// A reused cell already carries its holder from the setTag below, so the findViewById
			// lookups are not repeated.
			holder = (ChestHolder)convertView.getTag();
		}
		else
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.loading_image, null);
				
			holder = new ChestHolder();
			holder.mBackground = (ImageView) convertView.findViewById(R.id.background_img);
			holder.mItemIcon = (ImageView) convertView.findViewById(R.id.foreground_img);
			holder.mProgressBar = (ProgressBar)convertView.findViewById(R.id.award_item_progress1);
			
			convertView.setTag(holder);
		}
		
		// Listeners are replaced on every bind, so a recycled cell's long press shows this row's
		// item.
		setItemIcon(convertView, position, holder);
		setItemOnclick(convertView, position, holder);

		return convertView;
	}
	
	
	public void setItemOnclick(View convertView, int position, ChestHolder holder)
	{
		if (position <= LotteryAwardList.size() && LotteryAwardList != null && LotteryAwardList.size() != 0)
		{
			UiGoldLotteryAwardItemInfo awardItem = LotteryAwardList.get(position);
			holder.mItemIcon.setOnTouchListener(new AwardItemInfoOnTouchListener());
			holder.mItemIcon.setOnLongClickListener(new OnLongClickListenerShowTips(awardItem, false, 1));
		}
	}
	
	
	public void setItemIcon(View convertView, int position, ChestHolder holder)
	{
		
		if (position <= LotteryAwardList.size() && LotteryAwardList != null && LotteryAwardList.size() != 0)
		{
			UiGoldLotteryAwardItemInfo awardItem = LotteryAwardList.get(position);
			
			//是否高级奖励
			if(awardItem.isAdvanced)
			{
				holder.mBackground.setBackgroundResource(R.drawable.lottery_item);
			}
			else
			{
				holder.mBackground.setBackgroundResource(R.drawable.lottery_item_norml);
			}
			
			//设置奖励图标
			if(awardItem.mbItemImageNeedDownload)
			{
				// When a download is wanted, the bitmap is shown once it has arrived; until
				// setDownloadFinished marks the item, the spinner stays visible.
				if(awardItem.mbItemImageDownloaded)
				{
					if(awardItem.mItemImage != null)
					{
						holder.mItemIcon.setImageBitmap(awardItem.mItemImage);
					}
					
					holder.mProgressBar.setVisibility(View.INVISIBLE);
				}
				else
				{
					holder.mProgressBar.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				int resId = 0;
				
				//是否默认缺省图
				if(awardItem.mType != AwardConstants.RewardItemType.LRT_TYPE_INVAILD)
				{
					// An invalid type keeps resId at 0 instead of asking AwardService for a
					// default image.
					resId = AwardService.Ins().getDefaultResIdByType(awardItem.mType);
				}
				
				holder.mItemIcon.setImageResource(resId);
				
				holder.mProgressBar.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setDownloadFinished(int pos, Bitmap bitmap)
	{
		// Records the bitmap on the item so the next getView of that cell hides the spinner and
		// shows it; positions at or past the list size are ignored.
		if(pos < LotteryAwardList.size())
		{
			UiGoldLotteryAwardItemInfo itemInfo = LotteryAwardList.get(pos);
			
			if(itemInfo != null)
			{
				itemInfo.mItemImage = bitmap;
				itemInfo.mbItemImageDownloaded = true;
			}
		}
	}
	
	
	//--------------------------------------内部类---
	/*
	 * 物品奖品触发监听
	 */
	class AwardItemInfoOnTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				{
						tipsPopupWin.dismissPopWin();
						break;
				}
			}
			// Returning false leaves the event unconsumed, so long-press detection on the same
			// view still sees it.
			return false;
		}
	}
	
	 class OnLongClickListenerShowTips implements View.OnLongClickListener 
	{
		
		UiGoldLotteryAwardItemInfo itemInfo = null;
		boolean isOnDialog = false;
		int icons = 1;
			
		private OnLongClickListenerShowTips(UiGoldLotteryAwardItemInfo itemInfo,
				boolean isOnDialog, int icons)
		{
			super();
			this.itemInfo = itemInfo;
			this.isOnDialog = isOnDialog;
			this.icons = icons;
		}

		@Override
		public boolean onLongClick(View v) 
		{
			if(bFirstShowPopupWindow == false)
			{
				tipsPopupWin.resumePopupWindow(v);
				bFirstShowPopupWindow = true;
			}
		
			// This adapter always builds the listener with isOnDialog false, so here the popup
			// sits at x 0, y 70; the dialog branch would use half the screen height minus 230,
			// e.g. 1280 / 2 - 230 = 410, with x 20.
			if(isOnDialog && context != null)
			{
				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				@SuppressWarnings("deprecation")
				int screenHeight = windowManager.getDefaultDisplay().getHeight();
				tipsPopupWin.setYoffset(screenHeight/2 -230);
				tipsPopupWin.setXoffset(20);
			}
			else
			{
				tipsPopupWin.setYoffset(70);
				tipsPopupWin.setXoffset(0);
			}
			
	        // Content is refreshed before showTips so the popup opens with this item's name and
	        // count.
	        tipsPopupWin.RefreshTipContent(itemInfo.mName, itemInfo.mCountText);
			tipsPopupWin.showTips(v);
			return false;
		}
	}
	
	/**
	 * Caches a cell's three views in its tag; the outer class reads the private fields directly.
	 */
	class ChestHolder
	{
		private ImageView mBackground;
		private ImageView mItemIcon;
		private ProgressBar mProgressBar;
		
		private boolean mIsLoading = true;
	}
}
