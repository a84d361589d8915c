/*
 * Shows the award list from AwardService and loads item icons only for rows currently in view.
 * Creating the view builds the adapter. onResume, the adapter's status-change callback and the end
 * of each scroll call loadImage or LoadVisibleImage over the window [mStartIndex, mEndIndex) that
 * the scroll listener keeps current. Each missing icon is requested from ResourceManager with a
 * LoadAwardItemImageInf as its parameter. OnIconImageLoaded uses that parameter to mark the item
 * downloaded, hand the bitmap to the adapter and redraw the row if it is on screen. onDestroy
 * releases the adapter's data and cancels the timer.
 */
package cynedor.ui.award;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.h3d.qqx52.R;

import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.log4j.Logger;

import cynedor.constants.AwardCenterStatus;
import cynedor.model.award.LogicAwardInfo;
import cynedor.model.award.UIAwardInfo;
import cynedor.model.award.UIAwardItemInfo;
import cynedor.service.Char.CharService;
import cynedor.service.award.AwardService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.impl.SyncOpException;
import framework.constants.Config;

public class AwardCenterFragment extends Fragment {
	private static final Logger logger = Logger.getLogger(AwardCenterFragment.class);
	private AwardListViewAdapter mAdapter = null;
	private ListView mListView;
	/**
	 * Together with mEndIndex this is the visible row range, end exclusive; the starting 0..4
	 * covers the first four rows before any scroll event arrives.
	 */
	private int mStartIndex = 0;
	private int mEndIndex = 4;
	/**
	 * Cancelled and dropped in onDestroy.
	 */
	private Timer mTimer = new Timer();
	private boolean mbFirstResume = true;
	
	public void setMbFirstResume(boolean mbFirstResume) {
		this.mbFirstResume = mbFirstResume;
	}

	public IItemStatueChange mChangeListeren;

	public interface IItemStatueChange {
		public void statueChange();
	}

	public List<LogicAwardInfo> logicInfoList = new ArrayList<LogicAwardInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View view = null;
		// When there is no container, the method returns null and builds no adapter, so loadImage
		// later does nothing.
		if (container != null) {

			// Handed to the adapter: a status change resets the window to the first four rows and
			// reloads their icons.
			mChangeListeren = new IItemStatueChange() {

				@Override
				public void statueChange() {
					mStartIndex = 0;
					mEndIndex = 4;
					loadImage();
				}
			};
			logger.info("onCreate.");
			view = inflater.inflate(R.layout.activity_award, null);

			mListView = (ListView) view.findViewById(R.id.activity_info_list);

			mAdapter = new AwardListViewAdapter(getActivity());
			mAdapter.setmChangeListeren(mChangeListeren);
			mAdapter.setData(AwardService.Ins().getAllAwardInfo());
			mAdapter.initPopupWindow();
			mListView.setAdapter(mAdapter);
			mListView.setSelector(R.drawable.comon_transparent);
			// A cache color hint of 0 makes the list's scrolling cache transparent.
			mListView.setCacheColorHint(0);

			mListView.setOnScrollListener(new OnListViewScrollListener());
			mEndIndex = 4;

		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadImage();
		mbFirstResume = false;
		GlobalStateService.Ins().setmAwardCenterStatus(AwardCenterStatus.AWARD_CENTER);
	}

	private void loadImage() {
		try {
			if (mAdapter != null && mAdapter.getCount() != 0) {
				// Clamps the end to the item count: with 3 awards and mEndIndex 4, rows 0..2 are
				// loaded.
				if (mEndIndex < mAdapter.getCount()) {
					LoadVisibleImage(mAdapter, mStartIndex, mEndIndex);
				} else {
					LoadVisibleImage(mAdapter, mStartIndex, mAdapter.getCount());
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public interface AwardCenterReadyNumberChangedListener {
		public void PullData();
	}

	public AwardCenterReadyNumberChangedListener CreateAwardCenterReadyNumberChangedListener() {
		return new AwardCenterReadyNumberChangedListener() {
			@Override
			public void PullData() {
				new PullTicketActivityInfoTask().execute();
			}
		};
	}


	/**
	 * nEndIndex is exclusive and must not exceed the adapter count, since getItem is called for
	 * every index below it. Only items whose image needs downloading and is not yet downloaded are
	 * requested.
	 */
	public void LoadVisibleImage(AwardListViewAdapter adapter, int nStartIndex, int nEndIndex) {
		for (int i = nStartIndex; i < nEndIndex; ++i) {
			UIAwardInfo UIInfo = (UIAwardInfo) adapter.getItem(i);
			int cnt = 0;
			for (UIAwardItemInfo ItemInfo : UIInfo.mItemInfos) {
				logger.debug("awardfragment    load.......item   Id:" + ItemInfo.mId + ",  name:" + ItemInfo.mName);
				// cnt counts every item in the award, not only those requested, so an award with
				// six items stops once it reaches the fifth item (cnt 4); only slots 0..3 are
				// considered.
				if (cnt > 3) {
					// 每个奖励最多加载四张图
					break;
				}
				if (ItemInfo.mbItemImageNeedDownload && !ItemInfo.mbItemImageDownloaded) {
					logger.debug("awardfragment    load.......item   Id:" + ItemInfo.mId + ",  name:" + ItemInfo.mName + "           not download");
					LoadAwardItemImageInf callbackInf = new LoadAwardItemImageInf();
					callbackInf.ItemInfo = ItemInfo;
					// The item's slot within the row, later used as the index into the holder's
					// m_item_imgs.
					callbackInf.AwardItemPos = cnt;
					callbackInf.AwardPos = i;
					callbackInf.awardInfo = UIInfo;

					// Puzzle-piece icons are looked up by the item id plus
					// Config.PUZZLE_PIECE_ICON_ID; every other type uses the item id as is.
					if (ItemInfo.mType == AwardConstants.RewardItemType.LRT_TYPE_PUZZLE_PIECE) {
						logger.debug("\u6211\u662f\u788e\u7247\u3002\u3002\u3002\u3002\u3002" + ItemInfo.mId + ","+ (ItemInfo.mId + Config.PUZZLE_PIECE_ICON_ID));
						ResourceManager.getInstance().StartLoadIcon(ItemInfo.mId + Config.PUZZLE_PIECE_ICON_ID, new OnIconImageLoaded(),callbackInf);
					} else {
						logger.debug("awardfragment    load.......item   Id:" + ItemInfo.mId + ",  name:" + ItemInfo.mName + "           start      download");
						ResourceManager.getInstance().StartLoadIcon(ItemInfo.mId, new OnIconImageLoaded(), callbackInf);
					}
				}
				cnt++;
			}
		}
	}

	/**
	 * Only rows on screen are touched. The child index is relative to the first visible row: first
	 * visible 5 and pos 7 gives child 2. Rows off screen are left alone here.
	 */
	public void updateListViewItem(int pos, int cnt, final Bitmap img) {
		final int firstPos = mListView.getFirstVisiblePosition();
		final int lastPos = mListView.getLastVisiblePosition();
		if (pos >= firstPos && pos <= lastPos) {
			View view = mListView.getChildAt(pos - firstPos);

			AwardListViewHolder holder = (AwardListViewHolder) view.getTag();

			holder.m_item_imgs[cnt].setImageBitmap(img);
			holder.m_item_imgs[cnt].setProgressBarVisibility(View.INVISIBLE);

		}
	}

	class OnIconImageLoaded implements ImageLoadListener {

		@Override
		public void postLoading(Bitmap img, Object Param) {
			logger.debug("awardfragment    loadback.......item");
			// Results whose parameter is not a LoadAwardItemImageInf are ignored, because
			// ConvertToAwardInfo returns null for them.
			LoadAwardItemImageInf Info = ConvertToAwardInfo(Param);
			if (Info != null) {
				Info.ItemInfo.mbItemImageDownloaded = true;
			}

			LoadAwardItemImageInf ImageInfo = ConvertToAwardInfo(Param);
			// mAdapter is null after onDestroy, so icons that arrive late are not applied.
			if (ImageInfo != null && mAdapter != null) {
				logger.debug("awardfragment    loadback.......item   Id:" + ImageInfo.ItemInfo.mId + ",  name:" + ImageInfo.ItemInfo.mName);
				mAdapter.setDownloadFinished(ImageInfo.AwardPos, ImageInfo.AwardItemPos, img);
				updateListViewItem(ImageInfo.AwardPos, ImageInfo.AwardItemPos, img);
			}
		}

		/**
		 * Returns the parameter cast to LoadAwardItemImageInf, or null for any other type or for
		 * null.
		 */
		private LoadAwardItemImageInf ConvertToAwardInfo(Object Param) {
			LoadAwardItemImageInf ImageInfo = null;
			if (Param instanceof LoadAwardItemImageInf) {
				ImageInfo = (LoadAwardItemImageInf) Param;
			}
			return ImageInfo;
		}

	}

	/**
	 * Carries what an icon callback needs to find its target: the award, the item, the award's row
	 * position and the item's slot.
	 */
	public class LoadAwardItemImageInf {

		public UIAwardInfo awardInfo = null;
		public UIAwardItemInfo ItemInfo = null;
		public int AwardPos = 0;
		public int AwardItemPos = 0;

	}

	public class LoadAwardBitmapToIconInf {
		public Bitmap Img = null;
		public LoadAwardItemImageInf ImgInfo = null;
	}

	class OnListViewScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int nFirstVisibleItem, int nVisibleItemCount, int nTotalItemCount) {
			// Example: first visible 3, visible count 5 and total 6 give an end of 8, which is
			// clamped to 6.
			mStartIndex = nFirstVisibleItem;
			mEndIndex = nFirstVisibleItem + nVisibleItemCount;
			if (mEndIndex >= nTotalItemCount) {
				mEndIndex = nTotalItemCount;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_FLING:
				break;
			// Icons are requested only once scrolling stops; fling and touch scrolling load
			// nothing.
			case SCROLL_STATE_IDLE: {
				logger.debug("ScrollEnd!StartToLoadIcon");
				LoadVisibleImage(mAdapter, mStartIndex, mEndIndex);
			}
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				break;
			}
		}

	}

	private class PullTicketActivityInfoTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... arg0) {
			// Stays -99 when SyncOpException is thrown, so onPostExecute logs it as a failure.
			int code = -99;
			try {
				logger.debug("PullTicketActivityInfoTask in thread:" + Thread.currentThread().getId());
				code = AwardService.Ins().initAllActivityStatusInfo_Sync();
			} catch (SyncOpException e) {
				e.printStackTrace();
			}
			return code;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Success needs a result of 0 and a character still logged in when the task finishes.
			if (result == 0 && CharService.Ins().IsLogin()) {
				AwardService.Ins().refreshMainFragmentbuttonCorner();
			} else {
				logger.info("pullTicketActivityInfo Failed!" + "Code:" + result);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logger.info("AwardCenterActivity onDestroy.");
		if (mAdapter != null) {
			mAdapter.ReleaseUIData();
			logger.info("AwardCenterBitmapReleased!");
			mAdapter = null;
		}
		// Nulling these makes the icon callback skip any bitmaps that arrive after the view is
		// gone.
		mListView = null;
		mTimer.cancel();
		mTimer = null;
	}
}
