/*
 * Shows one icon inside a background frame with a progress spinner, and shows a tip popup above
 * the icon on long press. An item id or AbstractItem is turned, through ConfigManager and
 * ResourceManager, into a PNG url that is tried first and an ICO url kept as the fallback. The
 * shared BitmapUtils fetches the image, and LoadIocnCallBack drives the spinner; on the first
 * failure it reloads from mFallbackUrl. The mNoFallback flag is the state shared between the
 * loadImage overloads and the callback. The popup is created on the first long press and dismissed
 * when that touch ends or is cancelled, unless setImageOnLongClickListener has replaced the
 * default handler.
 */
package cynedor.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import framework.resource.ResourceManager;

import org.apache.log4j.Logger;

import cynedor.config.ConfigManager;
import cynedor.constants.enums.X52ConfigType;
import cynedor.model.item.AbstractItem;
import cynedor.service.BitMapManager;
import cynedor.utils.DensityUtil;

/**
 * 类描述： 图标显示控件
 */
public class UILoadImage extends RelativeLayout {

	private Context mContext;
	private RelativeLayout rl_bk;
	private ProgressBar pb_load;
	private ImageView iv_icon;
	private int width;
	private int height;
	private Logger mlog = Logger.getLogger(UILoadImage.class);
	/**
	 * Read by LoadIocnCallBack.onLoadFailed when a load fails: false means a fallback attempt is
	 * still open, true means the failure is final and no_item is shown.
	 */
	private boolean mNoFallback = false;
	private String mPrimaryUrl;
	private String mFallbackUrl;
	/**
	 * Set only by loadImage(long); loadImage(AbstractItem) logs it on error, so it holds whatever
	 * id was last stored there, or 0.
	 */
	private long itemId;
	private AbstractItem item;
	private ResourceManager rManager = ResourceManager.getInstance();
	private String tips;
	/**
	 * Stays null until the first default long press builds it, so the touch listener and setTip
	 * skip it before then.
	 */
	private PopupWindow ppWindow;
	
	/**
	 * Null selects the default handler that shows the tip popup; otherwise initOnClick installs
	 * this listener on the icon instead.
	 */
	private OnLongClickListener longClickLisener = null;
	

	public UILoadImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init_view();
	}

	public UILoadImage(Context context) {
		super(context);
		this.mContext = context;
		init_view();

	}

	private void init_view() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.ui_image_load, this);
		rl_bk = (RelativeLayout) view.findViewById(R.id.rl_image_load_bk);
		iv_icon = (ImageView) view
				.findViewById(R.id.iv_imageload_image_icon);
		pb_load = (ProgressBar) view.findViewById(R.id.pb_image_load_progress);

		
		// Returning false leaves the events to the long-click detection. Dismissing on up or
		// cancel means the tip shows only while the press that opened it is held.
		iv_icon.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					
					if(ppWindow != null)
					{
						ppWindow.dismiss();
					}
					
					break;
				}
				
				return false;
			}
		});
		
		initOnClick();

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Reinstalls the long-click listener on every layout pass, so the icon always carries the
		// one that longClickLisener currently selects.
		initOnClick();
		
	}
	
	private void initOnClick() {
		if (longClickLisener == null) {
			iv_icon.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showPopWindow(v);
					return false;
				}
			});
		} else {
			iv_icon.setOnLongClickListener(longClickLisener);
		}

	}

	public void setBackgroud(int resId) {
		rl_bk.setBackgroundResource(resId);
		
	}
	
	public void setImageOnLongClickListener(OnLongClickListener listener) {
		longClickLisener = listener;
		initOnClick();
	}

	/**
	 * Arguments are in dp with height first and are converted to px. The frame's existing layout
	 * params are changed in place, so the frame must already have params from the inflated layout.
	 */
	public void setImageSize(int height, int width) {
		this.height = DensityUtil.dip2px(mContext, height);
		this.width = DensityUtil.dip2px(mContext, width);
		RelativeLayout.LayoutParams params = (LayoutParams) rl_bk
				.getLayoutParams();
		params.height = this.height;
		params.width = this.width;
		rl_bk.setLayoutParams(params);
	}

	private void initAbstractItem(long itemId) {
		item = ConfigManager.getInstance().getItem(itemId);
		loadImage(item);
	}

	public void loadImage(AbstractItem item) {
		// false means the first failed load retries with the fallback url.
		this.mNoFallback = false;
		this.item = item;
		X52ConfigType itemType = ConfigManager.getInstance()
				.getItemExtendTypeInfo(item);
		// itemType is looked up before this null check, so a null item is passed to
		// getItemExtendTypeInfo first.
		if (item == null || itemType == null) {
			mlog.error("UILoadImage loadImage itemId :" + itemId);
			return;
		}
		mPrimaryUrl = rManager.getIconPNGUrl(item, itemType);
		mFallbackUrl = rManager.getIconICOUrl(item, itemType);
		loadImage(mPrimaryUrl, mFallbackUrl);
	}

	public void loadImage(String imageUrl) {
		// A bare url gets no fallback, so a failure goes straight to the no_item drawable.
		loadImage(imageUrl, true);	
	}

	/**
	 * When noFallback is true, a failure shows no_item instead of trying a fallback.
	 */
	private void loadImage(String url, boolean noFallback) {
		this.mNoFallback = noFallback;
		BitmapUtils bitMapUtils = BitMapManager.getInstance().getBitMapUtils();
		// Each request gets a new callback. It reads mNoFallback and mFallbackUrl from this view
		// when it fires, not the values they held when the request was made.
		bitMapUtils.display(iv_icon, url, new LoadIocnCallBack());
		
		
	}

	/**
	 * primaryUrl is tried first and fallbackUrl is kept as the fallback for LoadIocnCallBack.
	 */
	public void loadImage(String primaryUrl, String fallbackUrl) {
		this.mPrimaryUrl = primaryUrl;
		this.mFallbackUrl = fallbackUrl;
		loadImage(primaryUrl, false);
	}

	/**
	 * The id is resolved through ConfigManager.getItem and then handled by
	 * loadImage(AbstractItem).
	 */
	public void loadImage(long itemId) {
		this.itemId = itemId;
		initAbstractItem(itemId);
	}

	public void setImageResouse(int id) {
		iv_icon.setImageResource(id);
	}

	public void setImageBitMap(Bitmap bitMap) {
		iv_icon.setImageBitmap(bitMap);
	}

	private void showProgressBar() {
		pb_load.setVisibility(android.view.View.VISIBLE);
	}

	private void hideProgressBar() {
		pb_load.setVisibility(android.view.View.GONE);
	}

	/**
	 * Progress is shown in onPreLoad and hidden only on success or on the final failure; a first
	 * failure leaves it visible because the fallback retry follows.
	 */
	class LoadIocnCallBack extends BitmapLoadCallBack<ImageView> {

		@Override
		public void onPreLoad(ImageView container, String uri,
				BitmapDisplayConfig config) {
			showProgressBar();
			mlog.debug("UiLoadImage showProgressBar");
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			mlog.debug("下载图标" + uri + " 成功！");
			hideProgressBar();
			container.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
			// first failure retries with the fallback url
			if (!mNoFallback) {
				// The retry goes through loadImage(String), which also sets this flag to true, so
				// a failure of the fallback lands in the else branch and the chain stops after two
				// attempts.
				mNoFallback = true;
				loadImage(mFallbackUrl);
			} else {
				hideProgressBar();
				container.setImageResource(R.drawable.no_item);
				mlog.error("下载图标" + uri + "失败！----------------------------" + (item != null ? String.valueOf(item.id) : ""));
			}

		}
	}


	private void showPopWindow(View view) {

		// The popup is built once; setTip updates its text after that.
		if (ppWindow == null) {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.icon_item_tips, null);
			TextView tv_tips = (TextView) v.findViewById(R.id.tv_icon_item_tips);
			tv_tips.setText(tips);
			ppWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, false);
			ppWindow.setOutsideTouchable(true);
			ppWindow.setAnimationStyle(R.style.AnimationFadeForItemTips);
			// measure(0, 0) passes unspecified specs, so the content reports its natural size;
			// showPopWindow uses that size to center the popup before showing it.
			ppWindow.getContentView().measure(0, 0);
		}

		int[] location = new int[2];
		int popupWidth = ppWindow.getContentView().getMeasuredWidth();
		int popupHeight = ppWindow.getContentView().getMeasuredHeight();
		view.getLocationInWindow(location);
		// Centers the popup horizontally over the view and puts its bottom edge at the view's top.
		// For example, a view at x=100 with width 80 and a popup 60 wide gives x = 100 + 40 - 30 =
		// 110.
		ppWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
				+ view.getWidth() / 2 - popupWidth / 2, location[1]
				- popupHeight);

	}

	public void setTip(String tip) {

		this.tips = tip;
		if (ppWindow != null) {
			((TextView) ppWindow.getContentView().findViewById(R.id.tv_icon_item_tips)).setText(tip);
			// Remeasured so the next showPopWindow centers the popup using the size of the new
			// text.
			ppWindow.getContentView().measure(0, 0);
		}

	}
}
