/*
 * Adapter for the album list: it keeps its own copy of the albums, renders each row with a cover,
 * picture count and name, and remembers every cover ImageView it inflates. resCurrentRes() frees
 * the covers of rows outside a visible range, and reaseRes() frees everything and drops the list.
 * After that, mIsRes stays true and mAlbumInfos is null until setData() runs again; getCount() and
 * getItem() accept the null list.
 */
package cynedor.ui.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.model.photo.AlbumInfo;
import cynedor.ui.manage.ImageManager;

/**
 * 相册适配器
 */
public class AlbumAdapter extends BaseAdapter {

	public Logger logger = Logger.getLogger(AlbumAdapter.class);

	public List<AlbumInfo> mAlbumInfos;

	/**
	 * Only newly inflated cover views are added, so each row view appears here once and can be
	 * cleared in reaseRes().
	 */
	private List<ImageView> mViewList = new ArrayList<ImageView>();

	private Context mContext;
	private boolean mIsRes = false;

	public boolean ismIsRes() {
		return mIsRes;
	}

	public AlbumAdapter(Context context) {
		this.mAlbumInfos = new ArrayList<AlbumInfo>();
		mContext = context;
	}

	/**
	 * 外部传入的数据
	 * 
	 * @param list
	 *            相册 集合
	 * @param cn
	 *            目前 actiivity 的 标号
	 */

	public void setData(List<AlbumInfo> list, int cn) {

		mIsRes = false;
		// The list is null after reaseRes(), so it is created again here.
		if (mAlbumInfos == null) {
			mAlbumInfos = new ArrayList<AlbumInfo>();
		}
		mAlbumInfos.clear();
		if (list != null) {
			logger.info("albunAdapterAddData:" + list.size());
			// The album references are copied into the adapter's own list, so clearing it later in
			// reaseRes() leaves the caller's list unchanged.
			mAlbumInfos.addAll(list);
			
		}

	}

	@Override
	public int getCount() {
		return mAlbumInfos == null ? 0 : mAlbumInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end instead of throwing.
		return (mAlbumInfos == null || mAlbumInfos.size() <= position) ? null
				: mAlbumInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (mAlbumInfos == null || mAlbumInfos.size() <= position) ? -1
				: position;
	}

	private class AlbumViewHolder {

		public TextView mAlbumTitle; // 相册名称
		public TextView mAlbumNumber; // 相册 数量;
		public ImageView mAlbumCover; // 封面
		public ImageView mRightArrow; // 右边进入相册标志

	}

	// 初始化 view
	private void initConvertView(View view, AlbumViewHolder holder) {

		holder.mAlbumCover = (ImageView) view.findViewById(R.id.album_cover);
		holder.mAlbumTitle = (TextView) view.findViewById(R.id.album_desc);
		holder.mAlbumNumber = (TextView) view.findViewById(R.id.album_number);
		holder.mRightArrow = (ImageView) view
				.findViewById(R.id.album_right_arrow);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AlbumViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_album, null);

			holder = new AlbumViewHolder();

			initConvertView(convertView, holder);

			this.mViewList.add(holder.mAlbumCover);

		} else {

			holder = (AlbumViewHolder) convertView.getTag();

		}

		AlbumInfo aInfo = mAlbumInfos.get(position);
	   
		// Rows whose cover is not loaded yet, or was released, show the placeholder.
		if(aInfo.getmBitmap()==null){
			holder.mAlbumCover.setImageResource(R.drawable.no_item);
		} else {
			holder.mAlbumCover.setImageBitmap(aInfo.getmBitmap());
		}
		
		holder.mAlbumNumber.setText("(" + aInfo.getPicturesNum() + ")");
		holder.mAlbumTitle.setText(aInfo.getShowAlbumName());

		convertView.setTag(holder);
		return convertView;
	}

	// 释放资源
	public void reaseRes(int curNum) {
		// Set first, so image callbacks arriving during or after the release stop redrawing the
		// list.
		mIsRes = true;
		// Views are emptied before the bitmaps are released, so no row is left drawing a bitmap
		// that has been handed back.
		for (ImageView iv : mViewList) {

			if (iv != null)
				     iv.setImageBitmap(null);

		}

		mViewList.clear();
		
		for (AlbumInfo info:mAlbumInfos) {
		   if(info.getmBitmap()!=null){
			   ImageManager.Ins().releaseBitmapWithPx_EveryThread(info.getmFirstPath(),AlbumActivity.IMAGE_SIZE, PhotoKeyEnum.album.getmName());
			   info.setmBitmap(null);
		   }
		}
		mAlbumInfos.clear();
		mAlbumInfos=null;

	}
	
	public void resCurrentRes(int mStartIndex,int mEndIndex){
		
        //recycle the item when scroll  
		
		if(mStartIndex>0){
	        for (int i = 0; i<mStartIndex; i++) {
	        	
	        	 AlbumInfo info=mAlbumInfos.get(i);
	        	 if(info.getmBitmap()!=null){
	        		 // Released with the same path, IMAGE_SIZE and album key used when the cover
	        		 // was requested, and the album's reference is cleared so getView() shows the
	        		 // placeholder.
	        		 ImageManager.Ins().releaseBitmapWithPx_EveryThread(info.getmFirstPath(),AlbumActivity.IMAGE_SIZE, PhotoKeyEnum.album.getmName());
		        	 info.setmBitmap(null);
	        	 }
	         }  
		}
		
		 if(mEndIndex<getCount()){
	     
		     for (int i = mEndIndex; i<getCount(); i++) {  
		            AlbumInfo info=mAlbumInfos.get(i);
		        	if(info.getmBitmap()!=null){
		        		 ImageManager.Ins().releaseBitmapWithPx_EveryThread(info.getmFirstPath(),AlbumActivity.IMAGE_SIZE, PhotoKeyEnum.album.getmName());
			        	 info.setmBitmap(null);
		        	}
			 }  
		 }

		
	}

}
