/*
 * Shows one blog post with its comments and lets the user forward, collect, delete or comment on
 * it. On each resume the blog and container id are read from HomelandManager, a header view is
 * filled and put at the top of the comment ListView, and requests are queued on HomeHttpMgr.
 * Replies arrive through six HomelandManager callbacks that are registered in onCreateView and
 * removed in onDestroyView; they update the counters, the commenter preview and the adapter. While
 * a reply is awaited, a loading dialog shows and a Timer task posts LOAD_ERROR to mOwnHandler
 * unless a reply has set mBackFlag or mSendForwardBack first. Text typed in the face/keyword input
 * view goes to sendBlog, which sends it with the parent, target and root ids that commentBlog
 * stored earlier.
 */
package cynedor.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.Config;
import framework.gif.zGifMgr;
import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;
import framework.net.home.protocol.HomeCollectBlog;
import framework.net.home.protocol.HomeDeleteBlog;
import framework.net.home.protocol.HomeForwardBlog;
import framework.net.home.protocol.HomeGetBlog;
import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import cynedor.constants.Sex;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.BlogInfo;
import cynedor.model.homeland.ChildrenCommentInfo;
import cynedor.model.homeland.CommentInfo;
import cynedor.model.homeland.HomeInfoVO;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.homeland.enums.LoadImageFromWhere;
import cynedor.service.Char.CharService;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.dialog.PicturesUploadDialog;
import cynedor.ui.faceKeyword.FaceConversionUtils;
import cynedor.ui.faceKeyword.FaceKeywordView;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.DateUtil;
import cynedor.utils.UiUtils;
import cynedor.constants.HomeConstants;

/** Home日志详情fragment */
public class BlogDetailFragment extends Fragment {

   /** 主页面 */
   private View mView;

   /** 日志info页面 */
   private View mBlogInfoView;
   
   public Logger logger = Logger.getLogger(BlogDetailFragment.class);
   
   /**FromHomeDefFragment*/
   private HomeDefFragment.HomeDefFragmentListener mChangeListener;

   /** 点击表情文字后跳到的表情文字页面 */
   private FaceKeywordView keyword;

   /** 顶部action返回按钮 */
   private HomeActivity.OnBackListener mBackListener;
   
   /** 日志信息 */
   private BlogInfo mBlogInfo;
   
   /** 日志内容 */
   private TextView mBlogContent;
   
   /** 日志图片 */
   private ImageView mBlogImage;
   
   /** 日志图片 */
   private Bitmap mBlogBitmap;
   
   /**底部在容器中添加按钮*/
   private ImageButton mAddComment;
   
   /**底部转发按钮*/
   private LinearLayout forButton;
   
   /**底部删除按钮*/
   private LinearLayout delButton;
   
   /**跳转接口*/
   private HomeActivity.OnJumpListener mJumpListener ; 

   /**LoadData callback*/
   private HomelandManager.IGetCommentListCallBack mGetCommentListCb = null;
   
   /**LoadData callback*/
   private HomelandManager.IGetCollectBlogCallBack mGetCollectBlogCallBack;
   
   /**LoadData callback*/
   private HomelandManager.IGetForwardBlogCallBack mGetForwardBlogCallBack;
   
   /**LoadData callback*/
   private HomelandManager.IGetAddCommentCallBack mGetAddCommentCallBack;
   
   /**LoadData callback*/
   private HomelandManager.IGetDeleteBlogCallBack mGetDeleteBlogCallBack;
   
   /**LoadData callback*/
   private HomelandManager.IGetBlogCallBack mGetBlogCallBack;
   
   /**底部按钮容器*/
   private LinearLayout mBottom;

   /** 日志info页面的layout */
   private View mBlogInfoViewLayout;

   /** 作者头像 */
   private ImageView mHeadIcon;
   
   /** 日志作者 */
   private TextView mNickname;
   
   /** 发表日志时间 */
   private TextView mPublishTime;
   
   /** 转发日志图标 */
   private ImageView mForward;
   
   /** 转发日志数 */
   private TextView mForwardCount;
   
   /** 收藏日志图标 */
   private ImageView mCollect;
   
   /** 收藏日志数 */
   private TextView mCollectCount;
   
   /** 评论日志图标 */
   private ImageView mComment;
   
   /** 评论日志数 */
   private TextView mCommentCount;
   
   /** 评论者预览 */
   private TextView mCommenterPreview;
   
   /** 评论者预览模块 */
   private RelativeLayout mCommenterPreviewLayout;
   
   /** 底部的转发按钮　*/
   private Button mForwardBtn;
   
   /** 底部的收藏按钮　*/
   private Button mCollectBtn;
   
   /** 底部的评论按钮 */
   private Button mCommentBtn;
   
   /** 底部的删除按钮 */
   private Button mDeleteBtn;
   
   /** 评论列表 */
   private ListView mCommentListView;
   
   /** 评论列表适配器 */
   private BlogDetailAdapter mBlogDetailAdapter = null;
   
   /** loading状态 */
   private LoadingDialog mLoading;
   
   /** 收藏之前选择图板的对话框 */
   private PicturesUploadDialog mUploadDialog;
   
   /** 请求超时计时器 */
   private Timer mWaittime;
   
   /**子留言的父和目标id*/
   private long parentId,targetId,rootId;

   /**日志所在容器id*/
   private Long mContainerId = Long.valueOf(0);
   
   /**针对日志图片的异步加载器*/
   private AsyncBitmapLoader mAsyncLoader = new AsyncBitmapLoader();
   
   /** 是否已收到请求回调的标志 */
   private boolean mBackFlag = false;
   
   /**跟对PSTID来区分是否是自己的转发日志　*/
   private boolean isMyFwardBlog = false;
   
   /**头像加载时间控制标示*/
   private boolean mHeadTimeout = false;
   
   /**是否已收到转发日志回调的标志位*/
   private boolean mSendForwardBack = false;
   
   /** 加载超时的错误码 */
   private final static int LOAD_ERROR = 1;
   
   /**删除日志后向上跳转的步数*/
   private final static int RETURN_BY_DEL_IMP_BLOG = 2;
   
   /**
    * Created in onCreateView on the thread that builds the view. Timer tasks run on the Timer's
    * own thread and post LOAD_ERROR here, so that dismissing the dialog and showing the toast
    * happen on the handler's thread.
    */
   private Handler mOwnHandler;
   
	/**HomeActivity的引用*/
	private HomeActivity mHomeActivity;

   /**
    * 构造函数
    */
   public BlogDetailFragment () {}
   
   /**
    * 配置改变监听器
    * 
    * @param changeListener
    */
   public void setmChangeListener (
         HomeDefFragment.HomeDefFragmentListener changeListener) {
      // Must be set before the user taps the avatar, nickname or image, or calls
      // goHomeMainFragment. Those paths call mChangeListener without a null check.
      this.mChangeListener = changeListener;
   } 

   /**
    * {@inheritDoc}
    */
   @Override
   public View onCreateView (LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
      // With no container there is no view: the handler, the input view and all reply callbacks
      // stay unset.
      if (container == null) {
         return null;
      }
      mOwnHandler = new Handler(){
			public void handleMessage(android.os.Message msg){
				// LOAD_ERROR is the only message handled. It closes the loading dialog and shows a
				// busy-network toast.
				if(msg.what ==LOAD_ERROR){
					dismissDialog();
					UiUtils.showMsg(BlogDetailFragment.this.getActivity(), "网络繁忙！");
				}
			};
		};
      // 放入主页面
      mView = inflater.inflate(R.layout.home_blog_detail, container, false);
      
      // Text the user submits in this input view goes straight to sendBlog, which validates it and
      // sends it.
      keyword = (FaceKeywordView) mView
            .findViewById(R.id.blog_detail_keyword);
      // 设置输入完文字后的监听器设置
      keyword.setLisenter(new FaceKeywordView.FaceKeywordLisenter(){

         @Override
         public void sendMessage (String content) {
            sendBlog(content); 
         }
      });
      // Casts the host activity to HomeActivity and gives it this input view, so the fragment only
      // works inside HomeActivity.
      preHide();
      // 放入子页面
      mBlogInfoViewLayout = inflater.inflate(R.layout.home_blog_detail_bloginfo,container, false);
      
      // The adapter is handed this fragment, so it can call public methods such as commentBlog or
      // goHomeMainFragment.
      mBlogDetailAdapter = new BlogDetailAdapter(getActivity(),BlogDetailFragment.this);

      // Tapping this empty area only closes the face/keyword input.
      ImageView iv_null = (ImageView)mView.findViewById(R.id.iv_home_n);
      iv_null.setOnClickListener(new CloseKeyboardOrFacegridListener());
      
      mLoading = new LoadingDialog(getActivity());
      // 注册输出页面所需要的网络数据回调
      regBlogDetailComments();
      
   	  // Each callback is registered once per view creation and stays registered until
   	  // onDestroyView, including while the fragment is paused.
   	  regForward();
      
      regAddComment();
      
      regCollect();
      
      regDelete();
      
      regGetBlog();
      return mView;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void onResume () {
		// The keyboard starts hidden and the window pans instead of resizing when the keyboard
		// opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      super.onResume();
      // Must run before the null check below, because onBack relies on the mBackListener that
      // setHead creates.
      setHead();
      
      // Both values are re-read on every resume, so the screen shows whichever blog and container
      // were last stored in HomelandManager.
      mBlogInfo = HomelandManager.getIns().getmBlogDetailBlogInfo();
      mContainerId = HomelandManager.getIns().getmBlogDetailContainerId();
      // With no blog stored there is nothing to show: a message is displayed and the fragment pops
      // itself.
      if(mBlogInfo == null ){
    	  UiUtils.showMsg(getActivity(), "非法空操作");
    	  onBack();
    	  return;
      }
      // Official blogs are neither refetched nor given a loading dialog or timeout; only
      // non-official ones request fresh data.
      if (mBlogInfo.info.pstid !=Config.OFFICIAL_HOME_PSTID ) {
    	  // 获得单个blogInfo的数据
          new GetBlog().execute(""+mBlogInfo.blog.blogId);
          if(mLoading!=null && mLoading.isShowing() == false){
          	mLoading.show();
          }
          
          // Cleared before the timeout is scheduled. The get-blog or comment-list reply sets it
          // back to true.
          mBackFlag = false;
			// This Timer is local and cancels itself after its single task has run. After 15000 ms
			// it reports a timeout only if no get-blog or comment reply has set mBackFlag and the
			// loading dialog is still showing.
			final Timer time = new Timer();
			time.schedule(new TimerTask(){
	
				@Override
				public void run() {
					if(mBackFlag == false && mLoading!=null && mLoading.isShowing()){
						Message mes = new Message();
						mes.what =LOAD_ERROR;
						mOwnHandler.sendMessage(mes);
					}
					time.cancel();
				}
				
			}, 15000L);
      }
      
      // 获取日志info视图对象
      if (mCommentListView != null && mBlogInfoView != null) {
         // The same header view is re-added in initComponent on each resume. Removing the previous
         // copy first keeps the list at a single header.
         mCommentListView.removeHeaderView(mBlogInfoView);
         
      }
      mBlogInfoView = mBlogInfoViewLayout.findViewById(R.id.home_blog_detail_bloginfo);
      initComponent();
      // 设置评论列表中预览的评论
      if (mBlogInfo.info.pstid !=Config.OFFICIAL_HOME_PSTID ) {
    		// mCommenterPreviewLayout is looked up inside initComponent, so this branch must come
    		// after that call.
    		mCommenterPreviewLayout.setVisibility(View.VISIBLE);
    		// The comment list reply fills both the preview text and the adapter.
    		getCommentsFromUrl();
      } else {
    	  mCommenterPreviewLayout.setVisibility(View.GONE);
      }
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public void onDestroyView () {
	   super.onDestroyView();
	   // Releases the two bitmaps under the same keys that initComponent used to load them.
	   clearBitmap();
	   // Each reply callback is unregistered, so replies arriving after the views are gone no
	   // longer touch them.
	   HomelandManager.getIns().unregBlogCommentCb(mGetCommentListCb);
   	   HomelandManager.getIns().removeGetCollectBLogCallBack(mGetCollectBlogCallBack);
   	   HomelandManager.getIns().removeGetForwardBLogCallBack(mGetForwardBlogCallBack);
   	   HomelandManager.getIns().unregAddCommentCb(mGetAddCommentCallBack);
   	   HomelandManager.getIns().removeGetDeleteBLogCallBack(mGetDeleteBlogCallBack);
   	   HomelandManager.getIns().removeGetBLogCallBack(mGetBlogCallBack);
   	   mAsyncLoader = null;
	   // Cancels every pending timeout task of the forward and comment requests.
	   if(mWaittime != null){
		   mWaittime.cancel();
		   mWaittime = null;
	   }
	   if(mOwnHandler != null){
		   // Drops any LOAD_ERROR that a timer has already posted but the handler has not yet
		   // handled.
		   mOwnHandler.removeMessages(LOAD_ERROR);
	   }
	   dismissDialog();
	   if(mHomeActivity != null){
		   mHomeActivity = null;
	   }
	   if(mUploadDialog != null){
		   mUploadDialog.dismiss();
		   mUploadDialog = null;
	   }
   }   
   
   /**
    * 清除掉bitmap的引用,防止内存泄漏
    */
   private void clearBitmap(){
	   if(mBlogInfo!=null){
		   if(mBlogInfo.blog!=null){
			  // The image key is the bare fragment name; the avatar key on the next release adds
			  // "head". These match the keys passed to startLoadImageWithUrl.
			  ImageManager.Ins().releaseBitmapWithUrl(LoadImageFromWhere.BLOGDETAILFRAGMENT.getmName(), mBlogInfo.blog.imageUrl);
		   }
		   if(mBlogInfo.info!=null){
			  ImageManager.Ins().releaseBitmapWithUrl(LoadImageFromWhere.BLOGDETAILFRAGMENT.getmName() + "head", mBlogInfo.info.headImageUrl);
		   }
	   }
   }

   /**
    * 设置头部导航
    */
   private void setHead () {
      // 设置返回根页面的影射 
      mBackListener = new HomeActivity.OnBackListener() {
         // Back navigation removes the delete callback before popping. A delete reply arriving
         // afterwards therefore no longer triggers onJump.
         @Override
         public void onBack () {
            keyword.hideView(true);
            HomelandManager.getIns().removeGetDeleteBLogCallBack(mGetDeleteBlogCallBack);
            FgtManager.Ins().Pop();
         }
      };
           
      // 设置根页面跳转影射 
		mJumpListener = new HomeActivity.OnJumpListener() {
			@Override
			public void onJump(int step) {
			    // Moves the given number of steps through FgtManager; onJump uses this to leave
			    // two pages at once.
			    FgtManager.Ins().Jump(step);
			}
		};
		
      UiHeaderLayout header = (UiHeaderLayout) mView
      .findViewById(R.id.home_blog_detail_top);
      header.setTitleImg(R.drawable.xiangqing);
      header.setLeftText("");
      // The header's left button does the same as mBackListener: close the input, drop the delete
      // callback, pop.
      header.setLeftButtonClickListener(new View.OnClickListener() {
         @Override
         public void onClick (View v) {
        	// 收回表情栏 
        		hideFaceKeyboard();
				HomelandManager.getIns().removeGetDeleteBLogCallBack(
						mGetDeleteBlogCallBack);
				FgtManager.Ins().Pop();

         }
      });
   }
   
   /**
    * 初始化组件
    */
   private void initComponent () {
	   
      // 头像
      mHeadIcon = (ImageView) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_head_icon);
      // A sex-based default is set as the background first. A loaded avatar, if any, is later
      // drawn on top with setImageBitmap.
      setDefaultHeadIcon(mHeadIcon, mBlogInfo.info.pstid);
      // Only URLs of five or more characters are loaded; shorter ones keep the default icon.
      if (mBlogInfo.info.headImageUrl.length() >= 5) {
             ResourceManager.getInstance().startLoadImageWithUrl(
                 null,
                (LoadImageFromWhere.BLOGDETAILFRAGMENT.getmName()+"head"),
                mBlogInfo.info.pstid, new ImageLoadListener(){
					@Override
					public void postLoading(Bitmap bitmap, Object tag) {
						// A null bitmap keeps the default background icon.
						if(mHeadTimeout || bitmap == null){
							return;
						}else{
							mHeadIcon.setImageBitmap(bitmap);
						}
					}
                }, mBlogInfo.info.headImageUrl, mAsyncLoader, 65536);         
      }
      // 头像添加到用户的输出页面
      mHeadIcon.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Stores the author as the selected home owner, then asks the listener to open that
			// home. The bundle carries this blog and container id, tagged as coming from blog
			// detail.
			HomelandManager.getIns().setHomeCurrentSelectePstid(mBlogInfo.info.pstid);
            FgtStatusStruct fgtss = new FgtStatusStruct();
            fgtss.setFrom(FromWhere.HOME_BLOG_DETAIL);
            fgtss.put("blogInfo", mBlogInfo);
            fgtss.put("containerId", mContainerId);
            mChangeListener.HomeOneHomeClicked(fgtss);
		}
      	  
      });
      
      // 用户昵称　
      mNickname = (TextView) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_nickname);
      mNickname.setText(mBlogInfo.info.nickname);
      mNickname.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			// Same navigation as tapping the avatar.
			HomelandManager.getIns().setHomeCurrentSelectePstid(mBlogInfo.info.pstid);
            FgtStatusStruct fgtss = new FgtStatusStruct();
            fgtss.setFrom(FromWhere.HOME_BLOG_DETAIL);
            fgtss.put("blogInfo", mBlogInfo);
            fgtss.put("containerId", mContainerId);
            mChangeListener.HomeOneHomeClicked(fgtss);
		}
    	  
      });
      
      // 发表时间
      mPublishTime = (TextView) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_time);
      // The creation time is formatted by DateUtil.getBlogTime.
      mPublishTime.setText(DateUtil
            .getBlogTime(mBlogInfo.blog.createTime));

      // 日志内容
      mBlogContent = (TextView) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_info);
      
      // Empty or null content makes the text invisible while keeping its space in the layout.
      if(mBlogInfo.blog.blogContent == null || "".equals(mBlogInfo.blog.blogContent)){
          mBlogContent.setVisibility(View.INVISIBLE);
      }
      mBlogContent.setOnClickListener(new CloseKeyboardOrFacegridListener());
      
      // The content is handed to zGifMgr to render into the TextView.
      zGifMgr.Ins().SetSpannableText(mBlogContent, mBlogInfo.blog.blogContent, 0);

      // 日志图片
      mBlogImage = (ImageView) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_image);
      // Only a non-empty image URL starts a load and makes the image clickable; otherwise the
      // image view is removed from the layout.
      if (mBlogInfo.blog.imageUrl != null
            && !"".equals(mBlogInfo.blog.imageUrl)) {
    	  
          ResourceManager.getInstance().startLoadImageWithUrl(null,
        		  LoadImageFromWhere.BLOGDETAILFRAGMENT.getmName(),
                  mBlogInfo.info.pstid, new ImageLoadListener(){

					@Override
					public void postLoading(Bitmap bitmap, Object tag) {
				          // On success the bitmap is also kept in mBlogBitmap. A failed load hides
				          // the image view instead of leaving an empty frame.
				          if(bitmap != null){
				        	  mBlogBitmap = bitmap;
					          mBlogImage.setImageBitmap(mBlogBitmap);
				          }else{
				        	  mBlogImage.setVisibility(View.GONE);
				          }
					}
                 
              }, mBlogInfo.blog.imageUrl, mAsyncLoader, 65536);    
          
          mBlogImage.setOnClickListener(new View.OnClickListener (){
			@Override
			public void onClick(View v) {
	            FgtStatusStruct fgtss = new FgtStatusStruct();
		         fgtss.setFrom(FromWhere.HOME_BLOG_DETAIL);
		         fgtss.put("blogInfo", mBlogInfo);
		         fgtss.put("containerId", mContainerId);
	            // Opens the image detail page. The blog and container id are passed both in the
	            // bundle and as separate arguments.
	            mChangeListener.ImageDetialClicked(fgtss, mBlogInfo, mContainerId);
			}   
          });
      } else {
    	  mBlogImage.setVisibility(View.GONE);
      }
      

      // 转发图标
      mForward = (ImageView) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_forward_icon);

      // 转发日志数
      mForwardCount = (TextView) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_forward_count);
      // These counters start from the stored blog. A get-blog reply later overwrites the forward
      // and collect counts, and the forward, collect and comment replies each add one.
      mForwardCount.setText(""+mBlogInfo.blog.forwardCount);

      // 收藏图标
      mCollect = (ImageView) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_collect_icon);

      // 收藏日志数
      mCollectCount = (TextView) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_collect_count);
      mCollectCount.setText(""+mBlogInfo.blog.favorCount);
      
      // 评论图标
      mComment = (ImageView) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_comment_icon);

      // 评论日志数 
      mCommentCount = (TextView) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_comment_count);
      mCommentCount.setText(""+mBlogInfo.blog.commentCount);
      
      // 评论预览   
      mCommenterPreview = (TextView) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_commenter_preview);
      // 评论预览模块   
      mCommenterPreviewLayout = (RelativeLayout) mBlogInfoViewLayout
            .findViewById(R.id.home_blog_detail_commenter_preview_layout);
      
      
      // 底部布局　
      mBottom = (LinearLayout)mView.findViewById(R.id.home_blog_detail_bottom);
      
      // Compares the logged-in character with the blog's own pstid, which can differ from the
      // author info pstid on a forwarded copy.
      long loginPstid = CharService.Ins().getCharInf().Pstid;
      long beVisitedBlogPstid = mBlogInfo.blog.pstid;
      
      HomeInfoVO info = HomelandManager.getIns().getmHomeCurrentSelecteInfo();
      
      // Example: login pstid 100, entered from own home whose pstid is 100, blog pstid 200 gives
      // isMyFwardBlog true, so the delete button is shown instead of forward.
      if(HomelandManager.getIns().getmFromWhere() == FromWhere.HOME_ONESELF && loginPstid == info.pstid && loginPstid != beVisitedBlogPstid){
    	  isMyFwardBlog = true;
      }
      
      //判断是否是自己的日志
      if(CharService.Ins().getCharInf().Pstid != mBlogInfo.info.pstid && isMyFwardBlog == false){
    	  // 底部转发按钮
	      forButton  = (LinearLayout)mView.findViewById(R.id.rl_home_blog_detail_bottom_forward);
	      // Shown only when the author is someone else and this is not the user's own forwarded
	      // copy.
	      forButton.setVisibility(View.VISIBLE);
	      mForwardBtn = (Button) mView
	            .findViewById(R.id.home_blog_detail_bottom_forward);
    	  
	      mForwardBtn.setOnClickListener(new OnForwardListener());
      }else{
    	  //自己日志就显示删除按钮，不是自己的就显示转发按钮
    	  delButton = (LinearLayout)mView.findViewById(R.id.rl_home_blog_detail_bottom_delete);
    	  // The author's own blogs and the user's own forwarded copies get a delete button
    	  // instead.
    	  delButton.setVisibility(View.VISIBLE);
    	  
    	  mDeleteBtn = (Button)mView.findViewById(R.id.home_blog_detail_bottom_delete);
    	  mDeleteBtn.setOnClickListener(new OnDeleteListener());
      }
      
      
      // 底部收藏按钮　
      mCollectBtn = (Button) mView
            .findViewById(R.id.home_blog_detail_bottom_collect);
      // Collect and comment buttons are wired for every blog; official blogs are refused inside
      // the listeners.
      mCollectBtn.setOnClickListener(new OnCollectListener());
      
      // 底部评论按钮
      mCommentBtn = (Button)mView
            .findViewById(R.id.home_blog_detail_bottom_comment);
      mCommentBtn.setOnClickListener(new OnAddCommentListener());
      
      // 评论列表
      mCommentListView = (ListView) mView
            .findViewById(R.id.home_blog_detail_comments_list);

      // 重置列表默认值
      AbsListView.LayoutParams params = new AbsListView.LayoutParams(
            AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
      // The header is sized to fill the list width and height.
      mBlogInfoView.setLayoutParams(params);
      // Detaching the adapter before adding the header is needed because older ListView versions
      // reject addHeaderView once an adapter is set. This lets the header be re-added on every
      // resume.
      mCommentListView.setAdapter(null);
      // Passing false makes the blog header not selectable as a list item.
      mCommentListView.addHeaderView(mBlogInfoView, null, false);
      mCommentListView.setHeaderDividersEnabled(false);
      // 将Adapter与ListView连接起来
      mCommentListView.setAdapter(mBlogDetailAdapter);
   }
   
   /**
    * Public so that the adapter or other holders of this fragment can close the input.
    */
   public void hideFaceKeyboard(){
	   keyword.hideView(true);
   }

   /**
    * 得到blog的输出页面
    */
   public void getCommentsFromUrl () {
	   // Loads the comments of this blog, sending the blog id as parent_id. The reply arrives in
	   // mGetCommentListCb.
	   HttpTaskPara paras = new HttpTaskPara();
		paras.mUrl = "homeland/comment/load";
		paras.mRetain = "0";

		paras.mPara.setParameter("parent_id", String.valueOf(mBlogInfo.blog.blogId));
		HomeHttpMgr.Ins().addSendQueue(paras);
   }  
   
   /**
    * 注册输出页面的网络回调
    */
   private void regBlogDetailComments () {
      // Handles the comment list reply by building the "who replied" preview and handing the list
      // to the adapter.
      mGetCommentListCb = new HomelandManager.IGetCommentListCallBack() {
         // 获得日志评论信息
         @Override
         public void onLoadCommentList (
            List<CommentInfo> commentInfoList, int type,long parentId, int containerId) {
        	
        	// On an error code only a message is shown. Neither the preview nor the list changes.
        	if(type != HomeErrorCode.HOME_SUCCESS.mCode){
        		UiUtils.showMsg(BlogDetailFragment.this.getActivity(), HomeErrorCode.parseInt(type).mDesc);
        	}else{
                // Commenters are made unique by pstid, taking top-level comments first and each
                // comment's children right after it, in order.
                if(commentInfoList.size() > 0){
                    List<String> commenterNameList = new ArrayList<String>();
                    List<Long> commenterIdList = new ArrayList<Long>();
                    String commenters = "";
                    String split = "、";
                    for(CommentInfo commentInfo : commentInfoList){
                    	if(!commenterIdList.contains(commentInfo.info.pstid)){
                    		commenterIdList.add(commentInfo.info.pstid);
                    		commenterNameList.add(commentInfo.info.nickname);
                    	}
                    	if(commentInfo.childrenCommentInfos != null && commentInfo.childrenCommentInfos.size() > 0){
                        	for(ChildrenCommentInfo commentInfoChild : commentInfo.childrenCommentInfos){
                        		if(!commenterIdList.contains(commentInfoChild.info.pstid)){
                        			commenterIdList.add(commentInfoChild.info.pstid);
                        			commenterNameList.add(commentInfoChild.info.nickname);
                        		}
                        	}
                        }
                    }
                    
                    if(commenterNameList.size() > 0){
                    	// For up to three names all of them are joined with the separator.
                    	// Example: A, B and a reply from A give unique names [A, B], which become
                    	// "A、B" followed by the count 2.
                    	if(commenterNameList.size() <= 3){
                    		for(String name : commenterNameList){
                    			commenters += name;
                    			commenters += split;
                    		}
                    		// The separator is a single character, so removing the last character
                    		// drops the trailing separator.
                    		commenters = commenters.substring(0, commenters.length() - 1);
                    	}else{
                    		// With more than three unique commenters only the first three names
                    		// are shown, but the count still gives the full number; five
                    		// commenters show three names and 5.
                    		commenters += commenterNameList.get(0) + split + commenterNameList.get(1) + split + commenterNameList.get(2);
                    	}
                        mCommenterPreview.setText(commenters+  "等 "+commenterNameList.size() +" 人进行了回复");
                    }
                    
                }else{
                    mCommenterPreview.setText("还没有人评论，赶快抢沙发");
                }
        		
              // The adapter receives the whole list, including an empty one, so earlier comments
              // are replaced.
              if(mBlogDetailAdapter  != null){
            	  mBlogDetailAdapter.setData(commentInfoList);
            	  mBlogDetailAdapter.notifyDataSetChanged();
              }
        	}
         }
      };
      HomelandManager.getIns().regBlogCommentCb(mGetCommentListCb);
   }

   /**
    * 删除回调注册
    */
   private void regDelete () {
	   
	  // Shows the server's result text. Only on success does it close the input and leave the page
	  // through onJump.
	  mGetDeleteBlogCallBack = new HomelandManager.IGetDeleteBlogCallBack() {
  			@Override
  			public void onGetDeleteBlog(HomeDeleteBlog protocol) {
  				UiUtils.showMsg(BlogDetailFragment.this.getActivity(),
  									protocol.mResult);
  				if(protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode){
  					hideFaceKeyboard();
  					onJump();
  				}

  			}
  	  };
  	  HomelandManager.getIns().addGetDeleteBlogCallBack(mGetDeleteBlogCallBack);
   }

   /**
    * 转发回调注册
    */
   private void regForward () {	   
	  // Handles the forward reply. It marks the reply as received, cancels the forward timer and
	  // closes the loading dialog.
	  mGetForwardBlogCallBack = new HomelandManager.IGetForwardBlogCallBack() {
  			@Override
  			public void onGetForwardBlog(HomeForwardBlog protocol) {
  				
  			    mSendForwardBack = true;
  				if(mWaittime != null){
  					mWaittime.cancel();
  					mWaittime = null;
  				}
  			    
  			    if(mLoading != null && mLoading.isShowing()){
  					mLoading.dismiss();
  				}
  				
  				UiUtils.showMsg(BlogDetailFragment.this.getActivity(), protocol.mResult);
  				logger.info(protocol.mResult);
  				
				// On success the local forward count goes up by one instead of being refetched.
				if (protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode) {
					mBlogInfo.blog.forwardCount += 1;
					mForwardCount.setText(""+mBlogInfo.blog.forwardCount);
				}

  				//交互的改变
				if (mBlogDetailAdapter != null) {
					mBlogDetailAdapter.notifyDataSetChanged();
				}

  			}

  	  };
	  HomelandManager.getIns().addGetForwardBlogCallBack(mGetForwardBlogCallBack);
  
   }

   /**
    * 收藏回调
    */
   private void regCollect () {
	  // Handles the collect reply. On success the local favour count goes up by one; otherwise
	  // only the result text is shown.
	  mGetCollectBlogCallBack = new HomelandManager.IGetCollectBlogCallBack() {
  			@Override
  			public void onGetCollectBlog(HomeCollectBlog protocol) {
  				UiUtils.showMsg(BlogDetailFragment.this.getActivity(),
  						protocol.mResult);
  				if (protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode) {
  					mBlogInfo.blog.favorCount += 1;
  					mCollectCount.setText(""+mBlogInfo.blog.favorCount);
  				}
  				//交互的改变
				if (mBlogDetailAdapter != null) {
					mBlogDetailAdapter.notifyDataSetChanged();
				}
  				
  			}

  	  };
	  HomelandManager.getIns().addGetCollectBlogCallBack(mGetCollectBlogCallBack);
   }

   /**
    * Stores the ids that the next sendBlog call will send, then shows the input view. The bottom
    * comment button passes the blog id with zero target and root.
    */
   public void commentBlog(long parentId,long targetId,long rootId) {

      this.parentId = parentId;
      this.targetId = targetId;
      this.rootId = rootId;
      keyword.setVisibility(View.VISIBLE);
      
   }
   
   /**
	 * 把表情输入栏交给HomeActivity
	 */
	private void preHide() {
		// Reuses the activity reference if one is already stored.
		if (mHomeActivity == null) {
			mHomeActivity = (HomeActivity) getActivity();
		}

		// HomeActivity keeps this input view so the activity can reach it; the add-comment reply
		// later clears that reference.
		mHomeActivity.facekeyword = keyword;
	}
   
   
   /**
    * Queues an add-comment request with the three ids sent as decimal strings. The reply goes to
    * mGetAddCommentCallBack.
    */
   public void sendMsg(String msg,long parentId,long targetId,long rootId){
	   HttpTaskPara params = new HttpTaskPara();
		params.mUrl = "homeland/comment/add";

		params.mPara.setParameter("comment_text", msg);
		params.mPara.setParameter("parent_id", ""+parentId);
		params.mPara.setParameter("target_id", ""+targetId);
		params.mPara.setParameter("root_id", ""+rootId);
		HomeHttpMgr.Ins().addSendQueue(params);
   }
   
   /**
    * 获取在容器中添加评论的回调
    */
   private void regAddComment () {
     // Handles the add-comment reply. Setting mBackFlag stops any pending timeout from reporting,
     // then the timer and loading dialog are cleared.
     mGetAddCommentCallBack = new HomelandManager.IGetAddCommentCallBack() {
         public void dealGetAddComment(int result) {
        	 
      	    mBackFlag = true;
      	
   		    if(mWaittime != null){
   			   mWaittime.cancel();
   			   mWaittime = null;
   		    }
   		    
   		    if(mLoading != null && mLoading.isShowing()){
   			   mLoading.dismiss();
   		    }
   		    
   		    // On success the input text is cleared, the local comment count goes up by one, and
   		    // the comments are reloaded so the list and preview include the new one.
   		    if(result == HomeErrorCode.HOME_SUCCESS.mCode){
   		    	hideFaceKeyboard();
   		    	logger.info("评论成功");
   		    	UiUtils.showMsg(BlogDetailFragment.this.getActivity(), "评论成功");
   		    	keyword.resetmEditText();
   		    	mBlogInfo.blog.commentCount += 1;
   		    	mCommentCount.setText(""+mBlogInfo.blog.commentCount);
   		    	getCommentsFromUrl();
   		    }else{
   		    	String errorMsg = HomeErrorCode.parseInt(result).mDesc;
   		    	UiUtils.showMsg(BlogDetailFragment.this.getActivity(), errorMsg);
   		    	logger.info(errorMsg);
   		    }
   		    
		    // Runs for success and failure alike. It closes the input and clears HomeActivity's
		    // reference to it.
		    hideFaceKeyboard();
			if (mHomeActivity == null) {
				mHomeActivity = (HomeActivity) getActivity();
			}
			if (mHomeActivity != null && mHomeActivity.facekeyword != null) {
				mHomeActivity.facekeyword = null;
			}
         }
     };
     HomelandManager.getIns().regAddCommentCb(mGetAddCommentCallBack);
   }
   
   public void regGetBlog(){
	   // Handles the get-blog reply. It sets mBackFlag so the 15-second timeout stays silent.
	   mGetBlogCallBack = new HomelandManager.IGetBlogCallBack(){

		@Override
		public void onGetBlog(HomeGetBlog protocol) {
			
			mBackFlag = true;
			if(mLoading!=null && mLoading.isShowing()){
				mLoading.cancel();
			}
			
			// On success the whole mBlogInfo is replaced, but only the forward and collect
			// counters are refreshed on screen. Other header fields keep the values shown at
			// resume.
			if(protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode){			
				mBlogInfo = protocol.blogInfo;
				//交互的改变 
				mForwardCount.setText(""+protocol.blogInfo.blog.forwardCount);
				mCollectCount.setText(""+protocol.blogInfo.blog.favorCount);         
			}

		}
		   
	   };
	   HomelandManager.getIns().addGetBlogCallBack(mGetBlogCallBack);
   }

   /**
    * 设置默认头像
    * 
    * @param v
    *          控件
    * @param pstid
    *          主角标识
    */
   public void setDefaultHeadIcon (ImageView v, long pstid) {
      // Any pstid not parsed as MALE gets the female default.
      Sex gender = Sex.parsePstId(pstid);
      if (gender == Sex.MALE) {
         v.setBackgroundResource(R.drawable.headimage_default_male);
      } else {
         v.setBackgroundResource(R.drawable.headimage_default_female);
      }
   }
   
	/*
	 * 取消对话框显示
	 */
	private void dismissDialog() {
		if (mLoading != null) {
			mLoading.dismiss();
		}
	}  
   

   /**
    * 移动到指定好友的主页面
    * 
    * @param isAnim   未使用
    * @param pstid   目标主角标识
    */
   public void goHomeMainFragment ( boolean isAnim, long pstid) {
		// isAnim is ignored. The target home is selected in HomelandManager before the listener
		// opens it.
		HomelandManager.getIns().setHomeCurrentSelectePstid(pstid);
        FgtStatusStruct fgtss = new FgtStatusStruct();
        fgtss.setFrom(FromWhere.HOME_BLOG_DETAIL);
        fgtss.put("blogInfo", mBlogInfo);
        fgtss.put("containerId", mContainerId);
        mChangeListener.HomeOneHomeClicked(fgtss);
   }
   
   /**
    * 返回上一页面
    */
   public void onBack () {
	  // mBackListener is created in setHead during onResume, so this must not be called before the
	  // first resume.
	  mBackListener.onBack();
   }
   
   /**
    * 返回到上级页面
    */
   public void onJump(){
	   // Looks at the fragment below this one. If it came from image detail, two steps are jumped
	   // so the image page of the deleted blog is skipped too; otherwise a single pop is done.
	   FgtStatusStruct fgtStruct = FgtManager.Ins().Peek();
	   if(fgtStruct!=null && fgtStruct.getFrom()==FromWhere.HOME_IMAGE_DETAIL){
		   logger.error("peek fgt from HOME_IMAGE_DETAIL,jump");
		   mJumpListener.onJump(RETURN_BY_DEL_IMP_BLOG);
	   }
	   else{
		   logger.error("peek fgt is not from HOME_IMAGE_DETAIL,back");
		   onBack();
	   }	   
	   
   }
   
   /**
    * 发送评论
    * @param msg 评论信息内容
    */
   private void sendBlog(String msg){
       // Rejects null, empty and whitespace-only text with an empty-comment message.
       if(msg != null && msg.length() > 0 && !"".equals(msg.trim())){
    	   // The length limit is checked before faces are converted, on the text as typed.
    	   if(msg!= null && msg.length()>HomeConstants.COMMENT_MAX){
    		   UiUtils.showMsg(getActivity(), "您输入的文字已经超出60个，请删减部分文字");
    	   }else{
        	   // Converts face markup into the form sent to the server before queueing.
        	   msg = FaceConversionUtils.faceConverterToServer(msg);
        	   if(mLoading != null && mLoading.isShowing() == false){
            	mLoading.show();
            }
            // The Timer is created lazily and reused until a reply cancels it and sets it to null.
            if(mWaittime==null){
           	 mWaittime = new Timer();
            }
            // After 10 seconds, if no reply has set mBackFlag and the dialog is still showing,
            // LOAD_ERROR is posted to close it with a busy message.
            mWaittime.schedule(new TimerTask() {
           	@Override
           	public void run() {
           		if(mBackFlag == false && mLoading!=null && mLoading.isShowing()){
           			Message mes = new Message();
           			mes.what =LOAD_ERROR;
           			mOwnHandler.sendMessage(mes);
           		}
           	}
            	
            }, 10000);  
            // Reset after scheduling but before sending. The task reads the flag only after 10
            // seconds.
            mBackFlag = false;
            if(msg.length() > 0 && msg != null){
            	// Sends with the ids stored by the most recent commentBlog call.
            	sendMsg(msg,parentId,targetId,rootId);
            	keyword.hideView(true);

            }
    	   }
       }
       else{
          UiUtils.showMsg(getActivity(), "评论不能为空!");
       }
   }
   
   /**
    * 获取单个日志信息
    */
   class GetBlog extends AsyncTask<String,Void,Void>{
       /**
        * {@inheritDoc}
        */
	   @Override
	   protected Void doInBackground(String... par){
		    // Only queues the request; the reply is handled by mGetBlogCallBack. par[0] is the
		    // blog id as a string.
		    HttpTaskPara params = new HttpTaskPara();
		    params.mUrl = "homeland/blog/getBlog";
		
			params.mPara.setParameter("blog_id", par[0]);
			HomeHttpMgr.Ins().addSendQueue(params);
			return null;
	   }
   }

   /**
    * 点击收藏按钮触发的事件
    */
   class OnCollectListener implements View.OnClickListener {

      @Override
      public void onClick (View v) {
         // 如果是官方日志
          if(mBlogInfo.info.pstid == Config.OFFICIAL_HOME_PSTID){
              UiUtils.showMsg(getActivity(), "官方日志不能收藏");              
          }else if(mBlogInfo.blog.imageUrl != null && !"".equals(mBlogInfo.blog.imageUrl)){     
              final Context context = getActivity();
              // The board picker dialog is created once and reused for later taps, keeping the
              // context captured at creation.
              if(mUploadDialog == null ){
            	  mUploadDialog = new PicturesUploadDialog(context, new PicturesUploadDialog.PicturesUploadDialogListener(){

      				@Override
      				public void yesButtonClicked(long selectedContainerId) {
                        // A zero id means the user has no board. Picking the board the blog is
                        // already in reports success without any request. Any other board sends a
                        // collect request with that container id.
                        if(selectedContainerId == 0){
                            UiUtils.ShowTotast(context, "您当前没有图板，请去创建一个吧", 1000);
                        }else if(selectedContainerId == mContainerId){
                            UiUtils.showMsg(context, "收藏成功");
                        }else{
                    	    HttpTaskPara params = new HttpTaskPara();
            				params.mUrl = "homeland/blog/collectBlog";
            				
            				params.mPara.setParameter("blog_id", ""+mBlogInfo.blog.blogId);
            				params.mPara.setParameter("container_id", ""+selectedContainerId);
            				HomeHttpMgr.Ins().addSendQueue(params);
      				 
                        }
     				}

      				@Override
      				public void cancleButtonClicked() {
     				}
            	  
              }); 
              }
              // Shows the picker only if it is not already visible.
              if(!mUploadDialog.isShowing()){
         		  mUploadDialog.show();
         	  }
          }else{
              UiUtils.showMsg(getActivity(), "该日志没有图片，无法收藏！");   
          }
      }
   }
   
   /** 点击转发按钮触发的事件*/
   class OnForwardListener implements View.OnClickListener {
	   
      public void onClick (View v) {
    	  // The user cannot forward their own blog.
    	  if(CharService.Ins().getCharInf().Pstid == mBlogInfo.info.pstid){
    		  UiUtils.showMsg(getActivity(), "您不能对自己的日志进行操作");
              return;
    	  }
    	  
          // 如果是官方日志
          if(mBlogInfo.info.pstid == Config.OFFICIAL_HOME_PSTID){
              UiUtils.showMsg(getActivity(), "官方日志不能转发");      
              return;
          }
          
          // Shows the loading dialog and arms a 10-second timeout that fires unless the forward
          // reply has set mSendForwardBack.
          if(mLoading!=null && mLoading.isShowing() == false){
          	mLoading.show();
          }
          if(mWaittime==null){
         	 mWaittime = new Timer();
          }
          
          mWaittime.schedule(new TimerTask() {
         	@Override
         	public void run() {
         		if(mSendForwardBack == false){
         			Message msg = new Message();
         			msg.what = LOAD_ERROR;
         			mOwnHandler.sendMessage(msg); 
         			mSendForwardBack = false;
         		}
         	}
          	
          }, 10000);  
          
    	  // Queues the forward request. The flag is cleared afterwards so this request's timeout
    	  // watches for a fresh reply.
    	  HttpTaskPara params = new HttpTaskPara();
			params.mUrl = "homeland/blog/forwardBlog";
			params.mPara.setParameter("blog_id", "" + mBlogInfo.blog.blogId);
			HomeHttpMgr.Ins().addSendQueue(params);
			mSendForwardBack = false;

      }
   } 
   
   /**
    * 点击删除按钮触发的事件
    */
   class OnDeleteListener implements View.OnClickListener {

       @Override
       public void onClick (View v) {
    	   
    	   // A container id of 0 means the blog was opened from the feed, where deleting is
    	   // refused.
    	   if(mContainerId == 0){
    		   UiUtils.showMsg(getActivity(), "动态日志进入日志详情不能删除日志");
    		   return;
    	   }

           // 只能删除自己的日志或自己转发的日志
           if(CharService.Ins().getCharInf().Pstid != mBlogInfo.info.pstid && isMyFwardBlog == false){
        	   UiUtils.showMsg(getActivity(), "不能删除别人的日志");
        	   return;
           }
           
        	// Only the confirm button queues the delete request, carrying the blog and container
        	// ids. The reply arrives in mGetDeleteBlogCallBack.
        	new CustomDialog.Builder(getActivity())
				.setTitle("提示信息").setMessage("你确定要删除吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						HttpTaskPara params = new HttpTaskPara();
						params.mUrl = "homeland/blog/deleteBlog";
						
						params.mPara.setParameter("blog_id", "" + mBlogInfo.blog.blogId);
						params.mPara.setParameter("container_id", ""+String.valueOf(mContainerId));
						HomeHttpMgr.Ins().addSendQueue(params);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).create().show();
       }
    }   

   
   class OnAddCommentListener implements View.OnClickListener {
       public void onClick (View v) {
    	   // Setting mBackFlag makes any pending timeout task that checks it stay silent.
    	   mBackFlag = true;
          if(mBlogInfo.info.pstid == Config.OFFICIAL_HOME_PSTID){
              UiUtils.showMsg(getActivity(), "官方日志不能评论");
           }else{
              // A top-level comment uses the blog id as parent with zero target and root ids.
              commentBlog(mBlogInfo.blog.blogId,0,0);
           }
       }
    }
   
   
	/**
	 * 回收表情栏
	 * 
	 */
	class CloseKeyboardOrTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideFaceKeyboard();
			// Returning false leaves the touch event unconsumed, so the view's other handling
			// still runs.
			return false;
		}
	}
	
	/**
	 * Used on the empty image area and the blog text to close the input on tap.
	 */
	class CloseKeyboardOrFacegridListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			hideFaceKeyboard();
		}
		
	}
}
