/*
 * Shows a paged list of blog entries for the currently selected profile (its pstid), and lets the
 * viewer comment on, forward and collect them, with head and picture images loaded per visible
 * row. onCreateView registers callbacks with HomelandManager and builds two handlers. The list
 * base class pulls pages through the data getter, which either slices the manager's cached list or
 * queues an HTTP request and returns null; queued results come back through onGetBlogList, which
 * cuts out 20 entries per page. The list adapter posts messages to mHandler to start a comment,
 * navigate, forward or collect. A comment goes sendMsg → SendAddCommentTask → dealGetAddComment →
 * createFake and SendLoadCommentsTask → onLoadCommentList, and mBackFlag blocks back navigation
 * while it is pending.
 */
package cynedor.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.h3d.qqx52.R;

import framework.constants.Config;
import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;
import framework.net.home.protocol.HomeCollectBlog;
import framework.net.home.protocol.HomeForwardBlog;
import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import cynedor.constants.EditBlogFrom;
import cynedor.constants.HomeBlogDetailStates;
import cynedor.constants.Sex;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.AddCommentCallBack;
import cynedor.model.homeland.BlogInfo;
import cynedor.model.homeland.BlogWithCommentsInfo;
import cynedor.model.homeland.BlogWithMoreForCallBack;
import cynedor.model.homeland.ChildrenCommentInfo;
import cynedor.model.homeland.Comment;
import cynedor.model.homeland.CommentInfo;
import cynedor.model.homeland.HomeInfo;
import cynedor.model.homeland.HomeInfoVO;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.homeland.enums.HomeBlogChangeFragmentEnum;
import cynedor.model.homeland.enums.HomeBlogTypeEnum;
import cynedor.model.homeland.enums.LoadImageFromWhere;
import cynedor.service.Char.CharService;
import cynedor.service.home.HomeService;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.dialog.PicturesUploadDialog;
import cynedor.ui.faceKeyword.FaceConversionUtils;
import cynedor.ui.faceKeyword.FaceKeywordView;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.utils.UiUtils;
import cynedor.constants.HomeConstants;

/**
 * Relies on the base list fragment for mHandler, mListItems, mGetPage, mCurrentPage, faceKeyword
 * and the pull-refresh list, and fills them in during onCreateView before calling super.
 */
public class HomeOneselfBlogFragment extends BasicListFragment{
	private UiHeaderLayout mHeader;
	/**
	 * 自己看自己的日志处理收藏回调.
	 */
	private HomelandManager.IGetCollectBlogCallBack getCollectBlogCallBack;
	/**
	 * 自己看自己的日志处理转发回调.
	 */
	private HomelandManager.IGetForwardBlogCallBack getForwardBlogCallBack;
	
	/**
	 * Container picker shown by collectBlog; it is replaced each time a blog with a picture is
	 * collected.
	 */
	private PicturesUploadDialog uploadDialog;
	/**
	 * 当前转发或收藏操作的日志.
	 */
	private BlogWithMoreForCallBack mBlogCb;
	/**
	 * Created once in onResume so that repeated resumes do not attach a new send listener to the
	 * face/keyword panel.
	 */
	private FaceKeywordView.FaceKeywordLisenter keywordLisenter;
	/**
	 * Receives only LOAD_ERROR, posted from the timer threads in forwardBlog and sendMsg, so the
	 * dialog dismissal and the error toast run on the thread that owns this handler.
	 */
	private Handler homeHandler;
	/**
	 * Forward timeout timer, created lazily by forwardBlog; the forward callback cancels it and
	 * clears it, so the next forward builds a fresh one.
	 */
	private Timer time;
	/**
	 * 点击返回事件监听.
	 */
	private HomeActivity.OnBackListener mBackListener = null; 
	private HomelandManager.IGetBlogListCallBack mGetBlogCalBack = null;
	private HomelandManager.IGetAddCommentCallBack mAddCommentCb = null;
	private HomelandManager.IGetCommentListCallBack mLoadCommentCb = null;
	/**
	 * Row context for the comment being written, set by START_ADD_COMMENT and then read by
	 * sendMsg, SendAddCommentTask, createFake and dealGetAddComment in that order.
	 */
	private AddCommentCallBack mCurrentCb;
	private AsyncBitmapLoader mAsyncLoader;
	/**
	 * Per parent id, the callbacks of every successful comment in order; a callback's index in its
	 * list is the markerId sent with the reload, and onLoadCommentList uses that index to find the
	 * row to update.
	 */
	private Map<Long,List<AddCommentCallBack>> mAllCb = new HashMap<Long, List<AddCommentCallBack>>();
	/**
	 * Highest marker number accepted so far per parent id, stored as a string, so stale reload
	 * responses can be dropped.
	 */
	private Map<Long,String> mCbMarkerNum = new ConcurrentHashMap<Long,String>();
	private LoadingDialog mDialog;
	/**作为标志判断是否正在评论*/
	private boolean mBackFlag = false;
	/**
	 * Set by the forward callback so that the 10-second forward timer skips its error message.
	 */
	private boolean mSendForwardBack = false;
	/**
	 * 加载错误
	 */
	private static final int LOAD_ERROR = 1;
	/**
	 * Server page number sent as "page"; it restarts at 1 whenever the first page is requested and
	 * otherwise advances by one for each network request.
	 */
	private int mLoadPage;
	private HomeDefFragment.HomeDefFragmentListener mChangeFgtListener;
	private HomeActivity mHomeActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//错误处理
		homeHandler = new Handler(){	
			@Override
			public void handleMessage(android.os.Message msg) {
				// Timeout path: close the loading dialog and tell the user the network is busy.
				if(msg.what == LOAD_ERROR){
					dismissDialog();
					UiUtils.showMsg(getActivity(), "网络繁忙！");
				}
			}
		};
		//键盘搜索以及返回事件处理器注册.
		mBackListener = new HomeActivity.OnBackListener(){
			@Override
			public void onBack() {
				hideFace();
				// Hides the face/keyword panel before popping so it does not stay open over the
				// previous fragment.
				FgtManager.Ins().Pop();
			}
			
		};
		//获取日志回调注册.
		regBlogListCallback();
		//添加评论回调
		regAddCommentCb();
		//加载评论回调
		regLoadCommentCb();
		//收藏处理回调注册
		regCollect();
		//转发处理回调注册
		regForward();
		//键盘隐藏隐藏环境准备
		preHide();
		// Shared by every image request issued from loadImage; it is nulled in onDestroyView.
		mAsyncLoader = new AsyncBitmapLoader();
		mLoadPage = 0;
		//处理评论消息
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(msg.what == HomeBlogChangeFragmentEnum.START_ADD_COMMENT.getmType()){
					// While a comment is in flight, a new START_ADD_COMMENT is ignored, so
					// mCurrentCb keeps pointing at the row whose server result is still pending.
					if (!mBackFlag) {
						mCurrentCb = null;
						mCurrentCb = (AddCommentCallBack) msg.obj;
						faceKeyword.setVisibility(View.VISIBLE);
					}
				}else if(msg.what == HomeBlogChangeFragmentEnum.CANCLE_ADD_COMMENT.getmType()){
					//点击顶部取消或者滑动直接关闭键盘.
					hideFace();
				}else if(msg.what == HomeBlogChangeFragmentEnum.CHANGE_TO_HOME_FRAGMENT.getmType()){
					// The adapter sends the target pstid boxed as a Long, and the cast unboxes it.
					long pstid = (Long)msg.obj;
					changeToHome(pstid);
				}else if(msg.what == HomeBlogChangeFragmentEnum.CHANGE_TO_BLOGDETAIL.getmType()){
					BlogWithCommentsInfo info = (BlogWithCommentsInfo)msg.obj;
					BlogInfo blogInfo = info.blogInfo;
					changeToBlogDetail(blogInfo,info.containerId);
				}else if(msg.what ==  HomeBlogChangeFragmentEnum.CHANGE_TO_PICDETAIL.getmType()){
					BlogWithCommentsInfo info = (BlogWithCommentsInfo)msg.obj;
					BlogInfo blogInfo = info.blogInfo;
					changeToPicDetail(blogInfo,info.containerId);
				}else if (msg.what == HomeBlogChangeFragmentEnum.BLOG_LOADIMG_TIMEOUT.getmType()) {
					HomeLoadImageCallBack callBack = (HomeLoadImageCallBack)msg.obj;
					// Head image still missing after the timeout: substitute the default head
					// image chosen from the sex parsed out of the pstid, then mark the head as
					// loaded so a late OnImageLoaded result does not overwrite it.
					if (callBack.mBlogInfo.mHeadBitm == null && callBack.mIsHead) {
						callBack.mBlogInfo.mHeadBitm = BitmapFactory.decodeResource(getResources(), HomelandManager.getIns().checkHeaderImag(Sex.parsePstId(callBack.mBlogInfo.info.pstid)));
					}
					callBack.mBlogInfo.setmLaodBack(true);
					refreshAdapter();
				} else if(msg.what == HomeBlogChangeFragmentEnum.FORWARD_BLOG.getmType()){
					//转发
					mBlogCb = (BlogWithMoreForCallBack)msg.obj;
					BlogInfo blogInfo = mBlogCb.mBlogInfo.blogInfo;
					forwardBlog(blogInfo);
				} else if(msg.what == HomeBlogChangeFragmentEnum.COLLECT_BLOG.getmType()){
					//收藏
					mBlogCb = (BlogWithMoreForCallBack)msg.obj;
					BlogInfo blogInfo = mBlogCb.mBlogInfo.blogInfo;
					collectBlog(blogInfo);
				}
			}
			
		};
		// The page the base class asks for is passed through unchanged; a null result means a
		// request was queued and the rows will arrive through onGetBlogList.
		setDataGetter(new ListDataGetter(){
			@Override
			public List<Object> getData(int page) {
				Log.d("GetBlog", "page="+page);
				return getDataFromUrl(page);
			}
			
		});
		mDialog = new LoadingDialog(getActivity());
		BlogListViewAdapter adapter=new BlogListViewAdapter();
		adapter.setmFrom(FromWhere.HOME_ONESELF);
		setListViewAdapter(adapter);
		// Inflated without a parent and stored in mHeadView, which super.onCreateView presumably
		// attaches as the list header.
		mHeadView = inflater.inflate(R.layout.blod_lite_top, null);
		mHeader = (UiHeaderLayout) mHeadView.findViewById(R.id.home_blod_list_top);
		mHeader.setLeftText("");
		mHeader.setLeftButtonClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				//防止连续点击产生的bug.
				if (mPullRefreshListView.isScrolling || mBackFlag) {
					// Ignoring the tap while the list scrolls or while a comment is pending
					// prevents a pop during either state.
					return;
				}
				FgtManager.Ins().Pop();
			}
			
		});
		mHeader.setRightText("");
		mHeader.setRightImageSource(R.drawable.title_write_blog_diary_btn);
		mHeader.setRightBtnVisible(true);
		mHeader.setRightButtonClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if (mPullRefreshListView.isScrolling) {
					return;
				}
				// Records that the editor was opened from this list, so it knows where it was
				// entered from.
				GlobalStateService.Ins().setEditBlogFrom(EditBlogFrom.EDIT_FROM_ONESELFBLOG);
				FgtStatusStruct fgtss = new FgtStatusStruct();
        	 	fgtss.put("pstid", HomelandManager.getIns().getHomeCurrentSelectePstid());
        	 	fgtss.setFrom(FromWhere.HOME_ONESELF);
				mChangeFgtListener.HomeBlogEditBtnClicked(fgtss);
			}
			
		});
		//查看别人的日志时，隐藏写日志按钮
		if (CharService.Ins().getCharInf().Pstid != HomelandManager.getIns().getHomeCurrentSelectePstid()) {
			mHeader.setRightBtnVisible(false);
		}
		mHeader.setTitleImg(R.drawable.logdetail);
		// Clears the from-edit flag on every fresh view creation.
		HomelandManager.getIns().setmIsFromEdit(false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Either view may be null, for example before the list is built, so each is checked on its
	 * own.
	 */
	private void refreshAdapter() {
		if (null != mListViewAdapter) {
			mListViewAdapter.notifyDataSetChanged();
		}
		if (null != mListView) {
			mListView.invalidate();
		}
	}
	
	/**
	 * The struct records the profile being left, because the selection is switched to the new
	 * pstid only after the struct has been filled.
	 */
	private void changeToHome(long pstid) {
		FgtStatusStruct fgtss = new FgtStatusStruct();
	    fgtss.put("pstid", HomelandManager.getIns().getHomeCurrentSelectePstid());
	    fgtss.setFrom(FromWhere.HOME_ONESELF);
	    HomelandManager.getIns().setHomeCurrentSelectePstid(pstid);
	    mChangeFgtListener.HomeOneHomeClicked(fgtss);
	}
	
	/**
	 * Marks the detail screen as entered from the blog list before handing the blog and its
	 * container id to the listener.
	 */
	private void changeToBlogDetail(BlogInfo blogInfo,long containerId) {
		GlobalStateService.Ins().setmHomeBlogDetailStates(HomeBlogDetailStates.HOME_BLOG_DETAIL_FROM_RZ);
		FgtStatusStruct fgtss = new FgtStatusStruct();
     	fgtss.put("pstid", HomelandManager.getIns().getHomeCurrentSelectePstid());
     	fgtss.setFrom(FromWhere.HOME_ONESELF);
 		mChangeFgtListener.HomeBlogDetailBtnClicked(fgtss,blogInfo,containerId);
	}
	
	private void changeToPicDetail(BlogInfo blogInfo,long containerId) {
		FgtStatusStruct fgtss = new FgtStatusStruct();
		fgtss.put("pstid", HomelandManager.getIns().getHomeCurrentSelectePstid());
		fgtss.setFrom(FromWhere.HOME_ONESELF);
		mChangeFgtListener.ImageDetialClicked(fgtss,blogInfo,containerId);
	}
	
	/**
	 * Gives HomeActivity the face/keyword panel so it can hide it; the cast requires the host
	 * activity to be a HomeActivity.
	 */
	private void preHide() {
		if (mHomeActivity == null) {
			mHomeActivity = (HomeActivity)getActivity();
		}
		mHomeActivity.facekeyword = faceKeyword;
	}
	
    private void dismissDialog() {
    	if (mDialog != null && mDialog.isShowing()) {
    		mDialog.dismiss();
        }
    }
	
	/**
	 * 注册评论加载回调.
	 */
	private void regLoadCommentCb() {
		mLoadCommentCb = new HomelandManager.IGetCommentListCallBack() {
			@Override
			public void onLoadCommentList(List<CommentInfo> commentList, int type,long parentId ,int num) {
				// Only responses tagged with retain "4", which SendLoadCommentsTask sets, belong
				// to this list; every other type is ignored.
				if(type == 4 ){
					String oldNum =  mCbMarkerNum.get(parentId);
					//如果新加载到的评论包含楼层小于缓存中对应日志的楼层，则过滤，仅使用较大的
					if (null == oldNum || Integer.parseInt(oldNum) <= num) {
						mCbMarkerNum.put(parentId, String.valueOf(num)); 
					}else {
						return;
					}
				} else {
					return;
				}
				// Child replies are flattened into top-level entries so that they are sorted and
				// counted with the comments.
				List<CommentInfo> addlist = new ArrayList<CommentInfo>();
				for(CommentInfo info :commentList ){
					if(info.childrenCommentInfos!=null&&info.childrenCommentInfos.size()!=0){
						List<ChildrenCommentInfo> childlist = info.childrenCommentInfos;
						for(ChildrenCommentInfo child : childlist){
							CommentInfo newInfo = new CommentInfo();
							newInfo.info = child.info;
							newInfo.targetInfo = child.targetInfo;
							newInfo.comment = child.comment;
							addlist.add(newInfo);
						}
					}
				}
				commentList.addAll(addlist);
				// Sorts from oldest to newest; turning the long time difference into -1, 0 or 1
				// avoids the overflow an int cast of the difference could cause.
				Collections.sort(commentList,new Comparator<CommentInfo>(){
					@Override
					public int compare(CommentInfo arg0, CommentInfo arg1) {
						 long diff = arg0.comment.getPostTime().getTime() - arg1.comment.getPostTime().getTime();
						 return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
					}
				});
				AddCommentCallBack cb = null;
    			// No callbacks for this parent means no successful comment came from this
    			// fragment, so there is no row to update.
    			if (mAllCb.get(parentId) == null) {
    				return;
    			}else {
    				cb = mAllCb.get(parentId).get(num);
    			}
				if (cb!= null&& cb.mBlogWCom!=null && cb.mBlogWCom.comments!=null) {
					cb.mBlogWCom.comments.clear();
					// The row shows only the first five comments after sorting, but the counter
					// uses the full size; for example, 8 comments show 5 and the counter reads 8.
					if (commentList.size() > 5) {
						cb.mBlogWCom.comments.addAll(commentList.subList(0, 5));
					} else {
						cb.mBlogWCom.comments.addAll(commentList);
					}
					((BlogListViewAdapter)mListViewAdapter).refrushComment(cb.mView, cb.mPosition,cb.mComView);
					cb.mComView.setText(""+commentList.size());
					cb.mBlogWCom.blogInfo.blog.commentCount = commentList.size();
					if(mListViewAdapter!=null){
						mListViewAdapter.notifyDataSetChanged();
					}
				}
			}
		};
		HomelandManager.getIns().regBlogCommentCb(mLoadCommentCb);
	}

	/**
	 * 注册添加评论回调.
	 */
	private void regAddCommentCb() {
		// Result of an add-comment request; the dialog is closed whatever the outcome.
		mAddCommentCb = new HomelandManager.IGetAddCommentCallBack() {
			@Override
			public void dealGetAddComment(int result) {
				if(mDialog != null && mDialog.isShowing()){
					mDialog.cancel();
				}
				if (result == HomeErrorCode.HOME_SUCCESS.mCode) {
					faceKeyword.resetmEditText();
					Toast.makeText(getActivity(), "评论成功！", Toast.LENGTH_SHORT).show();
					createFake();
					// Example: the first comment on blog 42 creates its list and reloads with
					// marker 0; a second comment on it reloads with marker 1.
					List<AddCommentCallBack> list = mAllCb.get(mCurrentCb.mParentId);
					if (list == null) {
						list = new ArrayList<AddCommentCallBack>();
						mAllCb.put(mCurrentCb.mParentId, list);
					}
					list.add(mCurrentCb);
					new SendLoadCommentsTask().execute(mCurrentCb.mParentId,list.size()-1);
				} else if (result == HomeErrorCode.HOME_TIME_OUT.mCode
						|| result == HomeErrorCode.HOME_FAILURE.mCode) {
					UiUtils.showMsg(getActivity(), "评论失败，请稍后再试！");
				}else {
					// Any other code is shown with the message text that HomeErrorCode maps to it.
					UiUtils.showMsg(getActivity(), HomeErrorCode.parseInt(result).mDesc);
				}
				// The panel is hidden on every result, success or failure.
				faceKeyword.hideView(true);
				//评论完成以后，恢复标志
				mBackFlag = false;
			}

		};
		HomelandManager.getIns().regAddCommentCb(mAddCommentCb);
	}
	/**
	 * 添加评论后自行生成的模拟数据.
	 */
	protected void createFake() {
		if(mCurrentCb != null){
			HomeInfo comInfo = new HomeInfo();
			comInfo.nickname = CharService.Ins().getCharInf().Nick;
			
			Comment comment = new Comment();
			comment.commentText = mCurrentCb.mComment;
			comment.rootId = mCurrentCb.mRootId;
			CommentInfo info = new CommentInfo();
			info.setInfo(comInfo);
			// A target id of 0 means the comment answers the blog itself, so no target nickname is
			// attached.
			if (mCurrentCb.mTargetId != 0) {
				HomeInfo targetInfo = new HomeInfo();
				targetInfo.nickname = mCurrentCb.mInfo.info.nickname;
				info.setTargetInfo(targetInfo);
			}
			info.setComment(comment);
			((BlogListViewAdapter)mListViewAdapter).addCom(mCurrentCb.mView,info,mCurrentCb.mPosition);
			String str = (String) mCurrentCb.mComView.getText();
			int num = Integer.parseInt(str) +1;
			mCurrentCb.mComView.setText(""+num);
			mCurrentCb.mBlogWCom.blogInfo.blog.commentCount ++;
			if(mListViewAdapter != null){
				mListViewAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * The manager hands over the whole cumulative list each time, so each branch cuts out only the
	 * page being asked for.
	 */
	private void regBlogListCallback() {
		mGetBlogCalBack = new HomelandManager.IGetBlogListCallBack() {
			@Override
			public void onGetBlogList(List<BlogWithCommentsInfo> blogList) {
				//写入缓存刷新数据.
				if(mGetPage == 1 && mCurrentPage == 0){
					//如果自己看自己的日志没获取，那么直接处理列表的第一页
					List<Object> list = new ArrayList<Object>();
					int num = 20;
					if (blogList.size() <num) {
						num = blogList.size();
					}
					for(int i = 0; i< num; i++){
						list.add(blogList.get(i));
					}
					initalData(list);
				}else if(mGetPage == 1){
					List<Object> list = new ArrayList<Object>();
					int num = 20;
					if (blogList.size() <num) {
						num = blogList.size();
					}
					for(int i = 0; i< num; i++){
						list.add(blogList.get(i));
					}
					getFirstPage(list);
				}else{
					List<Object> list = new ArrayList<Object>();
					// Example: with mGetPage 3 and 55 cached entries, indices 40 to 54 are
					// appended, so a short last page holds 15.
					int num = mGetPage * 20;
					if (blogList.size() <num) {
						num = blogList.size();
					}
					for(int i = ((mGetPage - 1) * 20); i< num; i++){
						list.add(blogList.get(i));
					}
					getMoreDate(list);
				}
			}

		};
		HomelandManager.getIns().addGetBlogListCallBack(mGetBlogCalBack);
	}
	/**
	 * For pages after the first, a page is served from the cache only when it is complete;
	 * otherwise the request is queued and null is returned.
	 */
	private List<Object> getDataFromUrl(int page){
		HomelandManager.getIns().setmPage(page);
		if (mGetPage > 1) {
			List<BlogWithCommentsInfo> list = HomelandManager.getIns().getmOneSelfBlogInfoList(HomelandManager.getIns().getHomeCurrentSelectePstid());
			int allCount = list.size();
			// Example: page 2 needs at least 40 cached entries; with 35 it falls through to the
			// network request.
			if (allCount >= page * 20) {
				List<Object> list1 = new ArrayList<Object>();
				for(int i = ((page - 1) * 20); i< page * 20; i++){
					list1.add(list.get(i));
				}
				return list1;
			}
		}
		if (mGetPage == 1) {
			HomelandManager.getIns().setmPage(1);
			mLoadPage = 1;
		}else {
			mLoadPage ++;
		}
    	HttpTaskPara paras = new HttpTaskPara();
		paras.mUrl = "homeland/container/getContainerBlogsWithComments";
		// The retain string carries the list type and the profile pstid, so the response can be
		// matched to this list.
		paras.mRetain = HomeBlogTypeEnum.ONESELFTYPE.getmType() +  ","+HomelandManager.getIns().getHomeCurrentSelectePstid();
		long container_id = 0;
		int container_type = 1;
		int commentNum = 5;
		int sendType = 2;
		paras.mPara.setParameter("container_id", String.valueOf(container_id));
		paras.mPara.setParameter("container_type", String.valueOf(container_type));
		paras.mPara.setParameter("pstid", String.valueOf(HomelandManager.getIns().getHomeCurrentSelectePstid()));
		paras.mPara.setParameter("page",String.valueOf(mLoadPage));		
		paras.mPara.setParameter("news_type", String.valueOf(sendType));
		paras.mPara.setParameter("req_comm_count", String.valueOf(commentNum)); 
		HomeHttpMgr.Ins().addSendQueue(paras);		
		return null;
	}
	public void setmChangeFgtListener(HomeDefFragment.HomeDefFragmentListener changeFgtListener) {
		mChangeFgtListener = changeFgtListener;
	}
	/**
	 * Starts image loads for rows start to end-1 that do not yet have a head or picture bitmap.
	 */
	@Override
	protected void loadImage(int start, int end) {
		for (int i = start; i < end; i++) {
			BlogInfo info = ((BlogWithCommentsInfo)mListItems.get(i)).blogInfo;
			//当前正在浏览的档案信息.不用Ins不加锁考虑.
			HomeInfoVO homeInfo = HomelandManager.getIns().getmHomeCurrentSelecteInfo();
			
			String imgUrl = null;
			long pstid = 0;
			if (null == info || null == info.getmHomeInfo()) {
				logger.error("Target homeInfo is null!");
				// A row without home info ends the whole loop, so later rows in the range are not
				// loaded on this pass.
				break;
			}
			if (null == homeInfo) {
				logger.error("Current homeInfo is null!");
			}
				
			// When the profile being viewed differs from the blog's author, the viewed profile's
			// head and pstid are used; otherwise, or when no profile is selected, the author's are
			// used.
			if (null != homeInfo && homeInfo.pstid != info.getmHomeInfo().pstid) {
				//已进去档案系统,ownHomeinfo为当前日志拥有者.
				imgUrl = homeInfo.headImageUrl;
				pstid = homeInfo.pstid;
			}else {
				//不在档案系统,ownHomeinfo为当前日志拥有者.
				imgUrl = info.getmHomeInfo().headImageUrl;
				pstid = info.getmHomeInfo().pstid;
			}
			
			if(info.getmHeadBitm() == null){
				// URLs of five characters or fewer are treated as absent and get no load.
				if (imgUrl != null && imgUrl.length() > 5) {
					final HomeLoadImageCallBack callBack = new HomeLoadImageCallBack();
					callBack.mBlogInfo = info;
					callBack.mIsHead = true;
					callBack.mPosition = i;
					ResourceManager.getInstance().startLoadImageWithUrl(callBack,LoadImageFromWhere.HOMEONESELFfRAGMENT.getmName() + "head",pstid,new OnImageLoaded(),imgUrl,mAsyncLoader,65536);
					final Resources res = getResources();
					// Head loads have a 15-second fallback: if no head arrived by then, a default
					// is set and BLOG_LOADIMG_TIMEOUT asks mHandler to redraw; each timer cancels
					// itself after it runs once.
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							if (!callBack.mBlogInfo.ismLaodBack() || callBack.mBlogInfo.mHeadBitm == null) {
								callBack.mBlogInfo.mHeadBitm = BitmapFactory.decodeResource(res, HomelandManager.getIns().checkHeaderImag(Sex.parsePstId(callBack.mBlogInfo.info.pstid)));
								Message mes = new Message();
								mes.what =  HomeBlogChangeFragmentEnum.BLOG_LOADIMG_TIMEOUT.getmType();
								mes.obj = callBack;
								mHandler.sendMessage(mes);
							}
							timer.cancel();
						}
					}, 15 * 1000);
				}
			}
			// Picture loads have no timeout; a failed one leaves the picture empty.
			if(info.getmPicBitm() == null && info.getmBlog().imageUrl != null && info.getmBlog().imageUrl.length() > 5){
				final HomeLoadImageCallBack callBack = new HomeLoadImageCallBack();
				callBack.mBlogInfo = info;
				callBack.mIsHead = false;
				callBack.mPosition = i;
				ResourceManager.getInstance().startLoadImageWithUrl(callBack, LoadImageFromWhere.HOMEONESELFfRAGMENT.getmName(), info.info.pstid, new OnImageLoaded(), info.getmBlog().imageUrl, mAsyncLoader,65536);
			}
		}
		
	}
	
	public void onBack(){
		// Back is swallowed while a comment is awaiting its server result.
		if(!mBackFlag){
			mBackListener.onBack();
		}
	}
	@Override
	public void onDestroyView() {
		// All five manager callbacks are unregistered, so the manager stops calling into this
		// destroyed view.
		super.onDestroyView();
		HomelandManager.getIns().removeGetBlogListCallback(mGetBlogCalBack);
		HomelandManager.getIns().unregAddCommentCb(mAddCommentCb);
		HomelandManager.getIns().unregBlogCommentCb(mLoadCommentCb);
		HomelandManager.getIns().removeGetForwardBLogCallBack(getForwardBlogCallBack);
		HomelandManager.getIns().removeGetCollectBLogCallBack(getCollectBlogCallBack);
		mHeader.destory();
		mHeader = null;
		mBackListener = null;
		if (mDialog != null &&mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		mAsyncLoader = null;
		mHomeActivity = null;
		// Leaves the collect flag true, which every exit path of collectBlog also does.
		HomeService.isCollect = true;
	}
	
	@Override
	public void onResume() {
		// Pan mode with the keyboard hidden keeps the list from resizing when the comment input
		// opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onResume();
		HomeService.isCollect = true;
		if (keywordLisenter==null) {
			keywordLisenter = new FaceKeywordView.FaceKeywordLisenter(){
				@Override
				public void sendMessage(String msg) {
					sendMsg(msg);
				}
			};
			faceKeyword.setLisenter(keywordLisenter);
		}
	}
	
	class OnImageLoaded implements ImageLoadListener {
		@Override
		public void postLoading(Bitmap bitmap,Object data) {
			// A result that arrives after the list is gone is discarded.
			if (mPullRefreshListView == null) {
				return;
			}
			if (data instanceof HomeLoadImageCallBack) {
				HomeLoadImageCallBack callBack = (HomeLoadImageCallBack)data;
				// A failed head load falls back to the default head image; a failed picture load
				// changes nothing.
				if (null == bitmap && callBack.mIsHead) {
					bitmap = BitmapFactory.decodeResource(getResources(), HomelandManager.getIns().checkHeaderImag(Sex.parsePstId(callBack.mBlogInfo.info.pstid)));
					callBack.mBlogInfo.mHeadBitm = bitmap;
				}else if(null == bitmap && !callBack.mIsHead){
					return;
				}
				//如果此时已经被超时加载了默认的头像，那么该回调中不再加载.
				if (callBack.mIsHead && callBack.mBlogInfo.ismLaodBack() && callBack.mBlogInfo.mHeadBitm != null) {
					return;
				}
				if (callBack.mIsHead) {
					callBack.mBlogInfo.mHeadBitm = bitmap;
					callBack.mBlogInfo.setmLaodBack(true);
				}else {
					callBack.mBlogInfo.mPicBitm = bitmap;
				}
				// Redraw only when the row lies inside the visible index range; off-screen rows
				// use the bitmap when they are bound again.
				if(callBack.mPosition >= mPullRefreshListView.getmStartIndex() && callBack.mPosition <= mPullRefreshListView.getmEndIndex() && mListViewAdapter!=null){
					mListViewAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	private void forwardBlog(BlogInfo bloginfo){
		//不能对自己日志进行操作
		if(CharService.Ins().getCharInf().Pstid  == bloginfo.info.pstid){
			UiUtils.showMsg(getActivity(), "您不能对自己的日志进行操作");
			return;
		}else if(bloginfo.info.pstid == Config.OFFICIAL_HOME_PSTID){
			UiUtils.showMsg(getActivity(), "官方日志不能转发");
			return;
		}
		if (mDialog != null && ! mDialog.isShowing() ) {
			mDialog.show();
		}
		// Reset before arming the 10-second timer, which reports LOAD_ERROR unless the forward
		// callback sets this flag first.
		mSendForwardBack = false;
		if (time == null) {
			time = new Timer();
		}
		time.schedule(new TimerTask(){

			@Override
			public void run() {
				if(!mSendForwardBack){
					Message msg = new Message();
					msg.what = LOAD_ERROR;
					homeHandler.sendMessage(msg);
					mSendForwardBack = false;
				}
			}
			
		}, 10000);
		HttpTaskPara params = new HttpTaskPara();
		params.mUrl = "homeland/blog/forwardBlog";
		params.mPara.setParameter("blog_id",""+bloginfo.blog.blogId);
		HomeHttpMgr.Ins().addSendQueue(params);
	}
	
	/**
	 * 注册转发处理回调
	 */
	private void regForward(){
		getForwardBlogCallBack = new HomelandManager.IGetForwardBlogCallBack() {
			@Override
			public void onGetForwardBlog(HomeForwardBlog protocol) {
				// Set first so that a timer already running sees the reply and stays silent.
				mSendForwardBack = true;
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (time != null) {
					time.cancel();
					time = null;
				}
				UiUtils.showMsg(getActivity(), protocol.mResult);
				logger.info(protocol.mResult);
				// On success the row counter and the forwardCount are both raised by one.
				if(protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode){
					//转发成功
					String str = (String) mBlogCb.mComView.getText();
					int num = Integer.parseInt(str) +1;
					mBlogCb.mComView.setText(""+num);
					mBlogCb.mBlogInfo.blogInfo.blog.forwardCount ++;
				}
			}
			
		};
		HomelandManager.getIns().addGetForwardBlogCallBack(getForwardBlogCallBack);
	}
	
	private void collectBlog(BlogInfo blogInfo){
		
		// Only blogs with a picture can be collected; the user picks a board in the dialog, and
		// the id is sent with the request.
		if (blogInfo.blog.imageUrl != null && !"".equals(blogInfo.blog.imageUrl) ) {
			final Context context = getActivity();
			uploadDialog = new PicturesUploadDialog(context, new PicturesUploadDialog.PicturesUploadDialogListener() {
				@Override
				public void yesButtonClicked(long selectedContainerId) {
					// A selected id of 0 means the user has no board yet, so only a hint is shown.
					if(selectedContainerId == 0) {
						UiUtils.ShowTotast(context, "您当前没有图板，请去创建一个吧", 1000);
						HomeService.isCollect = true;
					} else {
						HttpTaskPara params = new HttpTaskPara();
						params.mUrl = "homeland/blog/collectBlog";
						params.mPara.setParameter("blog_id",""+blogInfo.blog.blogId);
						params.mPara.setParameter("container_id",""+selectedContainerId);
						HomeHttpMgr.Ins().addSendQueue(params);
						HomeService.isCollect = true;
					}
				}
				
				@Override
				public void cancleButtonClicked() {
					HomeService.isCollect = true;
				}
			});
			uploadDialog.show();
		} else {
			UiUtils.showMsg(getActivity(), "该日志没有图片，无法收藏！");
			HomeService.isCollect = true;
		}	
	}
	/**
	 * 注册收藏处理回调
	 */
	private void regCollect(){
		getCollectBlogCallBack = new HomelandManager.IGetCollectBlogCallBack() {
			@Override
			public void onGetCollectBlog(HomeCollectBlog protocol) {
				// The server's result text is shown whatever the outcome; only success raises the
				// counter and favorCount.
				UiUtils.showMsg(getActivity(), protocol.mResult);
				//收藏成功
				if(protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode){
					String str = (String) mBlogCb.mComView.getText();
					int num = Integer.parseInt(str) +1;
					mBlogCb.mComView.setText(""+num);
					mBlogCb.mBlogInfo.blogInfo.blog.favorCount ++;
				}
			}
			
		};
		HomelandManager.getIns().addGetCollectBlogCallBack(getCollectBlogCallBack);
	}
	
	private void hideFace() {
		// Hides the panel only when the face or keyword view is showing.
		if (faceKeyword.isFaceView() || faceKeyword.isKeywordView()) {
			faceKeyword.hideView(true);
		}
	}
	
	private void sendMsg(String msg) {
		// Empty input and input longer than HomeConstants.COMMENT_MAX are rejected before any
		// conversion or request.
		if(TextUtils.isEmpty(msg)){
			Toast.makeText(getActivity(), "评论不能为空！", Toast.LENGTH_SHORT).show();
		}else if(msg!=null && msg.length()>HomeConstants.COMMENT_MAX)
		{
			UiUtils.showMsg(getActivity(), "您输入的文字已经超出60个，请删减部分文字");
		}else
		{
			// Face symbols are converted to the server's form before the text is stored in
			// mCurrentCb.
			String s = FaceConversionUtils.faceConverterToServer(msg);
			if(s.length() > 0 && s != null){
				if (mDialog != null && ! mDialog.isShowing() ) {
					mDialog.show();
				}
				// A 10-second timer per comment: if the comment is still pending and the dialog is
				// still up, it reports LOAD_ERROR and clears mBackFlag.
				Timer time = new Timer();
				time.schedule(new TimerTask(){

					@Override
					public void run() {
						if (mBackFlag) {
							if (mDialog != null && mDialog.isShowing()) {
								Message meg = new Message();
								meg.what = LOAD_ERROR;
								homeHandler.sendMessage(meg);
								mBackFlag = false;
							}
						}
					}
					
				}, 10000);
				//在接到回调之前不能后退.
				mBackFlag = true;
				mCurrentCb.mComment = s;
				new SendAddCommentTask().execute();
				hideFace();
			}
		}
	}
	/**
	 * The arguments are the parent id as a Long and the marker index as an Integer; both come back
	 * as markers so onLoadCommentList can match the reply to its row.
	 */
	class SendLoadCommentsTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... arg0) {
			long parentId = arg0[0] == null? -1 : ((Long)arg0[0]).longValue();
			int markerId = arg0[1] == null? -1 : ((Integer)arg0[1]).intValue();
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/comment/load";
			paras.mPara.setParameter("parent_id",String.valueOf(parentId));   
			paras.mRetain = "4";
			paras.mMarkers.clear();
			paras.mMarkers.put("parentId", String.valueOf(parentId));
			paras.mMarkers.put("markerId", String.valueOf(markerId));
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}
	}
	/**
	 * Sends the comment held in mCurrentCb with its parent, target and root ids.
	 */
	class SendAddCommentTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... arg0) {
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/comment/add";
			// For non-VIP users every '#' is doubled before sending.
			if(!CharService.Ins().isVip()){
				mCurrentCb.mComment = mCurrentCb.mComment.replaceAll("#","##");
			}
			paras.mPara.setParameter("comment_text",mCurrentCb.mComment); 
			paras.mPara.setParameter("parent_id",String.valueOf(mCurrentCb.mParentId)); 
			paras.mPara.setParameter("target_id",String.valueOf(mCurrentCb.mTargetId)); 
			paras.mPara.setParameter("root_id",String.valueOf(mCurrentCb.mRootId));  
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}
	}
}
