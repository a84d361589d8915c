/*
 * Shows the pictures of the album held by AlbumManager in a swipeable gallery, and lets the user
 * switch to an editing view where the shown picture can be rotated or filtered and then saved over
 * its own file. The header and bottom bar start hidden, and a tap on the gallery shows or hides
 * them. The header's right button moves between browse and edit state, which swaps the gallery for
 * EditorImageView and the normal bottom bar for the edit bar. mCurPosition, mCurPicturePath and
 * mCurAllNum record the shown picture and the album size, so onStart can tell whether the album
 * changed while the activity was away and, if so, send the user back to the picture list. Uploads
 * run in an AsyncTask that posts the current file and reports the server's result code with a
 * toast.
 */
package cynedor.ui.photo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.h3d.qqx52.R;

import framework.net.home.HttpTaskPara;
import framework.net.http.HttpMethodType;
import framework.net.http.HttpRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.SeriesIcon;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.photo.AlbumManager;
import cynedor.model.photo.PictureInfo;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.EditorImageView;
import cynedor.ui.component.IconButtonWithBadge;
import cynedor.ui.component.PhotoUiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.dialog.LoadingProgressDialog;
import cynedor.ui.component.dialog.PicturesUploadDialog;
import cynedor.ui.component.scroll.IconHorizontalScrollView;
import cynedor.ui.component.switcher.DownUpSwitcher;
import cynedor.ui.main.MainActivity;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.DrawableUtils;
import cynedor.utils.ExitUtil;
import cynedor.utils.FileUtils;
import cynedor.utils.UiUtils;

/**
 * Registered with ExitUtil in onCreate, and removed from it before each finish that leads back to
 * PicturesActivity.
 */
public class PictureEditActivity extends AbstractFragmentActivity 
{	
	private static final Logger logger = Logger.getLogger("PictureEditActivity");
	
	/**
	 * Keys for intent extras, read in onStart. PICTURE_TITLE is also passed straight to the header
	 * as its first title, until onStart or refreshTitle replaces it.
	 */
	public final static String PICTURE_PATH = "picture_path";
	public final static String PICTURE_TITLE = "picture_titile";
	
	public final static String PICTURE_INDEX = "picture_index";
	
	private Context mContext;
	
	private PhotoUiHeaderLayout mHeader;
	
	private LinearLayout mBottomBar;
	private LinearLayout mNormalBottomBar;
	private LinearLayout mEditBottomBar;
	
	private IconHorizontalScrollView mFilterIconScrollView;
	
	private Button mRbBackToCamBtn;
	private Button mRbUploadBtn;
	private Button mRbDeleteBtn;
	private Button mRbRotateBtn;
	private CheckBox mRbFilterBtn;
	
	private EditorImageView mEditorImageView = null;
	
	/**
	 * True while the editor view replaces the gallery. Gallery taps toggle the bars only while
	 * this is false.
	 */
	private boolean mIsEditState = false;
	
	private PictureGallery mGallery;
	private PictureGalleryAdapter mGalleryAdapter;
	
	private List<View> mFilterIcons = new ArrayList<View>();
	
	private LoadingDialog mLoadingDialog = null;
	private LoadingProgressDialog mProgressDialog = null;
	private CustomDialog mCustomDialog = null;
	/** 防止按钮重复触发 */
	private boolean mUiLock = false;
	
	/**
	 * initImage only receives this after setBitmap2Editor has set it to the screen height in
	 * pixels.
	 */
	private int mBorder = 1280;
	
	/**
	 * -1 and "" mean nothing has been recorded yet. onStart uses this to choose between the
	 * intent's index and the stored position.
	 */
	private int mCurPosition = -1;
	private String mCurPicturePath = "";
	//相册里的图片数目
	private int mCurAllNum = -1;
	
	/**
	 * Kept so that a pending layout listener can be removed before a new one is added, which
	 * leaves at most one initImage call waiting.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mImageSizeListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The dialogs are built first because the filter icons, the upload task and onResume all
		// reach them through these fields.
		mLoadingDialog = new LoadingDialog(this);
		mProgressDialog = new LoadingProgressDialog(this);
	
		logger.info("pictureedit.......................oncreate");
		
		ExitUtil.getInstance().add(this);
		
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_picture_edit);
		mContext = this;
		// Reset so that the first onStart treats the activity as fresh and takes its position from
		// the intent.
		mCurPicturePath = "";
		mCurPosition = -1;
		mCurAllNum = -1;
		mHeader = (PhotoUiHeaderLayout)findViewById(R.id.picture_edit_title);
		
		mBottomBar = (LinearLayout)findViewById(R.id.picture_edit_bottom_bar);
		mNormalBottomBar = (LinearLayout)findViewById(R.id.picture_edit_bottom_bar_n);
		mEditBottomBar = (LinearLayout)findViewById(R.id.picture_edit_bottom_bar_e);
		
		mFilterIconScrollView = (IconHorizontalScrollView)findViewById(R.id.picture_edit_icons_scroll_view);
		mFilterIconScrollView.setVisibility(View.GONE);
		
		mRbBackToCamBtn = (Button)findViewById(R.id.picture_edit_back_to_cam);
		mRbUploadBtn = (Button)findViewById(R.id.picture_edit_upload);
		mRbDeleteBtn = (Button)findViewById(R.id.picture_edit_delete);
		mRbRotateBtn = (Button)findViewById(R.id.picture_edit_rotate);
		
		mRbFilterBtn = (CheckBox)findViewById(R.id.picture_edit_filter);
		
		mEditorImageView = (EditorImageView)findViewById(R.id.picture_edit_picture);
		mEditorImageView.setVisibility(View.GONE);
		
		mGallery = (PictureGallery)findViewById(R.id.picture_edit_gallery);
		
		mGalleryAdapter = new PictureGalleryAdapter(mContext);
		// Gallery positions are used everywhere as indexes into getPicInfoByAlbum, so the adapter
		// is fed that same list.
		mGalleryAdapter.setData(AlbumManager.getIns().getPicInfoByAlbum());

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In edit state the gallery is hidden, so a tap only toggles the bars while
				// browsing.
				if (mIsEditState == false) {
					changeHeadAndBottom();
				}
			}
		});
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,int position, long id) {
				Log.e("picture", position + "");
				logger.info("huadong                       " + position);
				// Keeps the stored position and path in step with the swipe. The window passed to
				// releaseResInScroll runs from one before to one after the selected item, so
				// selecting 3 gives 2 to 4.
				mCurPosition = position;
				mCurPicturePath = AlbumManager.getIns().getPicInfoByAlbum().get(position).getmPath();
				refreshTitle(position);
				mGalleryAdapter.releaseResInScroll(position - 1, position+1);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mGallery.setAdapter(mGalleryAdapter);
		
        setUiRes();
		
		// One icon is made per entry of filterIconIds. CreateIcons indexes filterIconIdsNor,
		// filterIconIdsSel and filterMarks with the same index, so those arrays must be at least
		// as long.
		InitCreateChildIcon(SeriesIcon.filterIconIds.length);
		
		mHeader.setTitle(PICTURE_TITLE);
		mHeader.setLeftBtnTextColor(Color.DKGRAY);
		mHeader.setLeftBtnSize(70, 30);
		mHeader.setHeaderBackgroundRes(R.drawable.photo_top_background);
		mHeader.setLeftText("相   册");
		mHeader.setLeftImageSource(R.drawable.photo_title_btn_normal, R.drawable.photo_title_btn_pressed);
		mHeader.setLeftButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The lock is not released here, because the activity finishes. onPause clears it.
				if (mUiLock == false) {
		    		mUiLock = true;
		    		PicturesBtnOnClicked();
				}
			}
		});
		mHeader.setRightText("编   辑");
		mHeader.setRightBtnTextColor(Color.DKGRAY);
		mHeader.setRightBtnSize(70, 30);
		mHeader.setRightImageSource(R.drawable.photo_title_btn_normal, R.drawable.photo_title_btn_pressed);
		mHeader.setRightButtonClickListener(mEditBtnListener);
		
		
		mRbBackToCamBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
	    		// Left held while MainActivity starts. onPause clears it when this activity goes
	    		// to the background.
	    		if (mUiLock == false) {
		    		mUiLock = true;
		    		BackToCamOnClicked();
				}
			}
		});
		
		mRbUploadBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
	    		// uploadPicture only opens the upload dialog, so the lock can be released at once.
	    		// The upload itself runs later from the dialog.
	    		if (mUiLock == false) {
		    		mUiLock = true;
		    		uploadPicture();
		    		mUiLock = false;
				}
			}
		});
		
		mRbDeleteBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
	    		// Each of the two dialog buttons releases the lock.
	    		if (mUiLock == false) {
		    		mUiLock = true;
		    		CustomDialog customDialog = new CustomDialog.Builder(PictureEditActivity.this)
	        		.setTitle("提示信息")
	        		.setMessage(" 确定要删除这张照片吗？")
	        		.setNegativeButton("否",
	        				new DialogInterface.OnClickListener() {
	        					public void onClick(DialogInterface dialog, int which) {
	        						dialog.dismiss();
	        						mUiLock = false;
	        					}
	        			})
	        		.setPositiveButton("是",
	    					new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog, int which) {
	    						dialog.dismiss();
	    						deletePicture();
	    						mUiLock = false;
	    					}
	    			}).create();
	        		customDialog.show();
				}
			}
		});
		mRbRotateBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
	    		if (mUiLock == false) {
		    		mUiLock = true;
		    		rotatePicture();
		    		mUiLock = false;
				}
			}
		});
		
		mRbFilterBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
	    		// saveEditImg's setChecked(false) also arrives here, but only when the box was
	    		// checked, so finishing an edit hides an open filter bar.
	    		if (mUiLock == false) {
		    		mUiLock = true;
		    		if (isChecked) {
		    			showFilterBar();
		    		}else {
		    			hideFilterBar();
		    		}
		    		mUiLock = false;
				}
			}
		});
		
		//刚进相册预览页，去掉标题和下面的操作框
		mHeader.setVisibility(View.GONE);
		mBottomBar.setVisibility(View.GONE);
		
		// Loads the picture that is selected at creation into the editor. Entering edit state
		// calls setBitmap2Editor again for the picture selected at that time.
		setBitmap2Editor();
		
	}
	
	/**
	 * Uses the header's visibility as the single state and moves the header and bottom bar
	 * together.
	 */
	private void changeHeadAndBottom(){
		if (mHeader.getVisibility() == View.VISIBLE) {
			mHeader.setVisibility(View.GONE);
			mBottomBar.setVisibility(View.GONE);
		}else {
			mHeader.setVisibility(View.VISIBLE);
			mBottomBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds a listener that retitles the header and passes a one-item range to releaseResInScroll
	 * when the adapter reports a new current view.
	 */
	private PictureGalleryAdapter.PictureGalleryAdapterListener generateAdapterListener()
	{
		return new PictureGalleryAdapter.PictureGalleryAdapterListener()
		{
			@Override
			public void currentViewChanged(int index) 
			{
				refreshTitle(index);
				
				mGalleryAdapter.releaseResInScroll(index, index);
			}
		};		
	}
	
	/* refresh title when scroll end */
	private void refreshTitle(int index)
	{
		// The title uses a 1-based index, so index 2 in an album of 10 pictures reads 第3张(共10张).
		String title = "第" + (index+1) + "张" + "(共" +( AlbumManager.getIns().getPicInfoByAlbum().size()) + "张)";
		mHeader.setTitle(title);
		mHeader.invalidate();
	}
	
	/**
	 * Selects only the icon tagged 0, which is the first filter, and clears the rest. This runs
	 * after the icons are created and after each edit is finished.
	 */
	private void resetIcons() {
		
		for (View tmpView : mFilterIcons) {
			IconButtonWithBadge imgView = (IconButtonWithBadge)tmpView;
			if (((Integer)(imgView.getTag())).intValue() == 0) {
				imgView.setSelected(true);
			}else {
				imgView.setSelected(false);
			}
		}
		
	}
	/* generate filter icon view */
	private void InitCreateChildIcon(int count) 
	{
		// The icons are built only once. Later calls only reset which one is selected.
		if (mFilterIcons.size() == 0) {
			CreateIcons(count, 0);
		}
		
		resetIcons();
	}
	
	/**
	 * Tags hold startIndex + i and are used to find the other icons, while the artwork, label and
	 * filter type come from index i. The one call passes 0, so tag and index agree.
	 */
	private void CreateIcons(int increaseSize, int startIndex){
		
		for (int i = 0; i < increaseSize; i++) {
			
			// A one-element array gives the click listener a final reference to the icon it is
			// attached to.
			final IconButtonWithBadge[] view = new IconButtonWithBadge[1];
			
			final int tmpTag = startIndex + i;
			
			view[0] = new IconButtonWithBadge(this);
			
			StateListDrawable stateDrawable = DrawableUtils.Ins().createStateListDrawable(
					SeriesIcon.filterIconIdsNor[i], "photo_filter_icon_nor_"+i, 
					SeriesIcon.filterIconIdsSel[i], "photo_filter_icon_sel_"+i);
			view[0].setImageResDrawable(stateDrawable);
			view[0].setName(SeriesIcon.filterMarks[i]);
			view[0].setTag(tmpTag);
			
			final int tmpInt = i;
			
			view[0].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					int filterType = SeriesIcon.FilterType.getFilterTypeByIndex(tmpInt);
					
					// Clicking the icon that is already selected does nothing, so the same filter
					// is not run twice. Otherwise every other icon is cleared before the filter
					// runs on the editor under the loading dialog.
					if (!view[0].isSelected()) {
						
						for (View tmpView : mFilterIcons) {
							IconButtonWithBadge imgView = (IconButtonWithBadge)tmpView;
							if (tmpTag != ((Integer)(imgView.getTag())).intValue()) {
								imgView.setSelected(false);
							}
						}
						
						view[0].setSelected(true);
					
						mEditorImageView.execFilterAsync(filterType, mLoadingDialog);	
				
					}
				}
			});
			
			mFilterIconScrollView.addIcons(view[0], false);
			mFilterIcons.add(view[0]);
		}
	}
	
	//***上传图片方法***
	/* 弹出向谁上传dialog */
	private void uploadPicture(){
		// The upload task starts only when the dialog reports yes, and it takes the container id
		// chosen there.
		PicturesUploadDialog uploadDialog = new PicturesUploadDialog(mContext, new PicturesUploadDialog.PicturesUploadDialogListener() {
			
			@Override
			public void yesButtonClicked(long uploadContainerId) {
				PicturesUploadTask uploadTask = new PicturesUploadTask();
				uploadTask.execute(uploadContainerId);
			}
			
			@Override
			public void cancleButtonClicked() {
			}
		});
		uploadDialog.show();
	}
	
	/* 向哪个容器里上传 */
	private int sendUploadRequest_Not_UI(long containerId, String imgPath){
		 
		String text = "";
		
		HttpTaskPara paras = new HttpTaskPara();
		
    	paras.mUrl = "homeland/blog/postBlog";
    	
    	paras.mPara.setParameter("blog_content", text);
    	paras.mPara.setParameter("topic_id", String.valueOf(0));
    	paras.mPara.setParameter("container_id", String.valueOf(containerId));
    	paras.mPara.setParameter("container_type", String.valueOf(0));
    	paras.mPara.setParameter("image_size", String.valueOf(0));
    	paras.mPara.setParameter("file", imgPath);
    	
    	HttpRequester requester = HttpRequester.getInstance();
        String result = requester.request(paras.mUrl, HttpMethodType.POST, paras.mPara);
        
        int oper = HomeErrorCode.HOME_FAILURE.mCode;
        try {
			JSONObject obj = new JSONObject(result);
			oper = obj.getInt("oper");
			
		} catch (JSONException e) {
			logger.error("err", e);
		}
        
        return oper;
    }
	
	/* 异步执行任务，上传照片 */
	private class PicturesUploadTask extends AsyncTask<Long, Integer, Integer>{

		@Override
		protected void onPreExecute() {
			//设置进度条圈圈显示
			PictureEditActivity.this.mProgressDialog.show();
			//设置进度条为0
			PictureEditActivity.this.mProgressDialog.setProg(0);
		}

		@Override
		protected Integer doInBackground(Long... params) {
			int oper = HomeErrorCode.HOME_FAILURE.mCode;
			// With no recorded path, the task returns failure without sending a request.
			if(mCurPicturePath.equals("")){
				return oper;
			}
			long containerId = params[0];
			oper = sendUploadRequest_Not_UI(containerId, mCurPicturePath);
			// Once the request has returned, progress is set to 0, 20, 40, 60 and 80, each after
			// an 800 ms pause, which adds about four seconds.
			for(int i = 0; i<5; i++){
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Read once into a local, because onDestroy nulls the field and could do so
				// between the check and the call.
				LoadingProgressDialog progressDialog = mProgressDialog;
				if (progressDialog != null) {
					progressDialog.setProg(i*20);
				}
				Log.e("prog","prog:"+i*20 + ", time:" + new Date());
			}
			return oper;
		}

		// unused
		@Override
		protected void onProgressUpdate(Integer... values) {
			int value = values[0];
			mProgressDialog.setProg(value);
		}

		@Override
		protected void onPostExecute(Integer oper) {
			// The field is null once onDestroy has run.
			if (mProgressDialog != null) {
				//清除进度条圈圈显示
				mProgressDialog.hide();
				//清除进度条
				mProgressDialog.setProg(0);
			}
			
			// Success is decided only by a match with HOME_SUCCESS's code. Both outcomes log the
			// code together with the name parsed from it.
			if (oper == HomeErrorCode.HOME_SUCCESS.mCode) {
				logger.error("Home upload success:" + oper + "," + HomeErrorCode.parseInt(oper).toString());
				UiUtils.showToastWithPic(mContext, "上传成功", R.drawable.face_smile, R.drawable.home_toast_bg, 1000);
			}else {
				logger.error("Home upload error:" + oper + "," + HomeErrorCode.parseInt(oper).toString());
				UiUtils.showToastWithPic(mContext, "上传失败", R.drawable.face_cry, R.drawable.home_toast_bg, 1000);
			}
			
		}
	}
	
	/* 删除相册里的照片 */
	private void deletePicture(){
		// The picture is removed from the adapter first, then from AlbumManager as a one-element
		// list, and then the local cached files are removed.
		List<Integer> deleteList = new ArrayList<Integer>();
		int position = mGallery.getSelectedItemPosition();
		deleteList.add(position);
		
		mGalleryAdapter.removeData(position);

		AlbumManager.getIns().deletePictures(deleteList);
		
		//删除本地缓存文件
		AlbumManager.getIns().delectAndRes();
		
		String name = AlbumManager.getIns().getmAlbumName();
		List<PictureInfo> picInfos = AlbumManager.getIns().getByAlbumName(name);
		
		// If pictures remain, the position is clamped to the last index. Deleting position 4 of 5
		// leaves 4 pictures, so mCurPosition becomes 3. An emptied album returns to the picture
		// list.
		if (picInfos != null && picInfos.size() != 0) {
			List<PictureInfo> curInfos = AlbumManager.getIns().getPicInfoByAlbum();
			if (!curInfos.isEmpty()) {
				mCurAllNum = curInfos.size();
				mCurPosition = Math.min(position, mCurAllNum - 1);
				mCurPicturePath = curInfos.get(mCurPosition).getmPath();
			}
			refreshTitle(position);
		}else {
			PicturesBtnOnClicked();
		}
	}
	
	/* 旋转照片 */
	private void rotatePicture(){
		mEditorImageView.execRotateAnim();
	}
	
	/* 显示下面滤镜框 */
	private void showFilterBar(){
		// Uses the same switcher settings as hideFilterBar. The view goes in the second array to
		// show the bar and in the first to hide it.
		DownUpSwitcher jumper = new DownUpSwitcher(300, 0, 300);
		jumper.attachToView(null, new View[] { mFilterIconScrollView });
	}
	/* 滤镜框消失 */
	private void hideFilterBar(){
		DownUpSwitcher jumper = new DownUpSwitcher(300, 0, 300);
		jumper.attachToView(new View[] { mFilterIconScrollView }, null);
	}
	
	/**
	 * The load waits for the next layout pass, so the editor has its size when initImage runs. If
	 * the file is missing, dealImageNotExists shows its dialog and nothing is loaded.
	 */
	private void setBitmap2Editor() {
		
		//获取ImageView的尺寸，然后过滤图片的大小
		ViewTreeObserver vto = mEditorImageView.getViewTreeObserver();
		
		if (mImageSizeListener != null) {
			vto.removeGlobalOnLayoutListener(mImageSizeListener);
			mImageSizeListener = null;
		}
		
		// The selected position must be a valid index into the album list, or get throws.
		int location = mGallery.getSelectedItemPosition();
		
		final String imgUri = AlbumManager.getIns().getPicInfoByAlbum().get(location).getmPath();
		
		logger.info("gallery to EditorImageView: " + imgUri);
		
		if (dealImageNotExists(imgUri) == false){
			DisplayMetrics metrics = new DisplayMetrics();
			metrics = mContext.getResources().getDisplayMetrics();
			// The load limit is the screen height. A 1920-pixel-tall display gives 1920.
			mBorder = (int) (metrics.heightPixels*1.0f);
			mEditorImageView.resetRotation();
			
			mImageSizeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					mEditorImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// The field is cleared only if it still refers to this listener, so a newer
					// pending listener is not lost.
					if (mImageSizeListener == this) {
						mImageSizeListener = null;
					}
					mEditorImageView.initImage(imgUri, PhotoKeyEnum.pictureEdit.getmName(), mBorder);
					
				}
			};
			vto.addOnGlobalLayoutListener(mImageSizeListener);
			
		}
	}
	
	private void releaseBitmapFromEditor() {
		int location = mGallery.getSelectedItemPosition();
		
		final String filePath = AlbumManager.getIns().getPicInfoByAlbum().get(location).getmPath();
		
		mEditorImageView.setImageBitmap(null);
	}
	
	/**
	 * Entering edit state swaps the views at once. Leaving it hands the swap back to saveEditImg's
	 * after-save callback.
	 */
	private void changeEditState(boolean willEdit) {
		
		mIsEditState = willEdit;
		
		if (mIsEditState) {
			mHeader.setRightText("完   成");
			mHeader.setRightButtonClickListener(mFinishBtnListener);
			
			mGallery.setVisibility(View.GONE);
			mEditorImageView.setVisibility(View.VISIBLE);
			setBitmap2Editor();
			
			mNormalBottomBar.setVisibility(View.GONE);
			mEditBottomBar.setVisibility(View.VISIBLE);
			
		}else {
			mHeader.setRightText("编   辑");
			mHeader.setRightButtonClickListener(mEditBtnListener);
			saveEditImg();
		}
	}
	
	/**
	 * The edited image is written back under the picture's own directory and name.
	 */
	private void saveEditImg() {
		mRbFilterBtn.setChecked(false);
		final int location = mGallery.getSelectedItemPosition();
		final String filePath = AlbumManager.getIns().getPicInfoByAlbum().get(location).getmPath();
		
		File f = new File(filePath);
		
		// Short-circuit: dealImageNotExists runs only when the user made no change. If the file is
		// then missing, its dialog finishes the activity, and nothing is saved.
		if (mEditorImageView.checkUserOperate() || dealImageNotExists(filePath) == false){
			String path = f.getParent();
			String name = f.getName();
			
			mEditorImageView.saveImageAsync(path, name, mLoadingDialog, new EditorImageView.IAfterSave() {
				@Override
				public void operate() {
					
					// After saving, the callback refreshes the adapter item, shows the gallery
					// again, empties the editor and restores the normal bar. It then releases the
					// 256-pixel copy of the file held under the pictures key.
					mGalleryAdapter.refreshEditedImg(location);
					mGalleryAdapter.notifyDataSetChanged();
					
					mGallery.setVisibility(View.VISIBLE);
					mGalleryAdapter.notifyDataSetChanged();
					mEditorImageView.setVisibility(View.GONE);
					
					releaseBitmapFromEditor();
					
					mNormalBottomBar.setVisibility(View.VISIBLE);
					mEditBottomBar.setVisibility(View.GONE);
					
					ImageManager.Ins().releaseBitmapWithPx_EveryThread(filePath, 256, PhotoKeyEnum.pictures.getmName());
				}
			});
			
			logger.info("save pic path:" + path + ", name" + name);
		}
		
	}
	
	/**
	 * Gives each bottom button a 30 dp pressed/normal drawable above its text.
	 * setCompoundDrawables uses each drawable's own bounds, so setBounds must come first.
	 */
	private void setUiRes(){
		int size = UiUtils.dip2px(this, 30);
		StateListDrawable stateDrawable = DrawableUtils.Ins().createStateListDrawable(
				R.drawable.photo_back_to_cam_normal, "picture_edit_back_to_cam", 
				R.drawable.photo_back_to_cam_pressed, "picture_edit_back_to_cam");
		stateDrawable.setBounds(0, 0, size, size);
		mRbBackToCamBtn.setCompoundDrawables(null, stateDrawable, null, null);
		
		stateDrawable = DrawableUtils.Ins().createStateListDrawable(
				R.drawable.photo_upload_normal, "picture_edit_upload", 
				R.drawable.photo_upload_pressed, "picture_edit_upload");
		stateDrawable.setBounds(0, 0, size, size);
		mRbUploadBtn.setCompoundDrawables(null, stateDrawable, null, null);
		
		stateDrawable = DrawableUtils.Ins().createStateListDrawable(
				R.drawable.photo_delete_normal, "picture_edit_delete", 
				R.drawable.photo_delete_pressed, "picture_edit_delete");
		stateDrawable.setBounds(0, 0, size, size);
		mRbDeleteBtn.setCompoundDrawables(null, stateDrawable, null, null);
		
		stateDrawable = DrawableUtils.Ins().createStateListDrawable(
				R.drawable.photo_rotate_normal, "picture_edit_rotate", 
				R.drawable.photo_rotate_pressed, "picture_edit_rotate");
		stateDrawable.setBounds(0, 0, size, size);
		mRbRotateBtn.setCompoundDrawables(null, stateDrawable, null, null);
		
		stateDrawable = DrawableUtils.Ins().createStateListDrawable(
				R.drawable.photo_filter_normal, "picture_edit_filter", 
				R.drawable.photo_filter_pressed, "picture_edit_filter");
		stateDrawable.setBounds(0, 0, size, size);
		mRbFilterBtn.setCompoundDrawables(null, stateDrawable, null, null);
		
	}
	
	/**
	 * Detaches each button's drawable and releases the same resource ids that setUiRes used, both
	 * states for each.
	 */
	private void ReleaseBottomRes(){
		if (mRbBackToCamBtn != null) {
			mRbBackToCamBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_back_to_cam_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_back_to_cam_pressed);
		}
		
		if (mRbUploadBtn != null) {
			mRbUploadBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_upload_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_upload_pressed);
		}
		
		if (mRbDeleteBtn != null) {
			mRbDeleteBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_delete_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_delete_pressed);
		}
		
		if (mRbRotateBtn != null) {
			mRbRotateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_rotate_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_rotate_pressed);
		}
		
		if (mRbFilterBtn != null) {
			mRbFilterBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_filter_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_filter_pressed);
		}
	}
	
	/**
	 * Releases both state bitmaps for every filter id and each icon's own image, then empties the
	 * list, so InitCreateChildIcon would build the icons again.
	 */
	private void releaseFilterIcons(){
		if (mFilterIconScrollView != null) {
			for (int i = 0; i < SeriesIcon.filterIconIdsNor.length; i++) {
				ImageManager.Ins().releaseBitmap_EveryThread(SeriesIcon.filterIconIdsNor[i]);
			}
			
			for (int i = 0; i < SeriesIcon.filterIconIdsSel.length; i++) {
				ImageManager.Ins().releaseBitmap_EveryThread(SeriesIcon.filterIconIdsSel[i]);
			}
			
			for (View v : mFilterIcons) {			
				IconButtonWithBadge imgView = (IconButtonWithBadge)v;
				if (imgView.getImageResource() != null) {
					imgView.releaseImageRes();
				}
			}
			mFilterIcons.clear();
		}
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		
		logger.info("pictureedit.......................onstart");
		
		// The intent's title and index are used only when extras are present.
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		
		if (bundle != null) 
		{
			DisplayMetrics metrics = new DisplayMetrics();
			metrics = getResources().getDisplayMetrics();
			
			String title = bundle.getString(PICTURE_TITLE);
			mHeader.setTitle(title);
			
			int position = bundle.getInt(PICTURE_INDEX);
			
			// Short-circuit: checkPicIsChange runs only once a path is recorded. On a first start
			// the intent's index is stored and the path and count come from the album's first
			// picture. On a later start with no change, the stored position wins. On a change, its
			// dialog shows and the selection is left as it was.
			if (mCurPicturePath.equals("") || checkPicIsChange() == false) {
				if (mCurPosition != -1) {
					position = mCurPosition;
				}else {
					mCurPosition = position;
					if (mCurPicturePath.equals("")) {
						mCurPicturePath = AlbumManager.getIns().getPicInfoByAlbum().get(0).getmPath();
						mCurAllNum = AlbumManager.getIns().getPicInfoByAlbum().size();
					}
				}
				mGallery.setSelection(position);
			}
		}
		
		mGallery.setCanScroll(true);
	}
	
	//检查当前照片是否已不存在或相册照片数量已改变，若改变则提示并返回图片列表
	private boolean checkPicIsChange(){
		boolean picIsChange = true;
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			return picIsChange;
		}
		//先检查Albummanager里的集合中是否有被删掉的图，有的话先remove
		AlbumManager.getIns().checkIsRemove();
		File file = new File(mCurPicturePath);
		if (file.exists() && mCurAllNum == AlbumManager.getIns().getPicInfoByAlbum().size()) {
			picIsChange = false;
		}else {
			if (mCustomDialog != null) {
				mCustomDialog = null;
			}
			mCustomDialog = new CustomDialog.Builder(this)
			    .setTitle("提示信息")
			    .setMessage("当前相册照片信息已经改变，返回图片列表")
			    .setPositiveButton("确定",
			    		new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								finish();
								
								ExitUtil.getInstance().remove(PictureEditActivity.this);
								Intent intent = new Intent(PictureEditActivity.this, PicturesActivity.class);
								startActivity(intent);
							}
						}
	    		).create();
			mCustomDialog.show();
		}
		return picIsChange;
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		
		logger.info("pictureedit.......................onresume");
		// Clears any loading or progress dialog left showing from before the activity was paused.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	private View.OnClickListener mEditBtnListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			EditBtnOnClicked();
		}
	};
	
	@Override
	public void onPause() 
	{
		super.onPause();
		logger.info("pictureedit.......................onpause");
		// Releases the lock held by buttons that leave the activity, so they work again when the
		// user returns.
		mUiLock = false;
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		
		logger.info("pictureedit.......................onstop");
	}
	
	@Override
	public void onDestroy()
	{
		// Releases the editor image under the pictureEdit key, the header, bottom and filter
		// bitmaps, then dismisses and nulls each dialog. A null mProgressDialog is what the upload
		// task checks.
		super.onDestroy();
		
		/* 释放图片占用的资源 */
		mEditorImageView.releaseImage(PhotoKeyEnum.pictureEdit.getmName());
		
		if (mHeader != null) {
			mHeader.releaseRes();
		}
		ReleaseBottomRes();
		releaseFilterIcons();
		
		if(mLoadingDialog != null && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = null;
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
		}
		mCustomDialog = null;
	}
	
	private View.OnClickListener mFinishBtnListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			FinishBtnOnClicked();
		}
	};
	
	
	/**
	 * Edit state can be entered only while the bars are shown.
	 */
	private void EditBtnOnClicked(){
		if (mHeader.getVisibility() != View.GONE) {
			changeEditState(true);
		}
	}
	
	/**
	 * Leaving edit state saves the image, and the filter selection returns to the first icon.
	 */
	private void FinishBtnOnClicked(){
		changeEditState(false);
		
		resetIcons();
	}
	
	/**
	 * Finishes and unregisters from ExitUtil before opening the picture list.
	 */
	private void PicturesBtnOnClicked(){
		
		finish();
		ExitUtil.getInstance().remove(this);
		Intent intent = new Intent(this, PicturesActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Opens MainActivity without finishing this activity.
	 */
	private void BackToCamOnClicked(){
		
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Back leads to the picture list, the same as the header's left button.
	 */
	@Override
	public void onBackPressed(){
		PicturesBtnOnClicked();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Masking drops the pointer-index bits, so a second finger's ACTION_POINTER_DOWN matches
	    // its case. Only touches that no view consumed reach the activity. They are forwarded to
	    // the editor whatever the edit state.
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
	    case MotionEvent.ACTION_DOWN:
	    	mEditorImageView.mouseDown(event);
	        break;
	    case MotionEvent.ACTION_POINTER_DOWN:
	    	mEditorImageView.mousePointDown(event);
	        break;
	    case MotionEvent.ACTION_UP:
	    	mEditorImageView.mouseUp();
	        break;
	    case MotionEvent.ACTION_MOVE:
	    	mEditorImageView.mouseMove(event);
	        break;
	    }
	    return super.onTouchEvent(event);
	}
	
	/** 判断图片是否不存在 */
	private boolean dealImageNotExists(String filePath) {
		boolean ret = false;
		if (!FileUtils.isExist(filePath)) {
			ret = true;
			
			String strMessage = "您选择的图片: " + filePath + "已经不存在了.";
			
			CustomDialog dialog = new CustomDialog.Builder(mContext)
			.setTitle("温馨提示")
			.setMessage(strMessage)
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							PictureEditActivity.this.finish();
							ExitUtil.getInstance().remove(PictureEditActivity.this);
							Intent intent = new Intent(PictureEditActivity.this, PicturesActivity.class);
							PictureEditActivity.this.startActivity(intent);
						}
					}
			).create();
			dialog.show();
		}
		return ret;
	}
}
