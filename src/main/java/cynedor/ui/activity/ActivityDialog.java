/*
 * Full-screen dialog that shows the picture of the first entry in a list of login-window activity
 * configs. Tapping the picture stores that entry's link in ActivityService and opens
 * ActicityDetailActivity, and the close button simply dismisses. setDataList copies the entries
 * into the dialog's own list, so later changes to the caller's list do not reach it. The picture
 * loads in show() through BitmapUtils with memory cache only, and every dismiss tells the optional
 * MainFragment listener through setClickFalse.
 */
package cynedor.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.h3d.qqx52.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import framework.net.activity.MobileActivityLoginWindowConfigInfo;

import java.util.ArrayList;
import java.util.List;

import cynedor.service.activity.ActivityService;
import cynedor.ui.main.MainFragment;

public class ActivityDialog extends Dialog implements View.OnClickListener {
	
	private List<MobileActivityLoginWindowConfigInfo> list;
	private Context context;
		
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig bitmapConfig;
	
	/**
	 * The entry now on screen; show() sets it and the image click reads it.
	 */
	private MobileActivityLoginWindowConfigInfo activityInfo;
	
	private ImageView iv_image; 
	private Button btnClose;
	
	
	/**MainFragment的监听接口*/
	private MainFragment.RequestFailListener mMFListener;
	
	public void setmMFListener(MainFragment.RequestFailListener mMFListener) {
		this.mMFListener = mMFListener;
	}
	
	public ActivityDialog(Context context, List<MobileActivityLoginWindowConfigInfo> list) {

	    super(context, R.style.Dialog_Fullscreen);  
	    this.context = context;
	    // The list must not be null, since addAll throws NullPointerException on null.
	    setDataList(list);
	}
	
	//设置需要动态变换的数据
	public void setDataList(List<MobileActivityLoginWindowConfigInfo> list){
		
		if(this.list == null){
			this.list = new ArrayList<MobileActivityLoginWindowConfigInfo>();
		}
		this.list.clear();
		this.list.addAll(list);
	}

	/**
	 * This constructor leaves list null, so show() loads no picture until setDataList has been
	 * called.
	 */
	public ActivityDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
  	}
	
  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dialog);
		// Called after setContentView so that the window spreads across the whole screen.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		init();
  	}

  	@Override
  	public void show() {
  		// super.show() comes first because the first show runs onCreate, which finds iv_image and
  		// builds bitmapUtils, and the loading below needs both.
  		super.show();
  		//加载图片
  		if(list != null && list.size() > 0){
			activityInfo = list.get(0);
			if(activityInfo != null){
				if(bitmapUtils == null){
					initBitmapUtils();
				}
				bitmapUtils.display(iv_image,
						activityInfo.picture_url, 
						bitmapConfig, new ImageLoadCallBack());
				iv_image.setOnClickListener(this);
			} 
  		}
  	}
  	
		
  	private void init(){
		
		btnClose = (Button)this.findViewById(R.id.activity_dilog_btn_close);
		btnClose.setOnClickListener(this);
		
		iv_image = (ImageView)this.findViewById(R.id.activity_dialog_image);
		
		initBitmapUtils();
  	}
  	
  	private void initBitmapUtils(){
		bitmapUtils = new BitmapUtils(context);
		// With the disk cache off, a picture evicted from memory is downloaded again.
		bitmapUtils.configDiskCacheEnabled(false);
		bitmapUtils.configMemoryCacheEnabled(true);//true表示启用内存缓存
		bitmapConfig = new BitmapDisplayConfig();
		bitmapConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.no_item));  //设置加载失败的图片
		bitmapConfig.setShowOriginal(false);
		bitmapConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);   //设置图片精度
  	}
  	
  	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//图片点击
		case R.id.activity_dialog_image:
			openActivtyDetail(activityInfo);
			break;
		//关闭dialog按钮
		case R.id.activity_dilog_btn_close:
			this.dismiss();
			break;

		default:
			break;
		}
		
	}
  	
	/**
	 * An empty picture_link falls back to a fixed default URL; the link goes to the detail screen
	 * through the ActivityService singleton, not intent extras, and the dialog closes after the
	 * start.
	 */
	private void openActivtyDetail(MobileActivityLoginWindowConfigInfo info){
		if(info != null){
			Intent intent = new Intent(context, ActicityDetailActivity.class);
			String picture_link = info.picture_link;
			if(TextUtils.isEmpty(picture_link)){
				picture_link = "http://portal.example/";
			}
			if(!TextUtils.isEmpty(picture_link)){
				//保存链接
				ActivityService.getIns().setLink(picture_link);
				context.startActivity(intent);
				this.dismiss();
			}

		}
	}
	
	//加载图片至imageview
	class ImageLoadCallBack extends BitmapLoadCallBack<ImageView>{

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			// A loaded picture is stretched to fill the view, while the failure placeholder below
			// is centred unscaled.
			container.setScaleType(ScaleType.FIT_XY);
			container.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
			container.setScaleType(ScaleType.CENTER);
			container.setImageResource(R.drawable.no_item);
			// Clears this dialog's BitmapUtils cache after the placeholder is set.
			if(bitmapUtils != null)bitmapUtils.clearCache();
		}

		@Override
		public void onPreLoad(ImageView container, String uri,
				BitmapDisplayConfig config) {
			
		}
		
	}
	
	@Override
	public void dismiss() {
		// Runs both for the close button and after the detail screen opens, since both paths call
		// dismiss.
		if(mMFListener!=null){
			mMFListener.setClickFalse();
		}
		super.dismiss();
	}
  	
}
