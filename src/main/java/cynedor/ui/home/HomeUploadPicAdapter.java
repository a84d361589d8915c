/*
 * Supplies the cells of a picture-upload list: each PictureInfo is shown as an asynchronously
 * loaded thumbnail with a delete button, except an entry named def_plus_button, which shows an
 * add-image icon and no delete button. Data enters through setData. getView inflates a cell, pairs
 * the PictureInfo with a cached ViewHolder, and then fillHolder and initView bind it. A delete
 * click removes the item at the same index from this list and from AlbumManager, then asks the
 * UploadAdapterListener to refresh. reaseRes drops the data and clears the bitmaps of every
 * inflated image view.
 */
package cynedor.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.h3d.qqx52.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;

import cynedor.model.photo.AlbumManager;
import cynedor.model.photo.PictureInfo;

//上传图片列表的Adapter
public class HomeUploadPicAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<PictureInfo> mData = new ArrayList<PictureInfo>();
	/**
	 * Holders are looked up by PictureInfo key, so repeated getHolder calls for the same key
	 * return one holder.
	 */
	public Map<PictureInfo, ViewHolder> cData2Holders = new HashMap<PictureInfo, HomeUploadPicAdapter.ViewHolder>();
	/**
	 * Every picture and delete view ever inflated, kept so reaseRes can clear their bitmaps.
	 */
	private List<ImageView> mViewList = new ArrayList<ImageView>();
	public List<Integer> mSelect = new ArrayList<Integer>();
	/**
	 * Positions that started a thumbnail load in initView; emptied by setData and clearDraw.
	 */
	private ConcurrentSkipListSet<Integer> mDraw = new ConcurrentSkipListSet<Integer>();
	/**
	 * Set only by reaseRes and read through ismIsRes to tell whether resources were released.
	 */
	private boolean mIsRes = false;
	private UploadAdapterListener mListener;
	public HomeUploadPicAdapter(Context context) {
		mContext = context;
	}
	
	public void setListener(UploadAdapterListener l) {
		mListener = l;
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
		// Out-of-range positions give null rather than throwing; with 3 items, position 5 returns
		// null.
		return (mData != null) && (mData.size() > position) ? mData.get(position) : null;
	}
	
	/**
	 * Clears the load positions first, then copies the list into the adapter's own list, so later
	 * changes to the caller's list are not seen; a null list leaves the adapter empty.
	 */
	public void setData(List<PictureInfo> list) {
		clearDraw();
		if(mData == null)
			mData = new ArrayList<PictureInfo>();
		
		mData.clear();
		if(list != null)
			mData.addAll(list);
	}
	public List<PictureInfo> getData() {
		return mData;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 每次使用holder之前要先由getHolder获得
		PictureInfo data = mData.get(position);
		ViewHolder holder = getHolder(data);
		// A new cell gets a fresh holder, and both of its image views are recorded for reaseRes.
		if(convertView == null) {// 如果是第一次加载，那么则初始化所有的View与holder间的信息
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_upload_item, null);
			holder = new ViewHolder();
			holder.mPictureView = (ImageView)convertView.findViewById(R.id.upload_item_picture);
			holder.mDeleteBtn = (ImageView)convertView.findViewById(R.id.upload_item_delete);
			
			mViewList.add(holder.mPictureView);
			mViewList.add(holder.mDeleteBtn);
		}
		// fillHolder must run before initView because it stores the data in h.mData, which
		// initView reads to tell the plus entry from a picture.
		if(position == parent.getChildCount()) {// fillHolder与initView需要顺序调用
			fillHolder(holder, convertView, data);
			initView(holder, convertView, position);
		}
		
		return convertView;
	}
	
	/**
	 * Creates and stores a holder on the first request for a key; later requests return that same
	 * holder.
	 */
	public ViewHolder getHolder(PictureInfo data) {
		ViewHolder holder;
		if(cData2Holders.containsKey(data))
			holder = cData2Holders.get(data);
		else {
			holder = new ViewHolder();
			cData2Holders.put(data, holder);
		}
		return holder;
	}
	
	//将view中的元素全部填入到holder
	private void fillHolder(ViewHolder h, View view, PictureInfo data) {
		h.mPictureView = (ImageView)view.findViewById(R.id.upload_item_picture);
		h.mDeleteBtn = (ImageView)view.findViewById(R.id.upload_item_delete);
		h.mItemRootView = view;
		h.mData = data;
		// The holder is stored as the cell's tag, so code holding only the view can get its holder
		// back.
		h.mItemRootView.setTag(h);
	}
	
	private void initView(ViewHolder h, View view, final int position) {
		 //如果是添加照片新建的PictureInfo，那么只需设置添加照片，否则需要设置图片和删除功能
		boolean isPlus = false;
		// The add entry is recognised only by this exact name; a null data or name is treated as
		// an ordinary picture.
		if(h.mData != null && h.mData.getmName() != null &&  h.mData.getmName().equals("def_plus_button")) {
			isPlus = true;
			h.mPictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			h.mPictureView.setImageResource(R.drawable.bt_add_image);
		}else {
			mDraw.add(position);
			// A placeholder is shown until BitmapUtils delivers the bitmap to UploadPhotoCallBack.
			h.mPictureView.setImageResource(R.drawable.no_item);
			h.mPictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 使用BitmapUtils异步加载图片
			BitmapUtils bitmapUtil = new BitmapUtils(mContext);
			bitmapUtil.display(h.mPictureView, h.mData.getmPath(), null, new UploadPhotoCallBack());
		}
		setDeleteBtn(position, h.mDeleteBtn, isPlus);
	}
	
	//加号项隐藏删除按钮，其余项点击删除按钮即删除该图片
	private void setDeleteBtn(final int position, View view, boolean isPlus) {
		// INVISIBLE hides the button but keeps its space in the layout, so the plus cell stays the
		// same size as picture cells.
		if(isPlus) {
			view.setVisibility(View.INVISIBLE);
		}else {
			view.setVisibility(View.VISIBLE);
			// The listener captures the position from bind time and removes that index from both
			// mData and AlbumManager, which keeps the two lists aligned by index.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// 删除列表中的一个照片
					mData.remove(position);
					// 把单例数组AlbumManager的指定下标成员删除
					AlbumManager.getIns().removeUploadPicture(position);
					// 通知监听者刷新列表
					if(mListener != null)
						mListener.adaRefreshAdapter();
				}
			});
		}
	}
	
	// 图片异步加载回调
	class UploadPhotoCallBack extends BitmapLoadCallBack<ImageView>{

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// Re-applies CENTER_CROP so the loaded bitmap fills the cell the same way the
			// placeholder did.
			container.setScaleType(ImageView.ScaleType.CENTER_CROP);
			container.setImageBitmap(bitmap);
			
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			// On failure the cell falls back to the same placeholder shown while loading.
			container.setScaleType(ImageView.ScaleType.CENTER_CROP);
			container.setImageResource(R.drawable.no_item);
		}
		
	}
	
	// 保存item布局中的各个view及对应的数据
	public class ViewHolder {
		public PictureInfo mData;
		public View mItemRootView;
		public ImageView mPictureView;
		public ImageView mDeleteBtn;
	}
	
	/**
	 * Sets mIsRes, clears and nulls mData, and removes the bitmap from every recorded image view
	 * so the images can be released.
	 */
	public void reaseRes() {
		mIsRes = true;
		mData.clear();
		mData = null;
		for(ImageView v: mViewList) {
			if(v != null)
				v.setImageBitmap(null);
		}
		mViewList.clear();
		
	}
	
	public void clearDraw() {
		mDraw.clear();
	}
	
	/**
	 * Called after a delete so the owner can redraw the list.
	 */
	public interface UploadAdapterListener {
		public void  adaRefreshAdapter();
	}
}
