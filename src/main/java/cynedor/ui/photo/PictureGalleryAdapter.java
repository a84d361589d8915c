/*
 * Adapts a list of PictureInfo into rows, each showing the picture file at its path, loaded
 * through ImageManager at a size bound of half the screen height under the pictureEdit key.
 * Holders are kept per PictureInfo in a map rather than per recycled view. Each getView rebinds
 * the holder to the row view and tags that view with it. setData releases the old bitmaps before
 * replacing the list. releaseResInScroll frees bitmaps outside a visible index range, and
 * refreshEditedImg reloads one picture after editing.
 */
package cynedor.ui.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.model.photo.PictureInfo;
import cynedor.ui.manage.ImageManager;

public class PictureGalleryAdapter extends BaseAdapter {
	private static final Logger logger = Logger
			.getLogger(PictureGalleryAdapter.class.getSimpleName());

	private List<PictureInfo> cData = new ArrayList<PictureInfo>();
	/**
	 * Keys compare by PictureInfo's equals/hashCode. Holders remain here across setData and
	 * removeData, so a PictureInfo seen again gets its earlier holder.
	 */
	private Map<PictureInfo, ViewHolder> cData2Holders = new HashMap<PictureInfo, PictureGalleryAdapter.ViewHolder>();

	private int mBorder = 512;
	private LayoutInflater mInflater;
	private Context mContext;

	// constructor
	public PictureGalleryAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		// compute the resize border
		DisplayMetrics dm = new DisplayMetrics();	
		// Replaces the initial 512. A screen 1920 px tall gives 1920 * 0.5 = 960.
		mBorder = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.5f);
		
		logger.info("Image resize for screen:" + mBorder);
	}

	/**
	 * There is one holder per PictureInfo. mItemRootView is the last row view it was bound to,
	 * which may since have been recycled for another item.
	 */
	public class ViewHolder {
		public PictureInfo mData;
		public View mItemRootView;
		public ImageView mEditorView;
	}

	public interface PictureGalleryAdapterListener {
		public void currentViewChanged(int index);
	}

	private PictureGalleryAdapterListener listener;

	public void setListener(PictureGalleryAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return cData.size();
	}

	@Override
	public Object getItem(int position) {
		// Past the end this returns null. A negative position fails the size check and throws from
		// List.get.
		return (cData == null || cData.size() <= position) ? null : cData
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, or -1 past the end.
		return (cData == null || cData.size() <= position) ? -1 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// step1, get convert view
		if (convertView == null) {
			// Inflating with a null parent means the item layout's root gets no layout params from
			// the ListView.
			convertView = mInflater.inflate(R.layout.picture_adapter_item, null);
		}
		// step2, get data at position
		PictureInfo data = cData.get(position);

		// step3, fill holder fields with data
		ViewHolder holder = getHolder(data);
		// Rebinding resets the view's tag to this holder. A holder previously bound to the same
		// recycled view keeps its mItemRootView, but the tag no longer points back to it.
		fillHolder(holder, convertView, data);

		// step4, init view with data
		initView(holder, convertView);

		// return
		return convertView;
	}

	/**
	 * get view holder
	 */
	public ViewHolder getHolder(PictureInfo data) {
		ViewHolder holder = null;

		// A holder is created and stored the first time a PictureInfo is asked for.
		if (cData2Holders.containsKey(data))
			holder = cData2Holders.get(data);
		else {
			holder = new ViewHolder();
			cData2Holders.put(data, holder);
		}

		return holder;
	}

	/**
	 * fill holder components with data
	 */
	private void fillHolder(ViewHolder h, View view, PictureInfo data) {
		h.mEditorView = (ImageView) view.findViewById(R.id.item_editor_imageview);
		h.mItemRootView = view;
		h.mData = data;

		h.mItemRootView.setTag(h);
	}

	/**
	 * init holder component with data
	 */
	private void initView(ViewHolder h, View view) {
		PictureInfo info = h.mData;
		Log.e("woca", "initView begin,mBorder=" + mBorder);
		// The bitmap is requested on every bind, keyed by path, mBorder and the
		// "PictureEditActivity" name. The release calls must use the same three values.
		Bitmap bit = ImageManager.Ins().getBitmapWithPx_Not_UI(info.getmPath(), mBorder, PhotoKeyEnum.pictureEdit.getmName());
		info.setmBitmap(bit);
		h.mEditorView.setImageBitmap(bit);
	}

	public void refreshEditedImg(int position) {
		// The position must already have been bound by getView, otherwise the holder's mEditorView
		// is still null.
		PictureInfo data = cData.get(position);
		ViewHolder holder = getHolder(data);
		// get new bitmap
		ImageManager.Ins().refreshBitmap(data.getmPath(), mBorder,
				PhotoKeyEnum.pictureEdit.getmName());
		Bitmap bit = ImageManager.Ins().getBitmapWithPx_Not_UI(data.getmPath(),
				mBorder, PhotoKeyEnum.pictureEdit.getmName());

		data.setmBitmap(bit);

		holder.mEditorView.setImageBitmap(bit);

	}

	public void removeData(int index) {
		// The index must be between 0 and size - 1, or List.remove throws.
		cData.remove(index);
		this.notifyDataSetChanged();
	}

	public void setData(List<PictureInfo> list) {
		// A null list is ignored and the current data is kept.
		if (list != null) {
			if (cData == null)
				cData = new ArrayList<PictureInfo>();

			// release bitmap of old key
			for (PictureInfo info : cData) {
				// Released with the same path, border and key that initView loaded with, so the
				// cache entry matches.
				ImageManager.Ins().releaseBitmapWithPx_EveryThread(
						info.getmPath(), mBorder,
						PhotoKeyEnum.pictureEdit.getmName());
				info.setmBitmap(null);
			}

			cData.clear();
			// Elements are copied into the adapter's own list, so later changes to the caller's
			// list do not reach it.
			cData.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	// remove resource
	public void releaseResInScroll(int before, int after) {
		// release before scroll top resource
		if (before > 0) {
			// Releases indices 0 to before - 1. With before = 3, after = 7 and 12 items, indices
			// 0, 1 and 2 are freed here and 8 to 11 below.
			for (int i = 0; i < before; i++) {
				PictureInfo info = cData.get(i);
				if (info.getmBitmap() != null) {
					logger.info("gallery scroll release res: " + info.getmPath() + mBorder);
					ImageManager.Ins().releaseBitmapWithPx_EveryThread(
							info.getmPath(), mBorder,
							PhotoKeyEnum.pictureEdit.getmName());
					info.setmBitmap(null);
				}

				// Creates a holder for items never bound. Such a holder has a null mEditorView,
				// which the check below skips, as it skips a row view since bound to another item.
				ViewHolder vh = getHolder(info);
				// The tag check clears the image only if the row view is still bound to this
				// holder, so a recycled view now showing another item keeps its image.
				if (vh != null && vh.mEditorView != null && vh.mItemRootView.getTag() == vh)
					vh.mEditorView.setImageBitmap(null);
			}
		}

		// release after scroll bottom resource
		if (after + 1 < getCount()) {
			// Starts just past after. If after is the last index or beyond, the guard above skips
			// this loop.
			for (int i = after + 1; i < getCount(); i++) {
				PictureInfo info = cData.get(i);
				if (info.getmBitmap() != null) {
					logger.info("gallery scroll release res: " + info.getmPath() + mBorder);
					ImageManager.Ins().releaseBitmapWithPx_EveryThread(
							info.getmPath(), mBorder,
							PhotoKeyEnum.pictureEdit.getmName());
					info.setmBitmap(null);
				}

				ViewHolder vh = getHolder(info);
				if (vh != null && vh.mEditorView != null && vh.mItemRootView.getTag() == vh)
					vh.mEditorView.setImageBitmap(null);
			}
		}
	}
}
