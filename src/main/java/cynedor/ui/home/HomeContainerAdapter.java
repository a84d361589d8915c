/*
 * Binds a list of ContainerInfo entries to rows inflated from home_container_item, showing
 * nickname, title, blog count and a rounded-corner cover image. setData copies the caller's
 * entries into mContainerInfos, and getView builds or reuses a ContainerViewHolder before initView
 * and startLoadImg fill it. Covers come from an AsyncBitmapLoader that must be supplied through
 * setBitmapLoader before any row is bound. Each cover ImageView carries its container id as a tag
 * so that late image deliveries can be matched to the row that still shows that container.
 */
package cynedor.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.model.homeland.ContainerInfo;
import cynedor.model.item.BitmapWithTag;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.utils.UiUtils;

public class HomeContainerAdapter extends BaseAdapter
{
	public Logger logger = Logger.getLogger( HomeContainerAdapter.class );
	public List<ContainerInfo> mContainerInfos = new ArrayList<ContainerInfo>();
	private Context mContext;
	private List<ImageView> mViewList = new ArrayList<ImageView>();
	
	/**
	 * Dereferenced in every startLoadImg call, so it has to be set before the adapter is attached
	 * to a view.
	 */
	private AsyncBitmapLoader mBitmapLoader;
	
	
	public HomeContainerAdapter( Context context )
	{
		mContext = context;
	}
	
	
	public void setBitmapLoader(AsyncBitmapLoader bitmapLoader)
	{
		mBitmapLoader = bitmapLoader;
	}
	
	
	/**
	 * Replaces the contents rather than the list object, so mContainerInfos keeps its identity. A
	 * null argument leaves the adapter empty. It does not call notifyDataSetChanged; that is left
	 * to the caller.
	 */
	public void setData( List<ContainerInfo> list )
	{
		if ( mContainerInfos == null )
			mContainerInfos = new ArrayList<ContainerInfo>();
		
		mContainerInfos.clear();;
		
		if ( list != null )
		{
			logger.info("HomeContainerAdapterAddData:" + list.size());
			mContainerInfos.addAll( list );
		}
		
	}
	
	
	@Override
	public int getCount()
	{
		return mContainerInfos == null ? 0 : mContainerInfos.size();
	}

	
	@Override
	public Object getItem(int position)
	{
		// A position at or past the end yields null instead of throwing.
		return mContainerInfos != null && mContainerInfos.size() > position ? mContainerInfos.get( position ) : null;
	}

	
	@Override
	public long getItemId(int position)
	{
		// The id is the position itself, or -1 when the position is out of range.
		return mContainerInfos != null && mContainerInfos.size() > position ? position : -1 ;
	}

	
	/**
	 * Caches a row's child views and its bound ContainerInfo; it is stored as the row's tag so
	 * getView can recover it from a recycled convertView.
	 */
	private class ContainerViewHolder
	{

		public ImageView mContainerCover;
		public TextView mNickName;
		public TextView mContainerTitle;
		public TextView mBlogCount;
		public ImageView mRightArrow;
		public View mItemRootView;
		public ContainerInfo mInfo;
	}
	
	private void fillHolder(ContainerViewHolder h , View v ,ContainerInfo info)
	{
		h.mContainerCover = (ImageView) v.findViewById( R.id.container_item_cover );
		h.mNickName = (TextView) v.findViewById( R.id.container_item_nick ) ;
		h.mContainerTitle = (TextView) v.findViewById( R.id.container_item_title );
		h.mBlogCount = (TextView) v.findViewById( R.id.container_item_count );
		h.mRightArrow = (ImageView) v.findViewById( R.id.container_item_arrow );
		h.mItemRootView = v ;
		h.mInfo = info ;
		
		h.mItemRootView.setTag( h );
		
		
		
		// The async callback in startLoadImg compares this container id with the tag of a
		// delivered bitmap, so an image for a row that has since been rebound is not drawn.
		h.mContainerCover.setTag(info.container.containerId);
		
	}
	

	private static final int maxPixelSize = 65536;
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ContainerViewHolder holder ;
		
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_container_item, null);
			holder = new ContainerViewHolder();
			
			mViewList.add(holder.mContainerCover);
		}
		else
		{
			// A recycled row already holds the holder that fillHolder tagged on it earlier.
			holder = (ContainerViewHolder) convertView.getTag();
		}
		
		// No bounds check here; getView relies on positions staying below getCount.
		ContainerInfo cInfo = mContainerInfos.get( position );
		fillHolder( holder , convertView , cInfo );
		initView(holder);
		
		return convertView;
	}
	
	private void initView(ContainerViewHolder h)
	{
		// String concatenation turns a null nickname or title into the text "null" instead of
		// throwing; a blogCount of 12 shows as "(12)".
		h.mNickName.setText( h.mInfo.info.nickname + "" );
		h.mContainerTitle.setText(h.mInfo.container.title + "");
		h.mBlogCount.setText( "(" + h.mInfo.container.blogCount + ")" );
		
		startLoadImg(h.mContainerCover, h.mInfo);
	}
	
	
	private void startLoadImg(final ImageView view,ContainerInfo containerInfo)
	{
		if(view == null || containerInfo == null)
		{
			return;
		}
		
		String othreadUrl = ResourceManager.getOLineImageDownloadUrl(containerInfo.container.imageUrl);
		logger.info("othreadUrl: " + (othreadUrl!=null?othreadUrl:"null"));
		// A fresh placeholder is decoded on every bind and is shown unless the loader returns a
		// bitmap immediately.
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.no_item);//默认图
		
		// A non-null return is used at once below; otherwise the ImageCallBack sets the image when
		// the load finishes.
		Bitmap downBitmap = mBitmapLoader.loadBitmap(containerInfo.container.containerId, null, view, othreadUrl, 
			new AsyncBitmapLoader.ImageCallBack()
			{
				@Override
				public void imageLoad(ProgressBar bar, ImageView imageView,BitmapWithTag bitmapWithTag)
				{
					if(bitmapWithTag == null || view == null || bitmapWithTag.bitmap == null)
					{
						return;
					}
					// Corners are rounded with radius 15, the same radius used for the immediate
					// image below.
					BitmapDrawable bd = new BitmapDrawable(UiUtils.toRoundCorner(bitmapWithTag.bitmap, 15));
					Log.e("tag",bitmapWithTag.tag	+ "---"	+ view.getTag());
					// imageview中tag存贮项的containerId，防止图片加载错位
					if(bitmapWithTag.tag == ((Long)view.getTag()).longValue() && imageView != null)
						imageView.setImageDrawable(bd);
				}
			}, maxPixelSize);
		
		// When the loader supplies a bitmap, the placeholder is no longer needed, so its pixels
		// are released before it is replaced.
		if(downBitmap != null)
		{
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			bitmap = downBitmap;
		}
		
		
		// The row always gets an image now, either the placeholder or the loaded bitmap, so a
		// recycled row does not keep the previous container's cover.
		BitmapDrawable bd = new BitmapDrawable(UiUtils.toRoundCorner(bitmap, 15));
		
		view.setImageDrawable(bd);
	}


}
