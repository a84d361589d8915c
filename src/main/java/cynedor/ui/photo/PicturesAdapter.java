/*
 * Shows a grid of picture thumbnails for a list of PictureInfo items and loads missing bitmaps off
 * the UI thread. A position is loaded only if it lies in the half-open window [mStartIndex,
 * mEndIndex), and mDraw keeps a position from being queued twice. Each finished load task
 * increments mNum; once the count reaches the window size, a message goes to the handler, which
 * dismisses the dialog of the hosting PicturesActivity. mSelect and mType decide which overlay
 * icon each row shows. reaseRes and resCurrentRes hand bitmaps back to ImageManager.
 */
package cynedor.ui.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;

import org.apache.log4j.Logger;

import cynedor.model.photo.AlbumManager;
import cynedor.model.photo.PictureInfo;
import cynedor.model.photo.PicturesLoadImageCallBack;
import cynedor.ui.manage.ImageManager;

public class PicturesAdapter extends BaseAdapter {
	private Logger logger = Logger.getLogger(PicturesAdapter.class);
	private Context mContext;
	private List<PictureInfo> mData;
	/**
	 * Holds every picture ImageView ever inflated, so reaseRes can clear their bitmaps.
	 */
	private List<ImageView> mViewList;
	public List<Integer> mSelect;
	/**
	 * Positions whose load was requested. It is a concurrent set because doInBackground removes
	 * entries on a worker thread.
	 */
	private ConcurrentSkipListSet<Integer> mDraw;

	/**
	 * Set by reaseRes and reset by setData. onPostExecute checks it so that late results are not
	 * drawn after release.
	 */
	private boolean mIsRes;
	private int mStartIndex;
	private int mEndIndex;
	/**
	 * 0 hides all overlays and 1 or 2 shows the select marker. Selected rows show state 3 when the
	 * type is 1 and state 4 when it is 2.
	 */
	private int mType;
	/**
	 * Count of finished load tasks since the last setData, including tasks that returned no
	 * bitmap.
	 */
	private int mNum;
	private Handler mUIHanlder = null;

	public PicturesAdapter(Context context) {
		mData = new ArrayList<PictureInfo>();
		mViewList = new ArrayList<ImageView>();
		mSelect = new ArrayList<Integer>();
		mDraw = new ConcurrentSkipListSet<Integer>();
		mIsRes = false;
		mContext = context;
		mStartIndex = 0;
		mEndIndex = 0;
		mType = 0;
		mNum = 0;
		initUiHanlder();
	}

	@SuppressLint("HandlerLeak")
	private void initUiHanlder() {
		if (mUIHanlder == null) {
			// The no-argument Handler binds to the constructing thread's Looper, so the adapter
			// must be built on a thread that has one, such as the UI thread.
			mUIHanlder = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == numForMsgWhat.LOADING_ICON.value) {
						// mContext is cast to PicturesActivity, so any other Context type fails
						// here when the message arrives.
						if (((PicturesActivity) mContext).getmDialog() != null
								&& ((PicturesActivity) mContext).getmDialog()
										.isShowing()) {
							((PicturesActivity) mContext).getmDialog()
									.dismiss();
						}
					}
				}
			};
		}
	}

	public boolean ismIsRes() {
		return mIsRes;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null after reaseRes has nulled mData or when the position is past the end, which
		// lets LoadPictures notice items that are gone.
		if (mData != null && mData.size() > position) {
			return mData.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Copies the list into the existing one rather than keeping the caller's reference. Clearing
	 * mDraw and mNum lets every position load again. Selections are kept.
	 */
	public void setData(List<PictureInfo> list, int curPage) {
		mIsRes = false;
		clearDraw();
		mNum = 0;
		// Rebuilds the list after reaseRes has set it to null.
		if (mData == null) {
			mData = new ArrayList<PictureInfo>();
		}
		mData.clear();
		if (list != null)
			mData.addAll(list);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_pictures, null);
			viewHolder = new ViewHolder();
			viewHolder.mPicture = (ImageView) convertView
					.findViewById(R.id.picture);
			viewHolder.mPictureSelect = (ImageView) convertView
					.findViewById(R.id.picture_select);
			viewHolder.mPictureSelectDelete = (ImageView) convertView
					.findViewById(R.id.picture_delete);
			viewHolder.mPictureSelectUpload = (ImageView) convertView
					.findViewById(R.id.picture_upLoad);
			// Only inflated views are recorded, so each ImageView appears once.
			mViewList.add(viewHolder.mPicture);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PictureInfo info = mData.get(position);
		if (info.getmBitmap() == null) {
			viewHolder.mPicture.setImageResource(R.drawable.no_item);
			// A position outside the load window is still added to mDraw, so it is not tried again
			// until clearDraw or setData clears the set.
			if (!mDraw.contains(position)) {
				mDraw.add(position);
				this.LoadImage(position, viewHolder);
			}
		} else {
			viewHolder.mPicture.setImageBitmap(info.getmBitmap());
		}

		if (mSelect.contains(position)) {
			if (mType == 1) {
				viewHolder.setState(3);
			} else if (mType == 2) {
				viewHolder.setState(4);
			}
		} else {
			viewHolder.setState(mType);
		}

		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * Afterwards mData is null, and getCount dereferences it, so setData must run before the
	 * adapter is used again.
	 */
	public void reaseRes() {
		mIsRes = true;
		for (PictureInfo info : mData) {
			if (info.getmBitmap() != null) {
				ImageManager.Ins().releaseBitmapWithPx_EveryThread(
						info.getmPath(), 256, PhotoKeyEnum.pictures.getmName());
				info.setmBitmap(null);
			}
		}
		mData.clear();
		mData = null;
		for (ImageView view : mViewList) {
			if (view != null) {
				view.setImageBitmap(null);
			}
		}
		mViewList.clear();
	}

	/**
	 * Releases bitmaps outside [startIndex, endIndex). With 30 items, start 6 and end 18, it frees
	 * positions 0–5 and 18–29. It does not touch mDraw, so released positions reload only after
	 * clearDraw.
	 */
	public void resCurrentRes(int startIndex, int endIndex) {
		if (startIndex > 0) {
			for (int i = 0; i < startIndex; i++) {
				PictureInfo info = mData.get(i);
				if (info.getmBitmap() != null) {
					ImageManager.Ins().releaseBitmapWithPx_EveryThread(
							info.getmPath(), 256,
							PhotoKeyEnum.pictures.getmName());
					info.setmBitmap(null);
				}
			}
		}
		if (endIndex < getCount()) {
			for (int i = endIndex; i < getCount(); i++) {
				PictureInfo info = mData.get(i);
				if (info.getmBitmap() != null) {
					ImageManager.Ins().releaseBitmapWithPx_EveryThread(
							info.getmPath(), 256,
							PhotoKeyEnum.pictures.getmName());
					info.setmBitmap(null);
				}
			}
		}
	}

	public class ViewHolder {
		public ImageView mPicture;
		public ImageView mPictureSelect;
		public ImageView mPictureSelectDelete;
		public ImageView mPictureSelectUpload;

		/**
		 * Any state other than 0–4 leaves the current visibility unchanged.
		 */
		public void setState(int state) {
			if (state == 0) {
				mPictureSelect.setVisibility(View.INVISIBLE);
				mPictureSelectDelete.setVisibility(View.INVISIBLE);
				mPictureSelectUpload.setVisibility(View.INVISIBLE);
			} else if (state == 1 || state == 2) {
				mPictureSelect.setVisibility(View.VISIBLE);
				mPictureSelectDelete.setVisibility(View.INVISIBLE);
				mPictureSelectUpload.setVisibility(View.INVISIBLE);
			} else if (state == 3) {
				mPictureSelect.setVisibility(View.INVISIBLE);
				mPictureSelectDelete.setVisibility(View.INVISIBLE);
				mPictureSelectUpload.setVisibility(View.VISIBLE);
			} else if (state == 4) {
				mPictureSelect.setVisibility(View.INVISIBLE);
				mPictureSelectDelete.setVisibility(View.VISIBLE);
				mPictureSelectUpload.setVisibility(View.INVISIBLE);
			}

		}
	}

	public void setType(int type) {
		mType = type;
	}

	public void addSelect(int index) {
		if (!mSelect.contains(index)) {
			mSelect.add(index);
		}
	}

	/**
	 * Taking an Integer makes List.remove(Object) remove by value: with mSelect [7, 3],
	 * removeSelect(3) removes the 3, not the element at index 3.
	 */
	public void removeSelect(Integer index) {
		mSelect.remove(index);
	}
	public void clearSelect() {
		mSelect.clear();
	}

	private void LoadImage(int position, ViewHolder view) {
		// With the default window of 0 to 0, nothing loads until both setters have been called.
		if (position >= mStartIndex && position < mEndIndex)
			new LoadPictures().execute(position, view);
	}

	class LoadPictures extends
			AsyncTask<Object, Bitmap, PicturesLoadImageCallBack> {

		@Override
		protected PicturesLoadImageCallBack doInBackground(Object... arg0) {
			PicturesLoadImageCallBack calBack = null;
			// The arguments are expected as (Integer position, ViewHolder), in that order.
			int position = (Integer) arg0[0];
			ViewHolder view = (ViewHolder) arg0[1];
			PictureInfo info = (PictureInfo) getItem(position);
			if (info == null) {
				return null;
			}
			Bitmap bitmap = ImageManager.Ins().getBitmapWithPx_Not_UI(
					info.getmPath(), 256, PhotoKeyEnum.pictures.getmName());
			if (bitmap == null) {
				// Dropping a failed position lets a later getView retry it.
				mDraw.remove(position);
			}

			info.setmBitmap(bitmap);
			calBack = new PicturesLoadImageCallBack();
			calBack.setmInfo(info);
			calBack.setmPosition(position);
			// Records which album was current, so onPostExecute can discard results from an album
			// the user has since left.
			calBack.setmAlbum(AlbumManager.getIns().mPosition);
			if (view != null) {
				calBack.mView = view.mPicture;
			}

			return calBack;
		}

		@Override
		protected void onPostExecute(PicturesLoadImageCallBack calBack) {
			// For example, with a window of 0 to 12, the twelfth finished task triggers dismissal,
			// and every later task sends the message again.
			mNum++;
			// once every visible item has finished loading, close the loading dialog
			if (mNum >= mEndIndex - mStartIndex) {
				delayLoad();
			}
			if (calBack != null
					&& calBack.getmAlbum() == AlbumManager.getIns().mPosition) {
				if (!ismIsRes() && calBack.operate()) {
					// Re-reads the item at that position, so a list replaced by setData meanwhile
					// supplies its own bitmap, or none.
					PictureInfo item = (PictureInfo) getItem(calBack
							.getmPosition());
					Bitmap bitmap = item == null ? null : item.getmBitmap();
					if (bitmap != null) {
						calBack.mView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

	private enum numForMsgWhat {
		LOADING_ICON(1);
		public int value;

		private numForMsgWhat(int val) {
			value = val;
		}
	}

	/**
	 * sendMessage may be called from any thread; the dismissal itself runs on the handler's
	 * thread.
	 */
	public void delayLoad() {
		Message msg = new Message();
		msg.what = numForMsgWhat.LOADING_ICON.value;
		mUIHanlder.sendMessage(msg);
	}

	public void setmStartIndex(int mStartIndex) {
		this.mStartIndex = mStartIndex;
	}

	public void setmEndIndex(int mEndIndex) {
		this.mEndIndex = mEndIndex;
	}
	public void clearDraw(){
		mDraw.clear();
	}
}
