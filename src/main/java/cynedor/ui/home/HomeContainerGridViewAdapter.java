/*
 * Binds container entries to grid cells inflated from home_container_grid_item, showing nickname,
 * title, blog count and a seek button. Covers are loaded with xUtils BitmapUtils, which shows
 * no_item while loading and on failure, and HomePhotoCallBack adjusts the scale type for each
 * stage. A click on the seek button reports only the cell's position through
 * HomeContainerGridListener; the fragment maps that position back into mContainerInfos. setData
 * replaces the contents, and the caller is expected to call notifyDataSetChanged afterwards.
 */
package cynedor.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.h3d.qqx52.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.model.homeland.ContainerInfo;

public class HomeContainerGridViewAdapter extends BaseAdapter
{
	public Logger logger = Logger.getLogger( HomeContainerGridViewAdapter.class );
	private Context mContext;
	private List<ImageView> mViewList = new ArrayList<ImageView>();
	
	private HomeContainerGridListener mListener;
	
	
	public List<ContainerInfo> mContainerInfos = new ArrayList<ContainerInfo>();
	private BitmapUtils bitmapUtils ;
	/**
	 * One config is shared by every cell. It shows no_item while loading and after a failure and
	 * decodes covers as ARGB_8888.
	 */
	private BitmapDisplayConfig bitmapConfig ;
	
	public HomeContainerGridViewAdapter( Context context )
	{
		mContext = context;
		bitmapUtils = new BitmapUtils( mContext );
		bitmapConfig = new BitmapDisplayConfig();
		bitmapConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.no_item));
		bitmapConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.no_item));
		bitmapConfig.setShowOriginal(false);
		bitmapConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);
	}
	
	
	public void setListener( HomeContainerGridListener listener )
	{
		mListener = listener ;
	}
	
	
	/**
	 * Clears the current entries and copies the new ones in; a null list leaves the grid empty.
	 * The list object itself is kept, and this method does not notify observers.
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
		// A position at or past the end yields null; getItemId returns -1 in the same case and the
		// position otherwise.
		return mContainerInfos != null && mContainerInfos.size() > position ? mContainerInfos.get( position ) : null;
	}

	
	@Override
	public long getItemId(int position)
	{
		return mContainerInfos != null && mContainerInfos.size() > position ? position : -1 ;
	}

	
	/**
	 * Holds a cell's views and bound ContainerInfo. It is set as the cell's tag so recycled cells
	 * can reuse it in getView.
	 */
	private class ContainerViewHolder
	{

		public ImageView mContainerCover;
		public TextView mNickName;
		public TextView mContainerTitle;
		public TextView mBlogCount;
		public Button mSeekBtn;
		public View mItemRootView;
		public ContainerInfo mInfo;
	
	}
	
	private void fillHolder(ContainerViewHolder h , View v ,ContainerInfo info)
	{
		h.mContainerCover = (ImageView) v.findViewById( R.id.container_grid_item_cover );
		h.mNickName = (TextView) v.findViewById( R.id.container_grid_item_nick ) ;
		h.mContainerTitle = (TextView) v.findViewById( R.id.container_grid_item_title );
		h.mBlogCount = (TextView) v.findViewById( R.id.container_grid_item_count );
		h.mSeekBtn = (Button) v.findViewById( R.id.container_grid_item_seek );
		
		h.mItemRootView = v ;
		h.mInfo = info ;
		
		h.mItemRootView.setTag( h );
		h.mContainerCover.setTag(info.container.containerId);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ContainerViewHolder holder ;
		
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_container_grid_item, null);
			holder = new ContainerViewHolder();
			
			mViewList.add(holder.mContainerCover);
		}
		else
		{
			// A recycled cell returns the holder that fillHolder tagged on it.
			holder = (ContainerViewHolder) convertView.getTag();
		}
		
		// The entry is read directly, with no bounds check; getView relies on positions staying
		// within getCount.
		ContainerInfo cInfo = mContainerInfos.get( position );
		fillHolder( holder , convertView , cInfo );
		initView(holder , position);
		
		return convertView;
	}
	
	private void initView(ContainerViewHolder h , final int position)
	{
		// Concatenation shows a null nickname or title as "null"; a blogCount of 5 appears as
		// "(5)".
		h.mNickName.setText( h.mInfo.info.nickname + "" );
		h.mContainerTitle.setText(h.mInfo.container.title + "");
		h.mBlogCount.setText( "(" + h.mInfo.container.blogCount + ")" );
		
		// A new listener is attached on each bind, capturing this bind's position, so a recycled
		// cell reports its current position. mListener must be set before a click.
		h.mSeekBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onSeekBtnClicked(position);
			}
		});
		
		// BitmapUtils loads the cover asynchronously for this ImageView, using the shared config
		// and a new HomePhotoCallBack for each bind.
		bitmapUtils.display(h.mContainerCover , ResourceManager.getOLineImageDownloadUrl(h.mInfo.container.imageUrl) ,
				bitmapConfig ,
				new HomePhotoCallBack());
	}
	
	/**
	 * Before loading, the placeholder is shown stretched with FIT_XY. On success the bitmap is
	 * drawn unscaled and centred with CENTER, and on failure the view returns to the stretched
	 * placeholder.
	 */
	class HomePhotoCallBack extends BitmapLoadCallBack<ImageView>
	{

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
		{
			container.setScaleType(ImageView.ScaleType.CENTER);
			container.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable)
		{
			container.setScaleType(ImageView.ScaleType.FIT_XY);
			container.setImageResource(R.drawable.no_item);
		}

		@Override
		public void onPreLoad(ImageView container, String uri,
				BitmapDisplayConfig config)
		{
			container.setScaleType(ImageView.ScaleType.FIT_XY);
			container.setMaxHeight(15);
			container.setMaxWidth(15);
			container.setImageResource(R.drawable.no_item);
		}
		
		
	}
	
	/**
	 * Implemented by the fragment, which turns the position into a ContainerInfo from
	 * mContainerInfos.
	 */
	public interface HomeContainerGridListener
	{
		public void onSeekBtnClicked( int position );
	}
	
}
