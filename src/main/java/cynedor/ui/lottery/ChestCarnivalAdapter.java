/*
 * Adapts a list of lottery award entries into 80 dp rows, each with a coloured background, a count
 * label, an icon and a progress bar. Icons come either from a bitmap stored later by
 * setDownloadFinished or, for items needing no download, a default resource picked by type.
 * Long-pressing the icon or label shows a tips popup placed by mIsDialog and mDialogType, and
 * lifting or cancelling the touch hides it. ReleaseBitmapData recycles the bitmaps and empties the
 * list.
 */
package cynedor.ui.lottery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.List;

import cynedor.model.lottery.UiGoldLotteryAwardItemInfo;
import cynedor.service.award.AwardService;
import cynedor.ui.award.AwardConstants;
import cynedor.ui.signIn.TipsPopupWinUtil;
import cynedor.utils.UiUtils;

public class ChestCarnivalAdapter extends BaseAdapter{
	
	/**
	 * The list constructor copies into this list, while setData shares the caller's list, so
	 * ReleaseBitmapData would then clear that list too.
	 */
	private List<UiGoldLotteryAwardItemInfo> LotteryAwardList = new ArrayList<UiGoldLotteryAwardItemInfo>();
	private Context context;
	
	private TipsPopupWinUtil tipsPopupWin;
	/**
	 * Set on the first long press so resumePopupWindow runs once per adapter, not once per row.
	 */
	private boolean bFirstShowPopupWindow = false;
	private boolean mIsDialog = false;
	private int mDialogType = 0;
	
	
	public ChestCarnivalAdapter(Context context) {
		super();
		this.context = context;
        // Only a starting value; every long press sets its own offset.
        tipsPopupWin = new TipsPopupWinUtil(context);
        tipsPopupWin.setYoffset(UiUtils.dip2px(context, 40.0f));
	}
	
	public ChestCarnivalAdapter(List<UiGoldLotteryAwardItemInfo> list ,Context context) {
		super();
		LotteryAwardList.addAll(list);
		this.context = context;
        tipsPopupWin = new TipsPopupWinUtil(context);
        tipsPopupWin.setYoffset(UiUtils.dip2px(context, 40.0f));
	}
	public void setmDialogType(int mDialogType) {
		this.mDialogType = mDialogType;
	}
	public void setmIsDialog(boolean mIsDialog) {
		this.mIsDialog = mIsDialog;
	}
	public void setData(List<UiGoldLotteryAwardItemInfo> LotteryAwardList){
		this.LotteryAwardList = LotteryAwardList;
	}

	@Override
	public int getCount() {
		return LotteryAwardList.size();
	}

	@Override
	public Object getItem(int position) {
		if(position >= LotteryAwardList.size()){
			return null;
		}
		return LotteryAwardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChestHolder holder = null;
		// Recycled rows carry their ChestHolder as the tag, so the view lookups run only for newly
		// inflated rows.
		if (convertView != null) {
			holder = (ChestHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.loading_image_with_icon, null);
			
			AbsListView.LayoutParams  param = new AbsListView.LayoutParams (AbsListView.LayoutParams.FILL_PARENT, UiUtils.dip2px(context, 80));
			convertView.setLayoutParams(param) ;
			
			holder = new ChestHolder();
						
			holder.mBackground = (ImageView)convertView.findViewById(R.id.background_img_text);
			holder.mItemIcon = (ImageView)convertView.findViewById(R.id.img_view);
			holder.mItemTxt = (TextView)convertView.findViewById(R.id.text_view);
			holder.mProgressBar = (ProgressBar)convertView.findViewById(R.id.award_item_img_progress1);
            convertView.setTag(holder);
		}
		// Both helpers run on every bind because a recycled row may still hold another position's
		// icon and listeners.
		setItemIcon(convertView, position, holder);
		setItemOnclick(convertView, position, holder);
		return convertView;
	}

	public void setItemOnclick(View convertView ,int position , ChestHolder holder) {
		if(position <= LotteryAwardList.size() && LotteryAwardList != null && LotteryAwardList.size() != 0) {
			UiGoldLotteryAwardItemInfo awardItem = LotteryAwardList.get(position);
			// The touch listener only dismisses and returns false, so the long press still reaches
			// the long-click listener.
			holder.mItemIcon.setOnTouchListener(new AwardItemInfoOnTouchListener()); 
	        holder.mItemIcon.setOnLongClickListener(new OnLongClickListenerShowTips(awardItem,mIsDialog,1)); 
	        holder.mItemTxt.setOnTouchListener(new AwardItemInfoOnTouchListener()); 
	        holder.mItemTxt.setOnLongClickListener(new OnLongClickListenerShowTips(awardItem,mIsDialog,1,true)); 
		}
	}
	
	public void setItemIcon(View convertView ,int position , ChestHolder holder) {
		if(position <= LotteryAwardList.size() && LotteryAwardList != null && LotteryAwardList.size() != 0) {
			UiGoldLotteryAwardItemInfo awardItem = LotteryAwardList.get(position);

			holder.mItemTxt.setText(new StringBuilder().append(awardItem.mCountText).toString());					
			if(awardItem.isAdvanced) {
				holder.mBackground.setBackgroundResource(R.drawable.chest_color_yellow);
			}else {
				holder.mBackground.setBackgroundResource(R.drawable.chest_color_blue);
			}		 	
			 	
		  	// The progress bar stays visible until mbItemImageDownloaded is set; a null bitmap
		  	// then leaves the previous image in place.
		  	if( awardItem.mbItemImageNeedDownload )
		  	{
		  		if( awardItem.mbItemImageDownloaded ){
		  			
		  			if(awardItem.mItemImage != null){
		  				holder.mItemIcon.setImageBitmap(awardItem.mItemImage);
		  			}	
		  			holder.mProgressBar.setVisibility(View.INVISIBLE);	
		  		}else{
		  			holder.mProgressBar.setVisibility(View.VISIBLE);
		  		}

		  	}
		  	else
		  	{
		  		// Items needing no download use the default image for their type; an invalid type
		  		// skips the lookup and keeps resId at 0.
		  		int resId = 0;
		  		if(awardItem.mType != AwardConstants.RewardItemType.LRT_TYPE_INVAILD)
		  			resId = AwardService.Ins().getDefaultResIdByType(awardItem.mType);
				holder.mItemIcon.setImageResource(resId);
				holder.mProgressBar.setVisibility(View.INVISIBLE);
			} 
		}
	}
		
	class ChestHolder { 
	    private ImageView mBackground;
	    private ImageView mItemIcon;
	    private TextView mItemTxt;
	    private ProgressBar mProgressBar;
	    private boolean mIsLoading = true;
	}
	
	class OnLongClickListenerShowTips implements View.OnLongClickListener {
	    UiGoldLotteryAwardItemInfo itemInfo = null;
	    boolean isOnDialog = false;
	    boolean isTextView = false;
	    int icons = 1;
	    
	    private OnLongClickListenerShowTips ( UiGoldLotteryAwardItemInfo itemInfo , boolean isOnDialog ,int icons) {
	        this.itemInfo = itemInfo;
	        this.isOnDialog = isOnDialog;
	        this.icons = icons;
	    }
	    private OnLongClickListenerShowTips ( UiGoldLotteryAwardItemInfo itemInfo , boolean isOnDialog ,int icons,boolean isTextView) {
	        this.itemInfo = itemInfo;
	        this.isOnDialog = isOnDialog;
	        this.icons = icons;
	        this.isTextView = isTextView;
	    }


	    @Override
	    public boolean onLongClick(View v) {
	        if (!bFirstShowPopupWindow) {
	            tipsPopupWin.resumePopupWindow(v);
	            bFirstShowPopupWindow = true;
	        }
	        // Inside a dialog the tip is placed from half the screen height: on a 1280 px tall
	        // screen with mDialogType 1 the offset is 640 minus 160 dp in pixels, other types
	        // subtract 80 dp. Outside a dialog the label's tip sits 80 dp down and the icon's 40
	        // dp.
	        if (isOnDialog && context!= null) {
	        	WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        	int screenHeight = windowManager.getDefaultDisplay().getHeight();
	        	if(mDialogType == 1){
	        		tipsPopupWin.setYoffset(screenHeight/2 - UiUtils.dip2px(context, 160));
	        	}else {
	        		tipsPopupWin.setYoffset(screenHeight/2 - UiUtils.dip2px(context, 80));
				}
	            tipsPopupWin.setXoffset(20);
	        } else {
	        	if(isTextView){
	        		tipsPopupWin.setYoffset(UiUtils.dip2px(context, 80));
		            tipsPopupWin.setXoffset(0);
	        	}else {
	        		tipsPopupWin.setYoffset(UiUtils.dip2px(context, 40));
		            tipsPopupWin.setXoffset(0);
				}
	        }
	        tipsPopupWin.RefreshTipContent(itemInfo.mName, itemInfo.mCountText);
	        tipsPopupWin.showTips(v);
	        // Returning false leaves the long press unconsumed.
	        return false;
	    }
	    
	}

	class AwardItemInfoOnTouchListener implements View.OnTouchListener {  
	    public boolean onTouch(View v, MotionEvent event) {  
	        int action = event.getAction();  
	        switch (action) {  
	        case MotionEvent.ACTION_DOWN:  
	        break;  
	        case MotionEvent.ACTION_UP:  
	        case MotionEvent.ACTION_CANCEL:  
	        	// Closing on release or cancel keeps the tip up only while the finger stays down.
	        	tipsPopupWin.dismissPopWin();
	        break;  
	        }  
	        
	        return false;  
	    }  
	}  
	/**
	 * Only updates the model and ignores positions past the end; the row shows the bitmap the next
	 * time getView binds that position.
	 */
	public void setDownloadFinished(int pos, Bitmap bitmap) {
		if(pos < LotteryAwardList.size()){
			UiGoldLotteryAwardItemInfo itemInfo = LotteryAwardList.get(pos);	
			if(itemInfo != null){				
				itemInfo.mItemImage = bitmap;
				itemInfo.mbItemImageDownloaded = true;
			}					
		}
	}
	
	public void ReleaseBitmapData(){
		
		for(UiGoldLotteryAwardItemInfo uiInfo : LotteryAwardList){
			// Skips null and already recycled bitmaps; clearing the downloaded flag with the
			// bitmap keeps setItemIcon from treating the item as ready.
			if(uiInfo.mItemImage != null && !uiInfo.mItemImage.isRecycled()){
				uiInfo.mbItemImageDownloaded =false;
				uiInfo.mItemImage.recycle();
				uiInfo.mItemImage = null;
			}
		}
		// getCount returns 0 from here until new data is set.
		LotteryAwardList.clear();
	}
}
