/*
 * A popup dialog opened from an image detail screen offers forward, comment, download and cancel
 * actions for the current blog. Forwarding shows a loading dialog, queues a request on HomeHttpMgr
 * and starts a 10-second timer; a missing reply makes the timer post LOAD_ERROR to a main-thread
 * handler, which shows a busy message. Comments typed in the FaceKeywordView are queued the same
 * way. Replies come through callbacks registered with HomelandManager in onResume and removed in
 * onPause; a success bumps the blog's counts and stores the blog info back in HomelandManager.
 */
package cynedor.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.h3d.qqx52.R;

import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;
import framework.net.home.protocol.HomeForwardBlog;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.BlogInfo;
import cynedor.model.homeland.HomelandManager;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.faceKeyword.FaceKeywordView;
import cynedor.utils.UiUtils;
import cynedor.constants.HomeConstants;

public class ImageLongClickPopupWindow extends DialogFragment{
	private static final Logger logger = Logger.getLogger(ImageLongClickPopupWindow.class);
	private LoadingDialog mLoading;
	/**
	 * Created lazily by forwardBlog and cancelled and nulled on a forward reply or in
	 * onDestroyView, so each later forward builds a fresh Timer.
	 */
	private Timer time ;
	/**
	 * Reset before each forward and set by the forward callback; the timeout task reads it to
	 * decide whether the reply arrived in time.
	 */
	private boolean mSendForwardBack = false;
	private FaceKeywordView keyword;
	private View view;
	/**
	 * Loaded from HomelandManager in onResume; forwardBlog and sendMsg dereference it, so both
	 * rely on onResume having run with blog info present.
	 */
	private BlogInfo mBlogInfo;
	public void setmImageDetailFragment(ImageDetailFragment mImageDetailFragment) {
		this.mImageDetailFragment = mImageDetailFragment;
	}
	/**
	 * Supplied by the host through the setter above; the download button calls it.
	 */
	private ImageDetailFragment mImageDetailFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Wrapping the activity in the popup theme and cloning the inflater makes the inflated
		// layout use that theme's attributes.
		Context contextTheme = new ContextThemeWrapper(getActivity(), R.style.PopupAnimationDialog);
		inflater = inflater.cloneInContext(contextTheme);
		mLoading = new LoadingDialog(getActivity());
		// Built on the UI thread here, so LOAD_ERROR sent from the Timer thread is handled on the
		// UI thread, where dialogs and toasts may be touched.
		homeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LOAD_ERROR:
					if (mLoading != null && mLoading.isShowing()) {
						mLoading.dismiss();
					}
					UiUtils.showMsg(getActivity(), "网络繁忙！");
					break;
				}
			}
		};
		
		view = inflater.inflate(R.layout.home_image_detail_popup_dialog, container, false);
		keyword = (FaceKeywordView) view.findViewById(R.id.image_detail_keyword);
		// Non-empty text longer than HomeConstants.COMMENT_MAX shows a warning instead of being
		// sent.
		keyword.setLisenter(new FaceKeywordView.FaceKeywordLisenter() {
			@Override
			public void sendMessage(String msg) {
				if(msg.length() > 0 && msg != null){
					if (msg != null && msg.length() > HomeConstants.COMMENT_MAX) {
						UiUtils.showMsg(getActivity(), "您输入的文字已经超出60个，请删减部分文字");
					} else {
						sendMsg(msg);
					}
				}
			}
		});
		// Clicks on the root view hide the comment input and dismiss; mLayout below consumes its
		// own clicks, so only taps outside it reach here.
		view.setOnClickListener(new CloseKeyboardOrFacegridListener());
		mForward = (Button) view.findViewById(R.id.home_image_detail_popup_forward);
		mComment = (Button) view.findViewById(R.id.home_image_detail_popup_comment);
		mDownload = (Button) view.findViewById(R.id.home_image_detail_popup_download);
		mCancel = (Button) view.findViewById(R.id.home_image_detail_popup_cancel);
		mLayout = (LinearLayout) view.findViewById(R.id.home_image_detail_popup_pop_layout);
		
		// Swallow clicks on the popup body so they don't close the dialog
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Dispatch in MyOnClickListener goes by view id, so the label passed here does not choose
		// the action.
		mCancel.setOnClickListener(new MyOnClickListener("取消"));
		mComment.setOnClickListener(new MyOnClickListener("评论"));
		mDownload.setOnClickListener(new MyOnClickListener("下载"));
		mForward.setOnClickListener(new MyOnClickListener("转发"));
		
		return view;
	}

	@Override
	public void onDestroyView() {
		// Stops a pending timeout from posting LOAD_ERROR after the view is gone.
		if (time != null) {
			time.cancel();
			time = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		// Resize mode keeps the comment input above the soft keyboard, which starts hidden.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onResume();
		logger.error("注册了评论/转发");
		// Callbacks are registered on every resume and removed in onPause, so replies arriving
		// while paused are not delivered here.
		regAddComment();
		regForward();
		mBlogInfo = HomelandManager.getIns().getmImageDetailBlogInfo();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	class CloseKeyboardOrFacegridListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			hideKeyboard();
			dismiss();
		}
	}
	
	class MyOnClickListener implements View.OnClickListener{

		private String msg = "";
		
		public MyOnClickListener(){}
		
		public MyOnClickListener(String msg) {
			this.msg = msg;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.home_image_detail_popup_comment:
				keyword.setVisibility(View.VISIBLE);
				break;

			case R.id.home_image_detail_popup_forward:
				forwardBlog();
				break;
				
			case R.id.home_image_detail_popup_download:
				mImageDetailFragment.downloadImage();
				break;
			case R.id.home_image_detail_popup_cancel:
				cancle();
			default:

				break;
			}
		}
		
	}
	
	private void cancle(){
		hideKeyboard();
		dismiss();
	}
	
	/**
	 * 转发
	 */
	private void forwardBlog(){
		if (mLoading != null && !mLoading.isShowing()) {
			mLoading.show();
		}
		if (time == null) {
			time = new Timer();
		}
		mSendForwardBack = false;
		// One-shot task on the Timer's own thread, fired after 10000 ms; if no forward reply has
		// set the flag, it reports a load error.
		time.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mSendForwardBack == false) {
					Message msg = new Message();
					msg.what = LOAD_ERROR;
					homeHandler.sendMessage(msg);
					mSendForwardBack = false;
				}
			}
		}, 10000L);
		HttpTaskPara params = new HttpTaskPara();
		params.mUrl = "homeland/blog/forwardBlog";
		// The blog id is sent as a string via concatenation.
		params.mPara.setParameter("blog_id", ""+mBlogInfo.blog.blogId);
		
		HomeHttpMgr.Ins().addSendQueue(params);
	}
	
	private HomelandManager.IGetForwardBlogCallBack mGetForwardBlogCallBack;
	
	private void regForward() {
		mGetForwardBlogCallBack = new HomelandManager.IGetForwardBlogCallBack() {
			@Override
			public void onGetForwardBlog(HomeForwardBlog protocol) {
				// Marking the reply as received stops the timeout from reporting an error if it
				// fires later.
				mSendForwardBack = true;
				if (mLoading != null && mLoading.isShowing()) {
					mLoading.dismiss();
				}
				if (time != null) {
					time.cancel();
					time = null;
				}
				showMsg(protocol.mResult);
				// Only this exact result text increments the forward count; other results are just
				// shown to the user.
				if (protocol.mResult.equals("转发成功")) {
					mBlogInfo.blog.forwardCount++;
					HomelandManager.getIns().setmBlogDetailBlogInfo(mBlogInfo);
				}
			}
		};
		HomelandManager.getIns().addGetForwardBlogCallBack(
				mGetForwardBlogCallBack);
	}
	
	public void sendMsg(String msg){
		HttpTaskPara params = new HttpTaskPara();
		params.mUrl = "homeland/comment/add";
		params.mPara.setParameter("comment_text",msg);
		// The blog id goes in parent_id, while target_id and root_id are fixed to "0".
		params.mPara.setParameter("parent_id",""+mBlogInfo.blog.blogId);
		params.mPara.setParameter("target_id","0");
		params.mPara.setParameter("root_id","0");
		HomeHttpMgr.Ins().addSendQueue(params);
	}
	
	private void regAddComment(){
		Log.i("", "注册评论");
		mGetAddCommentCallBack = new HomelandManager.IGetAddCommentCallBack() {
			@Override
			public void dealGetAddComment(int result) {
				if(result == HomeErrorCode.HOME_SUCCESS.mCode){
					if(getActivity() != null){
						showMsg("评论成功");
						keyword.resetmEditText();
						if(mBlogInfo != null){
							// The incremented count is written back as the image-detail blog info,
							// the same slot onResume reads.
							mBlogInfo.blog.setCommentCount(mBlogInfo.blog.commentCount+1);
							logger.error("图片界面添加评论成功：" + mBlogInfo.blog.getCommentCount());
							
							HomelandManager.getIns().setmImageDetailBlogInfo(mBlogInfo);
						}
						// Once the comment input is no longer shown, the host activity is sent a
						// back press.
						if(!keyword.isKeywordView()){
							getActivity().onBackPressed();
						}
					}
				}else{
					// Non-success codes are mapped through HomeErrorCode.parseInt and its
					// description is shown.
					final HomeErrorCode code = HomeErrorCode.parseInt(result);
					String showmsg = code.mDesc;
					showMsg(showmsg);
				}
			}
		};
		HomelandManager.getIns().regAddCommentCb(mGetAddCommentCallBack);
	}
	
	private LinearLayout mLayout;
	
	private Button mForward;
	private Button mComment;
	private Button mDownload;
	private Button mCancel;

	private Toast toast;
	
	private Handler homeHandler;

	private static final int LOAD_ERROR = 1;
	
	private HomelandManager.IGetAddCommentCallBack mGetAddCommentCallBack;
	/**
	 * A single Toast is reused with its text replaced, so quick successive messages overwrite each
	 * other instead of queuing.
	 */
	private void showMsg(String msg){
		if (getActivity() != null) {
			if (toast == null) {
				toast = Toast.makeText(getActivity(), msg,
						50);
			} else {
				toast.setText(msg);
			}
			toast.show();
		}
	}
	
	public boolean commentIsShow(){
		return keyword.isKeywordView();
	}
	
	@Override
	public void onPause() {
		// The toast is cancelled and dropped so the next showMsg builds one against the current
		// activity.
		if(toast != null){
			toast.cancel();
			toast = null;
		}
		super.onPause();
		logger.error("注销评论/转发");
		HomelandManager.getIns().unregAddCommentCb(mGetAddCommentCallBack);
		HomelandManager.getIns().removeGetForwardBLogCallBack(mGetForwardBlogCallBack);
	}
	/**
	 * 关闭软键盘
	 */
	public void hideKeyboard() {
		keyword.setVisibility(View.GONE);
	}
}
