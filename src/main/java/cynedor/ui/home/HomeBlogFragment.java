/*
 * Shows the home news feed: a scrollable list of blog entries with their latest comments, a header
 * with the player's own head image, name and counts, and a popup that switches between three feed
 * types. Pages of 20 entries are either sliced from the list cached in HomelandManager or
 * requested through HomeHttpMgr; replies come back through HomelandManager callbacks registered in
 * onCreateView and removed in onDestroyView. List rows post their actions as messages to mHandler,
 * and the shared mIsClick flag admits one action at a time. Posting a comment runs sendMsg, then
 * SendAddCommentTask, then dealGetAddComment, which queues SendLoadCommentsTask, whose reply lands
 * in onLoadCommentList.
 */
package cynedor.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import java.util.concurrent.atomic.AtomicBoolean;

import cynedor.constants.EditBlogFrom;
import cynedor.constants.HomeBlogDetailStates;
import cynedor.constants.Sex;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.CharInf;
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
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.UiUtils;
import cynedor.constants.HomeConstants;

public class HomeBlogFragment extends BasicListFragment {
	/**
	 * The only message code homeHandler reacts to; the forward and comment timeouts post it to
	 * close the loading dialog and show a busy notice.
	 */
	private final static int LOAD_ERROR = 1;

	private HomeActivity.OnBackListener mBackListener; // 返回按钮监听
	private TextView mUnreadCount; // 未读留言个数
	private HomelandManager.IGetBlogListCallBack mGetBlogCalBack = null; // 消息列表回调
	private HomelandManager.IGetSyncMessageCallBack mSyncMessageCb = null; // 异步消息回调
	private HomelandManager.IGetAddCommentCallBack mAddCommentCb = null; // 发表评论回调
	private HomelandManager.IGetCommentListCallBack mLoadCommentCb = null; // 加载评论回调
	private HomeBlogListPopMenu mPopWin; // 折叠菜单
	private ChangeTypeInfo mCurrentChange; // 当前类型
	private ImageView mHeadIcon; // 头像
	private boolean mHeadTimeout; // 头像是否超时
	private RelativeLayout mSelfInfo; // 关于我跳转
	private HomeDefFragment.HomeDefFragmentListener mChangeFgtListener; // 跳转监听
	private TextView mAttention; // 关注数
	private TextView mVisit; // 访问数
	private UiHeaderLayout mHeader;
	private AddCommentCallBack mCurrentCb;
	private Handler homeHandler;
	private AsyncBitmapLoader mAsyncLoader;
	private HomeActivity mHomeActivity;
	private int mLoadPage;
	/**
	 * Comment callbacks kept per parent blog id, in the order dealGetAddComment appends them;
	 * onLoadCommentList picks one back out by its index in this list.
	 */
	private Map<Long, List<AddCommentCallBack>> mAllCb = new HashMap<Long, List<AddCommentCallBack>>();
	/**
	 * Highest comment-load index seen so far for each parent id, stored as text; a reply carrying
	 * a lower index is dropped.
	 */
	private Map<Long, String> mCbMarkerNum = new ConcurrentHashMap<Long, String>();
	private Timer mWaittime;
	private LoadingDialog mLoading;
	private FaceKeywordView.FaceKeywordLisenter keywordLisenter;
	/**
	 * Times of the last FORWARD_BLOG message and of the last forward reply that started a new
	 * burst, compared with 200 ms and 500 ms windows to pair two quick forwards with their
	 * replies.
	 */
	private long lastForwardTime = 0,lastRegForwardCBTime = 0;
	/**
	 * isSameTimeHandler is true when two forward taps came within 200 ms of each other; the other
	 * flag marks a reply as the first of its burst, so it is credited to mBlogCbFirst.
	 */
	private boolean isSameTimeHandler=false,isSameTimeHandlerFirstRegForwardCB = false;
	private HomelandManager.IGetLoadHomeCallBack mGetLoadHomeCallBack;
	/**
	 * Set when a forward reply arrives, so the 10 second timer in forwardBlog does not report a
	 * network error.
	 */
	private boolean mSendForwardBack = false;
	/**
	 * mBlogCb is the row of the latest forward or collect action; mBlogCbFirst keeps the row of
	 * the earlier tap when two forwards arrive within 200 ms.
	 */
	private BlogWithMoreForCallBack mBlogCbFirst;
	private BlogWithMoreForCallBack mBlogCb;
	private HomelandManager.IGetCollectBlogCallBack getCollectBlogCallBack = null;
	private HomelandManager.IGetForwardBlogCallBack getForwardBlogCallBack = null;
	PicturesUploadDialog mUploadDialog;
	/**
	 * Gate taken with compareAndSet before any navigation or dialog. Navigation paths leave it set
	 * because the fragment is being left, and onCreateView clears it again. Popup, comment and
	 * collect paths release it once they finish.
	 */
	private AtomicBoolean mIsClick = new AtomicBoolean(false);

	/**
	 * 初始化
	 */
	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		// Cleared on every view creation so a gate left set by navigating away does not block the
		// new view.
		mIsClick.set(false);
		// The feed starts on the all-news type and is marked not ready, so title clicks only show
		// a refreshing notice until the first page arrives.
		mCurrentChange = new ChangeTypeInfo();
		mCurrentChange.type = HomeBlogTypeEnum.ALLBLOGTYPE.getmType();
		mCurrentChange.isOk = false;
		mCurrentChange.position = 0;
		// Back goes to the main screen only if the click gate is free, closing the popup, input
		// box and upload dialog first.
		mBackListener = new HomeActivity.OnBackListener() {
			@Override
			public void onBack() {
				if (mIsClick.compareAndSet(false, true)) {
					beforeChange();
					mListener.goMain();
				}
			}
		};

		// Runs on the main thread because it is created there, so the Timer threads below post
		// LOAD_ERROR to it instead of touching views themselves.
		homeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == LOAD_ERROR) {
					if (mLoading != null && mLoading.isShowing()) {
						mLoading.dismiss();
					}
					UiUtils.showMsg(getActivity(), "网络繁忙！");
				}
			}

		};

		// Result callbacks are registered with HomelandManager before sendSyncMessage and the data
		// getter queue requests whose replies they handle.
		regBlogListCallback();
		regSyncMessageCb();
		regAddCommentCb();
		regLoadCommentCb();
		regCollect();
		regForward();
		// Hands the shared face-keyword input view to the host activity.
		preHide();
		// Handles actions posted by the list adapter; msg.obj carries the row's callback or data
		// object for each action code.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == HomeBlogChangeFragmentEnum.START_ADD_COMMENT.getmType()) { // 弹出评论框
					// A new comment box is refused while an earlier comment is still being sent;
					// the gate is released right away in both cases because no navigation happens.
					if (mIsClick.compareAndSet(false, true)) {
						if (mCommentSending) {
							mIsClick.set(false);
							return;
						}
						// The posted callback becomes the target for sendMsg and
						// dealGetAddComment, so it must be set before the input box can send.
						mCurrentCb = null;
						mCurrentCb = (AddCommentCallBack) msg.obj;
						faceKeyword.setVisibility(View.VISIBLE);
						mIsClick.set(false);
					}
				} else if (msg.what == HomeBlogChangeFragmentEnum.CANCLE_ADD_COMMENT.getmType()) { // 暂行隐藏
					if (faceKeyword != null) {
						faceKeyword.hideView(true);
					}
				} else if (msg.what == HomeBlogChangeFragmentEnum.CHANGE_TO_HOME_FRAGMENT.getmType()) { // 切换到个人首页
					if (mIsClick.compareAndSet(false, true)) {
						beforeChange();
						long pstid = (Long) msg.obj;
						changeToHome(pstid);
					}
				} else if (msg.what == HomeBlogChangeFragmentEnum.CHANGE_TO_BLOGDETAIL.getmType()) {// 切换到博客详情
					if (mIsClick.compareAndSet(false, true)) {
						beforeChange();
						BlogInfo info = ((BlogWithCommentsInfo) msg.obj).blogInfo;
						// Container id 0 is passed to the detail screens opened from the feed.
						long obj = 0;
						changeToBlogDetail(info, obj);
					}
				} else if (msg.what == HomeBlogChangeFragmentEnum.CHANGE_TO_PICDETAIL.getmType()) {// 切换到图片详情
					if (mIsClick.compareAndSet(false, true)) {
						beforeChange();
						BlogInfo info = ((BlogWithCommentsInfo) msg.obj).blogInfo;
						long obj = 0;
						changeToPicDetail(info, obj);
					}
				} else if (msg.what == HomeBlogChangeFragmentEnum.REFRUSH_FINISH.getmType()) { // 刷新完成
					// Posted when a pull refresh ends; the feed becomes ready again, which
					// re-enables the type popup.
					if (mCurrentChange != null) {
						mCurrentChange.isOk = true;
					}
					refreshListView();
				} else if (msg.what == HomeBlogChangeFragmentEnum.BLOG_LOADIMG_TIMEOUT.getmType()) {// 超时默认图片
					// Sent by the 15 second timer in loadImage after it has decoded a default head
					// image; marking the entry as loaded makes a late download be ignored in
					// OnImageLoaded.
					HomeLoadImageCallBack callBack = (HomeLoadImageCallBack) msg.obj;
					callBack.mBlogInfo.setmLaodBack(true);
					refreshListView();
				} else if (msg.what == HomeBlogChangeFragmentEnum.FORWARD_BLOG.getmType()) { // 转发日志
					// Example: taps at t=0 ms (entry A) and t=150 ms (entry B). At 150 ms the gap
					// is under 200, so mBlogCbFirst keeps A before mBlogCb becomes B. A gap over
					// 500 ms clears the pairing; a gap between 200 and 500 ms leaves the flags as
					// they were.
					long nowTime=System.currentTimeMillis();
					if(nowTime-lastForwardTime<200){
						isSameTimeHandler=true;
						mBlogCbFirst = mBlogCb;
					}
					if(nowTime-lastForwardTime>500){
						isSameTimeHandler=false;
						isSameTimeHandlerFirstRegForwardCB=false;
						mBlogCbFirst = null;
					}
					lastForwardTime=nowTime;
					mBlogCb = (BlogWithMoreForCallBack) msg.obj;
					BlogInfo blogInfo = mBlogCb.mBlogInfo.blogInfo;
					forwardBlog(blogInfo);
				} else if (msg.what == HomeBlogChangeFragmentEnum.COLLECT_BLOG.getmType()) {// 收藏日志
					// Collect is gated; the gate is released in collectBlog or its dialog listener
					// once the user finishes.
					if (mIsClick.compareAndSet(false, true)) {
						mBlogCb = (BlogWithMoreForCallBack) msg.obj;
						BlogInfo blogInfo = mBlogCb.mBlogInfo.blogInfo;
						collectBlog(blogInfo);
					}
				}
			}
		};
		mAsyncLoader = new AsyncBitmapLoader();
		mLoading = new LoadingDialog(getActivity());
		mLoadPage = 0;
		// Asks for the unread message count; onGetSyncMessage shows the result on the header
		// badge.
		sendSyncMessage();
		// The list base class calls this for each page; a null result means the data comes later
		// through onGetBlogList.
		setDataGetter(new ListDataGetter() {
			@Override
			public List<Object> getData(int page) {
				Log.d("One Home GetBlog", "page=" + page);
				return getDataFromUrl(page);
			}
		});
		BlogListViewAdapter adapter = new BlogListViewAdapter();
		setListViewAdapter(adapter);
		mHeadView = inflater.inflate(R.layout.blog_list_head, null);
		mHeader = (UiHeaderLayout) mHeadView.findViewById(R.id.homeland_top);
		mHeader.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaving is blocked while a comment is being sent so dealGetAddComment still has
				// its views.
				if(!mCommentSending && mIsClick.compareAndSet(false, true)){
					faceKeyword.hideView(true);
					beforeChange();
					mListener.goMain();
				}

			}
		});
		mHeader.setRightImageSource(R.drawable.title_write_blog_diary_btn);
		mHeader.setRightButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Header actions are ignored while the list is scrolling.
				if (mPullRefreshListView.isScrolling) {
					return;
				}
				if(mIsClick.compareAndSet(false, true)){
					faceKeyword.hideView(true);
					beforeChange();
					// Records that the editor was opened from this feed, and passes the player's
					// own id to it.
					GlobalStateService.Ins().setEditBlogFrom(EditBlogFrom.EDIT_FROM_HOMEBLOG);
					FgtStatusStruct fsst = new FgtStatusStruct();
					fsst.put("pstid", CharService.Ins().getCharInf().Pstid);
					fsst.setFrom(FromWhere.HOME_HOMEBLOG);
					mChangeFgtListener.HomeBlogEditBtnClicked(fsst);
				}
			}
		});
		mHeader.setTitleImg(R.drawable.allnews);
		mHeader.setTitleCilckListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type popup opens only when the current feed has finished loading; the gate
				// is released at once since the popup stays on this screen.
				if (mCurrentChange ==  null || mCurrentChange.isOk) {
					if(mIsClick.compareAndSet(false, true)){
						mPopWin.showAsDropDown(mHeader.title);
						mIsClick.set(false);
					}
				}else{
					UiUtils.showMsg(getActivity(), "刷新中！");
				}
			}
		});
		mHeader.setExtraTitleImg(R.drawable.title_triangle_btn);
		mHeader.setTitleImageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentChange == null || mCurrentChange.isOk) {
					if(mIsClick.compareAndSet(false, true)){
						mPopWin.showAsDropDown(mHeader.title);
						mIsClick.set(false);
					}
				}else{
					UiUtils.showMsg(getActivity(), "刷新中！");
				}
			}
		});
		mPopWin = new HomeBlogListPopMenu(getActivity());
		mPopWin.setmListener(new HomeBlogListPopMenu.OnPopWinClickListener() {
			@Override
			public void onOneClick(int type) {
				// Picking a popup entry reloads the list only if the type differs from the current
				// one.
				afterChangeType(type, true);

			}
		});
		HomeInfoVO infoVO = HomelandManager.getIns().getmHomeVO();
		mHeadIcon = (ImageView) mHeadView.findViewById(R.id.head_view);
		// A default head image chosen from the player's id is shown first and stays if the
		// download fails or arrives late.
		mHeadIcon.setImageResource(HomelandManager.getIns().checkHeaderImag(
				Sex.parsePstId(CharService.Ins().getCharInf().Pstid)));
		// URLs of 5 characters or fewer are treated as absent and not downloaded.
		if (infoVO != null && infoVO.headImageUrl != null && infoVO.headImageUrl.length() > 5) {
			ResourceManager.getInstance().startLoadImageWithUrl(null,
					LoadImageFromWhere.HOMEBLOGFRAGMENT.getmName() + "head",
					CharService.Ins().getCharInf().Pstid, new OnListHeadImageLoaded(), infoVO.headImageUrl,
					mAsyncLoader, 65536);
			// After 15 seconds mHeadTimeout is set and OnListHeadImageLoaded ignores any later
			// download result.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					mHeadTimeout = true;
				}
			}, 15000);
		}
		mHeadIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPullRefreshListView.isScrolling) {
					return;
				}
				if (mIsClick.compareAndSet(false, true)) {
					beforeChange();
					changeToHome(CharService.Ins().getCharInf().Pstid);
				}
			}
		});
		TextView mName = (TextView) mHeadView.findViewById(R.id.name_text);
		mName.setText(CharService.Ins().getCharInf().Nick);
		mName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPullRefreshListView.isScrolling) {
					return;
				}
				if (mIsClick.compareAndSet(false, true)) {
					beforeChange();
					changeToHome(CharService.Ins().getCharInf().Pstid);
				}
			}
		});
		mVisit = (TextView) mHeadView.findViewById(R.id.vistis_view);
		// Counts come from the cached home info and show 0 when none is cached; onGetLoadHome
		// replaces them once the home/load reply arrives.
		mVisit.setText(infoVO == null ? String.valueOf(0) : String.valueOf(infoVO.visitCountTotal));
		mAttention = (TextView) mHeadView.findViewById(R.id.attention_view);
		mAttention.setText(infoVO == null ? String.valueOf(0) : String.valueOf(infoVO.beAttentionedCount));
		mSelfInfo = (RelativeLayout) mHeadView.findViewById(R.id.self_info);
		mSelfInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPullRefreshListView.isScrolling) {
					return;
				}
				if (mIsClick.compareAndSet(false, true)) {
					beforeChange();
					mChangeFgtListener.HomeAboutMeClicked();
				}
			}
		});
		mUnreadCount = (TextView) mHeadView.findViewById(R.id.self_info_num);
		// Hidden until onGetSyncMessage reports unread messages.
		mUnreadCount.setVisibility(View.GONE);
		// Queues a reload of the player's home info; its result reaches the callback registered by
		// regHomeInfo on the next line.
		new LoadHomeInfo().execute();
		regHomeInfo();
		HomelandManager.getIns().setmIsFromEdit(false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		// Keeps the soft keyboard hidden on entry and pans the window instead of resizing it when
		// the comment box opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 进来默认可收藏
		HomeService.isCollect = true;
		super.onResume();
		if (mSelfInfo != null) {
			// On these two device models the about-me area gets an explicit normal background.
			if ("SCH-I919U".equals(Build.MODEL) || "GT-I9100".equals(Build.MODEL)) {
				mSelfInfo.setBackgroundResource(R.drawable.aboutme_at_normal);
			}

		}
		// The send listener is created and attached only once per fragment instance, so later
		// resumes reuse it.
		if (keywordLisenter == null) {
			keywordLisenter = new FaceKeywordView.FaceKeywordLisenter() {

				@Override
				public void sendMessage(String msg) {
					sendMsg(msg);
				}

			};
			faceKeyword.setLisenter(keywordLisenter);
		}
	}

	// 用来更新ListView
	private void refreshListView() {
		// Notifying the adapter rebuilds rows from the shared data objects after a callback has
		// changed them in place.
		if (mListViewAdapter != null) {
			mListViewAdapter.notifyDataSetChanged();
		}
		if (mListView != null) {
			mListView.invalidate();
		}
	}

	// 切换到个人日志
	private void changeToHome(long pstid) {
		// The manager remembers which player's home is opened before the listener switches
		// fragments.
		HomelandManager.getIns().setHomeCurrentSelectePstid(pstid);
		FgtStatusStruct fsst = new FgtStatusStruct();
		fsst.setFrom(FromWhere.HOME_HOMEBLOG);
		mChangeFgtListener.HomeOneHomeClicked(fsst);
	}

	// 切换到日志详情
	private void changeToBlogDetail(BlogInfo blogInfo, long containerId) {
		// Marks the detail screen as opened from the feed, which picture details do not record.
		GlobalStateService.Ins().setmHomeBlogDetailStates(HomeBlogDetailStates.HOME_BLOG_DETAIL_FROM_DT);
		FgtStatusStruct fgtss = new FgtStatusStruct();
		fgtss.setFrom(FromWhere.HOME_HOMEBLOG);
		mChangeFgtListener.HomeBlogDetailBtnClicked(fgtss, blogInfo, containerId);
	}

	// 切换到图片详情
	private void changeToPicDetail(BlogInfo blogInfo, long containerId) {
		FgtStatusStruct fgtss = new FgtStatusStruct();
		fgtss.setFrom(FromWhere.HOME_HOMEBLOG);
		mChangeFgtListener.ImageDetialClicked(fgtss, blogInfo, containerId);
	}

	private void preHide() {
		if (mHomeActivity == null) {
			mHomeActivity = (HomeActivity) getActivity();
		}
		mHomeActivity.facekeyword = faceKeyword;
	}

	// 注册加载评论回调
	private void regLoadCommentCb() {
		// Only replies of type 1 are handled. Child comments are flattened into the list, all
		// comments are sorted by post time, and the first five go back into the row that posted
		// the comment.
		mLoadCommentCb = new HomelandManager.IGetCommentListCallBack() {
			@Override
			public void onLoadCommentList(List<CommentInfo> commentList, int type, long parentId, int num) {
				if (type == 1) {
					// 把子评论展开加入列表，再按时间排序
					String mNum = mCbMarkerNum.get(parentId);
					if (mNum != null) {
						if (Integer.parseInt(mNum) > num) {
							return;
						}
					}
					mCbMarkerNum.put(parentId, String.valueOf(num));
					List<CommentInfo> addlist = new ArrayList<CommentInfo>();
					// Each child comment is copied into a new top-level CommentInfo so it shows in
					// the same flat list as its parent.
					for (CommentInfo info : commentList) {
						if (info.childrenCommentInfos == null || info.childrenCommentInfos.size() == 0) {
							continue;
						}
						List<ChildrenCommentInfo> childlist = info.childrenCommentInfos;
						for (ChildrenCommentInfo child : childlist) {
							CommentInfo newInfo = new CommentInfo();
							newInfo.info = child.info;
							newInfo.targetInfo = child.targetInfo;
							newInfo.comment = child.comment;
							addlist.add(newInfo);
						}
					}
					commentList.addAll(addlist);
					Collections.sort(commentList, new Comparator<CommentInfo>() {
						@Override
						public int compare(CommentInfo first, CommentInfo second) {
							// The long difference is mapped to -1, 0 or 1 instead of being cast to
							// int, which could overflow for large time gaps; the order is oldest
							// first.
							long diff = first.comment.getPostTime().getTime() - second.comment.getPostTime()
									.getTime();
							return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
						}
					});
					AddCommentCallBack cb = null;
					// num is used as an index into the callbacks registered for this parent by
					// dealGetAddComment; with no list stored, nothing is updated.
					if (mAllCb.get(parentId) == null) {
						cb = null;
					} else {
						cb = mAllCb.get(parentId).get(num);
					}
					if (cb != null && cb.mBlogWCom != null && cb.mBlogWCom.comments != null) {
						cb.mBlogWCom.comments.clear();
						// Example: with 7 comments the row shows the first 5, while the count
						// label and commentCount are set to 7.
						if (commentList.size() > 5) {
							cb.mBlogWCom.comments.addAll(commentList.subList(0, 5));
						} else {
							cb.mBlogWCom.comments.addAll(commentList);
						}
						((BlogListViewAdapter) mListViewAdapter).refrushComment(cb.mView, cb.mPosition, cb.mComView);
						cb.mComView.setText("" + commentList.size());
						cb.mBlogWCom.blogInfo.blog.commentCount = commentList.size();
						if (mListViewAdapter != null) {
							mListViewAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		};
		HomelandManager.getIns().regBlogCommentCb(mLoadCommentCb);
	}

	private void sendSyncMessage() {
		new SendSyncMessageTask().execute();
	}

	/**
	 * 注册异步消息注册回调
	 */
	private void regSyncMessageCb() {
		mSyncMessageCb = new HomelandManager.IGetSyncMessageCallBack() {
			@Override
			public void onGetSyncMessage(int unReadCount) {
				// Example: 0 or less hides the badge, 42 shows "42", 150 shows "99+".
				if (unReadCount <= 0) {
					mUnreadCount.setVisibility(View.GONE);
				} else if (unReadCount <= 99) {
					mUnreadCount.setText("" + unReadCount);
					mUnreadCount.setVisibility(View.VISIBLE);
				} else {
					mUnreadCount.setText("99+");
					mUnreadCount.setVisibility(View.VISIBLE);
				}
			}
		};
		HomelandManager.getIns().regSyncMessageCb(mSyncMessageCb);
	}

	/**
	 * 注册发表评论回调
	 */
	private void regAddCommentCb() {
		mAddCommentCb = new HomelandManager.IGetAddCommentCallBack() {

			@Override
			public void dealGetAddComment(int result) {

				// Closes the loading dialog that sendMsg opened, whatever the result.
				if (mLoading != null && mLoading.isShowing()) {
					mLoading.cancel();
				}
				if (result == HomeErrorCode.HOME_SUCCESS.mCode) {
					UiUtils.showMsg(getActivity(), "评论成功！");
					// The new comment is shown locally right away, then the callback is stored and
					// a reload of this blog's comments is queued with its index in the list, for
					// example 0 for the first comment on that blog.
					createFake();
					List<AddCommentCallBack> list = mAllCb.get(mCurrentCb.mParentId);
					if (list == null) {
						list = new ArrayList<AddCommentCallBack>();
						mAllCb.put(mCurrentCb.mParentId, list);
					}
					list.add(mCurrentCb);
					new SendLoadCommentsTask().execute(mCurrentCb.mParentId, list.size() - 1);
				} else if (result == HomeErrorCode.HOME_TIME_OUT.mCode
						|| result == HomeErrorCode.HOME_FAILURE.mCode) {
					// On failure the text is put back in the input box so the user can retry;
					// other codes show the error description of their HomeErrorCode.
					faceKeyword.getEditeText().setText(mCurrentCb.mComment);
					UiUtils.showMsg(getActivity(), "评论失败，请稍后再试!");
				} else {
					faceKeyword.getEditeText().setText(mCurrentCb.mComment);
					UiUtils.showMsg(getActivity(), HomeErrorCode.parseInt(result).mDesc);
				}
				// The box is hidden and the sending flag cleared on every result, which re-enables
				// back navigation and new comment boxes.
				faceKeyword.hideView(true);
				mCommentSending = false;
			}

		};
		HomelandManager.getIns().regAddCommentCb(mAddCommentCb);
	}

	/**
	 * 手动更新数据
	 */
	protected void createFake() {
		// Builds a local comment from the current callback so it appears before the server reload;
		// does nothing if no comment target is set.
		if (mCurrentCb == null) {
			return;
		}
		HomeInfo comInfo = new HomeInfo();
		comInfo.nickname = CharService.Ins().getCharInf().Nick;

		Comment comment = new Comment();
		comment.commentText = mCurrentCb.mComment;
		comment.rootId = mCurrentCb.mRootId;

		CommentInfo info = new CommentInfo();
		info.setInfo(comInfo);
		// A target id of 0 means a top-level comment; otherwise the reply shows the nickname of
		// the comment being answered.
		if (mCurrentCb.mTargetId != 0) {
			HomeInfo targetInfo = new HomeInfo();
			targetInfo.nickname = mCurrentCb.mInfo.info.nickname;
			info.setTargetInfo(targetInfo);
		}
		info.setComment(comment);
		((BlogListViewAdapter) mListViewAdapter).addCom(mCurrentCb.mView, info, mCurrentCb.mPosition);
		// Example: a count label showing "4" becomes "5", and the blog's commentCount rises by one
		// to match.
		String str = (String) mCurrentCb.mComView.getText();
		int num = Integer.parseInt(str) + 1;
		mCurrentCb.mComView.setText("" + num);
		mCurrentCb.mBlogWCom.blogInfo.blog.commentCount += 1;
		if (mListViewAdapter != null) {
			mListViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 按类型刷新
	 */
	private void afterChangeType(int type, boolean isAdd) {
		// Selecting the current type again, or having no type state, returns without reloading.
		if (mCurrentChange != null && type != mCurrentChange.type) {
			mCurrentChange.type = type;
			mCurrentChange.isOk = false;
		} else {
			return;
		}
		// Bitmaps of the two lists not being shown are released; the new type's list keeps its
		// images.
		if (type == HomeBlogTypeEnum.ALLBLOGTYPE.getmType()) {
			mHeader.setTitleImg(R.drawable.allnews);
			releaseRes(HomelandManager.getIns().getmBlogInfoList(1));
			releaseRes(HomelandManager.getIns().getmBlogInfoList(2));
		} else if (type == HomeBlogTypeEnum.FRIBLOGTYPE.getmType()) {
			mHeader.setTitleImg(R.drawable.guanzhudongtai);
			releaseRes(HomelandManager.getIns().getmBlogInfoList(0));
			releaseRes(HomelandManager.getIns().getmBlogInfoList(2));
		} else if (type == HomeBlogTypeEnum.OFFBLOGTYPE.getmType()) {
			mHeader.setTitleImg(R.drawable.guanfangdongtai);
			releaseRes(HomelandManager.getIns().getmBlogInfoList(0));
			releaseRes(HomelandManager.getIns().getmBlogInfoList(1));
		}
		// Jumps to the top and starts a pull refresh; the data getter then requests page 1 of the
		// new type.
		mListView.setSelectionAfterHeaderView();
		mPullRefreshListView.startRefresh();
	}

	// 释放当前类型列表的图片资源
	public void realeaseRes() {
		// Releases bitmaps of the list for the current type only; a negative type skips release.
		if (mCurrentChange == null || mCurrentChange.type < 0) {
			return;
		}
		List<BlogWithCommentsInfo> list = HomelandManager.getIns().getmBlogInfoList(mCurrentChange.type);
		releaseRes(list);
	}

	/**
	 * 释放列表中的头像和图片
	 */
	private void releaseRes(List<BlogWithCommentsInfo> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		for (BlogWithCommentsInfo bcInfo : list) {
			BlogInfo info = bcInfo.blogInfo;
			if (info == null) {
				continue;
			}
			// Head and picture bitmaps are released under the same source names loadImage used,
			// and the fields are cleared so loadImage requests them again when the rows come back
			// on screen.
			if (info.mHeadBitm != null) {
				ImageManager.Ins().releaseBitmapWithUrl(
						LoadImageFromWhere.HOMEBLOGFRAGMENT.getmName() + "head",
						info.info.headImageUrl);
				info.mHeadBitm = null;
			}
			if (info.mPicBitm != null) {
				ImageManager.Ins().releaseBitmapWithUrl(LoadImageFromWhere.HOMEBLOGFRAGMENT.getmName(),
						info.blog.getImageUrl());
				info.mPicBitm = null;
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 从URL上获取数据
	 */
	private List<Object> getDataFromUrl(int page) {
		// The page size is 20. For pages after the first, the page is served from the cached list
		// when it already holds enough entries; example: page 3 with 65 cached entries returns
		// entries 40 to 59.
		HomelandManager.getIns().setmPage(page);
		if (mGetPage > 1) {
			List<BlogWithCommentsInfo> list = HomelandManager.getIns().getmBlogInfoList(mCurrentChange.type);
			int allCount = list.size();
			if (allCount >= page * 20) {
				List<Object> list1 = new ArrayList<Object>();
				for (int i = (page - 1) * 20; i < page * 20; i++) {
					list1.add(list.get(i));
				}
				return list1;
			}
		}
		// mLoadPage counts server pages separately from the list's page: it restarts at 1 on the
		// first page and otherwise advances by one per request.
		if (mGetPage == 1) {
			HomelandManager.getIns().setmPage(1);
			mLoadPage = 1;
		} else {
			mLoadPage++;
		}
		HttpTaskPara paras = new HttpTaskPara();
		CharInf roleInfo = CharService.Ins().getCharInf();
		paras.mUrl = "homeland/container/getContainerBlogsWithComments";
		paras.mRetain = String.valueOf(mCurrentChange.type + "," + roleInfo.Pstid);// 特征信息，用来校验是不是晚返回的保留信息
		long container_id = 0;
		int container_type = 8;
		long pstid = roleInfo.Pstid;
		int sendType = -1;
		// Maps the feed type to the server's news_type: all news 2, followed 0, official 1; any
		// other type sends -1.
		if (mCurrentChange.type == HomeBlogTypeEnum.ALLBLOGTYPE.getmType()) {
			sendType = 2;
		} else if (mCurrentChange.type == HomeBlogTypeEnum.FRIBLOGTYPE.getmType()) {
			sendType = 0;
		} else if (mCurrentChange.type == HomeBlogTypeEnum.OFFBLOGTYPE.getmType()) {
			sendType = 1;
		}
		paras.mPara.setParameter("container_id", String.valueOf(container_id));
		paras.mPara.setParameter("container_type", String.valueOf(container_type));
		paras.mPara.setParameter("pstid", String.valueOf(pstid));
		paras.mPara.setParameter("page", String.valueOf(mLoadPage));
		paras.mPara.setParameter("news_type", String.valueOf(sendType));
		// Asks for up to 5 comments per blog, the number each row shows.
		paras.mPara.setParameter("req_comm_count", String.valueOf(5));
		HomeHttpMgr.Ins().addSendQueue(paras);
		// Returning null tells the base list the page will arrive later through onGetBlogList.
		return null;
	}

	private void regBlogListCallback() {
		mGetBlogCalBack = new HomelandManager.IGetBlogListCallBack() {
			@Override
			public void onGetBlogList(List<BlogWithCommentsInfo> blogList) {
				// Three cases: the first load of the screen fills the list and marks the feed
				// ready, a refresh of page 1 replaces the first page, and any later page is sliced
				// from the full list.
				if (mGetPage == 1 && mCurrentPage == 0) { // 一级列表
					List<Object> list = new ArrayList<Object>();
					int num = 20;
					if (blogList.size() < num) {
						num = blogList.size();
					}
					for (int i = 0; i < num; i++) {
						list.add(blogList.get(i));
					}
					initalData(list);
					if (mCurrentChange != null) {
						mCurrentChange.isOk = true;
					}
				} else if (mGetPage == 1) { // 刷新
					List<Object> list = new ArrayList<Object>();
					int num = 20;
					if (blogList.size() < num) {
						num = blogList.size();
					}
					for (int i = 0; i < num; i++) {
						list.add(blogList.get(i));
					}
					getFirstPage(list);
				} else {
					List<Object> list = new ArrayList<Object>();
					// Later pages take entries from (page-1)*20 up to page*20 or the list end;
					// example: page 2 with 35 entries gives entries 20 to 34, and a list shorter
					// than 20 gives an empty page.
					mGetPage = mGetPage >= 1 ? mGetPage : 1;
					int num = mGetPage * 20;
					if (blogList.size() < num) {
						num = blogList.size();
					}
					for (int i = (mGetPage - 1) * 20; i < num; i++) {
						list.add(blogList.get(i));
					}
					getMoreDate(list);
				}
			}
		};
		HomelandManager.getIns().addGetBlogListCallBack(mGetBlogCalBack);
	}

	@Override
	protected void loadImage(int start, int end) {
		// Starts downloads for rows start to end-1 that have no bitmap yet and a URL longer than 5
		// characters.
		for (int i = start; i < end; i++) {
			BlogInfo info = ((BlogWithCommentsInfo) mListItems.get(i)).blogInfo;
			if (info.getmHeadBitm() == null && info.getmHomeInfo().headImageUrl != null
					&& info.getmHomeInfo().headImageUrl.length() > 5) {
				final HomeLoadImageCallBack callBack = new HomeLoadImageCallBack();
				callBack.mBlogInfo = info;
				callBack.mIsHead = true;
				callBack.mPosition = i;
				ResourceManager.getInstance().startLoadImageWithUrl(callBack,
						LoadImageFromWhere.HOMEBLOGFRAGMENT.getmName() + "head",
						info.info.pstid, new OnImageLoaded(), info.getmHomeInfo().headImageUrl, mAsyncLoader,
						65536);
				// If the head image has not arrived after 15 seconds and the fragment is still
				// attached, a default head image is decoded and the row refreshed through
				// mHandler; the timer stops itself after one run.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (!callBack.mBlogInfo.ismLaodBack() && isAdded()) {
							Message mes = new Message();
							mes.what = HomeBlogChangeFragmentEnum.BLOG_LOADIMG_TIMEOUT.getmType();
							callBack.mBlogInfo.mHeadBitm = BitmapFactory.decodeResource(getResources(),
									HomelandManager.getIns().checkHeaderImag(Sex.parsePstId(callBack.mBlogInfo.info.pstid)));
							mes.obj = callBack;
							mHandler.sendMessage(mes);
						}
						timer.cancel();
					}
				}, 15000);
			}
			// Picture downloads have no timeout; a row keeps no picture until one arrives.
			if (info.getmPicBitm() == null && info.getmBlog().imageUrl != null && info.getmBlog().imageUrl.length() > 5) {
				final HomeLoadImageCallBack callBack = new HomeLoadImageCallBack();
				callBack.mBlogInfo = info;
				callBack.mIsHead = false;
				callBack.mPosition = i;
				ResourceManager.getInstance().startLoadImageWithUrl(callBack,
						LoadImageFromWhere.HOMEBLOGFRAGMENT.getmName(), info.info.pstid, new OnImageLoaded(),
						info.getmBlog().imageUrl, mAsyncLoader, 65536);
			}
		}
	}

	/**
	 * State of the shown feed: type is the selected feed type, isOk is false while that type is
	 * loading, and position starts at 0.
	 */
	class ChangeTypeInfo {
		int type;
		boolean isOk;
		int position;
	}

	class SendLoadCommentsTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... args) {
			// Arguments are the parent blog id (Long) and the callback's index (Integer); the
			// index is sent as markerId so the reply can be matched to its callback.
			long parentId = (Long) args[0] == null ? -1L : (Long) args[0];
			int i = (Integer) args[1] == null ? -1 : (Integer) args[1];
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/comment/load";
			paras.mPara.setParameter("parent_id", String.valueOf(parentId));
			paras.mRetain = "1";
			paras.mMarkers.clear();
			paras.mMarkers.put("parentId", String.valueOf(parentId));
			paras.mMarkers.put("markerId", String.valueOf(i));
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}
	}

	class SendAddCommentTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... args) {
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/comment/add";
			// For players who are not VIP every "#" in the comment is doubled, for example "a#b"
			// becomes "a##b"; the changed text is stored back in mCurrentCb before sending.
			if (!CharService.Ins().isVip()) {
				mCurrentCb.mComment = mCurrentCb.mComment.replaceAll("#", "##");
			}
			paras.mPara.setParameter("comment_text", mCurrentCb.mComment);
			paras.mPara.setParameter("parent_id", String.valueOf(mCurrentCb.mParentId));
			paras.mPara.setParameter("target_id", String.valueOf(mCurrentCb.mTargetId));
			paras.mPara.setParameter("root_id", String.valueOf(mCurrentCb.mRootId));
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}
	}

	class SendSyncMessageTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... args) {
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/home/syncMessageForAdroid";
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}
	}

	class OnImageLoaded implements ImageLoadListener {
		@Override
		public void postLoading(Bitmap bitmap, Object tag) {
			// Results arriving after the list view is gone are dropped.
			if (mPullRefreshListView == null) {
				return;
			}
			if (tag instanceof HomeLoadImageCallBack) {
				HomeLoadImageCallBack callBack = (HomeLoadImageCallBack) tag;
				// A failed head download falls back to a default head image chosen from the
				// poster's id; a failed picture download changes nothing.
				if (bitmap == null && callBack.mIsHead) {
					if(isAdded()) {
						bitmap = BitmapFactory.decodeResource(getResources(),
								HomelandManager.getIns().checkHeaderImag(Sex.parsePstId(callBack.mBlogInfo.info.pstid)));
						callBack.mBlogInfo.mHeadBitm = bitmap;
					}
				} else if (bitmap == null && !callBack.mIsHead) {
					return;
				}

				// A head result is ignored if the entry was already marked loaded with a bitmap,
				// for example by the 15 second timeout in loadImage.
				if (callBack.mIsHead && callBack.mBlogInfo.ismLaodBack() && callBack.mBlogInfo.mHeadBitm != null) {
					return;
				}
				if (callBack.mIsHead) {
					callBack.mBlogInfo.mHeadBitm = bitmap;
					callBack.mBlogInfo.setmLaodBack(true);
				} else {
					if(bitmap != null ){
						callBack.mBlogInfo.mPicBitm = bitmap;
					} else {
						return;
					}
				}
				// The list is refreshed only when the row is between the list's start and end
				// indexes, so off-screen loads do not redraw it.
				if (callBack.mPosition >= mPullRefreshListView.getmStartIndex()
						&& callBack.mPosition <= mPullRefreshListView.getmEndIndex() && mListViewAdapter != null) {
					mListViewAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	 class OnListHeadImageLoaded implements ImageLoadListener {
		 @Override
		public void postLoading(Bitmap bitmap, Object tag) {
			// Once the 15 second timer from onCreateView has fired, late results leave the default
			// head image in place.
			if (!mHeadTimeout) {
				if (bitmap != null) {
					mHeadIcon.setImageBitmap(bitmap);
				}
			}
		}
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Releases the current feed's bitmaps before dropping views.
		realeaseRes();
		mHeader.destory();
		mHeader = null;
		mSelfInfo = null;
		// Removes each of the seven callbacks registered during onCreateView, so manager results
		// no longer reach this fragment's views.
		HomelandManager.getIns().removeGetBlogListCallback(mGetBlogCalBack);
		HomelandManager.getIns().unregSyncMessageCb(mSyncMessageCb);
		HomelandManager.getIns().unregAddCommentCb(mAddCommentCb);
		HomelandManager.getIns().unregBlogCommentCb(mLoadCommentCb);
		HomelandManager.getIns().unregLoadHomeCallBack(mGetLoadHomeCallBack);
		HomelandManager.getIns().removeGetForwardBLogCallBack(getForwardBlogCallBack);
		HomelandManager.getIns().removeGetCollectBLogCallBack(getCollectBlogCallBack);
		mLoadCommentCb = null;
		mGetBlogCalBack = null;
		mSyncMessageCb = null;
		mAddCommentCb = null;
		mAsyncLoader = null;
		mHomeActivity = null;
		HomeService.isCollect = true;
	}

	public void setmChangeFgtListener(HomeDefFragment.HomeDefFragmentListener changeFgtListener) {
		mChangeFgtListener = changeFgtListener;
	}

	public void onBack() {
		// Back is ignored while a comment is being sent.
		if (!mCommentSending) {
			mBackListener.onBack();
		}
	}
	
	private void regHomeInfo() {
		mGetLoadHomeCallBack = new HomelandManager.IGetLoadHomeCallBack() {

			@Override
			public void onGetLoadHome(int mOper, HomeInfoVO infoVO) {
				// On success the header counts are updated, with 0 for missing info, and the info
				// is stored as the selected home; any other code shows a busy notice.
				if(mOper==HomeErrorCode.HOME_SUCCESS.mCode) {
					if(mAttention!=null) {
						mAttention.setText(infoVO == null ? String.valueOf(0) : String.valueOf(infoVO.beAttentionedCount));
					}
					if(mVisit!=null) {
						mVisit.setText(infoVO == null ? String.valueOf(0) : String.valueOf(infoVO.visitCountTotal));
					}
					HomelandManager.getIns().setmHomeCurrentSelecteInfo(infoVO);
				}else {
					UiUtils.showMsg(getActivity(), "服务器繁忙，请稍后再试");
				}
			}
			
		};
		HomelandManager.getIns().regLoadHomeCallBack(mGetLoadHomeCallBack);
	}
	
	private class LoadHomeInfo extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			HttpTaskPara params = new HttpTaskPara();
			params.mUrl = "homeland/home/load";
			params.mPara.setParameter("pstid", "" + CharService.Ins().getCharInf().Pstid);
			HomeHttpMgr.Ins().addSendQueue(params);
			return null;
		}
		
	}
	
	private void forwardBlog(BlogInfo bloginfo) {
		// Forwarding one's own blog and forwarding official blogs are refused with a message
		// before any request is made.
		if(CharService.Ins().getCharInf().Pstid == bloginfo.info.pstid) {
			UiUtils.showMsg(getActivity(), "您不能对自己的日志进行操作");
		} else if(bloginfo.info.pstid == Config.OFFICIAL_HOME_PSTID) {
			UiUtils.showMsg(getActivity(), "官方日志不能转发");
		}else {
			if(mLoading != null && !mLoading.isShowing()) {
				mLoading.show();
			}
			// A cancelled Timer cannot schedule again, so the reply callback nulls it and a new
			// one is created here.
			if(mWaittime == null) {
				mWaittime = new Timer();
			}
			mSendForwardBack = false;
			// If no reply arrives within 10 seconds, LOAD_ERROR closes the loading dialog and
			// shows the busy notice.
			mWaittime.schedule(new TimerTask() {
				@Override
				public void run() {
					if(!mSendForwardBack) {
						Message msg = new Message();
						msg.what = LOAD_ERROR;
						homeHandler.sendMessage(msg);
						mSendForwardBack = false;
					}
				}
			}, 10000);
			HttpTaskPara params = new HttpTaskPara();
			params.mUrl = "homeland/blog/forwardBlog";
			params.mPara.setParameter("blog_id", ""+ bloginfo.blog.blogId);
			HomeHttpMgr.Ins().addSendQueue(params);
		}
	}
	
	private void regForward() {
		getForwardBlogCallBack =  new HomelandManager.IGetForwardBlogCallBack() {
			@Override
			public void onGetForwardBlog(HomeForwardBlog protocol) {
				// Marks the reply as received first, so the 10 second timer in forwardBlog does
				// not report an error, then cancels it.
				mSendForwardBack = true;
				if(mWaittime != null) {
					mWaittime.cancel();
					mWaittime = null;
				}
				
				if(mLoading != null && mLoading.isShowing()) {
					mLoading.dismiss();
				}
				long nowTime=System.currentTimeMillis();
				// Example: a reply more than 500 ms after the last burst start begins a new burst
				// and is treated as the first; a second reply within 500 ms is not.
				if(nowTime-lastRegForwardCBTime>500){
					lastRegForwardCBTime=nowTime;
					isSameTimeHandlerFirstRegForwardCB=true;
				}else{
					isSameTimeHandlerFirstRegForwardCB=false;
				}
				UiUtils.showMsg(getActivity(), protocol.mResult);
				logger.info(protocol.mResult);
				if(protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode) {
					BlogWithCommentsInfo  blogWithCommentsInfo=null;
					// Continuing the example at the FORWARD_BLOG handler: the first reply of a
					// burst after taps on A then B adds to A's forwardCount, and the next reply
					// adds to B's.
					if(isSameTimeHandler&&isSameTimeHandlerFirstRegForwardCB&&mBlogCbFirst!=null){
						blogWithCommentsInfo = (BlogWithCommentsInfo) mListViewAdapter.mListItems.get(mBlogCbFirst.mPosition);
					}else{
						blogWithCommentsInfo = (BlogWithCommentsInfo) mListViewAdapter.mListItems.get(mBlogCb.mPosition);
					}
					if(blogWithCommentsInfo != null && blogWithCommentsInfo.blogInfo != null && blogWithCommentsInfo.blogInfo.blog != null) {
						blogWithCommentsInfo.blogInfo.blog.forwardCount += 1;
					}
					mListViewAdapter.notifyDataSetChanged();
				}
			}
		};
		HomelandManager.getIns().addGetForwardBlogCallBack(getForwardBlogCallBack);
	}

	
	private void collectBlog(final BlogInfo blogInfo) {
		// Only blogs with a picture can be collected; otherwise the flags are reset at once and no
		// dialog opens.
		if(blogInfo.blog.imageUrl == null || "".equals(blogInfo.blog.imageUrl)) {
			UiUtils.showMsg(getActivity(), "该日志没有图片，无法收藏！");
			HomeService.isCollect = true;
			mIsClick.set(false);
		} else  {
			final Context context = getActivity();
			mUploadDialog = new PicturesUploadDialog(context , new PicturesUploadDialog.PicturesUploadDialogListener() {
				@Override		
				public void yesButtonClicked(long selectedContainerId) {
					// A selected container id of 0 means the player has no picture board, so the
					// player is asked to create one instead of sending a request.
					if(selectedContainerId==0l) {
						UiUtils.ShowTotast(context, "您当前没有图板，请去创建一个吧", 1000);
						HomeService.isCollect = true;
					}else {
						HttpTaskPara params = new HttpTaskPara();
						params.mUrl = "homeland/blog/collectBlog";
						params.mPara.setParameter("blog_id", ""+ blogInfo.blog.blogId);
						params.mPara.setParameter("container_id", ""+ selectedContainerId);
						HomeHttpMgr.Ins().addSendQueue(params);
						HomeService.isCollect = true;
					}
					mIsClick.set(false);
				}
				
				@Override
				public void cancleButtonClicked() {
					HomeService.isCollect = true;
					mIsClick.set(false);
				}
			});
			mUploadDialog.show();
		}
	}
	
	private void regCollect() {
		getCollectBlogCallBack = new HomelandManager.IGetCollectBlogCallBack() {
			@Override
			public void onGetCollectBlog(HomeCollectBlog protocol) {
				UiUtils.showMsg(getActivity(), protocol.mResult);
				if(protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode) {
					// A successful collect adds one to the favor count of the row in mBlogCb, the
					// latest collect or forward action.
					BlogWithCommentsInfo blogWithCommentsInfo = (BlogWithCommentsInfo) mListViewAdapter.mListItems.get(mBlogCb.mPosition);
					blogWithCommentsInfo.blogInfo.blog.favorCount += 1;
					mListViewAdapter.notifyDataSetChanged();
				}
			}
		};
		HomelandManager.getIns().addGetCollectBlogCallBack(getCollectBlogCallBack);
	}
	
	private void beforeChange() {
		// Closes the popup, comment box and upload dialog before every navigation so none stays
		// over the next screen.
		mPopWin.dismiss();
		faceKeyword.hideView(true);
		if(mUploadDialog != null && mUploadDialog.isShowing()) {
			mUploadDialog.dismiss();
		}
	}
	/**
	 * True from the moment a comment is queued until its result or the 10 second timeout; while
	 * set, back, header back and new comment boxes are refused.
	 */
	private boolean mCommentSending = false; // 评论发送中

	private void sendMsg(String msg) {
		// Empty text shows a toast and text longer than HomeConstants.COMMENT_MAX shows a limit
		// notice; neither is sent.
		if (TextUtils.isEmpty(msg)) {
			Toast.makeText(getActivity(), "评论不能为空！", Toast.LENGTH_SHORT).show();
		} else if (msg != null && msg.length() > HomeConstants.COMMENT_MAX) {
			UiUtils.showMsg(getActivity(), "您输入的文字已经超出60个，请删减部分文字");
		} else {
			// 在这里 发送评论
			String s = FaceConversionUtils.faceConverterToServer(msg);
			if (s.length() > 0 && s != null) {
				if(mLoading != null && !mLoading.isShowing()) {
					mLoading.show();
				}
				// If the comment is still marked as sending after 10 seconds and the loading
				// dialog is open, LOAD_ERROR is posted and the flag is cleared.
				Timer time = new Timer();
				time.schedule(new TimerTask() {
					public void run() {
						if (mCommentSending) {
							if (mLoading != null && mLoading.isShowing()) {
								Message mes = new Message();
								mes.what = LOAD_ERROR;
								homeHandler.sendMessage(mes);
								mCommentSending = false;
							}
						}
					}
				}, 10000L);
				mCommentSending = true;
				// The converted text is stored on the callback so SendAddCommentTask, createFake
				// and the failure path in dealGetAddComment all use it.
				mCurrentCb.mComment = s;
				new SendAddCommentTask().execute();
				faceKeyword.hideView(true);
				faceKeyword.resetmEditText();
			}

		}
	}
	
}
