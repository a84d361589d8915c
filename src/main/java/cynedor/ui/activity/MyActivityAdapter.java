/*
 * ListView adapter that shows each login-window activity config as a picture loaded from its
 * picture_url through BitmapUtils. Rows are inflated from the layout resource given to the
 * constructor, and the row's ImageView is kept in a ViewCache tag so recycled rows skip
 * findViewById. The list is held by reference, so a caller that changes it must call
 * notifyDataSetChanged.
 */
package cynedor.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.h3d.qqx52.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import framework.net.activity.MobileActivityLoginWindowConfigInfo;

import java.util.List;

public class MyActivityAdapter extends BaseAdapter{

	private List<MobileActivityLoginWindowConfigInfo> list;
	private Context context;
	/**
	 * This layout must contain a news_dialog_item_iv_image view, which getView looks up.
	 */
	private int resource;
	
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig bitmapConfig;
	
	public MyActivityAdapter(List<MobileActivityLoginWindowConfigInfo> list,
			Context context, int resource) {
		super();
		this.list = list;
		this.context = context;
		this.resource = resource;
		bitmapUtils = new BitmapUtils(context);
		// 20000 ms gives downloads a 20-second connect timeout.
		bitmapUtils.configDefaultConnectTimeout(20000);
		bitmapConfig = new BitmapDisplayConfig();
		bitmapConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.no_item));  //设置加载失败的图片
		bitmapConfig.setShowOriginal(false);
		bitmapConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);   //设置图片精度
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView ivNewsImage = null;
		// A new row is inflated and tagged with its ImageView; a recycled row reads the ImageView
		// back from its tag.
		if(convertView == null){
			convertView = View.inflate(context, resource, null);
			ivNewsImage = (ImageView)convertView.findViewById(R.id.news_dialog_item_iv_image);
			ViewCache cache = new ViewCache();
			cache.imageView = ivNewsImage;
			convertView.setTag(cache);
		}else{
			ViewCache cache = (ViewCache)convertView.getTag();
			ivNewsImage = cache.imageView;
		}
		final MobileActivityLoginWindowConfigInfo news = list.get(position);
		final String image = news.picture_url;
		// display runs on every bind, recycled rows included, so a reused row gets the picture of
		// its new position.
		bitmapUtils.display(ivNewsImage, image, bitmapConfig,new HomePhotoCallBack());

		return convertView;
	}
	
	public class ViewCache{
		public ImageView imageView;
	}
	
	class HomePhotoCallBack extends BitmapLoadCallBack<ImageView>{

		@Override
		public void onPreLoad(ImageView container, String uri,
				BitmapDisplayConfig config) {
			
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			// Loaded pictures are stretched to fill; the failure placeholder is centred unscaled.
			container.setScaleType(ScaleType.FIT_XY);
			container.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
			container.setScaleType(ScaleType.CENTER);
			container.setImageResource(R.drawable.no_item);
			
			// Evicts only this URI from the caches, so a failed picture is not served from cache
			// on its next bind.
			if(bitmapUtils != null) { 
				bitmapUtils.clearCache( uri );
				bitmapUtils.clearMemoryCache( uri );		
			}
		}
	} 
	

}
