/*
 * Runs the screen for writing and posting a blog entry, which can hold text with face symbols and
 * at most one picture. The picture path comes from the album manager's container cover in
 * onResume. The header's post button sends it through onSendBlog to the HTTP send queue. The
 * result comes back through a callback registered with HomelandManager. A 60-second timer posts
 * NOT_BACK to the handler if no result arrives. mCanSubmit, mBackFlag and mSendTimer are shared by
 * the send path, the result callback and the timeout handler. leaveEdit may save the unsent draft
 * into HomelandManager, and onResume loads it back into the text box.
 */
package cynedor.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.h3d.qqx52.R;

import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import cynedor.constants.LoadPicturesType;
import cynedor.constants.PicturesFrom;
import cynedor.constants.ShowWhichAlbum;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.EditBlogInfo;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.photo.AlbumManager;
import cynedor.model.photo.PictureInfo;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.component.UIExecuter;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.faceKeyword.FaceConversionUtils;
import cynedor.ui.faceKeyword.FaceKeywordView;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.ImageManager;
import cynedor.ui.photo.PhotoKeyEnum;
import cynedor.ui.photo.PicturesActivity;
import cynedor.utils.UiUtils;
import cynedor.constants.HomeConstants;

/**
 *@file
 *@brief 发日志fragment
 */
public class EditBlogFragment extends Fragment {
	/*-----------------------------------成员变量-----------------------------------*/
	public Logger			logger=Logger.getLogger(EditBlogFragment.class);
	
	private HomeActivity.OnBackListener		mBackListener;				///<返回监听
	private HomeDefFragment.HomeDefFragmentListener	mMainListener;		///<主页面监听
	private UiHeaderLayout					mHeader;					///<头部
	private ImageView						mImgPreview;				///<图片预览
	private EditText						mContentView;				///<正文
	private ImageButton						mFaceButton;				///<表情键盘按钮
	private FaceKeywordView					faceKeyword;				///<表情键
	private ImageView						mAddPic;					///<图片按钮
	private ImageView						mDelPic;					///<图片删除按钮
	private LoadingDialog					mDialog;					///<加载对话框
	private HomeSelectPicPopupWindow		mPop;						///<图片选择窗口
	private Context							mContext;					///<上下文
	/**
	 * Message code the send timer posts to mHandler when a post gets no result in time.
	 */
	private static final int				NOT_BACK = 1;				///<超时标记
	private Handler							mHandler;					///<handler	
	private Timer							mSendTimer;					///<发送计时器
	private HomelandManager.IPostBlogCallBack	mPostBlogCb = null;		///<发表观察者回调
	
	/**
	 * Local path of the attached picture; the empty string means no picture is attached.
	 */
	private String							mUri = "";					///<图片路径
	/**
	 * Set only when the user leaves and keeps the draft; it stops onDestroyView from clearing the
	 * album cover, so the picture is still there next time.
	 */
	private boolean							saveUri = false;			///<是否保存路径
	/**
	 * Blocks a second post while one is in flight; every early return in onSendBlog, the timeout
	 * and the result paths set it back to true.
	 */
	private boolean							mCanSubmit = true;			///<是否允许发送
	/**
	 * Set true by the post result callback and false before each send, so a timeout that fires
	 * after the result came in shows no error.
	 */
	private boolean							mBackFlag = false;			///<异步回调标志
	
	public void setmMainListener(HomeDefFragment.HomeDefFragmentListener mMainListener) {
		this.mMainListener = mMainListener;
	}

	/**
	 * @brief 界面生成
	 */
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		final View view = inflater.inflate(R.layout.edit_blog_fragment_layout, container, false);  
		mContext = this.getActivity();
		
		// A dialog left from an earlier view of this same fragment instance is closed before a new
		// one is made.
		if(mDialog != null){
			mDialog.dismiss();
			mDialog = null;
		}
		
		// Created in onCreateView, so its messages are handled on the thread that builds the view,
		// not on the Timer thread that posts NOT_BACK.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==NOT_BACK){					
					if(mSendTimer != null){
						mSendTimer.cancel();
						mSendTimer = null;
					}
					// The busy message shows only if no result has arrived and the loading dialog
					// is still up; otherwise the timeout just stops the timer.
					if((!mBackFlag)&&mDialog!=null&&mDialog.isShowing()){
						mDialog.dismiss();
						UiUtils.ShowTotast(getActivity(), "网络繁忙！", Toast.LENGTH_SHORT);	
						mCanSubmit = true;
					}	
				}					
			}
		};
		
		mDialog = new LoadingDialog(this.getActivity());	
		mImgPreview = (ImageView) view.findViewById(R.id.edit_img_preview);
		mImgPreview.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
			
			}
		});
		
		//注册回调函数
		regPostBlogCallBack();

		//监听home back键
		mBackListener = new HomeActivity.OnBackListener() {			
			@Override
			public void onBack() {
				// Back is handled in layers: it first closes the picture preview and restores the
				// header changeHeader altered, then closes the picker popup, and only then asks to
				// leave.
				if(mImgPreview != null && mImgPreview.getVisibility() == View.VISIBLE){
					mImgPreview.setVisibility(View.GONE);
					mHeader.setTitleImg(R.drawable.xie_ri_zhi_title);
					mHeader.setRightBtnVisible(true);
					mHeader.setRightImageSource(R.drawable.post_btn_txt);
					mHeader.setLeftButtonClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							leaveEdit();
						}
					});
				}
				else if(mPop != null && mPop.isShowing()){
					mPop.dismiss();
				}
				else {
					leaveEdit();
				}
			}
		};
		
		mHeader = (UiHeaderLayout) view.findViewById(R.id.edit_blog_top_bar);
		mHeader.setTitleImg(R.drawable.xie_ri_zhi_title);
		mHeader.setLeftText(""); 
		mHeader.setLeftButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveEdit();
			}
		});
		
		mHeader.setRightText("");
		mHeader.setRightImageSource(R.drawable.post_btn_txt);
		mHeader.setRightBtnVisible(true);
		mHeader.setRightButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag is cleared before any work, so taps made while a post is checked or
				// sent are ignored.
				if(mCanSubmit){
					mCanSubmit = false;
					collapseSoftInputMethod();
					// A cover picked in the album screen replaces the path held here just before
					// sending.
					PictureInfo cover = AlbumManager.getIns().getContainerCover();
					if(cover != null && cover.getmPath() != null){
						mUri = cover.getmPath();
					}
					onSendBlog();
				}
			}
		});		
		mContentView = (EditText) view.findViewById(R.id.edit_blog_content);
		faceKeyword = (FaceKeywordView) view.findViewById(R.id.edit_facekeyword);
		faceKeyword.hideEditText();
		faceKeyword.setEditText(mContentView);
		mFaceButton = (ImageButton) view.findViewById(R.id.edit_blog_face);
		mFaceButton.setOnClickListener(faceKeyword.getFaceButtonListener());
		mAddPic = (ImageView) view.findViewById(R.id.edit_blog_add_pic);
		mDelPic = (ImageView) view.findViewById(R.id.edit_blog_remove_pic);
		mDelPic.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View arg0) {
				mUri = "";
				// Clearing the album cover as well keeps onResume from attaching the same picture
				// again.
				AlbumManager.getIns().setContainerCover(null);
				
				mAddPic.setImageResource(R.drawable.bt_add_image);
				mDelPic.setVisibility(View.GONE);
			}
		});
		/*调用图片*/
		if(mUri.equals("")){
			mAddPic.setImageResource(R.drawable.bt_add_image);
			mDelPic.setVisibility(View.GONE);
		}
		else{
			File file = new File(mUri);
			Bitmap btm = null;
			if(file.exists()){
				btm = ImageManager.Ins().getBitmap_EveryThread(mUri, "");
			}
			if(btm == null){
				mAddPic.setImageResource(R.drawable.bt_add_image);
				mDelPic.setVisibility(View.GONE);
			}
			else{
				mAddPic.setImageBitmap(btm);
				mDelPic.setVisibility(View.VISIBLE);
			}
		}
		
		mAddPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				collapseSoftInputMethod();
				if(faceKeyword!=null){					
					faceKeyword.hideFaceView();
					faceKeyword.hideKeyword();						
				}				
				
				// With a picture attached the tap opens a full preview; with none it opens the
				// picker. If a path is set but the file is gone or fails to decode, the tap does
				// nothing.
				if(!mUri.equals("")){
					File file = new File(mUri);
					Bitmap btm = null;
					if(file.exists()){
						btm =ImageManager.Ins().getBitmap_EveryThread(mUri, "EditBlogFragment");
					}
					/*已有图片*/
					if(btm!=null){
						changeHeader();	
						
						mImgPreview.setVisibility(View.VISIBLE);
						mImgPreview.setImageBitmap(btm);
					}					
				}else{
					/*新增图片*/
					showSelectPic(view);

					if(mImgPreview != null)
						mImgPreview.setVisibility(View.GONE);	
				}
							
							
			}
		});
		
		return view;  
	}
	
	/**
	 * @brief 改变header
	 */
	private void changeHeader(){
		// Enters preview mode by hiding the title and the post button; the left button then leaves
		// preview instead of leaving the editor, and switches itself back to leaveEdit afterwards.
		mHeader.setTitleImg(0);
		mHeader.setRightBtnVisible(false);
		mHeader.setLeftButtonClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mImgPreview.setVisibility(View.GONE);
				mHeader.setTitleImg(R.drawable.xie_ri_zhi_title);
				mHeader.setRightBtnVisible(true);
				
				mHeader.setLeftButtonClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						leaveEdit();
					}
				});
			}
		});
	}
	
	/**
	 * @brief 发表回调函数
	 */
	private void regPostBlogCallBack(){
		
		mPostBlogCb = new HomelandManager.IPostBlogCallBack() {			
			@SuppressLint("InflateParams")
			@Override
			public void onPostBlogCb(int result) {
				// Marks that a result came in before the timer is stopped, so a timeout message
				// already queued is ignored.
				mBackFlag = true;
				if(mSendTimer != null){
					mSendTimer.cancel();
					mSendTimer = null;
				}
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.cancel();
				}				
				// On success the saved draft, the text and the path are all cleared, and the
				// fragment is popped 500 ms later, after the toast is shown.
				if(result == HomeErrorCode.HOME_SUCCESS.mCode){
					logger.error("Blog post success:" + result);
					UiUtils.showToastWithPic(getActivity(), "发表成功", R.drawable.face_smile, R.drawable.home_toast_bg, 1000);
					
					HomelandManager.getIns().setmEditBlogInfo(null);
					HomelandManager.getIns().setmIsFromEdit(true);
					mCanSubmit = true;
					
					if(mContentView != null){
						mContentView.setText("");
					}
					if(mUri != null || !mUri.equals("")){
						mUri = "";
					}
					UIExecuter.Ins().PostDelay(500, new Runnable() {						
						@Override
						public void run() {
							FgtManager.Ins().Pop();	
						}
					});
						
				}
				else{
					new CustomDialog.Builder(getActivity())
					.setTitle("提示信息")
					.setMessage("日志发表失败，是否重新发表？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							// A retry sends the same text and picture again. mCanSubmit stays false
							// until a new result comes in or the retry is declined.
							onSendBlog();
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
							mCanSubmit = true;
						}
					}).create().show();
				}
			}
		};	
		// Paired with unregPostBlogCb in onDestroyView, so each view of the fragment gets results
		// only while it exists.
		HomelandManager.getIns().regPostBlogCb(mPostBlogCb);
	}
	
	/**
	 * @brief 显示图片选择窗口
	 */
	@SuppressLint("InflateParams")
	protected void showSelectPic(View rootView){
		if(mContext!=null){
			LayoutInflater inflater =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.home_sel_pic_popwin, null);
			mPop = new HomeSelectPicPopupWindow(layout,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The popup fills the screen; only the album button has an action, and the two camera
			// buttons just show a notice.
			mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			mPop.setTopBtnText("炫舞相机");
			mPop.setTopBtnClickLis(new OnClickListener() {		
				@Override
				public void onClick(View arg0) {
					UiUtils.ShowTotast(getActivity(), "正在施工中，敬请期待！", Toast.LENGTH_SHORT);				
				}
			});
			
			mPop.setMidBtnText("普通相机");			
			mPop.setMidBtnClickLis(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					UiUtils.ShowTotast(getActivity(), "正在施工中，敬请期待！", Toast.LENGTH_SHORT);			
				}
			});
			
			mPop.setBottomBtnText("相  册");
			mPop.setBottomBtnClickLis(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					// The popup is closed before the album activity starts; the chosen picture
					// comes back through the album cover read in onResume.
					mPop.dismiss();
					goPicturesActivity();		
				}
			});		
			mPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);			
		}
	}
	
	/**
	 * @brief 进入本地选取图片
	 */
	private void goPicturesActivity(){
		//加载所有图片
		AlbumManager.getIns().loadAllPictures(LoadPicturesType.LOAD_PIC);
		// The album manager and the global state service are set up before the activity starts, so
		// PicturesActivity knows which pictures to list and which screen called it.
		AlbumManager.getIns().setmType(ShowWhichAlbum.Show5SAlbum);	
		//设置从哪个界面跳出
		GlobalStateService.Ins().setPicturesFrom(PicturesFrom.PICTURE_FROM_HOMELAND);	
		
		Intent intent = new Intent(mContext, PicturesActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		collapseSoftInputMethod();
		
		// Unless the user chose to keep the draft, the album cover is cleared so the next edit
		// starts with no picture.
		if(!saveUri){
			AlbumManager.getIns().setContainerCover(null);
		}
		
		if(mDialog != null){
			mDialog.dismiss();
			mDialog = null;
		}
		
		if(mSendTimer != null){
			mSendTimer.cancel();
			mSendTimer = null;
		}
		
		// Unregistering here keeps a late post result from reaching a fragment with no view.
		HomelandManager.getIns().unregPostBlogCb(mPostBlogCb);
	}
	
	/**
	 * @brief 发表日志内容 
	 */
	@SuppressWarnings("deprecation")
	private void onSendBlog() {
		
		// Face symbols are converted to their server form before the length check, so the limit
		// applies to the converted text.
		String content = mContentView.getText().toString().trim();
		content=FaceConversionUtils.faceConverterToServer(content);
		// A post with neither text nor picture is refused; text alone or a picture alone is
		// enough.
		if (mUri.equals("") && content.length() == 0) {
			UiUtils.showMsg(mContext, "对不起，您不能发送空日志。");
			mCanSubmit = true;
			return;
		}
		else if (content != null && content.length() > HomeConstants.BLOG_MAX) {
			UiUtils.showMsg(getActivity(), "您输入的文字已经超出240个，请删减部分文字");
			mCanSubmit = true;
			return;
		}
		if(!mUri.equals("")){
			File file = new File(mUri);
			if(!file.exists()){
				UiUtils.showMsg(mContext,"照片已不存在！");	
				mCanSubmit = true;
				return;
			}
		}
			
		if(mDialog!=null){
			mDialog.dismiss();
			mDialog = null;
		}
		// A fresh dialog is made on each send; it is new, so the isShowing test below passes and
		// the timeout is always armed.
		mDialog = new LoadingDialog(mContext);
		if(!mDialog.isShowing()){
			mDialog.show();
			// The timer is kept between sends. If no result comes within 60 s (1000 * 60 ms), the
			// task posts NOT_BACK, whose handler re-enables sending.
			if(mSendTimer == null){
				mSendTimer = new Timer();
			}
			mSendTimer.schedule(new TimerTask() {			
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = NOT_BACK;
					mHandler.sendMessage(msg);
				}
			}, 1000 * 60 );		
		}		
		// Reset just before the request is queued, so only a result for this send counts against
		// its timeout.
		mBackFlag = false;
		HttpTaskPara paras = new HttpTaskPara();
		paras.mUrl = "homeland/blog/postBlog";
		paras.mPara.setParameter("blog_content", content);
		paras.mPara.setParameter("topic_id", String.valueOf(0));
		paras.mPara.setParameter("container_id", String.valueOf(0));
		paras.mPara.setParameter("container_type", String.valueOf(1));		
		
		// The picture is sent by path only when one is attached; a text-only post has no file
		// parameters.
		if(!mUri.equals("")){
			paras.mPara.setParameter("file", mUri);	
			paras.mPara.setParameter("image_size", String.valueOf(0));		
		}
		HomeHttpMgr.Ins().addSendQueue(paras);	
	}

	/**
	 * @brief 返回事件
	 */
	public void onBack() {
		// mBackListener is made in onCreateView, so this must not be called before the view
		// exists.
		mBackListener.onBack();
		collapseSoftInputMethod();
	}

	/**
	 * @brief 取消键盘输入
	 */
	public void collapseSoftInputMethod()
	{
		// Uses mContext and mContentView, which are set in onCreateView; it is also called from
		// onDestroyView and onPause.
		InputMethodManager imm = (InputMethodManager)(mContext.getSystemService(Context.INPUT_METHOD_SERVICE)); 	
		imm.hideSoftInputFromWindow(mContentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);		
	}
	
	@Override
	public void onResume() {		
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Cleared on each return to the screen, so a keep-draft choice counts only for the exit it
        // was made on.
        saveUri = false;		
	
        //图片
        PictureInfo cover = AlbumManager.getIns().getContainerCover();
		if(cover != null){
			mUri = cover.getmPath();
			// The cover is decoded at a 256-pixel size for the thumbnail; if decoding fails, the
			// path is still kept in mUri.
			Bitmap bitmap = ImageManager.Ins().getBitmapWithPx_Not_UI(cover.getmPath(), 256, PhotoKeyEnum.pictures.getmName());
			if (bitmap != null){
				mAddPic.setImageBitmap(bitmap);
				mDelPic.setVisibility(View.VISIBLE);			
			}
			else{
				mAddPic.setImageResource(R.drawable.bt_add_image);
				mDelPic.setVisibility(View.GONE);
			}
		}else{
			mAddPic.setImageResource(R.drawable.bt_add_image);
			mDelPic.setVisibility(View.GONE);
		}

		//保存信息
		EditBlogInfo info = HomelandManager.getIns().getmEditBlogInfo();
		// A saved draft replaces the current text each time the fragment resumes, with face codes
		// turned back into images.
		if(null!=info){
			SpannableString ss=FaceConversionUtils.getInstace().getExpressionString(mContext, info.getmContent(),false);
			mContentView.setText(ss);		
		}
		//光标
		mContentView.requestFocus();			
		if(mContentView.getText()!=null){
			mContentView.setSelection(mContentView.getText().length());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sending is re-enabled whenever the fragment leaves the foreground, for example while the
		// album activity is on top.
		mCanSubmit = true;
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
	
	/*-----------------------------------工具函数-----------------------------------*/
	/**
	 * @brief 返回提示
	 */
	private void leaveEdit(){
		// The draft counts as empty when the text is blank or equals the prompt text and no
		// picture is attached; it is then discarded with no prompt.
		if( ("".equals(mContentView.getText().toString().trim()) ||
			"说点什么吧…".equals(mContentView.getText().toString().trim())) 
			&& mUri.equals(""))
		{
			HomelandManager.getIns().setmEditBlogInfo(null);
			FgtManager.Ins().Pop();
		}
		else{
			new CustomDialog.Builder(getActivity())
			.setTitle("提示信息")
			.setMessage("您还有未发送的信息，是否保存并离开？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					String text = mContentView.getText().toString().trim();
					if(text.length()>0 || !mUri.equals("")){
						EditBlogInfo info = new EditBlogInfo();
						info.setmContent(text);
						if(!mUri.equals("")){
							info.setmPicPath(mUri);
						}						
						HomelandManager.getIns().setmEditBlogInfo(info);
					}
					// Keeping the draft also keeps the album cover, because onDestroyView skips
					// clearing it when saveUri is true.
					saveUri = true;					
					FgtManager.Ins().Pop();
					dialog.dismiss();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					// Declining discards both the saved draft and, through saveUri, the album
					// cover.
					saveUri = false;
					HomelandManager.getIns().setmEditBlogInfo(null);
					FgtManager.Ins().Pop();
					dialog.dismiss();
				}
			}).create().show();
	
		}
	
	}
}
