/*
 * Fills a social user list with one row per user: head icon, nickname, zone and a follow or
 * unfollow button. A click on that button shows the loading dialog, queues an add or delete
 * attention request through HomeHttpMgr, and registers a HomeService callback that flips the row's
 * mAtten, updates the visitor's attention id list and asks mHandler to close the dialog. Head
 * icons load asynchronously through ResourceManager, and per-row flags in mHeadIconFlagList let
 * resetImageMemoryResource free bitmaps of rows outside a given index range. setmHandler must be
 * called, and mHeadIconFlagList must hold an entry for every row, before rows are shown or
 * clicked.
 */
package cynedor.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;
import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.enums.HomeBlogChangeFragmentEnum;
import cynedor.service.Char.CharService;
import cynedor.service.home.HomeService;
import cynedor.service.home.HomeService.IGetAddAttentionCallBack;
import cynedor.service.home.HomeService.IGetDelAttentionCallBack;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.home.SocialChildrenFragment.SocialChildrenVo;
import cynedor.ui.manage.ImageManager;
import cynedor.ui.photo.PhotoKeyEnum;
import cynedor.utils.UiUtils;

/**
 * 社交--用户列表
 */
public class SocialChildrenListAdapter extends BaseAdapter {
	private static final Logger logger = Logger.getLogger(SocialExpandListAdapter.class);
	private Context mContext;
	private SocialChildrenFragment mSocialChildrenFragment;
	/**
	 * Holds the caller's list itself, not a copy, once a constructor or SetChildData assigns it;
	 * getCount and every row read it.
	 */
	private List<SocialChildrenVo> mChildDatalist = new ArrayList<SocialChildrenFragment.SocialChildrenVo>();
	/**
	 * Values stored in SocialHeadIcon.headIconFlag: CLEARED means getView may start a load, LOADED
	 * means the row's bitmap is held and may be released.
	 */
	public static final int HEAD_ICON_CLEARED = 0;
	public static final int HEAD_ICON_LOADED = 1;
	/**
	 * Indexed by list position in parallel with mChildDatalist; getView and
	 * resetImageMemoryResource both call get(position) on it.
	 */
	public List<SocialHeadIcon> mHeadIconFlagList = new ArrayList<SocialHeadIcon>();
	/**
	 * Head image URLs this long or shorter count as not configured: a 5-character value keeps only
	 * the default icon, a 6-character one is also loaded.
	 */
	private int mImageUrlLimit = 5;
	public int mStartIndex = 0;
	public int mEndIndex = 0;
	private String addAttStr;
	private String delAttStr;
	/**
	 * DIS_ATT marks a user already followed, whose button offers cancel; ATT marks one not
	 * followed, whose button offers add.
	 */
	public static final int DIS_ATT = 0;
	public static final int ATT = 1;
	/**
	 * Shared by every row: set false when a request starts and true when its callback arrives, and
	 * read by that request's 10-second timer.
	 */
	private boolean mBackFlag = false;
	private AsyncBitmapLoader mAsyncLoader;
	/**
	 * One daemon Timer shared by all adapters for head icon timeouts, so pending tasks never keep
	 * the process alive.
	 */
	private static final Timer sLoadTimeoutTimer = new Timer(true);
	private Handler mHandler;
	public LoadingDialog mLoadingDialog;

	public void setmHandler(Handler handler){
		mHandler = handler;
	}

	/**
	 * mSocialChildrenFragment stays null here, so getView never loads head icons for this adapter.
	 */
	public SocialChildrenListAdapter(){
		addAttStr = "+关注";
		delAttStr = "取消关注";
		mAsyncLoader = new AsyncBitmapLoader();
		mLoadingDialog = new LoadingDialog(mContext);
	}
	/**
	 * Takes the row list but no fragment, so head icons are not loaded; it builds its own loading
	 * dialog.
	 */
	public SocialChildrenListAdapter(Context context, List<SocialChildrenVo> child) {
		mContext = context;
		mChildDatalist = child;
		addAttStr = "+关注";
		delAttStr = "取消关注";
		mAsyncLoader = new AsyncBitmapLoader();
		mLoadingDialog = new LoadingDialog(mContext);
	}

	/**
	 * getView indexes mHeadIconFlagList by the same positions, so that list needs an entry for
	 * each row of the new list.
	 */
	public void SetChildData(List<SocialChildrenVo> childList){
		mChildDatalist = childList;
	}

	/**
	 * Only constructor that sets the fragment, enabling head icon loading, and that shares the
	 * caller's dialog; rows stay empty until SetChildData.
	 */
	public SocialChildrenListAdapter(Context context, SocialChildrenFragment socialChildrenFragment, LoadingDialog loadingDialog) {
		super();
		mContext = context;
		mSocialChildrenFragment = socialChildrenFragment;
		addAttStr = "+关注";
		delAttStr = "取消关注";
		mAsyncLoader = new AsyncBitmapLoader();
		mLoadingDialog = loadingDialog;
	}

	@Override
	public int getCount() {
		return mChildDatalist.size();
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
		final ViewHolder holder;
		Log.d("tag", "getCount()=" + getCount());
		Log.d("tag", "position=" + position);
		// A new row inflates the layout and caches its child views in a ViewHolder tag; a recycled
		// row reuses them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_social_child_item, null);
			holder.childIcon = (ImageView) convertView.findViewById(R.id.home_social_child_item_icon);
			holder.nickName = (TextView) convertView.findViewById(R.id.home_social_child_item_nicknamem);
			holder.gameZone = (TextView) convertView.findViewById(R.id.home_social_child_item_gamezone);
			holder.attOrNot = (Button) convertView.findViewById(R.id.home_social_attention_or_not);
			holder.item = (RelativeLayout)convertView.findViewById(R.id.home_social_child_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Tags the icon with this row's URL so OnImageLoaded can reject a bitmap meant for the
		// user the recycled view showed before.
		holder.childIcon.setTag(mChildDatalist.get(position).mHeadImageUrl);
		SocialHeadIcon headIconFlag = mHeadIconFlagList.get(position);
		// A row already flagged LOADED is not reloaded; otherwise the default icon is set first so
		// a recycled view never shows the previous user's picture while the new one loads.
		if (null != mSocialChildrenFragment && headIconFlag.headIconFlag == HEAD_ICON_CLEARED) {
			if (mChildDatalist.get(position).mHeadImageUrl.length() <= mImageUrlLimit) {
				// 未配置头像,使用默认头像
				mSocialChildrenFragment.setDefaultHeadIcon(holder.childIcon, mChildDatalist.get(position).mPstid);
			} else {
				mSocialChildrenFragment.setDefaultHeadIcon(holder.childIcon, mChildDatalist.get(position).mPstid);
				loadImage(holder, position);

			}
		}
		// Head icon and nickname both open that user's home page.
		holder.childIcon.setOnClickListener(new OnClickHeadOrNicknameListener(mChildDatalist.get(position).mPstid));

		holder.nickName.setText(mChildDatalist.get(position).mNickName);
		holder.nickName.setOnClickListener(new OnClickHeadOrNicknameListener(mChildDatalist.get(position).mPstid));

		holder.gameZone.setText(mChildDatalist.get(position).mZoneName);

		// The current character's own row gets no follow button.
		if (mChildDatalist.get(position).mPstid != CharService.Ins().getCharInf().Pstid) {
			holder.attOrNot.setVisibility(View.VISIBLE);
			// Removes a touch blocker left over if this recycled view last showed the own row.
			holder.item.setOnTouchListener(null);

			final int childPosition = position;
			final Button attOrNotView = holder.attOrNot;
			// Not focusable, so the button inside the row does not take focus from the list.
			holder.attOrNot.setFocusable(false);
			holder.attOrNot.setClickable(true);

			// Background is cleared first; if mAtten is neither DIS_ATT nor ATT the button keeps
			// no background and its previous text.
			holder.attOrNot.setBackgroundResource(0);
			if (mChildDatalist.get(position).mAtten == DIS_ATT) {
				holder.attOrNot.setBackgroundResource(R.drawable.home_social_child_del_att);
				holder.attOrNot.setText(delAttStr);
			}
			if (ATT == mChildDatalist.get(position).mAtten) {
				holder.attOrNot.setBackgroundResource(R.drawable.home_social_child_add_att);
				holder.attOrNot.setText(addAttStr);
			}
			holder.attOrNot.setOnClickListener(new OnClickListener() {
				@Override
				public synchronized void onClick(View v) {
						// Reads the row at click time, so a state flipped by an earlier callback
						// decides which request is sent.
						SocialChildrenVo SocialChildrenListVo = mChildDatalist.get(childPosition);
						if (ATT == SocialChildrenListVo.mAtten) {
							showDialog();
							mBackFlag = false;//设置是否超时返回的标志位
							// If no callback arrives within 10000 ms the dialog is closed; a late
							// callback still updates the row afterwards.
							Timer time = new Timer();
							time.schedule(new TimerTask() {

								@Override
								public void run() {
									//如果超过某个时限仍未返回就关闭提示ProgressDialog
									if (!mBackFlag){
										if (null != mLoadingDialog &&
												mLoadingDialog.isShowing()){
											dismissDialog_UI();
										}
									}
								}
							}, 10000);//设置关闭Dialog的时间为10000毫秒
							HttpTaskPara addAttentionParas = new HttpTaskPara();
							addAttentionParas.mUrl = "homeland/social/addAttention";
							addAttentionParas.mPara.setParameter("pstid", "" + SocialChildrenListVo.mPstid);
							HomeHttpMgr.Ins().addSendQueue(addAttentionParas);
							// The response reaches this row through this callback registered with
							// HomeService.
							HomeService.Ins().addGetAddAttentionCallBack(new IGetAddAttentionCallBack() {
								@Override
								public void onGetAddAttention(int mOper) {
									//回调函数中改变超时标志位
									mBackFlag = true;
									// A duplicate-attention reply counts as success, so the row
									// switches to the followed state, with cancel text and mAtten
									// DIS_ATT, and the pstid joins the visitor's attention list.
									if (mOper == HomeErrorCode.HOME_SUCCESS.mCode || mOper == HomeErrorCode.HOME_ERROR_NOT_DUPLICATE_ATTENTION.mCode) {
										Log.d("tag", "已添加关注" + " " + SocialChildrenListVo.mPstid +"; "+ SocialChildrenListVo.mNickName);
										attOrNotView.setBackgroundResource(R.drawable.home_social_child_del_att);
										attOrNotView.setText(delAttStr);
										SocialChildrenListVo.mAtten = DIS_ATT;
										HomeService.Ins().getmAttentionIdListOfVisitor().add(SocialChildrenListVo.mPstid);
										UiUtils.showToastWithPic(mContext, "添加关注成功", R.drawable.face_smile, R.drawable.home_toast_bg, 1000);

									} else {
										// Any other code shows the description HomeErrorCode maps
										// it to.
										UiUtils.showToastWithPic(mContext, HomeErrorCode.parseInt(mOper).mDesc, R.drawable.face_cry, R.drawable.home_toast_bg, 1000);
									}
									//发送消息关闭ProgressDialog
									dismissDialog_UI();
								}
							});
						} else if (SocialChildrenListVo.mAtten == DIS_ATT) {
							showDialog();
							// Unfollow mirrors the follow path with its own 10-second dialog
							// timeout.
							mBackFlag = false;
							Timer time = new Timer();
							time.schedule(new TimerTask() {

								@Override
								public void run() {
									if (!mBackFlag){
										if (null != mLoadingDialog &&
												mLoadingDialog.isShowing()){
											dismissDialog_UI();
										}
									}
								}
							}, 10000);

							HttpTaskPara delAttentionParas = new HttpTaskPara();
							delAttentionParas.mUrl = "homeland/social/deleteAttention";
							delAttentionParas.mPara.setParameter("pstid", "" + SocialChildrenListVo.mPstid);
							HomeHttpMgr.Ins().addSendQueue(delAttentionParas);
							HomeService.Ins().addGetDelAttentionCallBack(new IGetDelAttentionCallBack() {
								@Override
								public void onGetDelAttention(int mOper) {
									mBackFlag = true;
									// An unattention reply counts as success, so the row returns
									// to ATT and the pstid leaves the visitor's attention list.
									if (mOper == HomeErrorCode.HOME_SUCCESS.mCode || mOper == HomeErrorCode.HOME_ERROR_UNATTENTION.mCode) {
										Log.d("tag", "已取消关注" + " " + SocialChildrenListVo.mPstid +"; "+ SocialChildrenListVo.mNickName);
										attOrNotView.setBackgroundResource(R.drawable.home_social_child_add_att);
										attOrNotView.setText(addAttStr);
										SocialChildrenListVo.mAtten = ATT;
										HomeService.Ins().getmAttentionIdListOfVisitor().remove(SocialChildrenListVo.mPstid);
										UiUtils.showToastWithPic(mContext, "取消关注成功", R.drawable.face_smile, R.drawable.home_toast_bg, 1000);
									} else {
										UiUtils.showToastWithPic(mContext, HomeErrorCode.parseInt(mOper).mDesc, R.drawable.face_cry, R.drawable.home_toast_bg, 1000);
									}
									dismissDialog_UI();
								}
							});
						}

				}
			});

		} else {
			// Own row: the button is blanked and unclickable, and the item listener returns true,
			// consuming every touch so the row cannot be clicked; a press also clears its
			// background.
			holder.attOrNot.setBackgroundResource(R.color.social_child_list_bg);
			holder.attOrNot.setText("");
			holder.attOrNot.setOnClickListener(null);
			holder.item.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						v.setBackgroundResource(0);
					}
					return true;
				}
			});
		}

		return convertView;
	}

	/**
	 * 显示对话框
	 */
	private void showDialog(){
		// Does nothing when no dialog was supplied.
		if (null != mLoadingDialog){
			mLoadingDialog.show();
		}
	}
	
	/**
	 * 关闭对话框
	 */
	private void dismissDialog(){
		if (null != mLoadingDialog && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
	}
    /**
     * 发送Handler消息来关闭Dialog
     */
    private void dismissDialog_UI(){
    	// Posts what=2 so the dialog closes on mHandler's thread; timer threads and HTTP callbacks
    	// call this, and a null mHandler throws.
    	Message msg = new Message();
    	msg.what=2;
    	mHandler.sendMessage(msg);
    }
	

	class ViewHolder {
		/**
		 * Set by whichever comes first, the bitmap callback or the 15-second timeout; the later
		 * one then does nothing.
		 */
		public boolean isBack = false;
		public ImageView childIcon;
		public TextView nickName;
		public TextView gameZone;
		public Button attOrNot;
		public RelativeLayout item;
	}

	class OnClickHeadOrNicknameListener implements OnClickListener {
		/**
		 * The user whose home page opens on click.
		 */
		public long mPstid;

		public OnClickHeadOrNicknameListener() {
			super();
		}

		public OnClickHeadOrNicknameListener(long pstid) {
			super();
			mPstid = pstid;
		}

		@Override
		public void onClick(View v) {
			logger.debug("进入 " + mPstid + " 的家园主页");
			// Shows the dialog, switches through the fragment's static instance, then posts the
			// dismissal.
			showDialog();
			SocialChildrenFragment.instance.goHomeMainFragment(true, mPstid);
			dismissDialog_UI();
		}
	}

	class OnImageLoaded implements ImageLoadListener {
		private ImageView mHeadImageView;
		private int childPosition;
		/**
		 * The row's URL, captured from the view tag when the load starts.
		 */
		private Object mUrl;

		public OnImageLoaded() {
		}

		public OnImageLoaded(ImageView headImageView, int position) {
			mHeadImageView = headImageView;
			childPosition = position;
			mUrl = headImageView.getTag();
		}

		@Override
		public void postLoading(Bitmap bitmap, Object callBack) {
			// Applies the bitmap only when the callback object is the ViewHolder handed to
			// startLoadImageWithUrl.
			if ( null != bitmap
					&& null != callBack
					&& null != SocialChildrenListAdapter.this
					&& null != mHeadImageView
					&& callBack instanceof ViewHolder) {
				ViewHolder holder = (ViewHolder) callBack;
				// The bitmap is applied only while the view's tag still equals this row's URL,
				// because getView resets that tag to the URL of whatever row the recycled view
				// now shows.
				if (mHeadImageView.getTag().equals(mUrl)) { // 防错位
					// If the timeout already fired, the late bitmap is dropped.
					if (!holder.isBack) {
						holder.isBack = true;
						mHeadImageView.setImageBitmap(bitmap);
						// Marks the row loaded so getView skips reloading it and
						// resetImageMemoryResource may release it.
						mHeadIconFlagList.get(childPosition).headIconFlag = HEAD_ICON_LOADED;
					}
				}
			}		
		}
	}

	private void loadImage(final ViewHolder holder, int position) {
		SocialChildrenVo socialVoCallBack = mChildDatalist.get(position);
		socialVoCallBack.mChildPosition = position;
		OnImageLoaded onImageLoaded = new OnImageLoaded(holder.childIcon, position);
		// Cleared before the load starts so the new load and its timeout race from the same state.
		holder.isBack = false;
		ResourceManager.getInstance().startLoadImageWithUrl(holder, "SocialChildrenListFragment" + "head",
				socialVoCallBack.mPstid, onImageLoaded, holder.childIcon.getTag().toString(), mAsyncLoader, 65536);
		final SocialChildrenVo socialVoCallBackG = socialVoCallBack;
		// After 15000 ms without a bitmap, sends BLOG_LOADIMG_TIMEOUT to mHandler with the holder
		// and pstid in a TimeOutBean.
		sLoadTimeoutTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!holder.isBack){
					holder.isBack = true;
					TimeOutBean bean = new TimeOutBean();
					bean.holder = holder;
					bean.pstid = socialVoCallBackG.mPstid;
					Message msg = new Message();
					msg.what = HomeBlogChangeFragmentEnum.BLOG_LOADIMG_TIMEOUT.getmType();
					msg.obj = bean;
					mHandler.sendMessage(msg);
				}
			}
		}, 15000);
	}
	
	/**
	 * Payload of the image timeout message: the row's views and the user it was loading.
	 */
	class TimeOutBean{
		ViewHolder holder;
		long pstid;
	}

	/**
	 * Frees loaded head icons of rows outside [startIndex, endIndex): with 20 rows, start 5 and
	 * end 12, rows 0 to 4 and 12 to 19 are checked, and each LOADED one is released and set
	 * CLEARED so getView reloads it when shown again.
	 */
	public void resetImageMemoryResource(int startIndex, int endIndex) {
		if (startIndex > 0) {
			for (int i = 0; i < startIndex; i++) {
				SocialHeadIcon headIconFlag = mHeadIconFlagList.get(i);
				if (headIconFlag.headIconFlag == HEAD_ICON_LOADED) {
					ImageManager.Ins().releaseBitmapWithPx_EveryThread(headIconFlag.headIconUrl, 256, PhotoKeyEnum.pictures.getmName());
					headIconFlag.headIconFlag = HEAD_ICON_CLEARED;
				}
			}
		}
		if (endIndex < getCount()) {
			for (int i = endIndex; i < getCount(); i++) {
				SocialHeadIcon headIconFlag = mHeadIconFlagList.get(i);
				if (headIconFlag.headIconFlag == HEAD_ICON_LOADED) {
					ImageManager.Ins().releaseBitmapWithPx_EveryThread(headIconFlag.headIconUrl, 256, PhotoKeyEnum.pictures.getmName());
					headIconFlag.headIconFlag = HEAD_ICON_CLEARED;
				}
			}
		}
	}
}
