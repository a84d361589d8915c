/*
 * Shows a paged list of blogs that carry comment activity, fetched from the homeland server, and
 * lets the user comment on, forward or collect them. Requests are queued on HomeHttpMgr from
 * AsyncTasks, and replies come back through HomelandManager callbacks. These callbacks are
 * registered in onCreateView and unregistered in onDestroyView. The aggregate reply is flattened,
 * sorted and filtered into mInfoList, which is then served 20 items per page to BasicListFragment.
 * Row actions arrive as messages on mHandler. A comment runs from START_ADD_COMMENT through
 * sendMsg and SendAddCommentTask to the add-comment callback, which inserts a local placeholder
 * and then reloads that blog's comments.
 */
package cynedor.ui.home;

import android.content.Context;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import cynedor.constants.HomeBlogDetailStates;
import cynedor.constants.Sex;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.AddCommentCallBack;
import cynedor.model.homeland.AggregateCommentsInfo;
import cynedor.model.homeland.BlogInfo;
import cynedor.model.homeland.ChildrenCommentInfo;
import cynedor.model.homeland.Comment;
import cynedor.model.homeland.CommentInfo;
import cynedor.model.homeland.HomeInfo;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.homeland.enums.HomeBlogChangeFragmentEnum;
import cynedor.model.homeland.enums.LoadImageFromWhere;
import cynedor.service.Char.CharService;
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

/**
 * List fragment whose rows are AggregateCommentsInfo objects; every server reply is handled in a
 * callback, and several operations are guarded by Timer watchdogs that post LOAD_ERROR to
 * mOwnHandler.
 */
public class HomeAboutMeFragment extends BasicListFragment
{
	private static Logger logger = Logger.getLogger(HomeAboutMeFragment.class);
	
	private UiHeaderLayout mHeader;
	private PicturesUploadDialog mUploadDialog;
	private LoadingDialog mDialog;

	/**
	 * Only message code mOwnHandler reacts to; watchdog timers send it when a wait runs out while
	 * the loading dialog is still up.
	 */
	private static final int LOAD_ERROR = 1;
	/**
	 * Timers run on their own threads, so they post here instead of touching the dialog or showing
	 * toasts directly.
	 */
	private Handler mOwnHandler;
	private HomeDefFragment.HomeDefFragmentListener mChangeFgtListener; //通知打开首页面和相关界面
	
	/**
	 * Comment target picked by START_ADD_COMMENT; sendMsg fills in its text, SendAddCommentTask
	 * reads it, and a successful reply files it under its parent id in mAllCb.
	 */
	private AddCommentCallBack mCurrentCb;
	/**
	 * Created lazily by forwardBlog and cancelled and nulled by the forward reply, so each new
	 * forward after a reply gets a fresh Timer.
	 */
	private Timer mWaittime;
	
	private AsyncBitmapLoader mAsyncLoader;
	/**
	 * Full filtered result of the latest aggregate load; every page handed to the list is a slice
	 * of it.
	 */
	private List<AggregateCommentsInfo> mInfoList = new ArrayList<AggregateCommentsInfo>();
	private HomeActivity mHomeActivity;
	private HomeActivity.OnBackListener mBackListener;

	/**
	 * True from the moment sendMsg queues a comment until the add-comment reply or the 10-second
	 * timeout; while true, back navigation, the header button and new comment targets are ignored.
	 */
	private boolean mBackFlag = false;
	/**
	 * Per parent id, the comment targets that were posted successfully, in order; a target's index
	 * is sent as markerId and comes back as num in onLoadCommentList to find that target again.
	 */
	private Map<Long, List<AddCommentCallBack>> mAllCb = new HashMap<Long, List<AddCommentCallBack>>();
	/**
	 * Highest marker index already applied per parent id, kept as a string, so that a reload reply
	 * with a lower index does not overwrite a newer one.
	 */
	private Map<Long, String> mCbMarkerNum = new ConcurrentHashMap<Long, String>();
	/**
	 * Set by the forward reply so that the forward watchdog does not also report an error.
	 */
	private boolean mSendForwardBack = false;
	/**
	 * Row that the last forward or collect acted on; the reply callbacks bump its counter view,
	 * and the collect dialog reads its blog id when confirmed.
	 */
	private AggregateCommentsInfo aggregateInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// With no container the method returns before any handler, callback or request is set up.
		if(container == null)
		{
			return null;
		}
	
			mOwnHandler = new Handler()
			{

				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what == LOAD_ERROR)
					{
						if (mDialog != null && mDialog.isShowing())
						{
							mDialog.dismiss();
						}
						UiUtils.showMsg(getActivity(), "网络繁忙！");

					}
				}
			};
			// Back is ignored while the list is scrolling or the face panel is open; otherwise
			// control passes to mChangeFgtListener, which must be set through
			// setmChangeFgtListener first.
			mBackListener = new HomeActivity.OnBackListener()
			{
				@Override
				public void onBack()
				{
					logger.error("与我有关的页面返回");
					if (!mPullRefreshListView.isScrolling && !faceKeyword.isFaceView())
						mChangeFgtListener.HomeBlogButtonClicked(true);

				}
			};
			// All reply callbacks are registered before any request is queued, so an early reply
			// still finds its listener.
			preHide();
			regAggergateCommentCallBack();
			regAddCommentCb();
			regLoadCommentCb();
			regCollect();
			regForward();
			sendSyncMessage();
			// Page 1 starts a network reload and yields null, with the data arriving later through
			// the aggregate callback; later pages are cut from mInfoList.
			setDataGetter(new BasicListFragment.ListDataGetter(){

				@Override
				public List<Object> getData(int page) {
					Log.d("GetBlog","page="+page);
					return getDataFromUrl(page);
				}
				
			});
			// Dispatches row actions by msg.what; the type of msg.obj depends on the code
			// (AddCommentCallBack, Long pstid, BlogInfo, AboutMeLoadImageCallBack or
			// AggregateCommentsInfo).
			mHandler = new Handler()
			{
				public void handleMessage(Message msg)
				{

					if (msg.what == HomeBlogChangeFragmentEnum.START_ADD_COMMENT.getmType())
					{
						// While a comment is being sent, a new target is refused so that the
						// pending send keeps its mCurrentCb.
						if (!mBackFlag)
						{
							mCurrentCb = null;
							mCurrentCb = (AddCommentCallBack) msg.obj;
							// Opens the input bar for this comment target.
							faceKeyword.setVisibility(View.VISIBLE);
						}

					}
					else if (msg.what == HomeBlogChangeFragmentEnum.CANCLE_ADD_COMMENT.getmType())
					{
						hideKeybord();

					}
					else if (msg.what == HomeBlogChangeFragmentEnum.CHANGE_TO_HOME_FRAGMENT.getmType())
					{
						long pstid = (Long) msg.obj;
						changeToHome(pstid);
					}
					else if (msg.what == HomeBlogChangeFragmentEnum.CHANGE_TO_BLOGDETAIL.getmType())
					{
						BlogInfo info = (BlogInfo) msg.obj;
						changeToBlogDetail(info,0);
					}
					else if (msg.what == HomeBlogChangeFragmentEnum.CHANGE_TO_PICDETAIL.getmType())
					{
						BlogInfo info = (BlogInfo) msg.obj;
						changeToPicDetail(info,0);
					}
					else if (msg.what == HomeBlogChangeFragmentEnum.BLOG_LOADIMG_TIMEOUT.getmType())
					{
						// Posted by the avatar watchdog in loadImage; marking the head as loaded
						// makes OnImageLoaded ignore a late download, so the default avatar stays.
						AboutMeLoadImageCallBack cb = (AboutMeLoadImageCallBack) msg.obj;
						cb.mHomeInfo.setmLaodBack(true);
						mListViewAdapter.notifyDataSetChanged();

					}
					else if (msg.what == HomeBlogChangeFragmentEnum.FORWARD_BLOG.getmType())
					{
						// Kept in a field because the forward reply arrives later through
						// regForward's callback and must update this row.
						aggregateInfo = (AggregateCommentsInfo) msg.obj;
						BlogInfo blogInfo = aggregateInfo.blog;
						forwardBlog(blogInfo);
					}
					else if (msg.what == HomeBlogChangeFragmentEnum.COLLECT_BLOG.getmType())
					{
						aggregateInfo = (AggregateCommentsInfo) msg.obj;
						BlogInfo blogInfo = aggregateInfo.blog;
						collectBlog(blogInfo);
					}
					else if (msg.what == HomeBlogChangeFragmentEnum.REFRUSH_FINISH.getmType())
					{
						logger.error("在主线程中刷新");
						refreshListView();
					}

				}
			};

			mAsyncLoader = new AsyncBitmapLoader();
			AboutMeListViewAdapter adapter = new AboutMeListViewAdapter();
			setListViewAdapter(adapter);
			
			mHeadView = inflater.inflate(R.layout.blod_lite_top, null);
			mHeader = (UiHeaderLayout) (mHeadView.findViewById(R.id.home_blod_list_top));
			mHeader.setLeftText("");
			mHeader.setLeftButtonClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					// Does nothing while scrolling; otherwise hides the input bar and leaves the
					// screen unless a comment send is pending.
					if (!mPullRefreshListView.isScrolling)
					{					
						hideKeybord();
						if (!mBackFlag)
							mChangeFgtListener.HomeBlogButtonClicked(true);
					}
				}
			});

			mHeader.setRightBtnVisible(false);
			mHeader.setTitleImg(R.drawable.title_text_about_me);		
			new LoadHomeInfo().execute();
			
			// The loading dialog stays up until the aggregate reply cancels it or the watchdog
			// below fires.
			HomelandManager.getIns().setmIsFromEdit(false);
			mDialog = new LoadingDialog(getActivity());		
			mDialog.show();
			mBackFlag = false;	
			// 10-second watchdog: if no comment send is pending and the dialog still shows, it
			// posts LOAD_ERROR, and the handler dismisses the dialog with a network-busy toast.
			Timer time = new Timer();
			time.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					if (!mBackFlag)
					{
						if (mDialog != null && mDialog.isShowing())
						{
							Message mes = new Message();
							mes.what = LOAD_ERROR;
							mOwnHandler.sendMessage(mes);
						}
					}
				}
			}, 10000);
			// The base class builds the list view using the adapter, header and data getter set
			// above.
			return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The window pans instead of resizing when the keyboard opens, and the keyboard starts
		// hidden.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Created once per fragment instance and sends the input bar's text to sendMsg.
		if (keywordLisenter == null)
		{
			keywordLisenter = new FaceKeywordView.FaceKeywordLisenter()
			{

				@Override
				public void sendMessage(String msg)
				{
					sendMsg(msg);
				}
			};
			faceKeyword.setLisenter(keywordLisenter);
		}
	}
	
	private FaceKeywordView.FaceKeywordLisenter keywordLisenter;

	private void regAddCommentCb()
	{
		// Whatever the result, the dialog closes, and the reply is acted on only when a current
		// target exists.
		mAddCommentCb = new HomelandManager.IGetAddCommentCallBack()
		{

			@Override
			public void dealGetAddComment(int result)
			{

				if (mDialog != null && mDialog.isShowing())
				{
					mDialog.cancel();
				}
				if (mCurrentCb != null)
				{
					// On success, a placeholder comment is shown at once through createFake, the
					// target is appended to mAllCb, and a comment reload is queued with the
					// target's index. For example, the second successful comment under parent 42
					// gets index 1, and the reload reply carrying num 1 finds it again.
					if (result == HomeErrorCode.HOME_SUCCESS.mCode)
					{
						logger.info("dealGetAddComment is start");
						UiUtils.showMsg(getActivity(), "评论成功！");								
						faceKeyword.resetmEditText();
						createFake(); 
						List<AddCommentCallBack> list = mAllCb.get(mCurrentCb.mParentId);
						if (list == null)
						{
							list = new ArrayList<AddCommentCallBack>();
							mAllCb.put(mCurrentCb.mParentId, list);
						}
						list.add(mCurrentCb);
						refItems();
						new SendLoadCommentsTask().execute(mCurrentCb.mParentId, list.size() - 1);
					}
					else if (result == HomeErrorCode.HOME_TIME_OUT.mCode || result == HomeErrorCode.HOME_FAILURE.mCode)
					{
						UiUtils.showMsg(getActivity(), "评论失败，请稍后再试!");
					}
					else
					{
						// Any other code is mapped to its HomeErrorCode description for the toast.
						UiUtils.showMsg(getActivity(), HomeErrorCode.parseInt(result).mDesc);
					}
					hideKeybord();
					// Clears the pending-send state so navigation and new comment targets work
					// again.
					mBackFlag = false;

				}

			}
		};
		HomelandManager.getIns().regAddCommentCb(mAddCommentCb);
	}
	
	/**
	 * Reloads one blog's comments; arg0[0] is the Long parent id and arg0[1] the Integer marker
	 * index, and either becomes -1 when null. The markers travel with the request, and
	 * onLoadCommentList acts only on type 3, the value set here as mRetain.
	 */
	class SendLoadCommentsTask extends AsyncTask<Object, Integer, Integer>
	{

		@Override
		protected Integer doInBackground(Object... arg0)
		{
			long parentId;
			// The casts throw ClassCastException if the arguments are not Long and Integer.
			if ((Long) arg0[0] == null)
			{
				parentId = -1l;
			}
			else
			{
				parentId = (Long) arg0[0];
			}
			int i;
			if ((Integer) arg0[1] == null)
			{
				i = -1;
			}
			else
			{
				i = (Integer) arg0[1];
			}
			
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/comment/load";
			paras.mPara.setParameter("parent_id", String.valueOf(parentId));
			paras.mRetain = "3";
			paras.mMarkers.clear();
			paras.mMarkers.put("parentId", String.valueOf(parentId));
			paras.mMarkers.put("markerId", String.valueOf(i));

			HomeHttpMgr.Ins().addSendQueue(paras); // 发送到服务器
			return null;
		}

	}

	private void regAggergateCommentCallBack()
	{
		// Each aggregate reply closes the dialog, flattens and sorts the comments, drops blogs
		// without comments, replaces mInfoList and hands on the first page.
		mAggregateCallBack = new HomelandManager.IGetLoadAggregateCommentCallBack()
		{

			@Override
			public void onGetLoadAggregateComment(int oper, List<AggregateCommentsInfo> commentList)
			{
				if (mDialog != null && mDialog.isShowing())
				{
					mDialog.cancel();
				}
				sortComment(commentList);
				removeUnQualified(commentList);
				// onDestroyView nulls mInfoList, so a fragment instance whose view is created
				// again rebuilds the list here.
				if (mInfoList == null)
				{
					mInfoList = new ArrayList<AggregateCommentsInfo>();
				}
				int oldNum = mInfoList.size();
				mInfoList.clear();
				mInfoList.addAll(commentList);
				List<Object> list = getDataFromePage(1);
				// The first load fills the list. A later reload reports the change in item count
				// as new blogs: 30 before and 33 now gives 3, and a shrinking list gives a
				// negative number.
				if(mCurrentPage == 0)
				{
					initalData(list);
				}
				else
				{
					HomelandManager.getIns().setmAddNewBlogCount(commentList.size() - oldNum);
					getFirstPage(list);
				}
					
			}
		};
		HomelandManager.getIns().regLoadAggregateCommentCb(mAggregateCallBack);
	}
	private void regLoadCommentCb()
	{
		mLoadCommentCb = new HomelandManager.IGetCommentListCallBack()
		{
			@Override
			public void onLoadCommentList(List<CommentInfo> commentList, int type, long parentId, int num)
			{
				// Only comment loads tagged with type 3 (the mRetain value of
				// SendLoadCommentsTask) are handled here.
				if (type == 3)
				{
					
					String oldNum = mCbMarkerNum.get(parentId);
					// A reply is applied only if no reply for this parent has been applied yet or
					// its index is at least the stored one; an equal index is applied again.
					if(oldNum == null || Integer.parseInt(oldNum) <= num)
					{
						mCbMarkerNum.put(parentId, String.valueOf(num));
						List<CommentInfo> addlist = new ArrayList<CommentInfo>();
						// Child comments are copied to top level (user, target and text only) so
						// that the thread shows as one list sorted by post time, oldest first.
						for(CommentInfo info : commentList)
						{
							if(info.childrenCommentInfos == null || info.childrenCommentInfos.size() == 0)
							{
								continue;
							}
							List<ChildrenCommentInfo> childlist = info.childrenCommentInfos;
							for(ChildrenCommentInfo child : childlist)
							{
								CommentInfo newInfo = new CommentInfo();
								newInfo.info = child.info;
								newInfo.targetInfo = child.targetInfo;
								newInfo.comment = child.comment;
								addlist.add(newInfo);
							}
						}
						commentList.addAll(addlist);
						Collections.sort(commentList, new Comparator<CommentInfo>()
						{
							@Override
							public int compare(CommentInfo arg0, CommentInfo arg1)
							{
								return Long.compare(arg0.comment.getPostTime().getTime(), arg1.comment.getPostTime().getTime());
							}
						});
						AddCommentCallBack cb = null;
						// Parents with no comment sent from this fragment have nothing to update.
						if(mAllCb.get(parentId) == null)
							return;
						else
							cb = mAllCb.get(parentId).get(num);
						if (cb != null && cb.mBlogWCom != null)
						{
							if (cb.mBlogWCom.comments != null)
							{
								cb.mBlogWCom.comments.clear();
								// The row shows at most the five oldest comments, while the
								// counter and commentCount show the full size: 8 comments display
								// 5 and the counter reads 8.
								if (commentList.size() > 5)
									cb.mAggregateCom.comments.addAll(commentList.subList(0, 5));
								else
									cb.mAggregateCom.comments.addAll(commentList);
								((AboutMeListViewAdapter) mListViewAdapter).refrushComment(cb.mView, cb.mPosition, cb.mComView);
								cb.mComView.setText("" + commentList.size());
								cb.mBlogWCom.blogInfo.blog.commentCount = commentList.size();
								if (mListViewAdapter != null)
									mListViewAdapter.notifyDataSetChanged();
							}

						}
					}

				}
			}
		};
		HomelandManager.getIns().regBlogCommentCb(mLoadCommentCb);
	}

	
	/**
	 * Pages hold 20 items: page 1 covers indexes 0–19. With 45 items, page 3 covers 40–44 and page
	 * 4 is empty because 45 < 60. The returned list is new, but it holds the same element objects.
	 */
	protected List<Object> getDataFromePage(int page) {

		List<Object> copy = new ArrayList<Object>();
		if (mInfoList.size() != 0)
		{			
			int allCount = mInfoList.size();
			int start,end;						
			start = (page-1)*20;
			if(allCount >= page*20)
				end = page*20;
			else
			{
				if(allCount >= (page-1)*20)
					end = allCount;
				else
					return copy;
			}
			for (int i = start; i < end; i++)
			{
				copy.add(mInfoList.get(i));
			}
		}
		return copy;
	}

	/**
	 * Returns null for page 1 because that data comes back asynchronously through
	 * mAggregateCallBack.
	 */
	private List<Object> getDataFromUrl(int page ) {
		List<Object> list = null;
		if (page == 1)
			new SendLoadAggregateCommentTask().execute();	
		else
		{
			list = getDataFromePage(page);
		}
		return list;
	}

	private HomelandManager.IGetLoadAggregateCommentCallBack mAggregateCallBack = null;
	private HomelandManager.IGetAddCommentCallBack mAddCommentCb = null;
	private HomelandManager.IGetLoadHomeCallBack mGetLoadHomeCallBack = null;
	private HomelandManager.IGetCollectBlogCallBack getCollectBlogCallBack = null;
	private HomelandManager.IGetForwardBlogCallBack getForwardBlogCallBack = null;
	private HomelandManager.IGetCommentListCallBack mLoadCommentCb = null;

	public void setmChangeFgtListener(HomeDefFragment.HomeDefFragmentListener mChangeFgtListener)
	{
		this.mChangeFgtListener = mChangeFgtListener;
	}

	/**
	 * Copies of the children are collected in newList and added only after the loop, since adding
	 * to bcInfo.comments while iterating it would throw ConcurrentModificationException. The
	 * children also stay nested under their parent, each child list is sorted too, and all sorts
	 * are by post time, oldest first.
	 */
	private void sortComment(List<AggregateCommentsInfo> list)
	{

		for (AggregateCommentsInfo bcInfo : list)
		{
			List<CommentInfo> newList = new ArrayList<CommentInfo>();
			for (CommentInfo comInfo : bcInfo.comments)
			{
				if (comInfo.childrenCommentInfos != null && comInfo.childrenCommentInfos.size() > 0)
				{
					for (ChildrenCommentInfo childrenInfo : comInfo.childrenCommentInfos)
					{
						CommentInfo info = new CommentInfo();
						info.info = childrenInfo.info;
						info.targetInfo = childrenInfo.targetInfo;
						info.comment = childrenInfo.comment;
						newList.add(info);
					}					
					Collections.sort(comInfo.childrenCommentInfos, new Comparator<ChildrenCommentInfo>()
					{

						@Override
						public int compare(ChildrenCommentInfo arg0, ChildrenCommentInfo arg1)
						{

							return Long.compare(arg0.comment.postTime.getTime(), arg1.comment.postTime.getTime());
						}
					});
				}
			}
			if(newList.size() > 0)
				bcInfo.comments.addAll(newList);
			Collections.sort(bcInfo.comments, new Comparator<CommentInfo>()
			{

				@Override
				public int compare(CommentInfo info1, CommentInfo info2)
				{

					return Long.compare(info1.comment.postTime.getTime(), info2.comment.postTime.getTime());
				}
			});
		}

	}

	/**
	 * Must run after sortComment: the last comment is then the newest, and it becomes mLastInfo,
	 * which loadImage uses for the row's avatar. Blogs with no comments are removed.
	 */
	private void removeUnQualified(List<AggregateCommentsInfo> list)
	{
		for (Iterator<AggregateCommentsInfo> iterator = list.iterator(); iterator.hasNext();)
		{
			AggregateCommentsInfo info = iterator.next();
			int i = info.comments.size() - 1;
			boolean flag = true;
			if (i >= 0)
			{
				CommentInfo lastInfo = info.comments.get(i);
				info.mLastInfo = lastInfo;
				flag = false;
			}
			if (flag)
				iterator.remove();
		}

	}

	/**
	 * Queues a home load for the current character's pstid; the request is sent and nothing is
	 * returned.
	 */
	private class LoadHomeInfo extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... vs)
		{
			HttpTaskPara params = new HttpTaskPara();
			params.mUrl = "homeland/home/load";
			params.mPara.setParameter("pstid", (CharService.Ins().getCharInf().Pstid + ""));
			HomeHttpMgr.Ins().addSendQueue(params);
			return null;
		}
	}

	/**
	 * Requests the aggregate list; the reply reaches mAggregateCallBack, which fills mInfoList.
	 */
	class SendLoadAggregateCommentTask extends AsyncTask<Object, Integer, Integer>
	{

		@Override
		protected Integer doInBackground(Object... arg0)
		{
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/comment/loadAggregateComments";
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}

	}

	/**
	 * Handles finished image downloads for both avatars (mIsHead) and blog pictures.
	 */
	class OnImageLoaded implements ImageLoadListener
	{
		@Override
		public void postLoading(Bitmap bitmap, Object tag)
		{
			if (mPullRefreshListView != null && tag instanceof AboutMeLoadImageCallBack)
			{
				AboutMeLoadImageCallBack callBack = (AboutMeLoadImageCallBack) tag;
				// A failed avatar is replaced by a default chosen from the sex derived from the
				// blogger's pstid; a failed blog picture is dropped.
				if (bitmap == null && callBack.mIsHead == true)
				{
					if (isAdded())
					{
						if (callBack.mBlogInfo != null && callBack.mBlogInfo.info != null)
						{
							bitmap = BitmapFactory.decodeResource(getResources(), HomelandManager.getIns().checkHeaderImag(Sex.parsePstId(callBack.mBlogInfo.info.pstid)));
							callBack.mBlogInfo.mHeadBitm = bitmap;
						}
						else
							return;
					}
				}
				else if (bitmap == null && callBack.mIsHead == false)
				{
					return;
				}
				
				// An avatar that is already marked loaded, whether by an earlier download or by
				// the timeout, is not replaced. The list redraws only if the row lies in the
				// visible range.
				if(!(callBack.mIsHead && callBack.mHomeInfo.ismLaodBack()))
				{
					if (callBack.mIsHead)
					{	
						callBack.mHomeInfo.mBtm = bitmap;
						callBack.mHomeInfo.setmLaodBack(true);
					}
					else
						callBack.mBlogInfo.mPicBitm = bitmap;
					if (callBack.mPosition >= mPullRefreshListView.getmStartIndex() && callBack.mPosition <= mPullRefreshListView.getmEndIndex())
					{						
							mListViewAdapter.notifyDataSetChanged();						
					}
				}				

			}
		}
	}

	/**
	 * Refills the adapter with page 1 only when it holds no items; otherwise it changes nothing.
	 */
	public void refItems()
	{
		if (mListItems == null || mListItems.size() == 0)
		{
			if (mInfoList != null && mInfoList.size() != 0)	
				logger.info("refItems is start,mInfoList is not null");
			else
				logger.info("refItems is start,mInfoList is null");
			List<Object> mlist = getDataFromePage(1);		
			mListViewAdapter.setListItems(mlist);
		}
	}
	
	@Override
	protected void loadImage(int start, int end)
	{
		if (start > end || end == 0)
			return;
		for (int i = start; i < end; i++)
		{
			if(this.isAdded())
			{
				if (mListItems != null && mListItems.size() != 0)
				{
					logger.info("loadImage,mListItems is not null");
				}
				else
					logger.info("loadImage,mListItems = null");
				refItems();
				mListViewAdapter.notifyDataSetChanged();
				if (mListItems != null && mListItems.size() > i)
				{
					AggregateCommentsInfo info = null;
					info = (AggregateCommentsInfo) mListItems.get(i);
	
					if (info != null && info.mLastInfo != null && info.mLastInfo.info != null)
					{
						/*-------------------------------------加载头像-------------------------------------------------*/
						HomeInfo homeInfo = info.mLastInfo.info;
						// An avatar is requested only if none is cached and the URL is longer than
						// five characters. Its cache key is the fragment name plus "head", the
						// same key releaseRes uses to free it.
						if (homeInfo.mBtm == null && homeInfo.headImageUrl.length() > 5)
						{
	
							AboutMeLoadImageCallBack cb = new AboutMeLoadImageCallBack();
							cb.mHomeInfo = homeInfo;
							cb.mPosition = i;
							cb.mIsHead = true;
							cb.mBlogInfo = info.blog;
	
							ResourceManager.getInstance().startLoadImageWithUrl(cb, (LoadImageFromWhere.HOMEABOUTMEFRAGMENT.getmName() + "head"),
									(homeInfo.pstid), new OnImageLoaded(), homeInfo.headImageUrl, mAsyncLoader, 65536);
	
							// One-shot 15-second watchdog per avatar request; cancelling the Timer
							// inside run ends its thread. If the avatar is still not loaded, a
							// default is set and BLOG_LOADIMG_TIMEOUT is posted.
							Timer timer = new Timer();
							timer.schedule(new TimerTask()
							{
								@Override
								public void run()
								{
									timer.cancel();
									if (!cb.mHomeInfo.ismLaodBack() && isAdded())
									{
										if (cb.mBlogInfo != null && cb.mBlogInfo.info != null)
										{
											Message mes = new Message();
											mes.what = HomeBlogChangeFragmentEnum.BLOG_LOADIMG_TIMEOUT.getmType();
											cb.mBlogInfo.mHeadBitm = BitmapFactory.decodeResource(getResources(), HomelandManager.getIns().checkHeaderImag(Sex.parsePstId(cb.mBlogInfo.info.pstid)));
											mes.obj = cb;
											mHandler.sendMessage(mes);
										}
	
									}
								}
							}, 15000);
						}
						/*-------------------------------------头像加载结束-------------------------------------------------*/
						/*-------------------------------------加载推荐图片-------------------------------------------------*/
						BlogInfo blogInfo = info.blog;
						// The blog picture uses the plain fragment name as its cache key, matching
						// releaseRes.
						if (blogInfo.getmPicBitm() == null && blogInfo.getmBlog().imageUrl.length() > 5)
						{
							AboutMeLoadImageCallBack cb = new AboutMeLoadImageCallBack();
							cb.mBlogInfo = blogInfo;
							cb.mIsHead = false;
							cb.mPosition = i;
							ResourceManager.getInstance().startLoadImageWithUrl(cb, LoadImageFromWhere.HOMEABOUTMEFRAGMENT.getmName(), (blogInfo.info.pstid), new OnImageLoaded(),
									blogInfo.getmBlog().imageUrl, mAsyncLoader, 65536);
						}						
					}
					else
						return;
	
				}
				else
					return;
			}
			else
			{
				logger.error("Fragment not added!");
				return;
			}
		}
	}

	/**
	 * Shares this fragment's input bar with the host activity; getActivity must be a HomeActivity,
	 * or the cast throws.
	 */
	private void preHide()
	{
		if (mHomeActivity == null)
		{
			mHomeActivity = (HomeActivity) getActivity();
		}
		mHomeActivity.facekeyword = faceKeyword;

	}
	private void changeToHome(long pstid)
	{
		// The selected pstid is stored in HomelandManager before the listener switches screens.
		HomelandManager.getIns().setHomeCurrentSelectePstid(pstid);
		FgtStatusStruct fgtss = new FgtStatusStruct();
		fgtss.setFrom(FromWhere.HOME_ABOUTME);
		mChangeFgtListener.HomeOneHomeClicked(fgtss);
	}

	private void changeToBlogDetail(BlogInfo blogInfo, long containerId)
	{
		// Records in the global state which screen opened the blog detail before switching to it.
		GlobalStateService.Ins().setmHomeBlogDetailStates(HomeBlogDetailStates.HOME_BLOG_DETAIL_FROM_YWXG);
		FgtStatusStruct fgtss = new FgtStatusStruct();
		fgtss.setFrom(FromWhere.HOME_ABOUTME);
		mChangeFgtListener.HomeBlogDetailBtnClicked(fgtss, blogInfo, containerId);
	}

	private void changeToPicDetail(BlogInfo blogInfo, long containerId)
	{
		FgtStatusStruct fgtss = new FgtStatusStruct();
		fgtss.setFrom(FromWhere.HOME_ABOUTME);
		mChangeFgtListener.ImageDetialClicked(fgtss, blogInfo, containerId);
	}

	/**
	 * Ignored while a comment send is pending.
	 */
	public void onBack()
	{
		if (!mBackFlag)
			mBackListener.onBack();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Bitmaps are released before mInfoList is cleared, because releaseRes walks that list;
		// after that, each of the six callbacks registered in onCreateView is removed.
		releaseRes();
		HomelandManager.getIns().unregAddCommentCb(mAddCommentCb);
		HomelandManager.getIns().unRegLoadAggregateCommentCb(mAggregateCallBack);
		HomelandManager.getIns().unregLoadHomeCallBack(mGetLoadHomeCallBack);
		HomelandManager.getIns().removeGetForwardBLogCallBack(getForwardBlogCallBack);
		HomelandManager.getIns().removeGetCollectBLogCallBack(getCollectBlogCallBack);
		HomelandManager.getIns().unregBlogCommentCb(mLoadCommentCb);

		mBackListener = null;

		mHeader.destory();
		mHeader = null;

		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
		}
		mDialog = null;

		if (mUploadDialog != null)
		{
			mUploadDialog.dismiss();
		}
		mUploadDialog = null;
		mInfoList.clear();
		mInfoList = null;

		mAsyncLoader = null;
		mHomeActivity = null;

	}
	/**
	 * Reads mCurrentCb on a background thread, so sendMsg must set mComment before calling
	 * execute.
	 */
	class SendAddCommentTask extends AsyncTask<Object, Integer, Integer>
	{


		@Override
		protected Integer doInBackground(Object... arg0)
		{
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/comment/add";
			paras.mPara.setParameter("comment_text", mCurrentCb.mComment);
			paras.mPara.setParameter("parent_id", String.valueOf(mCurrentCb.mParentId));
			paras.mPara.setParameter("target_id", String.valueOf(mCurrentCb.mTargetId));
			paras.mPara.setParameter("root_id", String.valueOf(mCurrentCb.mRootId));

			HomeHttpMgr.Ins().addSendQueue(paras); // 发送到服务器
			return null;
		}

	}


	/**
	 * Builds a local comment with the user's nickname and text, plus the target's nickname when
	 * mTargetId is non-zero. It shows that comment in the row at once and bumps the counter, for
	 * example from "3" to "4". The counter text must parse as an integer, or parseInt throws
	 * NumberFormatException.
	 */
	protected void createFake()
	{
		if (mCurrentCb != null)
		{
			HomeInfo comInfo = new HomeInfo();
			comInfo.nickname = CharService.Ins().getCharInf().Nick;
			Comment comment = new Comment();
			comment.commentText = mCurrentCb.mComment;
			comment.rootId = mCurrentCb.mRootId;
			CommentInfo info = new CommentInfo();
			info.setInfo(comInfo);
			if (mCurrentCb.mTargetId != 0)
			{
				HomeInfo targetInfo = new HomeInfo();
				targetInfo.nickname = mCurrentCb.mInfo.info.nickname;
				info.setTargetInfo(targetInfo);
			}
			info.setComment(comment);
			((AboutMeListViewAdapter) mListViewAdapter).addCom(mCurrentCb.mView, info, mCurrentCb.mPosition);
			String str = (String) mCurrentCb.mComView.getText();
			int num = Integer.parseInt(str) + 1;
			mCurrentCb.mComView.setText("" + num);
			mCurrentCb.mAggregateCom.blog.blog.commentCount++;
			if (mListViewAdapter != null)
				mListViewAdapter.notifyDataSetChanged();

		}

	}

	private void forwardBlog(BlogInfo bloginfo)
	{
		// The user's own blogs and the official home's blogs cannot be forwarded.
		if (CharService.Ins().getCharInf().Pstid == bloginfo.info.pstid)
		{
			UiUtils.showMsg(getActivity(), "您不能对自己的日志进行操作");
		}
		else if (bloginfo.info.pstid == Config.OFFICIAL_HOME_PSTID)
		{
			UiUtils.showMsg(getActivity(), "官方日志不能转发");
		}
		else
		{
			if (mDialog != null && mDialog.isShowing() == false)
				mDialog.show();
			if (mWaittime == null)
			{
				mWaittime = new Timer();
			}
			mSendForwardBack = false;
			// 15-second watchdog: if no forward reply has arrived by then, LOAD_ERROR closes the
			// dialog.
			mWaittime.schedule(new TimerTask()
			{

				@Override
				public void run()
				{

					if (!mSendForwardBack)
					{
						Message msg = new Message();
						msg.what = LOAD_ERROR;
						mOwnHandler.sendMessage(msg);
						mSendForwardBack = false;
					}
				}
			}, 15000);
			HttpTaskPara params = new HttpTaskPara();
			params.mUrl = "homeland/blog/forwardBlog";
			params.mPara.setParameter("blog_id", bloginfo.blog.blogId + "");
			HomeHttpMgr.Ins().addSendQueue(params);

		}
	}

	private void regForward()
	{
		// Any reply stops the watchdog and shows the server's result text; only a success bumps
		// the forward counter on the stored row.
		getForwardBlogCallBack = new HomelandManager.IGetForwardBlogCallBack()
		{

			@Override
			public void onGetForwardBlog(HomeForwardBlog protocol)
			{
				mSendForwardBack = true;
				if (mWaittime != null)
				{
					mWaittime.cancel();
					mWaittime = null;
				}
				UiUtils.showMsg(getActivity(), protocol.mResult);
				logger.info(protocol.mResult);
				if (protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode)
				{
					String str = (String) aggregateInfo.view.getText();
					int num = Integer.parseInt(str) + 1;
					aggregateInfo.view.setText("" + num);
					aggregateInfo.blog.blog.forwardCount++;
				}
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();

			}
		};
		HomelandManager.getIns().addGetForwardBlogCallBack(getForwardBlogCallBack);
	}

	private void collectBlog(BlogInfo blogInfo)
	{
		// Only blogs that have an image can be collected.
		if(blogInfo.blog.imageUrl == null || "".equals(blogInfo.blog.imageUrl))
		{
			UiUtils.showMsg(getActivity(), "该日志没有图片，无法收藏！");
			return;
		}
		final Context context = getActivity();		
		// The dialog and its listener are created once; later calls just show it again.
		if (mUploadDialog == null)
		{
			mUploadDialog = new PicturesUploadDialog(context, new PicturesUploadDialog.PicturesUploadDialogListener()
			{

				@Override
				public void cancleButtonClicked()
				{
				}

				@Override
				public void yesButtonClicked(long selectedContainerId)
				{
					// A container id of 0 means the user has no board to collect into.
					if (selectedContainerId == 0)
					{
						UiUtils.ShowTotast(context, "您当前没有图板，请去创建一个吧", 1000);
						return;
					}
					// the dialog is reused, so take the blog currently being collected
					HttpTaskPara params = new HttpTaskPara();
					params.mUrl = "homeland/blog/collectBlog";
					params.mPara.setParameter("blog_id", aggregateInfo.blog.blog.blogId + "");
					params.mPara.setParameter("container_id", selectedContainerId + "");
					HomeHttpMgr.Ins().addSendQueue(params);
				}
			});
		}

		if (!mUploadDialog.isShowing())
			mUploadDialog.show();
	}

	private void regCollect()
	{
		// Shows the server's result and on success bumps the favorite counter; this callback does
		// not touch the loading dialog.
		getCollectBlogCallBack = new HomelandManager.IGetCollectBlogCallBack()
		{

			@Override
			public void onGetCollectBlog(HomeCollectBlog protocol)
			{
				UiUtils.showMsg(getActivity(), protocol.mResult);
				if (protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode)
				{
					String str = (String) aggregateInfo.view.getText();
					int num = Integer.parseInt(str) + 1;
					aggregateInfo.view.setText("" + num);
					aggregateInfo.blog.blog.favorCount++;
				}
			}
		};

		HomelandManager.getIns().addGetCollectBlogCallBack(getCollectBlogCallBack);
	}

	private void sendSyncMessage()
	{
		// Queued in onCreateView together with the other startup requests.
		new SendSyncMessageTask().execute();
	}

	class SendSyncMessageTask extends AsyncTask<Object, Integer, Integer>
	{

		@Override
		protected Integer doInBackground(Object... arg0)
		{
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/home/syncMessageForAdroid";
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}

	}
	/**
	 * Runs on the main thread through mHandler's REFRUSH_FINISH branch.
	 */
	private void refreshListView()
	{
		if (mListViewAdapter != null)
			mListViewAdapter.notifyDataSetChanged();
		if (mListView != null)
			mListView.invalidate();
	}

	/**
	 * Frees the cached avatar and blog picture of every row under the same keys loadImage used,
	 * then clears the references so that no released bitmap is drawn.
	 */
	private void releaseRes()
	{
		if(mInfoList == null || mInfoList.size() == 0)
			return;
		for (AggregateCommentsInfo bcInfo : mInfoList)
		{
			BlogInfo info = bcInfo.blog;
			if(info != null)
			{
				HomeInfo headInfo = bcInfo.mLastInfo != null ? bcInfo.mLastInfo.info : null;
				if (headInfo != null && headInfo.mBtm != null)
				{
					ImageManager.Ins().releaseBitmapWithUrl(LoadImageFromWhere.HOMEABOUTMEFRAGMENT.getmName() + "head", headInfo.headImageUrl);
					headInfo.mBtm = null;
					info.mHeadBitm = null;
				}
				if (info.mPicBitm != null)
				{
					ImageManager.Ins().releaseBitmapWithUrl(LoadImageFromWhere.HOMEABOUTMEFRAGMENT.getmName(), info.blog.getImageUrl());
					info.mPicBitm = null;
				}	
			}				
		}
	}
	
	private void sendMsg(String msg)
	{

		// Empty text and text longer than HomeConstants.COMMENT_MAX are refused with a toast.
		if (TextUtils.isEmpty(msg))
		{
			Toast.makeText(getActivity(), "评论不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		else if (msg != null && msg.length() > HomeConstants.COMMENT_MAX)
		{
			UiUtils.showMsg(getActivity(), "您输入的文字已经超出60个，请删减部分文字");
			return;
		}
		else
		{
			// Face symbols are converted to the server's format before sending.
			msg = FaceConversionUtils.faceConverterToServer(msg);
			if (msg.length() > 0 && msg != null)
			{
				if (mDialog != null && !mDialog.isShowing())
				{
					mDialog.show();
				}
				Timer time = new Timer();
				// 10-second watchdog: if the send is still pending and the dialog still shows, it
				// reports an error and clears mBackFlag so the user can navigate again.
				time.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						if (mBackFlag)
						{
							if (mDialog != null && mDialog.isShowing())
							{
								Message msg = new Message();
								msg.what = LOAD_ERROR;
								mOwnHandler.sendMessage(msg);
								mBackFlag = false;
							}
						}
					}
				}, 10000);
				mBackFlag = true;
				// Needs mCurrentCb, which only a START_ADD_COMMENT message sets.
				mCurrentCb.mComment = msg;
				new SendAddCommentTask().execute();
				faceKeyword.hideView(true);
			}
		}
	}
	private void hideKeybord()
	{
		// Closes the input bar only when its keyboard or face panel is open.
		if (faceKeyword.isKeywordView() || faceKeyword.isFaceView())
		{
			faceKeyword.hideView(true);
		}
	}
}
