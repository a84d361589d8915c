/*
 * Feeds a grid of board images, one blog's picture per position, with each bitmap loaded
 * asynchronously through ResourceManager and reported back to an OnImageLoaded listener.
 * imageInfos runs parallel to mBlogInfoList and records, per position, whether a bitmap is loaded.
 * getView starts a load for any position marked not loaded, and the release methods free bitmaps
 * and reset the mark so a later getView loads them again. Clicking an image shows the loading
 * dialog, asks the owning fragment to open the detail view, then posts CANCEL_DIALOG to the
 * handler, which dismisses the dialog.
 */
package cynedor.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.h3d.qqx52.R;

import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cynedor.model.homeland.BlogInfo;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.manage.ImageManager;
import cynedor.ui.photo.PhotoKeyEnum;

public class BoardImageListAdapter extends BaseAdapter{
	private Context mContext;
	public List<BlogInfo> mBlogInfoList = new ArrayList<BlogInfo>();
	public List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
	/**
	 * Inflated views kept per position; getView reuses these instead of convertView, so each
	 * position keeps its own view and holder for the adapter's lifetime.
	 */
	private HashMap<Integer, View> map = new HashMap<Integer, View>();
	private BoardImageListFragment mBoardImageListFragment;
	private LoadingDialog loadingDialog;//正在缓存时显示loading
	private Handler handler;
	/**
	 * Values of ImageInfo.bitmapFlag; the fragment creates new entries with 0, so every new entry
	 * starts as not loaded.
	 */
	private final static int IMAGE_NULL = 0;            // 图片未加载完成
	private final static int IMAGE_LOADED = 1;         // 图片已加载完成
	public int mStartIndex = 0;
	public int mEndIndex = 0;
	/**
	 * Size limit passed to ResourceManager with each load request.
	 */
	private static final int MAX_BITMAP_SIZE = 65536;
	// 图片异步加载器
	private AsyncBitmapLoader mAsyncLoader;
	
	public BoardImageListAdapter(){
		mAsyncLoader = new AsyncBitmapLoader();
	}
	
	public BoardImageListAdapter(Context context,BoardImageListFragment boardImageListFragment) {
		this.mContext = context;
		this.mBoardImageListFragment = boardImageListFragment;
		mAsyncLoader = new AsyncBitmapLoader();
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void setLoadingDialog(LoadingDialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}
	
	public void setBlogs(List<BlogInfo> blogs){
		this.mBlogInfoList = blogs;
	}

	@Override
	public int getCount() {
		return mBlogInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A cached view already carries its holder as tag; otherwise inflate one and tag its
		// ImageView with the blog's image URL, which loadImage later passes as the load URL.
		if (map.containsKey(position) && map.get(position)!= null) {
			view = map.get(position);
			holder = (BoardImageListAdapter.ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.home_board_image_item, null);
			holder.imageView = (ImageView) view.findViewById(R.id.home_board_image_item);
			holder.imageView.setTag(mBlogInfoList.get(position).blog.imageUrl);
			view.setTag(holder);
			map.put(position, view);
		}
		// imageInfos must hold an entry for every position below getCount(), or this get throws.
		ImageInfo imageInfo = imageInfos.get(position);
		if (mBoardImageListFragment != null) {
			// Not loaded: show the placeholder and keep it unclickable until postLoading enables
			// it; positions already loaded are left as they are.
			if (imageInfo.bitmapFlag == IMAGE_NULL) 
			{
				holder.imageView.setImageResource(R.drawable.pic_bg);
				holder.imageView.setEnabled(false);
				holder.imageView.setClickable(false);
				loadImage(holder, position);
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override 
					public synchronized void onClick(View imageView) {
						// Requires setLoadingDialog and setHandler to have been called; the
						// handler message dismisses the dialog after the fragment switch is
						// requested.
						loadingDialog.show();
						showImageDetailFragment(true, mBlogInfoList.get(position));
						Message msg = new Message();
						msg.what = BoardImageListFragment.CANCEL_DIALOG;
						handler.sendMessage(msg);
					}
				});	
			}
		}
		return view;
	}
	
	private synchronized void showImageDetailFragment(boolean isAnim,BlogInfo blogInfo) {
		mBoardImageListFragment.showImageDetailFragment(isAnim,blogInfo);
	}

	public void loadImage(ViewHolder holder, final int position) {
		final int loadPosition = position;
		
		// The holder goes in as the callback object and comes back unchanged to postLoading.
		ImageLoadListener imageLoadedListener = new OnImageLoaded(holder.imageView, loadPosition);
		ResourceManager.getInstance().startLoadImageWithUrl(holder,
				PhotoKeyEnum.boardImages.getmName(),
				mBlogInfoList.get(position).info.pstid,
				imageLoadedListener,
				holder.imageView.getTag().toString(), mAsyncLoader, MAX_BITMAP_SIZE);
	}

	class ViewHolder{
		public ImageView imageView;
	}
	class OnImageLoaded implements ImageLoadListener {
		private ImageView imageView;
		private int position;
		
		public OnImageLoaded() {

		}
		
		public OnImageLoaded(ImageView headImageView, int childPosition) {
			this.imageView = headImageView;
			this.position = childPosition;
		}

		@Override
		public synchronized void postLoading(Bitmap bitmap, final Object callBack) {
			// Applies the bitmap only if it is still usable and the holder's ImageView has the tag
			// the listener captured; marking IMAGE_LOADED stops getView from loading it again. If
			// anything here throws, the load is started again for the same position.
			if (bitmap != null && !bitmap.isRecycled() && callBack != null
					&& BoardImageListAdapter.this != null
					&& imageView != null
					&& callBack instanceof ViewHolder) {
				final ViewHolder holder = (ViewHolder) callBack;
				try {
					if (imageView.getTag().equals(holder.imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
							BoardImageListAdapter.this.imageInfos.get(position).bitmapFlag = IMAGE_LOADED;
							imageView.setEnabled(true);
							imageView.setClickable(true);
					}
				} catch (Exception e) {
					loadImage(holder, position);
				}
			}
		}
	}
	
	/**
	 * Keeps loaded bitmaps within 9 positions of the visible range and releases the rest. Example
	 * with 50 items, startIndex 20, endIndex 29: indices 0 to 10 and 38 to 49 are released.
	 * Released entries return to IMAGE_NULL, so the next getView for them reloads.
	 */
	public synchronized void resCurrentRes(int startIndex, int endIndex) {
		int up_and_down = 9;
		if (startIndex > up_and_down) {
			for(int i = 0;i < startIndex - up_and_down; i++ ){
				ImageInfo imageInfo = imageInfos.get(i);
				if (imageInfo.bitmapFlag == IMAGE_LOADED) {
					ImageManager.Ins().releaseBitmapWithUrl(PhotoKeyEnum.boardImages.getmName(), imageInfo.url);
					
					imageInfo.bitmapFlag = IMAGE_NULL;
				}
			}
		}
		if (endIndex < getCount() - up_and_down) {
			for(int i = endIndex+up_and_down; i < getCount(); i++ ){
				ImageInfo imageInfo = imageInfos.get(i);
				if (imageInfo.bitmapFlag == IMAGE_LOADED) {
					ImageManager.Ins().releaseBitmapWithUrl(PhotoKeyEnum.boardImages.getmName(), imageInfo.url);
					imageInfo.bitmapFlag = IMAGE_NULL;
				}
			}
		}
	}
	
	/**
	 * Releases every loaded bitmap in [startIndex, endIndex) after clamping the range to
	 * 0..getCount(); an empty or inverted range releases nothing.
	 */
	public void resOnScreenRes(int startIndex, int endIndex) {
		if (startIndex < 0) {
			startIndex = 0;
		}
		if (endIndex > getCount()) {
			endIndex = getCount();
		}
		if (startIndex > endIndex) {
			return;
		}
		for (int i = startIndex; i < endIndex; i++) {
			ImageInfo imageInfo = imageInfos.get(i);
			if (imageInfo.bitmapFlag == IMAGE_LOADED) {
				ImageManager.Ins().releaseBitmapWithUrl(PhotoKeyEnum.boardImages.getmName(), imageInfo.url);
				imageInfo.bitmapFlag = IMAGE_NULL;
			}
		}
	}
	
}
