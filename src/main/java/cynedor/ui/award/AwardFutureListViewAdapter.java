/*
 * Binds a list of AwardFutureInfo records to list rows that show a title, a description, a
 * formatted time range and up to four item icons. Each icon takes one of three paths: a default
 * resource chosen by item type, a bitmap already cached on the item info, or an async load through
 * ResourceManager. When a load finishes, its callback caches the bitmap on the item info and
 * updates the on-screen row through listView, so setListView must be called before any load
 * completes. Every newly inflated row's icon views are recorded so that ReleaseUIData can detach
 * their bitmaps, forget them, and then recycle the cached bitmaps. Long-pressing an icon shows a
 * tip popup, and lifting or cancelling the touch dismisses it.
 */
package cynedor.ui.award;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import cynedor.model.award_future.AwardFutureInfo;
import cynedor.model.award_future.AwardFutureItemInfo;
import cynedor.service.award.AwardService;
import cynedor.service.award_future.AwardFutureService;
import cynedor.ui.signIn.TipsPopupWinUtil;
import framework.constants.Config;

public class AwardFutureListViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts as an empty list so getCount returns 0 before setData is called; setData then
	 * replaces the reference with whatever list the caller passes.
	 */
	private List<AwardFutureInfo> awardFutureInfoList = new CopyOnWriteArrayList<AwardFutureInfo>();
	private final LayoutInflater mInflater;
	/**
	 * Used only by updateItem to map a list position to a visible child view; if it is null when
	 * an icon load finishes, updateItem fails.
	 */
	private ListView listView;
	// 对于每一次页面刷新时，每一个item需要更新的LoadingImageView进行管理其Bitmap的reset
	private List<LoadingImageView> LoadingImageViewList = new ArrayList<LoadingImageView>();
	
	/**
	 * One popup is shared by the touch and long-click listeners of every icon in the list.
	 */
	private TipsPopupWinUtil tipsPopupWin;
	/**
	 * Set on the first long-press so resumePopupWindow runs once; nothing in this adapter resets
	 * it.
	 */
	private boolean bFirstShowPopupWindow = false;
	
	@SuppressLint("SimpleDateFormat")
	private DateFormat df = new SimpleDateFormat("MM月dd日HH:mm");

	public AwardFutureListViewAdapter(Context mContext) {
		this.mContext = mContext;
		// The Y offset is set before any tip is shown so that every showTips call uses it.
		this.tipsPopupWin = new TipsPopupWinUtil(this.mContext);
		this.tipsPopupWin.setYoffset(70);
		this.mInflater = LayoutInflater.from(mContext);
	}

	public void clearLoadingImageViewList() {
		LoadingImageViewList.clear();
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * The order matters: views drop their bitmaps while they can still be reached through the
	 * list, then the list is cleared, and only then are the cached bitmaps recycled, so no icon is
	 * left showing a recycled bitmap.
	 */
	public void ReleaseUIData() {
		ResetLoadingImageViewBitmap();
		clearLoadingImageViewList();
		ReleaseBitmapData();
	}

	/**
	 * Nulling mItemImage after recycling sends a later bind of the same item back through
	 * loadImage, because setItemInfosIcon reloads whenever the cached bitmap is null.
	 */
	private void ReleaseBitmapData() {
		for (AwardFutureInfo info : awardFutureInfoList) {
			for(AwardFutureItemInfo itemInfo : info.awardFutureItemInfoList) {
				// The isRecycled check keeps a bitmap from being recycled a second time.
				if (itemInfo.mItemImage != null && !itemInfo.mItemImage.isRecycled()) {
					itemInfo.mItemImage.recycle();
					itemInfo.mItemImage = null;
				}
			}
		}
	}

	public void ResetLoadingImageViewBitmap() {
		for (LoadingImageView info : LoadingImageViewList) {
			if (info != null) {
				info.setImageBitmap(null);
			}
		}
	}

	/**
	 * The reference is stored, not copied, and it must not be null because getCount calls size on
	 * it; notifyDataSetChanged makes the ListView rebind its rows.
	 */
	public void setData(List<AwardFutureInfo> awardFutureInfoList) {
		this.awardFutureInfoList = awardFutureInfoList;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return awardFutureInfoList.size();
	}

	public Object getItem(int position) {
		return awardFutureInfoList.get(position);
	}

	public long getItemId(int position) {
		// The row id is simply the position, so ids change when the list order changes.
		return position;
	}

	/**
	 * A recycled row reuses the holder stored in its tag; only a new row is inflated, has its
	 * views looked up and has its four icon views registered for later release.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		AwardListViewHolder holder = null;
		if (convertView == null) {
			holder = new AwardListViewHolder();
			convertView = mInflater
					.inflate(R.layout.awardcenter_future_listview, null);
			holder.m_activity_title = (TextView) convertView
					.findViewById(R.id.activity_title);
			holder.m_activity_desc = (TextView) convertView
					.findViewById(R.id.activity_desc);
			holder.m_activity_time = (TextView) convertView
					.findViewById(R.id.activity_time_future);

			holder.m_item_imgs[0] = (LoadingImageView) convertView
					.findViewById(R.id.award_item_img1);
			holder.m_item_imgs[1] = (LoadingImageView) convertView
					.findViewById(R.id.award_item_img2);
			holder.m_item_imgs[2] = (LoadingImageView) convertView
					.findViewById(R.id.award_item_img3);
			holder.m_item_imgs[3] = (LoadingImageView) convertView
					.findViewById(R.id.award_item_img4);

			// Only new rows are registered, so the list grows with the number of inflated rows,
			// not with the number of positions shown.
			LoadingImageViewList.add(holder.m_item_imgs[0]);
			LoadingImageViewList.add(holder.m_item_imgs[1]);
			LoadingImageViewList.add(holder.m_item_imgs[2]);
			LoadingImageViewList.add(holder.m_item_imgs[3]);
			convertView.setTag(holder);
		} else {
			holder = (AwardListViewHolder) convertView.getTag();
		}

		// Guards against a position beyond the current list, which leaves the row with whatever it
		// showed before.
		if(position < awardFutureInfoList.size()){
			AwardFutureInfo info = awardFutureInfoList.get(position);
			holder.m_activity_title.setText(info.title);
			holder.m_activity_desc.setText(info.activityDes);
			// For example, a start time with a null end gives "start - " with nothing after the
			// dash, while a null start gives an empty string even when an end is set.
			String start = info.startTime == null ? "" : df.format(info.startTime);
			String end = info.endTime == null ? "" : df.format(info.endTime);
			String time = "".equals(start) ? "" : start + " - " + end;
			holder.m_activity_time.setText(time);

			setItemInfosIcon(convertView, position, holder);
	         holder.mPosition = position;
		}

		return convertView;
	}

	private void setItemInfosIcon(View convertView, int position,
			AwardListViewHolder holder) {
		// Same bounds guard as in getView, so the method is safe to call on its own.
		if(awardFutureInfoList.size() <= position) {
			return;
		}
		AwardFutureInfo awardFutureInfo = awardFutureInfoList.get(position);
		List<AwardFutureItemInfo> itemList = awardFutureInfo.awardFutureItemInfoList;
		
		int itemIndex = 0;
		int maxShowedItemIcons = 4;
		// All four slots are hidden first so a recycled row keeps no stale icons; for an item with
		// two rewards, slots 2 and 3 stay invisible.
		for(int i = 0; i < maxShowedItemIcons; ++i){
			holder.m_item_imgs[i].setVisibility(View.INVISIBLE);
			holder.m_item_imgs[i].setProgressBarVisibility(View.INVISIBLE);
		}
		
		
		for( AwardFutureItemInfo itemInfo : itemList){
			// Rewards beyond the fourth are not shown.
			if(itemIndex > maxShowedItemIcons - 1){
				break;
			}
			
			holder.m_item_imgs[itemIndex].setVisibility(View.VISIBLE);
			// 需要先把之前的图片设置成null，否则会闪现以前的图片
			holder.m_item_imgs[itemIndex].setImageBitmap(null);
			
			// Items that need no download show a built-in resource; defaultResId stays 0 when both
			// mType and mMultipleType are the invalid value.
			if(!itemInfo.mbItemImageNeedDownload){
				int defaultResId = 0;
				if(itemInfo.mType != AwardConstants.RewardItemType.LRT_TYPE_INVAILD){
					defaultResId = AwardService.Ins().getDefaultResIdByType(itemInfo.mType); 	
				}else{
					if(itemInfo.mMultipleType != AwardConstants.MultipleBonusType.MBT_INVAILD){
						defaultResId = AwardFutureService.getInstance().getDefaultResIdByType(itemInfo.mMultipleType);
					}
				}
				holder.m_item_imgs[itemIndex].setImageResId(defaultResId);
				holder.m_item_imgs[itemIndex].setProgressBarVisibility(View.INVISIBLE);
				
			}else {
				// A downloaded item whose bitmap is still cached is shown at once; if the bitmap
				// was released (null), it is loaded again.
				if(itemInfo.mbItemImageDownloaded){
					// 图片从网络拿
					if(itemInfo.mItemImage != null){
						holder.m_item_imgs[itemIndex].setImageBitmap(itemInfo.mItemImage);
						holder.m_item_imgs[itemIndex].setProgressBarVisibility(View.INVISIBLE);
					}else {
						loadImage(itemInfo, holder.m_item_imgs[itemIndex], position, itemIndex);
					}
				} else {
					loadImage(itemInfo, holder.m_item_imgs[itemIndex], position, itemIndex);
				}
			}
			
			holder.m_item_imgs[itemIndex].setBackgroundResource(R.drawable.award_center_icon_bg);
			// The item info is stored on the view before the long-click listener is built, so the
			// listener captures the item just bound.
			holder.m_item_imgs[itemIndex].setmAwardFutureItemInfo(itemInfo);
			holder.m_item_imgs[itemIndex].setOnTouchListener(new AwardItemInfoOnTouchListener());
			holder.m_item_imgs[itemIndex].setOnLongClickListener(new OnLongClickListenerShowTips(holder.m_item_imgs[itemIndex].getmAwardFutureItemInfo()));
			++itemIndex;
		}
		
	}
	
	/**
	 * It returns false so the touch still reaches long-click detection, and it dismisses the tip
	 * on up or cancel, so the tip stays visible only while the icon is held.
	 */
	private class AwardItemInfoOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent r) {
			final int action = r.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
				tipsPopupWin.dismissPopWin();
				break;
			case MotionEvent.ACTION_CANCEL:
				tipsPopupWin.dismissPopWin();
				break;
			}
			return false;
		}

	}

	/**
	 * 按住图标显示具体的文字介绍
	 */
	class OnLongClickListenerShowTips implements View.OnLongClickListener {
		AwardFutureItemInfo itemInfo = null;

		private OnLongClickListenerShowTips(AwardFutureItemInfo itemInfo) {
			this.itemInfo = itemInfo;
		}

		@Override
		public boolean onLongClick(View v) {
			// The first long-press prepares the popup against the pressed view; every long-press
			// then refreshes the name and count text and shows the tip.
			if (bFirstShowPopupWindow == false) {
				tipsPopupWin.resumePopupWindow(v);
				bFirstShowPopupWindow = true;
			}
			tipsPopupWin.RefreshTipContent(itemInfo.mName, itemInfo.mCountText);
			tipsPopupWin.showTips(v);
			return false;
		}
	}

	/**
	 * Shows the progress bar and clears the old image before the async request; the tag carries
	 * the item, its list position and its icon slot so the result can find its way back.
	 */
	private void loadImage(AwardFutureItemInfo itemInfo,LoadingImageView loadingImageView, int position, int col) {
		loadingImageView.setmAwardFutureItemInfo(itemInfo);
		loadingImageView.setProgressBarVisibility(View.VISIBLE);
		loadingImageView.setImageBitmap(null);
		LoadAwardFutureItemIconCB tag = new LoadAwardFutureItemIconCB(itemInfo, position, col);
		// Puzzle pieces request an icon id offset by Config.PUZZLE_PIECE_ICON_ID rather than their
		// own id.
		if (itemInfo.mType == AwardConstants.RewardItemType.LRT_TYPE_PUZZLE_PIECE) {
			logger.info("我是碎片。。。。。" + itemInfo.mId + "," + (itemInfo.mId + Config.PUZZLE_PIECE_ICON_ID));
			ResourceManager.getInstance().StartLoadIcon(itemInfo.mId + Config.PUZZLE_PIECE_ICON_ID, new OnImageLoaded(), tag);
		} else {
			ResourceManager.getInstance().StartLoadIcon(itemInfo.mId, new OnImageLoaded(), tag);
		}
	}

	class OnImageLoaded implements ImageLoadListener {
		/**
		 * Null or recycled bitmaps and foreign tags are ignored; otherwise the bitmap is cached on
		 * the item info so later binds show it without reloading, and then the visible row is
		 * updated.
		 */
		public void postLoading(Bitmap bitmap, Object tag) {
			if (tag != null && tag instanceof LoadAwardFutureItemIconCB) {
				if (bitmap != null && !bitmap.isRecycled()) {
					LoadAwardFutureItemIconCB callback = (LoadAwardFutureItemIconCB) tag;
					callback.itemInfo.mbItemImageDownloaded = true;
					callback.itemInfo.mItemImage = bitmap;
					// callback.row holds the list position and callback.col holds the icon slot,
					// matching updateItem's position and row parameters.
					updateItem(callback.row, callback.col, bitmap);

				}
			}
		}
	}
	
	private static final Logger logger = Logger
			.getLogger(AwardFutureListViewAdapter.class);

	/**
	 * Rows that are off screen are skipped, because their next getView picks up the cached bitmap;
	 * for example, with first visible 5 and position 7, child index 2 is updated in slot row.
	 */
	private void updateItem(int position, int row, Bitmap bitmap) {
		int firstPos = listView.getFirstVisiblePosition();
		int lastPos = listView.getLastVisiblePosition();
		if ((position < firstPos) || (position > lastPos)) {
			return;
		}
		View view = listView.getChildAt(position - firstPos);
		AwardListViewHolder holder = (AwardListViewHolder) view.getTag();

		holder.m_item_imgs[row].setImageBitmap(bitmap);
		holder.m_item_imgs[row].setProgressBarVisibility(View.INVISIBLE);

	}

	/**
	 * Passed as the load tag: row is filled with the list position and col with the icon slot
	 * index by loadImage.
	 */
	public class LoadAwardFutureItemIconCB {
		public AwardFutureItemInfo itemInfo;
		public int row = 0;
		public int col = 0;

		public LoadAwardFutureItemIconCB(AwardFutureItemInfo awardInfo, int row, int col) {
			this.itemInfo = awardInfo;
			this.row = row;
			this.col = col;
		}
	}
}
