/*
 * Shows one player's home: a header with head image, name, visit and follower counts, a follow
 * button and buttons to that player's blog, picture and social pages, over a paged list of blogs
 * with comments. Each request is queued on HomeHttpMgr, and its answer returns through a callback
 * registered with HomelandManager or HomeService, which then updates fields and views. mHandler
 * turns list events (start a comment, open a detail, forward, collect) into calls on this
 * fragment, and homeHandler shows timeout errors posted by Timer threads. The loading dialog
 * closes once both the home-load and attention-list answers are counted in mNum. Callbacks
 * registered in onCreateView are removed in onDestroyView, and those registered in onResume are
 * removed in onPause.
 */
package cynedor.ui.home;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import cynedor.constants.HomeBlogDetailStates;
import cynedor.constants.Sex;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.CharInf;
import cynedor.model.homeland.AddCommentCallBack;
import cynedor.model.homeland.AttentionInfo;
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
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.dialog.PicturesUploadDialog;
import cynedor.ui.faceKeyword.FaceConversionUtils;
import cynedor.ui.faceKeyword.FaceKeywordView;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.UiUtils;
import cynedor.constants.HomeConstants;

public class HomeOneHomeFragment extends BasicListFragment {
	
	/**
	 * Counts answers from the home-load and attention-list callbacks; when the count reaches 2,
	 * both initial answers are in and the loading dialog is cancelled.
	 */
	private int mNum = 0;
	/**
	 * What code used for timeout messages sent to homeHandler, by the initial-load, forward and
	 * comment timers.
	 */
	private static final int LOAD_ERROR = 1;
	private Handler homeHandler;
	/**
	 * Set true once both initial answers have arrived; the 15 s timer in onCreateView reads it to
	 * decide whether to report a load error.
	 */
	private boolean mBackFlag = false;
	/**
	 * True while a comment request is pending; while it is set, a new comment cannot start and
	 * both the back key and the header back button are ignored.
	 */
	private boolean mCommentBackFlag = false;
	/**
	 * Set by a 15 s timer after the header head image starts loading; once true,
	 * OnListHeadImageLoaded drops a late bitmap and the default image stays.
	 */
	private boolean mHeadTimeout = false;

	/**
	 * Static, so it is shared by all instances; mDoSwitch calls it to return to a stored fragment
	 * state.
	 */
	private static HomeShowFragmentListenerManager.HomeShowFragmentListener mShowListener;
	/**
	 * Timeout timer for forward requests, created lazily in forwardBlog and cancelled and cleared
	 * when the forward answer arrives.
	 */
	private Timer time;
	/**
	 * Cleared when a forward is sent and set by the forward callback; the 10 s timer posts an
	 * error only while it is still false.
	 */
	private boolean mSendForwardBack = false;

	/**
	 * Replaces the shared listener for every instance of this fragment.
	 */
	public static void setmShowListener(
			HomeShowFragmentListenerManager.HomeShowFragmentListener mShowListener) {
		HomeOneHomeFragment.mShowListener = null;
		HomeOneHomeFragment.mShowListener = mShowListener;
	}

	/**
	 * Callback of the last forward or collect action, kept so the answer handler can bump the
	 * count shown in that item's view.
	 */
	private BlogWithMoreForCallBack mBlogCb;

	private FaceKeywordView.FaceKeywordLisenter keywordLisenter;

	private FgtStatusStruct mFsstruct;
	private FgtManager.DoSwitchToPre mDoSwitch;
	private HomeActivity mHomeActivity;
	/**
	 * Server page number sent with blog requests; it is reset to 1 for a first-page fetch and
	 * incremented otherwise, separately from the page index the list asks for.
	 */
	private int mLoadPage;

	private UiHeaderLayout mHeader;
	private ImageView mHeadImg;
	private TextView mName;
	private TextView mVistis;

	private TextView mAttentions;
	private ImageButton mAddAttention;
	private Button mToBlog;
	private Button mToPic;
	private Button mToSocial;
	private TextView mAttentiontxt;
	private CustomDialog mCustomDialog;

	/**
	 * Player whose home is shown; it is the target of the follow, unfollow and visitor requests.
	 */
	private long mBeVisitedPstid;
	private HomeService.IGetDelAttentionCallBack mDelAttentionCb;
	private HomeService.IGetAddAttentionCallBack mAddAttentionCb;
	private HomeService.IGetAttentionListCallBack mAttentionsListCb;
	/**
	 * Follower count shown in mAttentions; seeded from the home-load answer and moved by one on
	 * each successful follow or unfollow.
	 */
	private int mBeAttentionNum = 0;
	private boolean mIsAttention = false;
	/**
	 * True when no follow or unfollow request is pending; the follow button ignores taps while it
	 * is false.
	 */
	private boolean mAttentionBack = true;

	private HomelandManager.IGetLoadHomeCallBack mLoadHomeCb;

	private LoadingDialog mLoading;

	private HomelandManager.IGetBlogListCallBack mGetBlogCalBack = null;
	private HomelandManager.IGetAddCommentCallBack mAddCommentCb = null;
	private HomelandManager.IGetCommentListCallBack mLoadCommentCb = null;

	private HomelandManager.IGetCollectBlogCallBack getCollectBlogCallBack = null;
	private HomelandManager.IGetForwardBlogCallBack getForwardBlogCallBack = null;

	/**
	 * For each comment parent id, the comment callbacks in the order their comments succeeded; a
	 * callback's index in this list is the markerId sent with the comment reload, and the answer
	 * uses it to find that callback again.
	 */
	private Map<Long, List<AddCommentCallBack>> mAllCb = new HashMap<Long, List<AddCommentCallBack>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Holds the "pstid" of the home shown; it is copied into each state struct handed to other
		// fragments so they can return here.
		mFsstruct = new FgtStatusStruct();
		mDoSwitch = new FgtManager.DoSwitchToPre() {
			@Override
			public void BackToPrevious(FgtStatusStruct fstruct) {
				mShowListener.showReturnHome(fstruct);
			}
		};
		// Created here on the UI thread, so Timer threads can post LOAD_ERROR and the dialog and
		// message are handled on that thread.
		homeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == LOAD_ERROR) {
					if (mLoading != null) {
						if (mLoading.isShowing()) {
							mLoading.dismiss();
						}
					}
					UiUtils.showMsg(getActivity(), "网络繁忙！");
				}
			}
		};
		// The official home lists official blogs, and any other home lists friend blogs; the type
		// picks the cached list in HomelandManager and the news_type request parameter.
		long selectPstid = HomelandManager.getIns()
				.getHomeCurrentSelectePstid();
		mFsstruct.put("pstid", selectPstid);
		mCurrentChange = new ChangeTypeInfo();
		if (selectPstid == Config.OFFICIAL_HOME_PSTID) {
			mCurrentChange.type = HomeBlogTypeEnum.OFFBLOGTYPE.getmType();
		} else {
			mCurrentChange.type = HomeBlogTypeEnum.FRIBLOGTYPE.getmType();
		}

		// isOk stays false until the first page of blogs has arrived.
		mCurrentChange.isOk = false;
		mCurrentChange.position = 0;
		mBackListener = new HomeActivity.OnBackListener() {
			@Override
			public void onBack() {
				FgtManager.Ins().Pop();
			}
		};
		// The blog-list and comment-list callbacks are registered before the data getter is set
		// and before any blog request goes out.
		regBlogListCallback();
		regLoadCommentCb();

		// Dispatches events from the blog list by their what code; msg.obj carries the payload
		// each branch casts to.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == HomeBlogChangeFragmentEnum.START_ADD_COMMENT
						.getmType()) {
					// A new comment can start only when none is pending; the callback is stored so
					// sendMsg knows its parent, target and row, and the keyword panel is shown for
					// input.
					if (!mCommentBackFlag) {
						mCurrentCb = null;
						mCurrentCb = (AddCommentCallBack) msg.obj;
						faceKeyword.setVisibility(View.VISIBLE);
					}
				} else if (msg.what == HomeBlogChangeFragmentEnum.CANCLE_ADD_COMMENT
						.getmType()) {
					if (faceKeyword != null) {
						faceKeyword.hideView(true);
					}
				} else if (msg.what == HomeBlogChangeFragmentEnum.CHANGE_TO_HOME_FRAGMENT
						.getmType()) {
					// For this code msg.obj is the boxed pstid of the home to open.
					long pstid = (Long) msg.obj;
					changeToHome(pstid);
				} else if (msg.what == HomeBlogChangeFragmentEnum.CHANGE_TO_BLOGDETAIL
						.getmType()) {
					BlogInfo info = ((BlogWithCommentsInfo) msg.obj).blogInfo;
					changeToBlogDetail(info, 0);
				} else if (msg.what == HomeBlogChangeFragmentEnum.CHANGE_TO_PICDETAIL
						.getmType()) {
					BlogInfo info = ((BlogWithCommentsInfo) msg.obj).blogInfo;
					changeToPicDetail(info, 0);
				} else if (msg.what == HomeBlogChangeFragmentEnum.REFRUSH_FINISH
						.getmType()) {
					// Marks the first data as arrived and redraws the rows.
					if (mCurrentChange != null) {
						mCurrentChange.isOk = true;
					}
					refreshListView();
				} else if (msg.what == HomeBlogChangeFragmentEnum.BLOG_LOADIMG_TIMEOUT
						.getmType()) {
					// The timeout timer in loadImage has already put a default head bitmap on this
					// blog; marking it loaded stops OnImageLoaded from replacing it later.
					HomeLoadImageCallBack callBack = (HomeLoadImageCallBack) msg.obj;
					callBack.mBlogInfo.setmLaodBack(true);
					refreshListView();
				} else if (msg.what == HomeBlogChangeFragmentEnum.FORWARD_BLOG.getmType()) {
					// mBlogCb is kept so the forward or collect answer can update this item's
					// count view.
					mBlogCb = (BlogWithMoreForCallBack) msg.obj;
					BlogInfo blogInfo = mBlogCb.mBlogInfo.blogInfo;
					forwardBlog(blogInfo);
				} else if (msg.what == HomeBlogChangeFragmentEnum.COLLECT_BLOG.getmType()) {
					mBlogCb = (BlogWithMoreForCallBack) msg.obj;
					BlogInfo blogInfo = mBlogCb.mBlogInfo.blogInfo;
					collectBlog(blogInfo);
				}
			}
		};
		mAsyncLoader = new AsyncBitmapLoader();
		mLoadPage = 0;
		sendSyncMessage();
		// The getter either returns a full page from the cache or queues a request and returns
		// null, in which case the rows arrive through mGetBlogCalBack.
		setDataGetter(new ListDataGetter() {
			@Override
			public List<Object> getData(int page) {
				Log.d("GetBlog", "page=" + page);
				return getDataFromUrl(page);
			}

		});
		BlogListViewAdapter adapter = new BlogListViewAdapter();
		setListViewAdapter(adapter);

		// 引入头部浮动菜单
		mHeadView = inflater.inflate(R.layout.fragment_one_home, container,
				false);
		mHeader = (UiHeaderLayout) mHeadView.findViewById(R.id.one_home_top);
		mHeader.setTitleImg(R.drawable.home_title_img);
		mHeader.setRightBtnVisible(false);

		mHeader.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back in the header is ignored while the list is scrolling or a comment is
				// pending.
				if (!mPullRefreshListView.isScrolling && !mCommentBackFlag) {
					FgtManager.Ins().Pop();
				}
			}
		});

		mHeadImg = (ImageView) mHeadView.findViewById(R.id.one_home_head_view);
		mName = (TextView) mHeadView.findViewById(R.id.one_home_name_text);
		mVistis = (TextView) mHeadView.findViewById(R.id.one_home_vistis_view);
		mAttentions = (TextView) mHeadView
				.findViewById(R.id.one_home_attention_view);
		mAddAttention = (ImageButton) mHeadView
				.findViewById(R.id.one_home_add_attention);
		mAttentiontxt = (TextView) mHeadView
				.findViewById(R.id.one_home_attentiton_txt);

		mAddAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mAttentionBack is cleared before the request, so a second tap sends nothing
				// until the follow or unfollow callback sets it again.
				if (mAttentionBack) {
					mAttentionBack = false;
					if (!mIsAttention) {
						new SendAddAttentionTask().execute(mBeVisitedPstid);
					} else {
						new SendDelAttentionTask().execute(mBeVisitedPstid);
					}
				}
			}
		});

		mToBlog = (Button) mHeadView.findViewById(R.id.one_home_blog);
		mToBlog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the three page buttons builds a fresh state struct with the same pstid,
				// back switch and origin, and they differ only in the listener method called.
				FgtStatusStruct fgtss = new FgtStatusStruct();
				fgtss.SetSwitchFunc(mDoSwitch);
				fgtss.put("pstid", mFsstruct.getBean("pstid"));
				fgtss.setFrom(FromWhere.HOME_ONEHOME);
				mChangeFgtListener.HomeOneselfBlogClicked(fgtss);
			}
		});
		mToPic = (Button) mHeadView.findViewById(R.id.one_home_pic);
		mToPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FgtStatusStruct fgtss = new FgtStatusStruct();
				fgtss.SetSwitchFunc(mDoSwitch);
				fgtss.put("pstid", mFsstruct.getBean("pstid"));
				fgtss.setFrom(FromWhere.HOME_ONEHOME);
				mChangeFgtListener.HomeContainerButtonClicked(fgtss);

			}
		});
		mToSocial = (Button) mHeadView.findViewById(R.id.one_home_social);
		mToSocial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FgtStatusStruct fgtss = new FgtStatusStruct();
				fgtss.SetSwitchFunc(mDoSwitch);
				fgtss.put("pstid", mFsstruct.getBean("pstid"));
				fgtss.setFrom(FromWhere.HOME_ONEHOME);
				mChangeFgtListener.HomeSocialButtonClicked(fgtss);

			}
		});
		// Drops a loading dialog left over from an earlier view before a new one is created below.
		if (mLoading != null) {
			mLoading.dismiss();
			mLoading = null;
		}
		mBeVisitedPstid = HomelandManager.getIns()
				.getHomeCurrentSelectePstid();

		new SendHomeLoadTask().execute(mBeVisitedPstid);

		long selfPstid = CharService.Ins().getCharInf().Pstid;
		// Visits are counted only on other players' homes; the pstid is sent as a string.
		if (mBeVisitedPstid != selfPstid) {
			new AddVisitorCountTask().execute(mBeVisitedPstid + "");
		}

		// Own home and the official home cannot be followed, so the follow button and its label
		// are hidden.
		if (mBeVisitedPstid == selfPstid
				|| mBeVisitedPstid == Config.OFFICIAL_HOME_PSTID) {
			mAddAttention.setClickable(false);
			mAddAttention.setVisibility(View.GONE);
			mAttentiontxt.setVisibility(View.GONE);
		}
		// Requests the viewer's own follow list; the callback then checks whether the visited
		// pstid is in it.
		new SendHomeAttentionsTask().execute(selfPstid);
		mAttentionBack = true;

		mLoading = new LoadingDialog(getActivity());
		mLoading.show();
		mBackFlag = false;
		mCommentBackFlag = false;
		// After 15 s, if the two initial answers have not both arrived and the dialog still shows,
		// posts LOAD_ERROR to close it and show the busy message.
		Timer time = new Timer();
		time.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!mBackFlag) {
					if (mLoading != null) {
						if (mLoading.isShowing()) {
							Message msg = new Message();
							msg.what = LOAD_ERROR;
							homeHandler.sendMessage(msg);
						}
					}
				}
			}
		}, 15000);

		regLoadHomeCallBack();
		regLoadAttentionsCallBack();
		regAddAttentionCallBack();
		regDelAttentionCallBack();

		// Gives the activity the keyword panel reference.
		preHide();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Rebinds the visible rows from the adapter's data and asks the list view to redraw.
	 */
	private void refreshListView() {
		if (mListViewAdapter != null)
			mListViewAdapter.notifyDataSetChanged();
		if (mListView != null)
			mListView.invalidate();
	}

	@Override
	protected void loadImage(int start, int end) {
		for (int i = start; i < end; i++) {
			if (!isAdded()) {
				logger.error("Fragment not added!");
				break;
			}
			BlogInfo info = ((BlogWithCommentsInfo) mListItems.get(i)).blogInfo;

			HomeInfoVO homeInfo = HomelandManager.getIns()
					.getmHomeCurrentSelecteInfo();
			if (info == null || info.getmHomeInfo() == null) {
				logger.error("Target homeInfo is null!");
				break;
			}
			if (homeInfo == null) {
				logger.error("Current homeInfo is null!");
			}
			String imgUrl;
			long pstid;
			// When the selected home differs from the blog's home, the selected home's head is
			// used; for example, viewing home 100 with a blog whose home info has pstid 200 loads
			// home 100's head URL, keyed by pstid 100.
			if (homeInfo != null
					&& homeInfo.pstid != info.getmHomeInfo().pstid) {
				imgUrl = homeInfo.headImageUrl;
				pstid = homeInfo.pstid;
			} else {
				imgUrl = info.getmHomeInfo().headImageUrl;
				pstid = info.getmHomeInfo().pstid;
			}
			// URLs of five characters or fewer are skipped, as are items that already have a head
			// bitmap.
			if (info.getmHeadBitm() == null && imgUrl != null
					&& imgUrl.length() > 5) {
				final HomeLoadImageCallBack callBack = new HomeLoadImageCallBack();
				callBack.mBlogInfo = info;
				callBack.mIsHead = true;
				callBack.mPosition = i;
				ResourceManager.getInstance().startLoadImageWithUrl(callBack,
						LoadImageFromWhere.HOMEONEHOMEFRAGMENT.getmName()
								+ "head", pstid,
						new OnImageLoaded(), imgUrl, mAsyncLoader,
                         65536);
                // If the head has not arrived within 15 s and the fragment is still added, a
                // default head picked by sex from the blog's pstid is set and BLOG_LOADIMG_TIMEOUT
                // is posted; the timer cancels itself after this single run.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!callBack.mBlogInfo.ismLaodBack() && isAdded()) {
                            Message mes = new Message();
                            mes.what = HomeBlogChangeFragmentEnum.BLOG_LOADIMG_TIMEOUT.getmType();
                            callBack.mBlogInfo.mHeadBitm = BitmapFactory.decodeResource(getResources(), HomelandManager
                                    .getIns().checkHeaderImag(Sex.parsePstId(callBack.mBlogInfo.info.pstid)));
                            mes.obj = callBack;
                            mHandler.sendMessage(mes);
                        }
                        timer.cancel();
                    }
                }, 15000);
            }

			// Picture downloads have no timeout; a null picture bitmap is simply dropped by
			// OnImageLoaded.
			if (info.getmPicBitm() == null && info.getmBlog().imageUrl != null
					&& info.getmBlog().imageUrl.length() > 5) {
				final HomeLoadImageCallBack callBack = new HomeLoadImageCallBack();
				callBack.mBlogInfo = info;
				callBack.mIsHead = false;
				callBack.mPosition = i;
				ResourceManager.getInstance().startLoadImageWithUrl(callBack,
						LoadImageFromWhere.HOMEONEHOMEFRAGMENT.getmName(),
						info.info.pstid, new OnImageLoaded(),
						info.getmBlog().imageUrl, mAsyncLoader, 65536);
			}
		}
	}

	private void regDelAttentionCallBack() {
		// mAttentionBack is reset on any result so the button works again; only success flips the
		// state and lowers the count.
		mDelAttentionCb = new HomeService.IGetDelAttentionCallBack() {
			@Override
			public void onGetDelAttention(int mOper) {
				mAttentionBack = true;
				if (mOper == HomeErrorCode.HOME_SUCCESS.mCode) { // 删除关注成功
					mIsAttention = false;
					mBeAttentionNum--;
					refrushAttentionBtn();
				} else {
					UiUtils.showMsg(getActivity(), "操作失败，请稍后再试");
				}
			}
		};

		HomeService.Ins().addGetDelAttentionCallBack(mDelAttentionCb);
	}

	private void regAddAttentionCallBack() {
		// On success the state flips and the count rises; any other code shows a toast with the
		// description for that error code.
		mAddAttentionCb = new HomeService.IGetAddAttentionCallBack() {
			@Override
			public void onGetAddAttention(int mOper) {
				mAttentionBack = true;
				if (mOper == HomeErrorCode.HOME_SUCCESS.mCode) { // 添加关注成功
					mIsAttention = true;
					mBeAttentionNum++;
					refrushAttentionBtn();
				} else {
					UiUtils.showToastWithPic(getActivity(), HomeErrorCode
							.parseInt(mOper).mDesc,
							R.drawable.face_cry,
							R.drawable.home_toast_bg, 1000);
				}
			}
		};

		HomeService.Ins().addGetAddAttentionCallBack(mAddAttentionCb);
	}

	private void regLoadAttentionsCallBack() {
		// Counts as one of the two initial answers; failure or timeout opens the error dialog, and
		// otherwise the visited pstid is looked up in the returned list, so an empty list leaves
		// the button in the follow state.
		mAttentionsListCb = new HomeService.IGetAttentionListCallBack() {
			@Override
			public void onGetAttentionList(int oper,
					List<AttentionInfo> attentionList) {
				addNum();
				if (mNum == 2) {
					mBackFlag = true;
					if (mLoading != null) {
						if (mLoading.isShowing()) {
							mLoading.cancel();
						}
					}
				}
				if (oper == HomeErrorCode.HOME_FAILURE.mCode
						|| oper == HomeErrorCode.HOME_TIME_OUT.mCode) {
					backError();
				} else {
					for (AttentionInfo attentionInfo : attentionList) {
						if (mBeVisitedPstid == attentionInfo.info.pstid) {
							mIsAttention = true;
							break;
						}
					}
					refrushAttentionBtn();
				}
			}
		};
		HomeService.Ins().addGetAttentionListCallBack(mAttentionsListCb);
	}

	/**
	 * Builds the error dialog once and reuses it, showing it only when it is not already visible;
	 * its OK button closes it and pops this fragment.
	 */
	protected void backError() {

		if (mCustomDialog == null || !mCustomDialog.isShowing()) {
			if (mCustomDialog == null) {
				mCustomDialog = new CustomDialog.Builder(getActivity())
						.setTitle("提示信息").setMessage("网络繁忙")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mCustomDialog.dismiss();
								FgtManager.Ins().Pop();
							}
						}).create();
			}

			mCustomDialog.show();
		}
	}

	/**
	 * Shows the follower count and a follow or unfollow icon and label according to mIsAttention.
	 */
	protected void refrushAttentionBtn() {
		mAttentions.setText(String.valueOf(mBeAttentionNum));
		if (!mIsAttention) {
			mAddAttention.setBackgroundResource(R.drawable.one_home_attention_btn);
			mAttentiontxt.setText("增加关注");
		} else {
			mAddAttention
					.setBackgroundResource(R.drawable.one_home_del_attention_btn);
			mAttentiontxt.setText("取消关注");
		}
	}

	private void regLoadHomeCallBack() {
		// Counts as one of the two initial answers; HOME_ERROR_INNER also counts as failure here,
		// and on success the info is stored as the current selected home, which loadImage reads to
		// pick head URLs.
		mLoadHomeCb = new HomelandManager.IGetLoadHomeCallBack() {
			@Override
			public void onGetLoadHome(int oper, HomeInfoVO info) {
				addNum();
				if (mNum == 2) {
					mBackFlag = true;
					if (mLoading != null) {
						if (mLoading.isShowing()) {
							mLoading.cancel();
						}
					}
				}
				if (oper == HomeErrorCode.HOME_FAILURE.mCode
						|| oper == HomeErrorCode.HOME_TIME_OUT.mCode
						|| oper == HomeErrorCode.HOME_ERROR_INNER.mCode) {
					backError();
				} else {
					HomelandManager.getIns().setmHomeCurrentSelecteInfo(info);
					refushHeadView(info);
				}
			}
		};
		HomelandManager.getIns().regLoadHomeCallBack(mLoadHomeCb);
	}

	/**
	 * Shows the default head for the visited player's sex first; a download replaces it only if it
	 * arrives within 15 s.
	 */
	protected void refushHeadView(HomeInfoVO info) {
		mHeadImg.setImageResource(HomelandManager.getIns().checkHeaderImag(
				Sex.parsePstId(mBeVisitedPstid)));
		if (info != null && info.headImageUrl != null
				&& info.headImageUrl.length() > 5) {
			ResourceManager.getInstance().startLoadImageWithUrl(null,
					LoadImageFromWhere.HOMEONEHOMEFRAGMENT.getmName()
							+ "head",
					mBeVisitedPstid, new OnListHeadImageLoaded(),
					info.headImageUrl, mAsyncLoader,
                     65536);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHeadTimeout = true;
                }
            }, 15000);
        }

		// Other players' names get their world id in brackets, so world 3 and nickname "A" show as
		// "[3]A"; own and official homes show the bare nickname, and the official home gets its
		// own text colour.
		if (info.pstid == CharService.Ins().getCharInf().Pstid || info.pstid == Config.OFFICIAL_HOME_PSTID) {
			mName.setText(info.nickname);
		} else {
			mName.setText("[" + info.worldid + "]" + info.nickname);
		}
		if (info.pstid == Config.OFFICIAL_HOME_PSTID) {
			mName.setTextColor(0xFFF7B56C);
		} else {
			mName.setTextColor(0xFFFFFEFF);
		}
		mVistis.setText(String.valueOf(info.visitCountTotal));
		mAttentions.setText(String.valueOf(info.beAttentionedCount));
		// Seeds the follower count that later follow and unfollow answers move up or down.
		mBeAttentionNum = info.beAttentionedCount;
	}

	private ChangeTypeInfo mCurrentChange;
	private HomeDefFragment.HomeDefFragmentListener mChangeFgtListener;
	private AsyncBitmapLoader mAsyncLoader;

	/**
	 * type picks the blog category, isOk tells whether the first data has arrived, and position is
	 * set to 0 on creation.
	 */
	class ChangeTypeInfo {
		boolean isOk;
		int type;
		int position;
	}

	public void setmChangeFargmentListener(
			HomeDefFragment.HomeDefFragmentListener mChangeFargmentListener) {
		mChangeFgtListener = mChangeFargmentListener;
	}

	private HomeActivity.OnBackListener mBackListener;

	/**
	 * Back is ignored while a comment request is pending.
	 */
	public void onBack() {
		if (!mCommentBackFlag)
			mBackListener.onBack();
	}

	/**
	 * synchronized so increments from the two callbacks are not lost if they run on different
	 * threads.
	 */
	private synchronized void addNum() {
		mNum++;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Keeps the soft keyboard hidden on entry and pans the window instead of resizing it when
		// the keyboard opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		HomeService.isCollect = true;
		logger.error("某人家园首页注册评论、收藏、转发");
		// Comment, collect and forward callbacks are registered on every resume and removed in
		// onPause, so answers are handled only while this fragment is in the foreground.
		regAddCommentCb();
		regCollect();
		regForward();
		// The keyword listener is created once and sends the typed text through sendMsg.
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

	@Override
	public void onPause() {
		super.onPause();
		logger.error("某人家园首页解注评论、收藏、转发");
		HomelandManager.getIns().unregAddCommentCb(mAddCommentCb);
		HomelandManager.getIns().removeGetCollectBLogCallBack(
				getCollectBlogCallBack);
		HomelandManager.getIns().removeGetForwardBLogCallBack(
				getForwardBlogCallBack);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Bitmaps are released while the blog list and the current type are still available,
		// before the view fields are cleared.
		releaseRes();
		mHeader = null;
		mHeadImg = null;
		mName = null;
		mVistis = null;
		mAttentions = null;
		mAddAttention = null;
		mToBlog = null;
		mToPic = null;
		mToSocial = null;
		HomeService.isCollect = true;
		if (mLoading != null) {
			mLoading.cancel();
			mLoading = null;
		}
		// Removes every callback registered in onCreateView and onResume, so none of them can
		// touch this fragment's cleared views.
		HomelandManager.getIns().unregLoadHomeCallBack(mLoadHomeCb);
		HomeService.Ins().removeGetAttentionListCallBack(mAttentionsListCb);
		HomeService.Ins().removeGetAddAttentionCallBack(mAddAttentionCb);
		HomeService.Ins().removeGetDelAttentionCallBack(mDelAttentionCb);
		HomelandManager.getIns().removeGetForwardBLogCallBack(
				getForwardBlogCallBack);
		HomelandManager.getIns().removeGetCollectBLogCallBack(
				getCollectBlogCallBack);
		HomelandManager.getIns().removeGetBlogListCallback(mGetBlogCalBack);
		HomelandManager.getIns().unregAddCommentCb(mAddCommentCb);
		HomelandManager.getIns().unregBlogCommentCb(mLoadCommentCb);
	}

	private void regBlogListCallback() {
		// Slices the cached blog list into pages of 20. The first fetch on an empty list fills the
		// list with up to 20 rows and marks the data as arrived; a later page-1 fetch refreshes
		// the first page; page n takes indices (n-1)*20 up to min(n*20, size).
		mGetBlogCalBack = new HomelandManager.IGetBlogListCallBack() {

			@Override
			public void onGetBlogList(List<BlogWithCommentsInfo> blogList) {
				if (mGetPage == 1 && mCurrentPage == 0) {
					List<Object> list = new ArrayList<Object>();
					int num = 20;
					if (blogList.size() < num) {
						num = blogList.size();
					}
					for (int j = 0; j < num; j++) {
						list.add(blogList.get(j));
					}
					initalData(list);
					if (mCurrentChange != null) {
						mCurrentChange.isOk = true;
					}

				} else if (mGetPage == 1) {
					List<Object> list = new ArrayList<Object>();
					int num = 20;
					if (blogList.size() < num) {
						num = blogList.size();
					}
					for (int j = 0; j < num; j++) {
						list.add(blogList.get(j));
					}
					getFirstPage(list);
				} else {
					List<Object> list = new ArrayList<Object>();
					// A page below 1 is treated as 1. For example, page 3 with 47 cached blogs
					// adds indices 40 to 46, seven rows, and a list of 40 or fewer gives an empty
					// page.
					mGetPage = mGetPage >= 1 ? mGetPage : 1;
					int num = mGetPage * 20;
					if (blogList.size() < num) {
						num = blogList.size();
					}
					for (int j = (mGetPage - 1) * 20; j < num; j++) {
						list.add(blogList.get(j));
					}
					getMoreDate(list);
				}
			}

		};
		HomelandManager.getIns().addGetBlogListCallBack(mGetBlogCalBack);
	}

	private AddCommentCallBack mCurrentCb;

	private void regAddCommentCb() {
		// On success: clears the input, shows a local copy of the comment, stores the callback
		// under its parent, and reloads that parent's comments with the callback's index as
		// markerId, so the second comment on parent 55 sends markerId 1. The panel is hidden and
		// the pending flag cleared on every result.
		mAddCommentCb = new HomelandManager.IGetAddCommentCallBack() {

			@Override
			public void dealGetAddComment(int result) {
				if (mLoading != null) {
					if (mLoading.isShowing()) {
						mLoading.cancel();
					}
				}
				if (result == HomeErrorCode.HOME_SUCCESS.mCode) {
					faceKeyword.resetmEditText();
					UiUtils.showMsg(getActivity(), "评论成功！");
					createFake();
					List<AddCommentCallBack> list = mAllCb
							.get(mCurrentCb.mParentId);
					if (list == null) {
						list = new ArrayList<AddCommentCallBack>();
						mAllCb.put(mCurrentCb.mParentId, list);
					}
					list.add(mCurrentCb);

					new SendLoadCommentsTask().execute(mCurrentCb.mParentId,
							list.size() - 1);
				} else if (result == HomeErrorCode.HOME_TIME_OUT.mCode
						|| result == HomeErrorCode.HOME_FAILURE.mCode) {
					UiUtils.showMsg(getActivity(), "评论失败，请稍后再试!");
				} else {
					UiUtils.showMsg(getActivity(),
							HomeErrorCode.parseInt(result).mDesc);
				}
				faceKeyword.hideView(true);
				mCommentBackFlag = false;
			}

		};
		HomelandManager.getIns().regAddCommentCb(mAddCommentCb);
	}

	/**
	 * Builds a local comment with the viewer's nickname, the text and the root id, adds the
	 * target's nickname when it is a reply (mTargetId not 0), inserts it into the row, and adds
	 * one to both the count text and the model count.
	 */
	protected void createFake() {
		if (mCurrentCb != null) {
			HomeInfo comInfo = new HomeInfo();
			comInfo.nickname = CharService.Ins().getCharInf().Nick;
			Comment comment = new Comment();
			comment.commentText = mCurrentCb.mComment;
			comment.rootId = mCurrentCb.mRootId;
			CommentInfo info = new CommentInfo();
			info.setInfo(comInfo);
			if (mCurrentCb.mTargetId != 0) {
				HomeInfo targetInfo = new HomeInfo();
				targetInfo.nickname = mCurrentCb.mInfo.info.nickname;
				info.setTargetInfo(targetInfo);
			}
			info.setComment(comment);
			((BlogListViewAdapter) mListViewAdapter).addCom(mCurrentCb.mView,
					info, mCurrentCb.mPosition);
			// The count view's text must parse as an integer; it is read and rewritten one higher.
			String str = (String) mCurrentCb.mComView.getText();
			int num = Integer.parseInt(str) + 1;
			mCurrentCb.mComView.setText(num + "");
			mCurrentCb.mBlogWCom.blogInfo.blog.commentCount++;
			if (mListViewAdapter != null) {
				mListViewAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Latest markerId accepted for each parent, stored as a string; answers carrying an older
	 * marker are dropped.
	 */
	private Map<Long, String> mCbMarkerNum = new ConcurrentHashMap<Long, String>();

	private void regLoadCommentCb() {
		// Handles only type 2, the retain tag SendLoadCommentsTask puts on its requests. A marker
		// equal to or above the stored one is accepted, so with 2 stored, marker 1 is dropped and
		// 2 or 3 is used.
		mLoadCommentCb = new HomelandManager.IGetCommentListCallBack() {

			@Override
			public void onLoadCommentList(List<CommentInfo> commentList,
					int type, long parentId, final int num) {
				// 相同parentId返回的markerId比之前的小时过滤掉
				if (type == 2) {
					String oldNum = mCbMarkerNum.get(parentId);
					if (oldNum == null || Integer.parseInt(oldNum) <= num) {
						mCbMarkerNum.put(parentId, String.valueOf(num));
						List<CommentInfo> addlist = new ArrayList<CommentInfo>();
						// Child replies are copied in as top-level comments, and the whole list is
						// sorted by post time, oldest first.
						for (CommentInfo info : commentList) {
							if (info.childrenCommentInfos != null
									&& info.childrenCommentInfos.size() != 0) {
								List<ChildrenCommentInfo> childlist = info.childrenCommentInfos;
								for (ChildrenCommentInfo child : childlist) {
									CommentInfo newInfo = new CommentInfo();
									newInfo.info = child.info;
									newInfo.targetInfo = child.targetInfo;
									newInfo.comment = child.comment;
									addlist.add(newInfo);
								}
							}
						}
						commentList.addAll(addlist);
						Collections.sort(commentList,
								new Comparator<CommentInfo>() {
									@Override
									public int compare(CommentInfo first,
													   CommentInfo second) {
										return Long.compare(first.comment.getPostTime()
												.getTime(), second.comment
												.getPostTime().getTime());
									}
								});
						// The callback is found by parent id and by the marker used as its index
						// in that parent's list.
						AddCommentCallBack cb = mAllCb.get(parentId) == null 
								? null : mAllCb.get(parentId).get(num);
						if (cb != null && cb.mBlogWCom != null
								&& cb.mBlogWCom.comments != null) {
							cb.mBlogWCom.comments.clear();
							// The blog row keeps at most the first five comments, while the count
							// shows the full total including replies.
							if (commentList.size() > 5) {
								cb.mBlogWCom.comments.addAll(commentList
										.subList(0, 5));
							} else {
								cb.mBlogWCom.comments.addAll(commentList);
							}
							((BlogListViewAdapter) mListViewAdapter)
									.refrushComment(cb.mView, cb.mPosition,
											cb.mComView);
							cb.mComView.setText("" + commentList.size());
							cb.mBlogWCom.blogInfo.blog.commentCount = commentList
									.size();
							if (mListViewAdapter != null) {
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
	 * Gives the activity a reference to this fragment's keyword panel.
	 */
	private void preHide() {
		if (mHomeActivity == null) {
			mHomeActivity = (HomeActivity) getActivity();
		}
		mHomeActivity.facekeyword = faceKeyword;
	}

	/**
	 * Sets the target home as the selected one before switching; the struct still carries this
	 * page's pstid so going back returns here.
	 */
	private void changeToHome(long pstid) {
		HomelandManager.getIns().setHomeCurrentSelectePstid(pstid);
		FgtStatusStruct fgtss = new FgtStatusStruct();
		fgtss.SetSwitchFunc(mDoSwitch);
		fgtss.put("pstid", mFsstruct.getBean("pstid"));
		fgtss.setFrom(FromWhere.HOME_ONEHOME);
		mChangeFgtListener.HomeOneHomeClicked(fgtss);
	}

	private void changeToBlogDetail(BlogInfo blogInfo, long containerId) {
		// Records that the blog detail was opened from this list before switching.
		GlobalStateService.Ins().setmHomeBlogDetailStates(HomeBlogDetailStates.HOME_BLOG_DETAIL_FROM_DT);
		FgtStatusStruct fgtss = new FgtStatusStruct();
		fgtss.SetSwitchFunc(mDoSwitch);
		fgtss.put("pstid", mFsstruct.getBean("pstid"));
		fgtss.setFrom(FromWhere.HOME_ONEHOME);
		mChangeFgtListener.HomeBlogDetailBtnClicked(fgtss, blogInfo,
				containerId);
	}

	private void changeToPicDetail(BlogInfo blogInfo, long containerId) {
		FgtStatusStruct fgtss = new FgtStatusStruct();
		fgtss.SetSwitchFunc(mDoSwitch);
		fgtss.put("pstid", mFsstruct.getBean("pstid"));
		fgtss.setFrom(FromWhere.HOME_ONEHOME);
		mChangeFgtListener.ImageDetialClicked(fgtss, blogInfo, containerId);
	}

	/**
	 * Queues the message-sync request from a background task.
	 */
	private void sendSyncMessage() {
		new SendSyncMessageTask().execute();
	}

	/**
	 * For pages above 1, a page that is fully cached is returned at once: page 2 needs 40 cached
	 * blogs and returns indices 20 to 39. Anything else queues a server request and returns null.
	 */
	private List<Object> getDataFromUrl(int page) {
		HomelandManager.getIns().setmPage(page);
		if (mGetPage > 1) {
			Log.e("homeonehome", "getdatafromurl is start,mGetPage = "
					+ mGetPage);
			List<BlogWithCommentsInfo> list = HomelandManager.getIns()
					.getmBlogInfoList(mCurrentChange.type);
			int allCount = list.size();
			if (allCount >= page * 20) {
				List<Object> list1 = new ArrayList<Object>();
				for (int i = (page - 1) * 20; i < page * 20; i++) {
					list1.add(list.get(i));
				}
				return list1;
			}
		}
		// Page 1 resets both the manager page and the server page; any other miss moves to the
		// next server page.
		if (mGetPage == 1) {
			HomelandManager.getIns().setmPage(1);
			mLoadPage = 1;
		} else {
			mLoadPage++;
		}
		HttpTaskPara paras = new HttpTaskPara();
		CharInf roleInfo = CharService.Ins().getCharInf();
		paras.mUrl = "homeland/container/getContainerBlogsWithComments";
		// The retain string carries the blog type and the viewer's pstid, joined by a comma.
		paras.mRetain = String.valueOf(mCurrentChange.type + ","
				+ roleInfo.Pstid);
		long container_id = 0L;
		int container_type = 8;
		long pstid = mFsstruct.getLong("pstid");
		// ALL maps to news_type 2, friend to 0 and official to 1; any other type sends -1.
		int sendType = -1;
		if (mCurrentChange.type == HomeBlogTypeEnum.ALLBLOGTYPE.getmType()) {
			sendType = 2;
		} else if (mCurrentChange.type == HomeBlogTypeEnum.FRIBLOGTYPE.getmType()) {
			sendType = 0;
		} else if (mCurrentChange.type == HomeBlogTypeEnum.OFFBLOGTYPE.getmType()) {
			sendType = 1;
		}
		paras.mPara.setParameter("container_id", String.valueOf(container_id));
		paras.mPara.setParameter("container_type",
				String.valueOf(container_type));
		paras.mPara.setParameter("pstid", String.valueOf(pstid));
		paras.mPara.setParameter("page", String.valueOf(mLoadPage));
		paras.mPara.setParameter("news_type", String.valueOf(sendType));
		paras.mPara.setParameter("req_comm_count", String.valueOf(5));
		HomeHttpMgr.Ins().addSendQueue(paras);
		return null;
	}

	private void forwardBlog(BlogInfo bloginfo) {
		// Own blogs and official blogs cannot be forwarded.
		if (CharService.Ins().getCharInf().Pstid == bloginfo.info.pstid) {
			UiUtils.showMsg(getActivity(), "您不能对自己的日志进行操作");
			return;
		}

		if (bloginfo.info.pstid == Config.OFFICIAL_HOME_PSTID) {
			UiUtils.showMsg(getActivity(), "官方日志不能转发");
			return;
		}

		if (mLoading != null && !mLoading.isShowing()) {
			mLoading.show();
		}
		// 10s事件处理
		if (time == null) {
			time = new Timer();
		}
		mSendForwardBack = false;
		// If no forward answer arrives within 10 s, LOAD_ERROR closes the dialog and shows the
		// busy message.
		time.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!mSendForwardBack) {
					Message msg = new Message();
					msg.what = LOAD_ERROR;
					homeHandler.sendMessage(msg);

					mSendForwardBack = false;
				}
			}
		}, 10000);
		HttpTaskPara params = new HttpTaskPara();
		params.mUrl = "homeland/blog/forwardBlog";
		params.mPara.setParameter("blog_id", bloginfo.blog.blogId + "");
		HomeHttpMgr.Ins().addSendQueue(params);
	}

	private void regForward() {
		// A cancelled Timer cannot schedule new tasks, so the field is cleared here and
		// forwardBlog creates a new one next time.
		getForwardBlogCallBack = new HomelandManager.IGetForwardBlogCallBack() {

			@Override
			public void onGetForwardBlog(HomeForwardBlog protocol) {
				mSendForwardBack = true;
				if (mLoading != null && mLoading.isShowing()) {
					mLoading.dismiss();
				}

				if (time != null) {
					time.cancel();
					time = null;
				}

				UiUtils.showMsg(getActivity(), protocol.mResult);
				logger.info(protocol.mResult);
				// On success the stored item's count text and the blog's forward count go up by
				// one.
				if (protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode) {
					if (mBlogCb != null && mBlogCb.mComView != null) {
						String str = (String) mBlogCb.mComView.getText();
						int num = Integer.parseInt(str) + 1;
						mBlogCb.mComView.setText("" + num);
						mBlogCb.mBlogInfo.blogInfo.blog.forwardCount++;
					} else {
						logger.error("mBlogCb is null!");
					}
				}

			}

		};
		HomelandManager.getIns().addGetForwardBlogCallBack(
				getForwardBlogCallBack);
	}

	/**
	 * Only blogs with an image URL can be collected; a dialog asks which board to use, and a
	 * selected id of 0 means the player has no board. HomeService.isCollect is set true on every
	 * exit path.
	 */
	private void collectBlog(final BlogInfo blogInfo) {
		if (!"".equals(blogInfo.blog.imageUrl)
				&& blogInfo.blog.imageUrl != null) {
			final Context context = getActivity();
			PicturesUploadDialog uploadDialog = new PicturesUploadDialog(
					context,
					new PicturesUploadDialog.PicturesUploadDialogListener() {

						@Override
						public void yesButtonClicked(long selectedContainerId) {
							if (selectedContainerId == 0) {
								UiUtils.ShowTotast(context,
										"您当前没有图板，请去创建一个吧", 1000);
								HomeService.isCollect = true;
							} else {
								Log.e("boardImageList", "selectedContainerId = "
										+ selectedContainerId);
								HttpTaskPara params = new HttpTaskPara();
								params.mUrl = "homeland/blog/collectBlog";
								params.mPara.setParameter("blog_id",
										blogInfo.blog.blogId + "");
								params.mPara.setParameter("container_id",
										selectedContainerId + "");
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

	private void regCollect() {
		// Shows the server's result text, and on success raises the item's count text and the
		// blog's favour count by one.
		getCollectBlogCallBack = new HomelandManager.IGetCollectBlogCallBack() {

			@Override
			public void onGetCollectBlog(HomeCollectBlog protocol) {
				UiUtils.showMsg(getActivity(), protocol.mResult);
				if (protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode) {
					if (mBlogCb != null && mBlogCb.mComView != null) {
						String str = (String) mBlogCb.mComView.getText();
						int num = Integer.parseInt(str) + 1;
						mBlogCb.mComView.setText("" + num);
						mBlogCb.mBlogInfo.blogInfo.blog.favorCount++;
					} else {
						logger.error("mBlogCb is null!");
					}
				}
			}
		};
		HomelandManager.getIns().addGetCollectBlogCallBack(
				getCollectBlogCallBack);
	}

	/**
	 * Releases each cached blog's head and picture bitmaps under the same keys used when they were
	 * loaded, then clears the references; it does nothing when the type is negative or the list is
	 * empty.
	 */
	private void releaseRes() {
		Log.e("zoom", "homeonehome releaseRes start");
		if (mCurrentChange.type >= 0) {
			List<BlogWithCommentsInfo> list = HomelandManager.getIns()
					.getmBlogInfoList(mCurrentChange.type);
			if (list != null && list.size() != 0) {
				for (BlogWithCommentsInfo bcInfo : list) {
					BlogInfo info = bcInfo.blogInfo;
					if (info != null) {
						if (info.mHeadBitm != null) {
							ImageManager.Ins().releaseBitmapWithUrl(
									LoadImageFromWhere.HOMEONEHOMEFRAGMENT
											.getmName()
											+ "head",
									info.info.headImageUrl);
							info.mHeadBitm = null;
						}
						if (info.mPicBitm != null) {
							ImageManager.Ins().releaseBitmapWithUrl(
									LoadImageFromWhere.HOMEONEHOMEFRAGMENT
											.getmName(),
									info.blog.getImageUrl());
							info.mPicBitm = null;
						}
					}
				}
				Log.e("zoom", "homeonehome releaseRes end");
			}
		}
	}

	/**
	 * Empty text and text over COMMENT_MAX are refused; otherwise faces are converted to server
	 * form before sending.
	 */
	private void sendMsg(String msg) {
		if (TextUtils.isEmpty(msg)) {
			Toast.makeText(getActivity(), "评论不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			if (msg != null && msg.length() > HomeConstants.COMMENT_MAX) {
				UiUtils.showMsg(getActivity(), "您输入的文字已经超出60个，请删减部分文字");
				return;
			}
			final String s = FaceConversionUtils.faceConverterToServer(msg);
			if (s.length() > 0 && s != null) {
				if (mLoading != null && !mLoading.isShowing()) {
					mLoading.show();
				}
				// If the comment is still pending after 10 s and the dialog shows, LOAD_ERROR is
				// posted and the pending flag is cleared.
				Timer time = new Timer();
				time.schedule(new TimerTask() {
					@Override
					public void run() {
						if (mCommentBackFlag) {
							if (mLoading != null) {
								if (mLoading.isShowing()) {
									Message msg = new Message();
									msg.what = LOAD_ERROR;
									homeHandler.sendMessage(msg);
									mCommentBackFlag = false;
								}
							}
						}
					}
				}, 10 * 1000);
				// The flag is raised and the text stored on mCurrentCb before the task starts,
				// because the task reads mCurrentCb in the background.
				mCommentBackFlag = true;
				mCurrentCb.mComment = s;
				new SendAddCommentTask().execute();
				faceKeyword.hideView(true);
			}
		}
	}

	/**
	 * Queues a visitor-count request for the pstid passed as a string.
	 */
	class AddVisitorCountTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... pstidStr) {
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/home/addVisitorForAndroid";
			paras.mPara.setParameter("pstid", pstidStr[0]);
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}

	}

	/**
	 * Puts the downloaded head into the header unless the 15 s head timeout has already passed.
	 */
	class OnListHeadImageLoaded implements ImageLoadListener {
		@Override
		public void postLoading(Bitmap bitmap, Object tag) {
			if (mHeadTimeout) {
				return;
			}
			if (bitmap != null && mHeadImg != null) {
				mHeadImg.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Applies list downloads; a missing head becomes a default picked by sex, and a missing
	 * picture is ignored.
	 */
	class OnImageLoaded implements ImageLoadListener {
		@Override
		public void postLoading(Bitmap bitmap, Object tag) {
			if (mPullRefreshListView == null) {
				return;
			}
			if (tag instanceof HomeLoadImageCallBack) {
				HomeLoadImageCallBack callBack = (HomeLoadImageCallBack) tag;
				if (bitmap == null && callBack.mIsHead) {
					if (isAdded()) {
						bitmap = BitmapFactory.decodeResource(getResources(),
								HomelandManager.getIns().checkHeaderImag(
										Sex.parsePstId(callBack.mBlogInfo.info.pstid)));
						callBack.mBlogInfo.mHeadBitm = bitmap;
					}
				} else if (bitmap == null && !callBack.mIsHead) {
					return;
				}
				// A head is applied only when its timeout has not already placed a default head;
				// pictures are always applied, and the list refreshes only when the row is inside
				// the visible range.
				if (!callBack.mIsHead || !callBack.mBlogInfo.ismLaodBack()
						|| callBack.mBlogInfo.mHeadBitm == null) {
					if (callBack.mIsHead) {
						callBack.mBlogInfo.mHeadBitm = bitmap;
						callBack.mBlogInfo.setmLaodBack(true);
					} else {
						callBack.mBlogInfo.mPicBitm = bitmap;
					}

					if (callBack.mPosition >= mPullRefreshListView
							.getmStartIndex()
							&& callBack.mPosition <= mPullRefreshListView
									.getmEndIndex() && mListViewAdapter != null) {
						mListViewAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	// 发送同步消息包
	class SendSyncMessageTask extends AsyncTask<Object, Integer, Integer> {
		/**
		 * Each task's doInBackground only builds request parameters and queues them on
		 * HomeHttpMgr; answers come back through the registered callbacks.
		 */
		@Override
		protected Integer doInBackground(Object... params) {
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/home/syncMessageForAdroid";
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}
	}

	// 发送家园首页加载包
	class SendHomeLoadTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			long pstid = (Long) params[0];
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/home/load";
			paras.mPara.setParameter("pstid", String.valueOf(pstid));
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}
	}

	class SendHomeAttentionsTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			long pstid = (Long) params[0];
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/social/getAttentions";
			paras.mPara.setParameter("pstid", String.valueOf(pstid));
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}
	}

	class SendAddAttentionTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			long pstid = (Long) params[0];

			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/social/addAttention";
			paras.mPara.setParameter("pstid", String.valueOf(pstid));
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}
	}

	class SendDelAttentionTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			long pstid = (Long) params[0];

			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/social/deleteAttention";
			paras.mPara.setParameter("pstid", String.valueOf(pstid));
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}
	}

	// 加载评论列表
	class SendLoadCommentsTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			// A null argument becomes -1; the parentId and markerId markers are attached so the
			// comment callback can match the answer to its callback.
			long parentId = params[0] == null ? -1 : (Long) params[0];
			int i = params[1] == null ? -1 : (Integer) params[1];
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/comment/load";
			paras.mPara.setParameter("parent_id", String.valueOf(parentId));
			paras.mRetain = "2";
			paras.mMarkers.clear();
			paras.mMarkers.put("parentId", String.valueOf(parentId));
			paras.mMarkers.put("markerId", String.valueOf(i));
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}
	}

	class SendAddCommentTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			// Sends the text, parent, target and root ids stored on mCurrentCb by the
			// start-comment message and sendMsg.
			HttpTaskPara paras = new HttpTaskPara();
			paras.mUrl = "homeland/comment/add";
			paras.mPara.setParameter("comment_text", mCurrentCb.mComment);
			paras.mPara.setParameter("parent_id",
					String.valueOf(mCurrentCb.mParentId));
			paras.mPara.setParameter("target_id",
					String.valueOf(mCurrentCb.mTargetId));
			paras.mPara.setParameter("root_id",
					String.valueOf(mCurrentCb.mRootId));
			HomeHttpMgr.Ins().addSendQueue(paras);
			return null;
		}
	}

}
