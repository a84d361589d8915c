/*
 * Shows one blog image full-screen in a zoomable view, with a fold-out panel for collecting the
 * blog into a board, saving the image to storage and opening the blog's detail screen.
 * onCreateView inflates and wires the views and registers two HomelandManager callbacks. onResume
 * reads the current blog and board id from HomelandManager, queues a getBlog request and starts
 * ImageLoadTask, whose completion enables the collect and download controls only when the real
 * image loaded. Server replies arrive through the registered callbacks, which refresh the
 * favourite count, and onDestroyView releases the bitmap, dismisses dialogs and unregisters both
 * callbacks.
 */
package cynedor.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;
import framework.net.home.protocol.HomeCollectBlog;
import framework.net.home.protocol.HomeGetBlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

import cynedor.constants.HomeBlogDetailStates;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.BlogInfo;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.homeland.enums.LoadImageFromWhere;
import cynedor.model.photo.AlbumManager;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.dialog.PicturesUploadDialog;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.DateUtil;
import cynedor.utils.FragmentFactory;
import cynedor.utils.UiUtils;

public class ImageDetailFragment extends Fragment {
	private static final Logger logger = Logger.getLogger(ImageDetailFragment.class);
	/**显示大图*/
	public final static int MAX_BITMAP_SIZE = 512*512;
  
	

	private AsyncBitmapLoader mAsyncLoader = new AsyncBitmapLoader();
	
	/**
	 * Bitmap last produced by ImageLoadTask, either the fetched image or the pic_bg placeholder;
	 * downloadImage compresses this field, so it stays null until the task has run.
	 */
	private Bitmap mBitmap;
	private Context mContext;

	private View mView;
	private TextView mDownloadCount;
	private TextView mCollectCount;
	private ZoomImageView mZoomImageView;

	private HomeActivity.OnBackListener mOnBackListener;
	/**
	 * Static, so one listener is shared by every instance and replaced through setmShowListener;
	 * mDoSwitch uses it to come back to this screen from the blog detail screen.
	 */
	private static HomeShowFragmentListenerManager.HomeShowFragmentListener mShowListener;
	// 变换fragment的接口
	private HomeDefFragment.HomeDefFragmentListener mChangeListener;
	private ImageView mSeeMore;
	private ImageView mDownloadImage;
	private RelativeLayout more;
	private ImageView mCollectBlog;
	private BlogInfo mBlogInfo;
	private FgtStatusStruct mFsstruct;
	private FgtManager.DoSwitchToPre mDoSwitch;
	private ImageLongClickPopupWindow mImageLongClickPopupWindow;
	private PicturesUploadDialog uploadDialog;
	/**
	 * Self reference handed to the long-press popup so the popup can call back into this fragment.
	 */
	private ImageDetailFragment mImageDetailFragment;
	
	private HomelandManager.IGetCollectBlogCallBack mGetCollectBlogCallBack;
	private HomelandManager.IGetBlogCallBack mGetBlogCallBack;
	
	private TextView mBlogDetailFromRow;                  //详情界面的blogDetail不可见的时候
	private TextView mBlogDetail;                         //详情界面的blogDetail
	private long mContainerId;                            //图板的id
	/**
	 * Set only after ImageLoadTask fetched the real image and reset on each resume; it decides
	 * whether the collect and download controls get enabled.
	 */
	private boolean mIsLoad = false;
	
	private LoadingDialog mLoadingDlg;                    //正在加载的对话框
	
	public static void setmShowListener(HomeShowFragmentListenerManager.HomeShowFragmentListener mShowListener) {
		ImageDetailFragment.mShowListener = null;
		ImageDetailFragment.mShowListener = mShowListener;
	}
	public void setmChangeListener(HomeDefFragment.HomeDefFragmentListener mChangeListener){
		this.mChangeListener = mChangeListener;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.info(toString() + " onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		mContext = this.getActivity();
		// Marks this screen's entry as coming from HOME_IMAGE_DETAIL; onResume later stores the
		// blog and board id in it.
		mFsstruct = new FgtStatusStruct();
		mFsstruct.setFrom(FromWhere.HOME_IMAGE_DETAIL);
		mView = inflater.inflate(R.layout.home_blog_image_detail, container,
				false);
		mImageDetailFragment = this;
		setHead();
		mZoomImageView = (ZoomImageView) mView
				.findViewById(R.id.blog_image_detail);
		mZoomImageView.setContext(getActivity());
		// Handed to the detail screen's FgtStatusStruct in showBlogDetailFragment, so switching
		// back from there calls showReturnImageDetail through the static listener.
		mDoSwitch = new FgtManager.DoSwitchToPre() {
			@Override
			public void BackToPrevious(FgtStatusStruct fstruct) {
				mShowListener.showReturnImageDetail(fstruct);
			}
		};

		mZoomImageView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					 showImagePopupWindowFragment();
					return false;
				}
		});
		
		more = (RelativeLayout) mView.findViewById(R.id.more);
		// 展开,关闭的按钮
		mSeeMore = (ImageView) mView.findViewById(R.id.see_more_image_detail);

		//最近日志首行内容
		mBlogDetailFromRow = (TextView) mView.findViewById(R.id.see_blog_detail_from_row);
		//日志详情
		mBlogDetail = (TextView) mView.findViewById(R.id.see_blog_detail);
		// 收藏按钮
		mCollectBlog = (ImageView) mView
				.findViewById(R.id.image_detail_collection_blog);
		// 下载按钮
		mDownloadImage = (ImageView) mView
				.findViewById(R.id.download_image_from_image_detail);

		mDownloadCount = (TextView) mView.findViewById(R.id.image_detail_download_count);
		mCollectCount = (TextView) mView.findViewById(R.id.image_detail_collect_count);

		// The panel starts folded, with the closed arrow icon.
		setUnSeeMore();
		
		regEventListener();
		regCollect();
		regGetBlog();
		
		// These calls must follow regEventListener, because setOnClickListener makes a view
		// clickable again; the controls stay disabled until ImageLoadTask fetches a real image.
		mCollectBlog.setClickable(false);
		mDownloadImage.setClickable(false);
		mDownloadCount.setClickable(false);
		mCollectCount.setClickable(false);
		
		return mView;
	}

	private void regEventListener() {
		
		mSeeMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// One arrow button toggles the panel, judged by its current visibility.
				if (more.getVisibility() == View.VISIBLE) {
					setUnSeeMore();
				} else {
					setSeeMore();
				}
			}
			
		});
		
		mBlogDetailFromRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				showBlogDetails();
			}
		});
		mBlogDetail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				showBlogDetails();
			}
		});
		
		// 点击收藏的时候
		mCollectBlog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				collectBlog();
			}

		});
		
		// Tapping the count opens the same board picker as the collect button.
		mCollectCount.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				collectBlog();
			}
		});

		mDownloadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				downloadImage();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		logger.info(toString() + " onResume");
		// Dismisses dialogs left from an earlier resume before creating the fresh loading dialog,
		// which ImageLoadTask shows in onPreExecute and dismisses in onPostExecute.
		clearDialog();
		mLoadingDlg = new LoadingDialog(this.getActivity(), "加载中，请稍候");
		mIsLoad = false;
		
		// The blog and board come from HomelandManager on every resume, so whoever opens this
		// screen must store them there before it resumes.
		mBlogInfo = HomelandManager.getIns().getmImageDetailBlogInfo();
		mContainerId = HomelandManager.getIns().getmImageDetailContainerId();
		
		mFsstruct.put("blogInfo", mBlogInfo);
		mFsstruct.put("containerId", mContainerId);
		// Without a blog nothing is loaded: a busy-network message is shown and the screen leaves
		// through the activity's back handling.
		if (mBlogInfo == null) {
			logger.error("blogInfo is null");
			UiUtils.showMsg(getActivity(), "网络连接繁忙");
			getActivity().onBackPressed();
			return;
		}
		mZoomImageView.setBlogInfo(mBlogInfo);
		// GetBlog only queues the request; the reply reaches mGetBlogCallBack, which may replace
		// mBlogInfo and the favourite count.
		new GetBlog().execute(""+mBlogInfo.blog.blogId);
		// Shows the stored count at once, before the refreshed blog arrives.
		mCollectCount.setText(""+mBlogInfo.blog.favorCount);
		
		initDetailRow();
		new ImageLoadTask().execute(mBlogInfo);
	}
	private void initDetailRow(){
		mBlogDetailFromRow.setText(mBlogInfo.blog.blogContent);
	}

	/**
	 * 设置头部
	 */
	private void setHead() {
		// 判断返回按钮是否按下
		mOnBackListener = new HomeActivity.OnBackListener() {
			// Called from onBack once no popup or dialog needs closing; pops the FgtManager stack.
			public void onBack() {
				FgtManager.Ins().Pop();
			};
		};
		UiHeaderLayout uiHeaderLayout = (UiHeaderLayout)mView.findViewById(R.id.home_blog_image_detail_top);
		uiHeaderLayout.setLeftButtonClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				FgtManager.Ins().Pop();
			}
			
		});
				
		
		uiHeaderLayout.setTitleImg(R.drawable.img_title_img);
	}

	@Override
	public void onDestroyView() {
		logger.info(toString()+" onDestroyView");
		super.onDestroyView();
		// Releases the image under the same IMAGEDETAILFRAGEMENT key and url that ImageLoadTask
		// used to obtain it, then clears the zoom view's own reference.
		clearBitmap();
		mZoomImageView.clearBitmap();
		clearDialog();
		// Each callback registered in onCreateView is removed here, so HomelandManager stops
		// calling into this fragment's destroyed views.
		HomelandManager.getIns().removeGetCollectBLogCallBack(mGetCollectBlogCallBack);
		HomelandManager.getIns().removeGetBLogCallBack(mGetBlogCallBack);
	}
	@Override
	public void onStop() {
		logger.info(toString()+" onStop");
		super.onStop();
	}

	/**
	 * 释放掉异步线程中的 bitmap
	 */
	private void clearBitmap() {
		// Guards the case where onResume returned early without a blog.
		if (mBlogInfo != null && mBlogInfo.blog != null) {
			ImageManager.Ins().releaseBitmapWithUrl(
					LoadImageFromWhere.IMAGEDETAILFRAGEMENT.getmName(),
					mBlogInfo.blog.imageUrl);
		}
	}

	/**
	 * Dismisses and forgets the loading dialog, the long-press popup and the board picker; called
	 * from onResume, onDestroyView and onBack.
	 */
	private void clearDialog() {
		if (mLoadingDlg != null) {
			mLoadingDlg.dismiss();
			mLoadingDlg = null;
		}
		if (mImageLongClickPopupWindow != null) {
			mImageLongClickPopupWindow.dismiss();
			mImageLongClickPopupWindow = null;
		}
		if (uploadDialog != null) {
			uploadDialog.dismiss();
			uploadDialog = null;
		}
	}

	/**
	 * 隐藏下方设定区域
	 */
	private void setUnSeeMore() {

		more.setVisibility(View.GONE);
		mSeeMore.setBackgroundResource(R.drawable.close);
	}

	/**
	 * 展开下方设定区域
	 */
	private void setSeeMore() {

		more.setVisibility(View.VISIBLE);

		mCollectBlog.setVisibility(View.VISIBLE);

		mSeeMore.setBackgroundResource(R.drawable.open);
	}

	/**
	 * 判断bitmap是否已经被回收
	 * 
	 * @param bitmap 位图
	 * @return
	 */
	private Boolean onBitmapIsRecycled(Bitmap bitmap) {
		// A null or recycled bitmap shows a message and leaves the screen via onBack, returning
		// true so the caller does not display it.
		if (bitmap == null || bitmap.isRecycled()) {
			UiUtils.showMsg(this.mContext, "暂时无法查看图片...");
			onBack();
			return true;
		}
		return false;
	}

	
	/**
	 * When the top FgtManager entry is marked as coming from the blog detail screen, popping
	 * returns to it instead of opening another detail screen.
	 */
	private void showBlogDetails() {
		FgtStatusStruct fgtStruct = FgtManager.Ins().Peek();
		if (fgtStruct != null
				&& fgtStruct.getFrom() == FromWhere.HOME_BLOG_DETAIL) {
			FgtManager.Ins().Pop();
		} else {
			showBlogDetailFragment();
		}
	}

	/**
	 * 收藏日志
	 */
	private void collectBlog() {
		// The picker dialog is built once and reused; the isShowing check keeps repeated taps from
		// showing it twice.
		if (uploadDialog == null) {
			uploadDialog = new PicturesUploadDialog(mContext,
					new PicturesUploadDialog.PicturesUploadDialogListener() {
						@Override
						public void yesButtonClicked(long selectedContainerId) {
							// Id 0 shows the no-board message; the board the blog already belongs
							// to only shows success without a request; any other board queues
							// collectBlog, whose reply reaches mGetCollectBlogCallBack.
							if(selectedContainerId == 0){
								UiUtils.ShowTotast(ImageDetailFragment.this.mContext, "您当前没有图板，请去创建一个吧", 1000);
							}else if (selectedContainerId == mContainerId) {
								UiUtils.showMsg(mContext, "收藏成功");
							} else {
								HttpTaskPara params = new HttpTaskPara();
								params.mUrl = "homeland/blog/collectBlog";
								params.mPara.setParameter("blog_id",""+ mBlogInfo.blog.blogId);
								params.mPara.setParameter("container_id",""+ selectedContainerId);
								HomeHttpMgr.Ins().addSendQueue(params);
							}
						}

						@Override
						public void cancleButtonClicked() {
							
						}
					});
		}
		if (!uploadDialog.isShowing()) {
			uploadDialog.show();
		}

	}


	/**
	 * 收藏协议注册
	 */
	private void regCollect() {
		mGetCollectBlogCallBack = new HomelandManager.IGetCollectBlogCallBack() {

			@Override
			public void onGetCollectBlog(HomeCollectBlog protocol) {
				// The server's result text is shown for every reply; only on success is the count
				// raised by one locally and the blog handed to HomelandManager for the detail
				// screen.
				UiUtils.showMsg(getActivity(), protocol.mResult);
				if (protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode) {
					mBlogInfo.blog.favorCount++;
					mCollectCount.setText(""+mBlogInfo.blog.favorCount);
					HomelandManager.getIns().setmBlogDetailBlogInfo(mBlogInfo);
				}
				
			}
			
		};

		HomelandManager.getIns().addGetCollectBlogCallBack(mGetCollectBlogCallBack);
	}
	
	/**
	 * 获取日志
	 */
	public void regGetBlog() {
		mGetBlogCallBack = new HomelandManager.IGetBlogCallBack() {
			@Override
			public void onGetBlog(HomeGetBlog protocol) {
				if (protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode) {
					// On success the server copy replaces mBlogInfo, so later collect and detail
					// actions use the refreshed blog.
					mBlogInfo = protocol.blogInfo;
					mCollectCount.setText(""+protocol.blogInfo.blog.favorCount);
				}
			}
		};
		HomelandManager.getIns().addGetBlogCallBack(mGetBlogCallBack);
	}
	
	/**
	 * Only the enqueue runs on the background thread; par[0] is the blog id as text, and sending
	 * and the reply are handled through HomeHttpMgr and the registered callback.
	 */
	class GetBlog extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... par) {
			HttpTaskPara params = new HttpTaskPara();
			params.mUrl = "homeland/blog/getBlog";
			params.mPara.setParameter("blog_id", par[0]);
			HomeHttpMgr.Ins().addSendQueue(params);
			return null;
		}
	}
	
	class ImageLoadTask extends AsyncTask<BlogInfo, Integer, Integer>{
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background step finishes.
		 */
		Bitmap bitmap = null;
		@Override
		protected Integer doInBackground(BlogInfo... params) {
			logger.info(toString()+" doInBackground");
			BlogInfo blogInfo = params[0];
			// A null result means the image could not be fetched; the pic_bg placeholder is
			// decoded instead and mIsLoad stays false.
			bitmap = ImageManager.Ins().getBitmapWithUrl(
					blogInfo.info.pstid,
					blogInfo.blog.imageUrl,
					LoadImageFromWhere.IMAGEDETAILFRAGEMENT.getmName(),
					mAsyncLoader, ImageDetailFragment.MAX_BITMAP_SIZE);

			if (bitmap != null) {
				 mIsLoad = true;
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.pic_bg);
			}
			mBitmap = bitmap;
			// The result value is fixed; onPostExecute works from the fields instead.
			return 1;
		}
		@Override
		protected void onPostExecute(Integer result) {
			logger.info(toString()+" onPostExecute");
			if(mLoadingDlg != null){
				mLoadingDlg.dismiss();
			}
			// Controls are enabled only for a fetched image; with the placeholder they keep the
			// disabled state from onCreateView.
			if (mIsLoad) {
				mCollectBlog
						.setBackgroundResource(R.drawable.collect);
				mCollectBlog.setClickable(true);
				mDownloadImage.setBackgroundResource(R.drawable.download);
				mDownloadImage.setClickable(true);
				mDownloadCount.setClickable(true);
				mCollectCount.setClickable(true);
			}
			// Shows the fetched image or the placeholder; onBitmapIsRecycled leaves the screen
			// instead if the bitmap is null or recycled.
			if (!onBitmapIsRecycled(bitmap)) {
				mZoomImageView.setImageBitmap(bitmap);
			} 

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// mLoadingDlg is created in onResume just before this task is started.
			mLoadingDlg.show();
		}
		
	}
	
	/*
	 * 下载图片
	 */
	public void downloadImage() {
		// 检查存储空间是否足够
		if(AlbumManager.getIns().checkSpaceEnough(5242880L)){
			// Requires 5242880 bytes (5 MiB) free before writing.
			String path = AlbumManager.getIns().getQQX52Path();
			// The name is 5s_ plus the server time formatted to the second, so two saves within
			// one second reuse a name and the earlier file is deleted first.
			String nowTime = DateUtil.getString4Date("yyyyMMddHHmmss", ServerTimeService.Ins().GetCurServerTime());
			String imageName = "5s_" + nowTime + ".png";
			File imageFile = new File(path, imageName);

			// 如果存在先删除
			if (imageFile.exists()) {
				imageFile.delete();
			}

			// 新建文件，并把图片写入到sdcard
			FileOutputStream fos = null;
			try {
				imageFile.createNewFile();
				fos = new FileOutputStream(imageFile);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				UiUtils.showMsg(getActivity(), "图片下载成功");
			} catch (IOException e) {
				UiUtils.showMsg(getActivity(), "图片下载失败");
			} finally {
				// Closes the stream when an exception stopped the write before the explicit close.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						logger.error("close image file failed", e);
					}
				}
			}
			
		}else{
			UiUtils.showMsg(getActivity(), "存储空间不足，图片下载失败");
		}
		
	}
	
	/**
	 * 跳转到详情界面
	 */
	protected void showBlogDetailFragment() {
		logger.info(toString()+" showBlogDetailFragment");
		// Records the HOME_BLOG_DETAIL_FROM_TPXQ state in GlobalStateService before switching
		// screens.
		GlobalStateService.Ins().setmHomeBlogDetailStates(HomeBlogDetailStates.HOME_BLOG_DETAIL_FROM_TPXQ);
		FgtStatusStruct fgtss = new FgtStatusStruct();
		fgtss.setFrom(FromWhere.HOME_IMAGE_DETAIL);
		fgtss.put("blogInfo", mBlogInfo);
		fgtss.put("containerId", mContainerId);
		fgtss.SetSwitchFunc(mDoSwitch);
		// Takes the comment count from HomelandManager's stored blog, which can differ from
		// mBlogInfo after a getBlog reply replaced it.
		BlogInfo blogTemp = HomelandManager.getIns().getmImageDetailBlogInfo();
		if(blogTemp != null){
			mBlogInfo.blog.commentCount = blogTemp.blog.commentCount;
		}
		// mChangeListener must have been set through setmChangeListener; it performs the actual
		// switch with the prepared entry.
		mChangeListener.HomeBlogDetailBtnClicked(fgtss, mBlogInfo,
				mContainerId);
	}

	/**
	 * 显示 长按pop窗口fragment
	 */
	protected void showImagePopupWindowFragment() {
		logger.info("home show fragment: ImageLongClickPopupWindow");
		FragmentManager fm = getActivity().getSupportFragmentManager();
		Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);

		// A popup is added only when the fragment in tabcontent is not already one, so repeated
		// long presses do not stack popups.
		if (!(oldFgt instanceof ImageLongClickPopupWindow)) {
			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();

			transaction.setCustomAnimations(R.anim.in_from_bottom,
					R.anim.out_to_bottom);

			mImageLongClickPopupWindow = FragmentFactory.create(getActivity(),
					ImageLongClickPopupWindow.class,
					"tag_home_image_popup_fragment");
			mImageLongClickPopupWindow.setmImageDetailFragment(mImageDetailFragment);
			
			mImageLongClickPopupWindow.setCancelable(true);
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// add keeps this fragment under the popup, and the back stack entry lets back remove
			// the popup alone.
			transaction
					.add(android.R.id.tabcontent, mImageLongClickPopupWindow,
							"main_fragment"); // 注意这里用的是add
			// 将当前fragment添加到返回堆栈
			transaction.addToBackStack(null);
			// 以状态丢失无效的方式提交fragment
			transaction.commitAllowingStateLoss();
			// Running the transaction now attaches the popup immediately, so onBack sees its real
			// visibility.
			getActivity().getSupportFragmentManager()
					.executePendingTransactions(); // 立即执行pending的fragment操作
		}
	}

	/**
	 * Back is handled in three steps: an open comment input only hides the keyboard, a visible
	 * popup is dismissed, and otherwise dialogs are cleared and the stack is popped.
	 */
	public void onBack() {
		if(mImageLongClickPopupWindow != null && mImageLongClickPopupWindow.commentIsShow()){
			mImageLongClickPopupWindow.hideKeyboard();
		}else if (mImageLongClickPopupWindow != null && mImageLongClickPopupWindow.isVisible()) {
			mImageLongClickPopupWindow.dismiss();
			mImageLongClickPopupWindow = null;
		} else {
			clearDialog();
			mOnBackListener.onBack();
			logger.info(toString()+" onBack");
		}
	}
}
