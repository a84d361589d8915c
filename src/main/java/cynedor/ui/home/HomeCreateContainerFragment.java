/*
 * Screen for creating a new board from a trimmed name and an optional cover picture. onCreateView
 * builds the dialogs, the header, the name field and the picture area, and registers a create
 * callback with HomelandManager. The picture button opens a popup whose album button starts
 * PicturesActivity, and onResume then shows whatever cover AlbumManager holds. The create button
 * queues the request through selfTask and shows a progress dialog, which the callback hides before
 * popping the fragment on success. The shared AlbumManager cover is cleared on delete, on success
 * and in onDestroyView, and the callback is unregistered there.
 */
package cynedor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.h3d.qqx52.R;

import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;

import cynedor.constants.HomeGeneralPhotoFrom;
import cynedor.constants.LoadPicturesType;
import cynedor.constants.PicturesFrom;
import cynedor.constants.ShowWhichAlbum;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.photo.AlbumManager;
import cynedor.model.photo.PictureInfo;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.component.TextMaxLengthWatcher;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.dialog.LoadingProgressDialog;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.ui.manage.ImageManager;
import cynedor.ui.photo.PhotoKeyEnum;
import cynedor.ui.photo.PicturesActivity;
import cynedor.utils.UiUtils;

public class HomeCreateContainerFragment extends Fragment {
	
	
	/**
	 * Shared "h3d" logger, used here only for the two create-result messages, both at error level.
	 */
	private static final org.apache.log4j.Logger slogger = org.apache.log4j.Logger.getLogger("h3d");
	
	public static final int sMaxContainerTitle = 20;//图板名称最大长度为20
	private Context mContext;
	private EditText mEditText;//输入的图板名称
	private Button mBtnDelete;//删除图片(照片)
	private ImageView mBtnSelect;//选择图片(照片)
	private TextView mDefText;//+号--选取图片(显示，默认的+号，当没有选取图片的时候)
	private ImageView mSelectedImg;//选取出来的图片(照片，要显示)
	/**
	 * Rebuilt on every showSelectPic call; the back handler checks it so a back press closes an
	 * open popup first.
	 */
	private HomeSelectPicPopupWindow mPopWindow;//弹出选取照片的popuwindow
	private LoadingDialog mLoadingDialog;//loading
	/**
	 * Progress dialog shown when creation starts, advanced by selfTask and hidden by the create
	 * callback.
	 */
	private LoadingProgressDialog mDialog2D;
	private FgtStatusStruct mFsstruct;//一个过渡
	/**
	 * Called without a null check in goU3DPhoto and goGeneralPhoto, so setListener must run before
	 * either is reached.
	 */
	private HomeDefFragment.HomeDefFragmentListener mListener;
	private HomelandManager.ICreateContainerCallBack mCreateContainerCb;//创建图板的回调
	private HomeActivity.OnBackListener mBackListener;//返回键
	public void setListener(HomeDefFragment.HomeDefFragmentListener listener) {
		mListener = listener;
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// With no parent container nothing is inflated, no callback is registered and
		// mBackListener stays null.
		if(container == null)
			return view;
		mFsstruct = new FgtStatusStruct();
		mFsstruct.setFrom(FromWhere.HOME_CREATE_CONTAINER);
		// Back handling is two-step: a back press while the picture popup is showing only
		// dismisses it, and a later press pops this fragment from FgtManager.
		mBackListener = new HomeActivity.OnBackListener() 
		{
			@Override
			public void onBack() 
			{
				if(mPopWindow != null && mPopWindow.isShowing())
					mPopWindow.dismiss();
				else
					FgtManager.Ins().Pop();
			}
		};
		view = inflater.inflate(R.layout.fragment_home_create_container, container, false);
		mContext = getActivity();
		
		// Any dialog left from an earlier view is dismissed before a new one is made, so
		// recreating the view does not leave an old dialog attached to the activity.
		if(null != mLoadingDialog)
		{
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		mLoadingDialog = new LoadingDialog(getActivity());
		if(null != mDialog2D)
		{
			mDialog2D.dismiss();
			mDialog2D = null;
		}
		mDialog2D = new LoadingProgressDialog(getActivity());
		
		// The header's create handler reads mEditText, which setEditName assigns later; this works
		// because clicks only arrive after onCreateView has returned.
		setHead(view);
		setProgressBar(view);//去掉原来的progressbar
		setCallBack();
		setEditName(view);
		setSelectLayout(view);
		return view;
	}
	private void setHead(View view){
		UiHeaderLayout header = (UiHeaderLayout)view.findViewById(R.id.create_top);
		header.setLeftBtnVisible(true);
		header.setLeftText("");
		header.setLeftButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FgtManager.Ins().Pop();
				
			}
		});
		header.setRightBtnVisible(true);
		header.setRightImageSource(R.drawable.create_btn_txt);
		header.setRightText("");
		// Create button: hides the keyboard, then either rejects an empty name or starts the
		// request.
		header.setRightButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				collapseSoftInputMethod();
				// The name is checked after trim, so input of only spaces such as "   " becomes ""
				// and is rejected with a message instead of sent.
				if (mEditText.getText().toString().trim().equals("")) 
				{
					String msg = "对不起，图板名称不能为空。";
					UiUtils.showMsg(mContext, msg);
				}
				else 
				{
					mDialog2D.show();
					// A fresh AsyncTask is needed per click because an AsyncTask instance can be
					// executed only once.
					new selfTask().execute();
				}			
				
			}
		});
		header.setTitleImg(R.drawable.chuangjiantuban);
		
	}
	//将原来顶部的progressbar去掉
	private void setProgressBar(View view){
	}
	//编辑图板名称
	private void setEditName(View view){
		mEditText = (EditText)view.findViewById(R.id.create_container_edit);
		// The watcher is given the field itself along with the 20-character limit.
		mEditText.addTextChangedListener(new TextMaxLengthWatcher(sMaxContainerTitle, mEditText));
	}
	
	private void setSelectLayout(View view){
		mBtnSelect = (ImageView)view.findViewById(R.id.container_create_bt_select);
		mSelectedImg = (ImageView)view.findViewById(R.id.container_create_selected_img);
		mBtnDelete = (Button)view.findViewById(R.id.container_create_btn_delete);
		mDefText = (TextView)view.findViewById(R.id.container_create_def_text);
		
		mBtnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup is anchored to the fragment's root view passed into setSelectLayout,
				// not to the clicked image.
				btnSelectClicked(view);
			}
		});
		mBtnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnDeleteClicked();
			}
		});
	}
	
	private void btnSelectClicked(View view) {
		collapseSoftInputMethod();
		showSelectPic(view);
	}
	/**
	 * Returns the picture area to its empty state: placeholder and select button visible, preview
	 * and delete button hidden. The shared cover is then cleared, so a later create sends no file.
	 */
	private void btnDeleteClicked(){
		mDefText.setVisibility(View.VISIBLE);
		mBtnSelect.setVisibility(View.VISIBLE);
		mSelectedImg.setVisibility(View.INVISIBLE);
		mBtnDelete.setVisibility(View.INVISIBLE);
		PictureInfo info = AlbumManager.getIns().getContainerCover();
		if(info != null)
			ImageManager.Ins().releaseBitmapWithPx_EveryThread(info.getmPath(), 256, PhotoKeyEnum.pictures.getmName());
		AlbumManager.getIns().setContainerCover(null);
	}
	
	/**
	 * Queues the create request off the UI thread, then steps the progress dialog: five 800 ms
	 * sleeps setting 0, 20, 40, 60 and 80, about 4 seconds in all.
	 */
	class selfTask extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected Void doInBackground(Void... params) {
			// An empty path stands for no cover; sendCreateRequest tests for "" to leave out the
			// file parameters.
			String imgPath = "";
			PictureInfo info = AlbumManager.getIns().getContainerCover();
			if(info != null && info.getmPath() != null)
			{
				imgPath = info.getmPath();
			}
			sendCreateRequest(mEditText.getText().toString().trim(), imgPath);
			for(int i = 0; i < 5; i ++)
			{
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Read into a local because onDestroyView can null the field on the UI thread
				// while this loop runs, and the check and call must see the same object.
				LoadingProgressDialog dialog = mDialog2D;
				if (dialog != null) {
					dialog.setProg(i * 20);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) 
		{
		}
	}
	//发消息到服务器
	private void sendCreateRequest(String containerName, String imgPath){
		HttpTaskPara paras = new HttpTaskPara();
		paras.mUrl = "homeland/container/createContainer";
		paras.mPara.setParameter("container_name", String.valueOf(containerName));
		
		// The file path and image_size are added only when a cover was chosen, and image_size is
		// always sent as "0".
		if(!imgPath.equals("")){
			paras.mPara.setParameter("file", imgPath);
			paras.mPara.setParameter("image_size", String.valueOf(0));
		}
		
		HomeHttpMgr.Ins().addSendQueue(paras);
	}
	/**
	 * Builds the create callback and registers it; each onCreateView registers one and
	 * onDestroyView removes it.
	 */
	private void setCallBack(){
		mCreateContainerCb = new HomelandManager.ICreateContainerCallBack() 
		{
			@Override
			public void onCreatedContainer(int result) 
			{
				// Both dialogs are hidden whatever the result, so a failed create does not leave
				// the progress dialog on screen.
				if(null != mLoadingDialog) 
				{
					mLoadingDialog.hide();
				}
				if (null != mDialog2D) {
					mDialog2D.hide();
				}

				if(result == HomeErrorCode.HOME_SUCCESS.mCode) 
				{
					slogger.error("Home create success:" + result);
					UiUtils.showToastWithPic(getActivity(), "创建成功", R.drawable.face_smile,
							R.drawable.home_toast_bg, 1000);
					// Name and shared cover are cleared before popping, so the next visit to this
					// screen starts empty.
					mEditText.setText("");
					AlbumManager.getIns().setContainerCover(null);
					FgtManager.Ins().Pop();
				}
				else 
				{
					// The failure text is the description HomeErrorCode maps the result code to,
					// appended to the failure toast.
					String error = HomeErrorCode.parseInt(result).mDesc;
					slogger.error("Home upload error:" + result + ", " + error);
					UiUtils.showToastWithPic(getActivity(), "创建失败，" + error, 
							 R.drawable.face_cry,                 
							 R.drawable.home_toast_bg, 
							 1000); 
				}
			}
		};
		HomelandManager.getIns().regCreateContainerCb(mCreateContainerCb);
	}
	
	//popupwindow
	private void showSelectPic(View view){
		if(null != mContext){
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View menuView = mLayoutInflater.inflate(R.layout.home_sel_pic_popwin, null);
	        
	        mPopWindow = new HomeSelectPicPopupWindow(menuView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	        mPopWindow.setTopBtnText("炫舞相机");
	        mPopWindow.setTopBtnClickLis(new View.OnClickListener() {     
	            public void onClick(View v) {
	        		UiUtils.ShowTotast(getActivity(), "正在施工中，敬请期待！", Toast.LENGTH_SHORT);
	            }
	        });
	        
	        mPopWindow.setMidBtnText("普通相机");
	        mPopWindow.setMidBtnClickLis(new View.OnClickListener() {     
	            public void onClick(View v) {
	        		UiUtils.ShowTotast(getActivity(), "正在施工中，敬请期待！", Toast.LENGTH_SHORT);
	            }
	        });
	        
	        mPopWindow.setBottomBtnText("相  册");
	        mPopWindow.setBottomBtnClickLis(new View.OnClickListener() {     
	            public void onClick(View v) {
	            	// The popup is dismissed before leaving so it is gone when this fragment
	            	// resumes.
	            	mPopWindow.dismiss();
	            	goPicturesActivity();
	            }
	        });
	        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}
	
	private void goU3DPhoto() {
		mListener.goU3DPhoto();
	}
	private void goGeneralPhoto(){
		// The origin flag is stored in GlobalStateService before the listener is called.
		GlobalStateService.Ins().setGeneralPhotoFrom(HomeGeneralPhotoFrom.GENERAL_PHOTO_FROM_CREATE_CONTAINER);
		mListener.goGeneralPhoto();
	}
	//goto 相册
	private void goPicturesActivity(){
		//跳转到相册的时候，请求图片列表
		
    	AlbumManager.getIns().loadAllPictures(LoadPicturesType.LOAD_PIC);
    	AlbumManager.getIns().setmType(ShowWhichAlbum.Show5SAlbum);
		GlobalStateService.Ins().setPicturesFrom(PicturesFrom.PICTURE_FROM_HOMELAND);
    	Intent intent = new Intent(mContext,PicturesActivity.class);
    	startActivity(intent);
	}
	
	/**
	 * 收起键盘
	 */
	public void collapseSoftInputMethod(){
		//隐藏软键盘  
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	

	
	/**
	 * Rebuilds the preview from the shared cover on each resume, such as returning from
	 * PicturesActivity. If no bitmap comes back for the path, the placeholder state stays.
	 */
	@Override
	public void onResume() {
		super.onResume();
		PictureInfo info = AlbumManager.getIns().getContainerCover();
		if (info != null) 
		{
			Bitmap bitmap = ImageManager.Ins().getBitmapWithPx_Not_UI(info.getmPath(), 256, PhotoKeyEnum.pictures.getmName());
			if(bitmap != null){
				mDefText.setVisibility(View.INVISIBLE);
				mBtnSelect.setVisibility(View.INVISIBLE);
				mSelectedImg.setVisibility(View.VISIBLE);
				mBtnDelete.setVisibility(View.VISIBLE);
				mSelectedImg.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AlbumManager.getIns().setContainerCover(null);
		HomelandManager.getIns().unregCreateContainerCb(mCreateContainerCb);
		if(null != mLoadingDialog)
		{
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		if(null != mDialog2D)
		{
			mDialog2D.dismiss();
			mDialog2D = null;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		collapseSoftInputMethod();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
		
	}
	/**
	 * Forwards to the handler built in onCreateView; if no view was created it is still null.
	 */
	public void onBack(){
		mBackListener.onBack();
	}
	
}
