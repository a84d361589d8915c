package cynedor.model.homeland;

import android.util.Log;

import com.h3d.qqx52.R;

import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;
import framework.net.home.protocol.HomeBoardImageList;
import framework.net.home.protocol.HomeCollectBlog;
import framework.net.home.protocol.HomeDeleteBlog;
import framework.net.home.protocol.HomeForwardBlog;
import framework.net.home.protocol.HomeGetBlog;
import framework.net.home.protocol.HomePostBlog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cynedor.constants.Sex;
import cynedor.constants.enums.ContainerType;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.CharInf;
import cynedor.model.homeland.enums.HomeBlogTypeEnum;
import cynedor.model.homeland.enums.SocialType;
import cynedor.service.Char.CharService;
import cynedor.ui.manage.FromWhere;

/**
 * the manage class of home land, which holds the msg data got from the web
 */
public class HomelandManager {
	/**
	 * Upper bound used by IsSysIcon: "19" counts as a system head icon and "20" does not.
	 */
	public static final int sHeadImageMaxIndex = 19;// 头像索引的最大值
	/**
	 * IsSysIcon uses this limit: "12345" (5 chars) is taken as an image URL without parsing, while
	 * "12" (2 chars) is parsed as an index.
	 */
	public static final int sImageUrlMinLength = 4;// 系统头像索引的最大长度，超过就是图片url
	public static final String LOADHEAD_TAG = "head";// 加载头像的tag
	/**
	 * All timeouts here are in milliseconds, so UPLOAD_PIC_THREETIME works out to 180000.
	 */
	public static final int LOADIMG_TIMEOUT_TIME = 15 * 1000;// 加载大小图片的时候的超时时间
	public static final int SENDBLOG_TIMEOUT = 60 * 1000;// 发表blog的超时时间
	public static final int UPLOAD_PIC_ONETIME = 60 * 1000;// 上传图片超时时间
	public static final int UPLOAD_PIC_THREETIME = 60 * 3 * 1000;// 上传图片超时时间（3倍）
	//超时时间
	public static final int MAX_BACK_TIME=10*1000;
	/**
	 * Volatile so that the double-checked creation in getIns/createIns lets other threads see a
	 * fully constructed instance.
	 */
	private static volatile HomelandManager sInstance;// 单例
	private EditBlogInfo mEditBlogInfo;// 数据传递过来的编辑博文返回 使用的信息
	private HomeInfoVO mHomeVO;// 数据传递过来的主页面使用信息
	/**
	 * afterGetBlogCallBack picks one of these lists by blog type and clears or appends to it in
	 * place. getmBlogInfoList returns the same list object, so holders see later updates.
	 */
	private List<BlogWithCommentsInfo> mAllBlogInfoList = new ArrayList<BlogWithCommentsInfo>();// 所有blog列表
	private List<BlogWithCommentsInfo> mFriBlogInfoList = new ArrayList<BlogWithCommentsInfo>();// 好友的blog列表
	private List<BlogWithCommentsInfo> mOffBlogInfoList = new ArrayList<BlogWithCommentsInfo>();// 官方blog列表
	/**
	 * Filled lazily in afterGetBlogCallBack for ONESELFTYPE replies. getmOneSelfBlogInfoList
	 * returns null for a pstid that has not been loaded yet.
	 */
	private Map<Long/* pstid */, List<BlogWithCommentsInfo>> mOneSelfBlogInfoMap = new HashMap<Long, List<BlogWithCommentsInfo>>();// 个人blog列表
	/**
	 * The m-prefixed container lists hold the current character's containers and the o-prefixed
	 * ones hold another person's. isMyContainer / isMyCollectContainer decide which list a reply
	 * goes to.
	 */
	private List<ContainerInfo> mOriginalContainerInfoList = new ArrayList<ContainerInfo>();// 原创容器列表
	private List<ContainerInfo> mCollectContainerInfoList = new ArrayList<ContainerInfo>();// 收藏容器列表
	private List<ContainerInfo> oOriginalContainerInfoList = new ArrayList<ContainerInfo>();// 别人的原创容器列表
	private List<ContainerInfo> oCollectContainerInfoList = new ArrayList<ContainerInfo>();// 别人的收藏容器列表
	/**
	 * Most listener lists are plain ArrayLists iterated directly, and registration skips a
	 * listener that is already present.
	 */
	private List<IGetBlogListCallBack> mBlogListCallBackList = new ArrayList<IGetBlogListCallBack>();// 获取blog后要回调的地方
	private List<IPostBlogCallBack> mPostBlogCbList = new ArrayList<IPostBlogCallBack>();// 发表blog消息返回的时候要处理的回调
	private List<IGetCommentListCallBack> mBlogCommentCbList = new ArrayList<IGetCommentListCallBack>();// 获取评论列表
	private List<IGetContainerInfoCallBack> mContainerInfoCbList = new ArrayList<IGetContainerInfoCallBack>();// 获取容器要处理的回调
	private List<ICreateContainerCallBack> mCreateContainerCbList = new ArrayList<ICreateContainerCallBack>();// 创建原创容器要处理的回调
	private List<IGetSyncMessageCallBack> mSyncMessageCblist = new ArrayList<IGetSyncMessageCallBack>();// 获取同步消息数时要处理的回调
	private List<IGetAddCommentCallBack> mAddCommentCbList = new ArrayList<IGetAddCommentCallBack>();// 添加评论时要处理的回调
	private List<IGetCollectBlogCallBack> mCollectBlogCallBacks = new ArrayList<IGetCollectBlogCallBack>();
	/**
	 * Copy-on-write, so a delete callback can register or unregister listeners while onDeletedBlog
	 * is iterating without a ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<IGetDeleteBlogCallBack> mDeleteBlogCallBacks = new CopyOnWriteArrayList<IGetDeleteBlogCallBack>();
	private List<IGetForwardBlogCallBack> mForwardBlogCallBacks = new ArrayList<IGetForwardBlogCallBack>();
	private List<IGetBoardImageListCallBack> mBoardImageListCallBacks = new ArrayList<IGetBoardImageListCallBack>();
	private List<IGetLoadHomeCallBack> mLoadHomeCallBacks = new ArrayList<IGetLoadHomeCallBack>();
	private List<IGetLoadAggregateCommentCallBack> mAggregateCommentCallBacks = new ArrayList<IGetLoadAggregateCommentCallBack>();
	private List<IGetBlogCallBack> mGetBlogCallBacks = new ArrayList<IGetBlogCallBack>();// 设置blog

	/**
	 * Grows through boardImageListCB and is emptied by clearBoardImageList or logout.
	 */
	private List<BlogInfo> mBoardImageList = new ArrayList<BlogInfo>();
	private SocialType mCurrentSocialType;// 切换进入主页前，保存社交界面的tab标识

	/**
	 * When this is 1, the next blog reply counts new entries and then replaces the cached list.
	 * Any other value, including the default 0, makes the reply append.
	 */
	private int mLoadBlogPage = 0;
	private long mHomeCurrentSelectePstid = 0;
	private HomeInfoVO mHomeCurrentSelecteInfo = null;
	private FromWhere mFromWhere;
	/**
	 * Set to -1 after a failed or timed-out load, to 0 when the reply list is null, and to a
	 * computed count only for page 1.
	 */
	private int mAddNewBlogCount = -1; // 新增blog数
	/**
	 * This flag and the two below are reset to true on each reply and set to false when the error
	 * code is HOME_FAILURE or HOME_TIME_OUT.
	 */
	private boolean mLoadBlogState = true; // 获取blog是否成功
	private boolean mLoadOriginalContainerInfoState = true;
	private boolean mLoadCollectContainerInfoState = true;
	private boolean mIsFromEdit = false;
	private ContainerInfo mBoardImageListContainerInfo;// 设置图板图片列表需要使用的ContainerInfo，跳到设置图板图片列表时设置
	private BlogInfo mImageDetailBlogInfo;// 点击图片查看详情使用的BlogInfo
	private long mImageDetailContainerId;// 点击图片查看详情使用的containerId
	private BlogInfo mBlogDetailBlogInfo;// 点击Blog查看详情使用的BlogInfo
	private long mBlogDetailContainerId;// 点击Blog查看详情使用的containerId

	/**
	 * Private; callers obtain the shared instance through getIns.
	 */
	private HomelandManager() {
	}

	public void setmIsFromEdit(boolean mIsFromEdit) {
		this.mIsFromEdit = mIsFromEdit;
	}

	public boolean getmIsFromEdit() {
		return mIsFromEdit;
	}

	public void setmBoardImageListContainerInfo(
			ContainerInfo mBoardImageListContainerInfo) {
		this.mBoardImageListContainerInfo = mBoardImageListContainerInfo;
	}

	public ContainerInfo getmBoardImageListContainerInfo() {
		return mBoardImageListContainerInfo;
	}

	public void setmImageDetailBlogInfo(BlogInfo mImageDetailBlogInfo) {
		this.mImageDetailBlogInfo = mImageDetailBlogInfo;
	}

	public BlogInfo getmImageDetailBlogInfo() {
		return mImageDetailBlogInfo;
	}

	public void setmImageDetailContainerId(long mImageDetailContainerId) {
		this.mImageDetailContainerId = mImageDetailContainerId;
	}

	public long getmImageDetailContainerId() {
		return mImageDetailContainerId;
	}

	public void setmBlogDetailBlogInfo(BlogInfo mBlogDetailBlogInfo) {
		this.mBlogDetailBlogInfo = mBlogDetailBlogInfo;
	}

	public BlogInfo getmBlogDetailBlogInfo() {
		return mBlogDetailBlogInfo;
	}

	public void setmBlogDetailContainerId(long mBlogDetailContainerId) {
		this.mBlogDetailContainerId = mBlogDetailContainerId;
	}

	public long getmBlogDetailContainerId() {
		return mBlogDetailContainerId;
	}

	public void setmEditBlogInfo(EditBlogInfo mEditBlogInfo) {
		this.mEditBlogInfo = mEditBlogInfo;
	}

	public EditBlogInfo getmEditBlogInfo() {
		return mEditBlogInfo;
	}

	/**
	 * 添加blog回复评论列表，并且回调显示
	 * 
	 * @param l
	 * @param type
	 * @param markers
	 */
	public void addCommentList(List<CommentInfo> l, int type,
			Map<String, String> markers) {
		// A null list is ignored entirely and no listener is notified.
		if (l != null) {
			// A missing "parentId" marker becomes -1. markers itself must be non-null, and a
			// non-numeric value throws NumberFormatException.
			long parentId = Long.parseLong(markers.get("parentId") == null ? "-1"
					: markers.get("parentId"));

			// A missing "markerId" becomes -1; this value is passed as the last int argument of
			// onLoadCommentList.
			int num = Integer.parseInt(markers.get("markerId") == null ? "-1"
					: markers.get("markerId"));
			for (IGetCommentListCallBack cb : mBlogCommentCbList) {
				cb.onLoadCommentList(l, type, parentId, num);
			}
		}
	}

	/**
	 * 获取收藏投盘
	 * 
	 * @param errorCode
	 * @param containerInfoList
	 * @param container
	 */
	public void afterGetCollectContainerInfoCallBack(int errorCode,
			List<ContainerInfo> containerInfoList, ContainerInfo container) {
		// The flag is reset first so that only the current reply's error code decides it.
		mLoadCollectContainerInfoState = true;
		if (errorCode == HomeErrorCode.HOME_FAILURE.mCode
				|| errorCode == HomeErrorCode.HOME_TIME_OUT.mCode) {
			mLoadCollectContainerInfoState = false;
		}
		// A null list leaves both caches untouched and notifies nobody, even on success.
		if (containerInfoList != null) {
			// Old entries are cleared only on success. After a failure or timeout, any entries
			// that came with the reply are appended to what is already cached.
			if (mLoadCollectContainerInfoState) {
				// A null container counts as the character's own, so its results go to
				// mCollectContainerInfoList.
				if (!isMyCollectContainer(container)) {
					oCollectContainerInfoList.clear();
				} else {
					mCollectContainerInfoList.clear();
				}
			}
			if (!isMyCollectContainer(container)) {
				oCollectContainerInfoList.addAll(containerInfoList);
			} else {
				mCollectContainerInfoList.addAll(containerInfoList);
			}
			// Listeners receive only this reply's list, not the merged cache.
			for (IGetContainerInfoCallBack cb : mContainerInfoCbList) {
				cb.onLoadContainerInfo(containerInfoList);
			}

		}
	}

	/**
	 * 获取原创容器
	 * 
	 * @param errorCode
	 * @param containerInfoList
	 */
	public void afterGetOriginalContainerInfoCallBack(int errorCode,
			List<ContainerInfo> containerInfoList) {
		mLoadOriginalContainerInfoState = true;

		if (errorCode == HomeErrorCode.HOME_FAILURE.mCode
				|| errorCode == HomeErrorCode.HOME_TIME_OUT.mCode) {
			mLoadOriginalContainerInfoState = false;
		}
		if (containerInfoList != null) {
			if (mLoadOriginalContainerInfoState) {
				// Ownership comes from the first element. An empty list counts as the character's
				// own, so an empty successful reply while viewing someone else clears
				// mOriginalContainerInfoList rather than the other person's list.
				if (!isMyContainer(containerInfoList)) {
					oOriginalContainerInfoList.clear();
				} else {
					mOriginalContainerInfoList.clear();
				}
			}

			if (!isMyContainer(containerInfoList)) {
				oOriginalContainerInfoList.addAll(containerInfoList);
			} else {
				mOriginalContainerInfoList.addAll(containerInfoList);
			}
			for (IGetContainerInfoCallBack cb : mContainerInfoCbList) {
				cb.onLoadContainerInfo(containerInfoList);
			}

		}
	}

	/**
	 * 判断投盘是否是自己的
	 * 
	 * @param containerInfoList
	 * @return
	 */
	public boolean isMyContainer(List<ContainerInfo> containerInfoList) {
		boolean isMy = true;
		// Only element 0 is checked. For example, a list whose first container has pstid 42, while
		// the character's Pstid is 42, returns true whatever the later elements hold. A null or
		// empty list returns true.
		if (containerInfoList != null && containerInfoList.size() > 0) {
			Long cpstId = containerInfoList.get(0).container.pstid;
			Log.i("aftegetOriginalContainer", "cpstId = " + cpstId + ","
					+ "pstId = " + CharService.Ins().getCharInf().Pstid);
			if (cpstId == CharService.Ins().getCharInf().Pstid)
				isMy = true;
			else {
				Log.i("aftegetOriginalContainer", "return false");
				isMy = false;
			}
		} else {
			isMy = true;
		}
		
		return isMy;
	}
	
	

	/**
	 * 判断投盘是否是自己的
	 * 
	 * @param container
	 * @return
	 */
	public boolean isMyCollectContainer(ContainerInfo container) {
		boolean isMy = true;
		// A null container counts as the character's own. Otherwise the container's pstid is
		// compared with the current character's Pstid.
		if (container != null) {
			Long cpstId = container.container.pstid;
			Log.i("aftegetCollectContainer", "cpstId = " + cpstId + ","
					+ "pstId = " + CharService.Ins().getCharInf().Pstid);
			if (cpstId != CharService.Ins().getCharInf().Pstid){
				Log.i("aftegetCollectContainer", "return false");
				isMy = false;
			}
		} else {
			isMy = true;
		}
		return isMy;
	}

	/**
	 * 原创容器创建成功后的回调
	 * 
	 * @param errorCode
	 */
	public void afterCreateContainerCallBack(int errorCode) {
		// Iterates over a copy, so a listener may unregister itself inside onCreatedContainer
		// without disturbing the loop.
		for (ICreateContainerCallBack cb : new ArrayList<ICreateContainerCallBack>(mCreateContainerCbList)) {
			cb.onCreatedContainer(errorCode);
		}
	}

	/**
	 * 处理发表blog返回的消息，并调用回调做自己的处理
	 * 
	 * @param protocol
	 */
	public void dealPostBlog(HomePostBlog protocol) {
		// Listeners get only protocol.mOper; protocol must be non-null.
		for (IPostBlogCallBack cb : mPostBlogCbList) {
			cb.onPostBlogCb(protocol.mOper);
		}
	}

	/**
	 * 获取blog的返回
	 * 
	 * @param errorCode
	 * @param blogList
	 * @param blogType
	 *            0 表示所有blog，1表示 好友，2表示官方，posid 表示是查询的哪个人的啊
	 */
	public void afterGetBlogCallBack(int errorCode,
			List<BlogWithCommentsInfo> blogList, int blogType, long posid) {
		// Failure and timeout both mark the load as failed and set the new-blog count to -1.
		mLoadBlogState = true;
		if (errorCode == HomeErrorCode.HOME_FAILURE.mCode) {
			mLoadBlogState = false;
			mAddNewBlogCount = -1;
		}
		if (errorCode == HomeErrorCode.HOME_TIME_OUT.mCode) {
			mLoadBlogState = false;
			mAddNewBlogCount = -1;
		}
		// A null list overrides any -1 set above with 0, and no listener is notified.
		if (blogList == null) {
			mAddNewBlogCount = 0;
		} else {
			List<BlogWithCommentsInfo> tempList = null;
			// Blog type selects the cache. An unmatched type falls through to the null check below
			// and uses mAllBlogInfoList.
			if (blogType == HomeBlogTypeEnum.ALLBLOGTYPE.getmType()) {
				tempList = mAllBlogInfoList;
			} else if (blogType == HomeBlogTypeEnum.FRIBLOGTYPE.getmType()) {
				tempList = mFriBlogInfoList;
			} else if (blogType == HomeBlogTypeEnum.OFFBLOGTYPE.getmType()) {
				tempList = mOffBlogInfoList;
			} else if (blogType == HomeBlogTypeEnum.ONESELFTYPE.getmType()) {
				tempList = mOneSelfBlogInfoMap.get(posid);
				if (tempList == null) {
					tempList = new ArrayList<BlogWithCommentsInfo>();
					mOneSelfBlogInfoMap.put(posid, tempList);
				}
			}
			if (tempList == null) {
				tempList = mAllBlogInfoList;
			}

			// On page 1 the count is taken before clearing so it compares against the old
			// contents. On failure the old entries stay and the reply is appended after them.
			if (mLoadBlogPage == 1) {
				// 先计算新增了几条blog
				mAddNewBlogCount = this.countAddNew(blogList, tempList);
				if (mLoadBlogState) {
					tempList.clear();
				}
			}

			// 填充数据
			tempList.addAll(blogList);
			// Listeners receive the cached list object itself, so changing it changes the cache.
			for (IGetBlogListCallBack callback : mBlogListCallBackList) {
				callback.onGetBlogList(tempList);
			}
		}
	}

	// 比较2个list 计算新增blog个数
	private Integer countAddNew(List<BlogWithCommentsInfo> newBlogList,
			List<BlogWithCommentsInfo> oldBlogList) {
		// Assumes both lists are sorted by descending blogId, with the newest first. The first old
		// id decides the result unless it falls within the new range but is missing from it, in
		// which case the next old id is tried.
		if (newBlogList.size() == 0)
			return 0;
		long newMaxId = newBlogList.get(0).blogInfo.blog.blogId; // 新blog表中最大ID
		long newMinId = newBlogList.get(newBlogList.size() - 1).blogInfo.blog.blogId; // 新blog表中最小ID
		System.out.println("newMax:" + newMaxId + ", newMin:" + newMinId);
		for (BlogWithCommentsInfo info : oldBlogList) {
			long oldBlogId = info.blogInfo.blog.blogId;
			// Example: old [20, 19] and new [12, 11, 10]. Since 20 >= 12, the method returns 0.
			if (oldBlogId >= newMaxId) {
				return 0; // 所有新blog均已存在以前的blog表中
			} else if (oldBlogId < newMinId) {
				return newBlogList.size(); // 所有新blog均在以前的blog表中不存在
			} else if (oldBlogId < newMaxId && oldBlogId >= newMinId) {
				// Example: old [10, 9] and new [12, 11, 10]. The value 10 is found at index 2, so
				// 2 blogs precede it and count as new.
				for (int i = 0; i < newBlogList.size(); i++) {
					BlogInfo newBlogInfo = newBlogList.get(i).blogInfo;
					if (newBlogInfo.blog.blogId == oldBlogId) {
						return i;
					}
				}
			}
		}
		// Also reached when the old list is empty, so a first load counts every fetched blog as
		// new.
		return newBlogList.size(); // 新blog表中刷到旧表中最后也没见到blog_id,全当新增
	}

	/**
	 * 获取同步消息数
	 * 
	 * @param unReadCount
	 */
	public void dealSyncMessageBack(int unReadCount) {
		// Forwards the count unchanged to each registered sync listener.
		for (IGetSyncMessageCallBack cb : mSyncMessageCblist) {
			cb.onGetSyncMessage(unReadCount);
		}
	}

	/**
	 * 添加评论成功
	 * 
	 * @param mOper
	 */
	public void dealAddComment(int mOper) {

		// Forwards the operation result code to each add-comment listener.
		for (IGetAddCommentCallBack cb : mAddCommentCbList) {
			cb.dealGetAddComment(mOper);
		}

	}

	/**
	 * 退出登陆以后，做homeland manager 的一些处理
	 */
	public void logout() {
		// Clears cached data and listener lists. Scalar state such as mLoadBlogPage,
		// mAddNewBlogCount, the selected pstid, mCurrentSocialType, mFromWhere and mIsFromEdit
		// keeps its value across logout.
		if (mAllBlogInfoList != null) {
			mAllBlogInfoList.clear();
		}

		if (mFriBlogInfoList != null) {
			mFriBlogInfoList.clear();
		}

		if (mOffBlogInfoList != null) {
			mOffBlogInfoList.clear();
		}

		if (mOneSelfBlogInfoMap != null) {
			mOneSelfBlogInfoMap.clear();
		}

		if (mBlogListCallBackList != null) {
			mBlogListCallBackList.clear();
		}

		if (mBoardImageList != null) {
			mBoardImageList.clear();
		}

		if (mCollectContainerInfoList != null) {
			mCollectContainerInfoList.clear();
		}

		if (mOriginalContainerInfoList != null) {
			mOriginalContainerInfoList.clear();
			Log.e("aftegetOriginalContainer", " logout mOriginalContainerInfoList.clear");
		}
		if (oCollectContainerInfoList != null) {
			oCollectContainerInfoList.clear();
		}

		if (oOriginalContainerInfoList != null) {
			oOriginalContainerInfoList.clear();
		}

		if (mBlogListCallBackList != null) {
			mBlogListCallBackList.clear();
		}

		if (mPostBlogCbList != null) {
			mPostBlogCbList.clear();
		}

		if (mBlogCommentCbList != null) {
			mBlogCommentCbList.clear();
		}

		if (mContainerInfoCbList != null) {
			mContainerInfoCbList.clear();
		}

		if (mCreateContainerCbList != null) {
			mCreateContainerCbList.clear();
		}

		if (mSyncMessageCblist != null) {
			mSyncMessageCblist.clear();
		}

		if (mAddCommentCbList != null) {
			mAddCommentCbList.clear();
		}
		if (mDeleteBlogCallBacks != null) {
			mDeleteBlogCallBacks.clear();
		}
		if (mLoadHomeCallBacks != null) {
			mLoadHomeCallBacks.clear();
		}
		if (mAggregateCommentCallBacks != null) {
			mAggregateCommentCallBacks.clear();
		}
		// These helpers clear the collect, forward and board-image listeners and the board image
		// cache.
		clearGetCollectBlogCallBacks();
		clearGetForwardBlogCallBacks();
		clearGetBoardImageListCallBacks();
		clearBoardImageList();
		// Drops the selection and page-transfer objects so the next session starts with nulls.
		mHomeCurrentSelecteInfo = null;
		mImageDetailBlogInfo = null;
		mBlogDetailBlogInfo = null;
		mBoardImageListContainerInfo = null;
		mHomeVO = null;
		mEditBlogInfo = null;
	}

	public List<BlogWithCommentsInfo> getmBlogInfoList(int blogType) {
		// The literals 0, 1 and 2 map to all, friends and official blogs. Any other value,
		// including the one-self type, returns mAllBlogInfoList; use getmOneSelfBlogInfoList for
		// per-person lists.
		return blogType == 0 ? mAllBlogInfoList : (blogType == 1 ? mFriBlogInfoList
				: (blogType == 2 ? mOffBlogInfoList : mAllBlogInfoList));
	}

	/**
	 * This getter and the three below return the live lists, which the next container reply clears
	 * or appends to.
	 */
	public List<ContainerInfo> getCollectContainerInfoList() {
		return mCollectContainerInfoList;
	}

	public List<ContainerInfo> getOriginalContainerInfoList() {
		return mOriginalContainerInfoList;
	}

	public List<ContainerInfo> getOthCollectContainerInfoList() {
		return oCollectContainerInfoList;
	}

	public List<ContainerInfo> getOthOriginalContainerInfoList() {
		return oOriginalContainerInfoList;
	}

	/**
	 * 设置请求blog的页数
	 * 
	 * @param mPage
	 */
	public void setmPage(int mPage) {
		// Read by afterGetBlogCallBack when the reply arrives, so it must be set to 1 before a
		// refresh request.
		mLoadBlogPage = mPage;
	}

	public void addGetBlogListCallBack(IGetBlogListCallBack callBack) {
		// The contains check keeps each listener from being notified twice per reply.
		if (!mBlogListCallBackList.contains(callBack))
			mBlogListCallBackList.add(callBack);

	}

	public void removeGetBlogListCallback(IGetBlogListCallBack callBack) {
		// The null check cannot fail because the list is created at construction and logout only
		// clears it.
		if (mBlogListCallBackList != null) {
			if (mBlogListCallBackList.contains(callBack)) {
				mBlogListCallBackList.remove(callBack);
			}
		}

	}

	public void regGetContainerInfoCb(IGetContainerInfoCallBack cb) {
		if (!mContainerInfoCbList.contains(cb)) {
			mContainerInfoCbList.add(cb);
		}
	}

	public void regCreateContainerCb(ICreateContainerCallBack cb) {
		if (!mCreateContainerCbList.contains(cb)) {
			mCreateContainerCbList.add(cb);
		}
	}

	public void unregCreateContainerCb(ICreateContainerCallBack cb) {
		if (mCreateContainerCbList.contains(cb)) {
			mCreateContainerCbList.remove(cb);
		}
	}

	public void unregGetContainerInfoCb(IGetContainerInfoCallBack cb) {
		if (mContainerInfoCbList.contains(cb)) {
			mContainerInfoCbList.remove(cb);
		}
	}

	public void regBlogCommentCb(IGetCommentListCallBack cb) {
		if (!mBlogCommentCbList.contains(cb)) {
			mBlogCommentCbList.add(cb);
		}
	}

	public void unregBlogCommentCb(IGetCommentListCallBack cb) {
		if (mBlogCommentCbList.contains(cb)) {
			mBlogCommentCbList.remove(cb);
		}
	}

	public void regPostBlogCb(IPostBlogCallBack cb) {
		if (!mPostBlogCbList.contains(cb)) {
			mPostBlogCbList.add(cb);
		}
	}

	public void unregPostBlogCb(IPostBlogCallBack cb) {
		if (mPostBlogCbList.contains(cb)) {
			mPostBlogCbList.remove(cb);
		}
	}

	public void regSyncMessageCb(IGetSyncMessageCallBack cb) {
		if (!mSyncMessageCblist.contains(cb)) {
			mSyncMessageCblist.add(cb);
		}
	}

	public void unregSyncMessageCb(IGetSyncMessageCallBack cb) {
		if (mSyncMessageCblist.contains(cb)) {
			mSyncMessageCblist.remove(cb);
		}
	}

	public void regAddCommentCb(IGetAddCommentCallBack cb) {
		if (!mAddCommentCbList.contains(cb)) {
			mAddCommentCbList.add(cb);
		}
	}

	public void unregAddCommentCb(IGetAddCommentCallBack cb) {
		Log.i("wocao","评论成功取消注册");
		if (mAddCommentCbList.contains(cb)) {
			mAddCommentCbList.remove(cb);
			Log.i("wocao","评论成功取消注册1");
		}
	}

	public interface IGetLoadAggregateCommentCallBack {
		public void onGetLoadAggregateComment(int mOper,
				List<AggregateCommentsInfo> mCommentList);
	}

	public void regLoadAggregateCommentCb(
			IGetLoadAggregateCommentCallBack callBack) {
		if (!mAggregateCommentCallBacks.contains(callBack))
			mAggregateCommentCallBacks.add(callBack);
	}

	public void unRegLoadAggregateCommentCb(
			IGetLoadAggregateCommentCallBack callBack) {
		if (mAggregateCommentCallBacks.contains(callBack))
			mAggregateCommentCallBacks.remove(callBack);
	}

	/**
	 * Forwards the result code and the aggregate comment list to each registered listener.
	 */
	public void dealLoadAggregateComment(int m_oper, List<AggregateCommentsInfo> mCommentList) {
		for (IGetLoadAggregateCommentCallBack cb : mAggregateCommentCallBacks) {
			cb.onGetLoadAggregateComment(m_oper,mCommentList);
		}
	}

	/**
	 * 通过性别判断初始默认头像
	 * 
	 * @param sex
	 * @return
	 */
	public int checkHeaderImag(Sex sex) {
		// Any value other than Sex.MALE, including null, gives the female default drawable.
		return (sex == Sex.MALE ? R.drawable.headimage_default_male
				: R.drawable.headimage_default_female);
	}

	/**
	 * Strings of up to 4 chars that parse to 0..19 count as system icons. For example, "7" is
	 * true, "25" is false (out of range) and "ab" is false (not a number). url must be non-null.
	 */
	private boolean IsSysIcon(String url) {
		boolean yn = true;
		if (url.length() > sImageUrlMinLength)// 超过长度就是图片url
		{
			yn = false;
		} else {
			try {
				int index = Integer.valueOf(url); // 不是数字就不是系统头像
				if (index < 0 || index > sHeadImageMaxIndex)
					yn = false;
			} catch (NumberFormatException e) {
				yn = false;
			}
		}
		return yn;
	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static HomelandManager getIns() {
		// Fast path without locking; createIns checks again under the class lock, so concurrent
		// first calls still produce one instance.
		if (sInstance == null) {
			createIns();
		}
		return sInstance;
	}

	private static synchronized void createIns() {
		if (sInstance == null) {
			sInstance = new HomelandManager();
		}
	}

	/** 处理保存blog时候要回调的接口 */
	public interface IPostBlogCallBack {
		public void onPostBlogCb(int mOper);
	}

	/** 获取blog列表回调的接口 */
	public interface IGetBlogListCallBack {
		public void onGetBlogList(List<BlogWithCommentsInfo> blogList);
	}

	/** 获取评论列表回调的接口 */
	public interface IGetCommentListCallBack {
		/**
		 * addCommentList supplies parentId from the "parentId" marker and the last argument from
		 * the "markerId" marker, each -1 when missing.
		 */
		public void onLoadCommentList(List<CommentInfo> l, int type,
				long parentId, int blogId);
	}

	/**
	 * 获取容器接口
	 * 
	 */
	public interface IGetContainerInfoCallBack {
		public void onLoadContainerInfo(List<ContainerInfo> containerInfoList);
	}

	/**
	 * 添加评论调用的页面接口
	 * 
	 */
	public interface IGetAddCommentCallBack {
		public void dealGetAddComment(int mOper);
	}

	/**
	 * 同步消息数得回调接口
	 * 
	 */
	public interface IGetSyncMessageCallBack {
		public void onGetSyncMessage(int unReadCount);
	}

	/** 创建原创容器回调的接口 */
	public interface ICreateContainerCallBack {
		/**
		 * Called with the raw error code passed to afterCreateContainerCallBack.
		 */
		public void onCreatedContainer(int oper);
	}

	public void setmHomeVO(HomeInfoVO HomeVO) {
		mHomeVO = HomeVO;
	}

	public HomeInfoVO getmHomeVO() {
		return mHomeVO;
	}

	/**
	 * Read after a blog reply: -1 means failure, 0 means nothing new or a null list, and a
	 * positive value is the count from countAddNew.
	 */
	public int getmAddNewBlogCount() {
		return mAddNewBlogCount;
	}

	public void setmAddNewBlogCount(int addNewBlogCount) {
		mAddNewBlogCount = addNewBlogCount;
	}

	public boolean ismLoadBlogState() {
		return mLoadBlogState;
	}

	public void setmLoadBlogState(boolean loadBlogState) {
		mLoadBlogState = loadBlogState;
	}

	public void addGetCollectBlogCallBack(IGetCollectBlogCallBack callBack) {
		if (!mCollectBlogCallBacks.contains(callBack))
			mCollectBlogCallBacks.add(callBack);

	}

	public void removeGetCollectBLogCallBack(IGetCollectBlogCallBack callBack) {
		if (mCollectBlogCallBacks.contains(callBack))
			mCollectBlogCallBacks.remove(callBack);
	}

	public void clearGetCollectBlogCallBacks() {
		if (mCollectBlogCallBacks != null) {
			mCollectBlogCallBacks.clear();
		}
	}

	/**
	 * Hands the whole protocol object to each collect listener, and stores nothing.
	 */
	public void collectBlog(HomeCollectBlog protocol) {
		for (IGetCollectBlogCallBack callBack : mCollectBlogCallBacks) {
			callBack.onGetCollectBlog(protocol);
		}
	}

	public interface IGetCollectBlogCallBack {
		public void onGetCollectBlog(HomeCollectBlog protocol);
	}

	public void addGetForwardBlogCallBack(IGetForwardBlogCallBack callBack) {
		if (!mForwardBlogCallBacks.contains(callBack))
			mForwardBlogCallBacks.add(callBack);
	}

	public void removeGetForwardBLogCallBack(IGetForwardBlogCallBack callBack) {
		if (mForwardBlogCallBacks.contains(callBack))
			mForwardBlogCallBacks.remove(callBack);
	}

	public void clearGetForwardBlogCallBacks() {
		if (mForwardBlogCallBacks != null) {
			mForwardBlogCallBacks.clear();
		}
	}

	/**
	 * Hands the whole protocol object to each forward listener, and stores nothing.
	 */
	public void forwardBlog(HomeForwardBlog protocol) {
		for (IGetForwardBlogCallBack callBack : mForwardBlogCallBacks) {
			callBack.onGetForwardBlog(protocol);
		}
	}

	public interface IGetForwardBlogCallBack {
		public void onGetForwardBlog(HomeForwardBlog protocol);
	}

	public void addGetDeleteBlogCallBack(IGetDeleteBlogCallBack callBack) {
		Log.e("add delete callback", "add delete callback");
		if (!mDeleteBlogCallBacks.contains(callBack))
			mDeleteBlogCallBacks.add(callBack);
	}

	public void removeGetDeleteBLogCallBack(IGetDeleteBlogCallBack callBack) {
		if (mDeleteBlogCallBacks.contains(callBack))
			mDeleteBlogCallBacks.remove(callBack);
	}

	public void clearGetDeleteBlogCallBacks() {
		if (mDeleteBlogCallBacks != null) {
			mDeleteBlogCallBacks.clear();
		}
	}

	public void onDeletedBlog(HomeDeleteBlog protocol) {
		// Iterates over the copy-on-write snapshot taken when the loop starts.
		for (IGetDeleteBlogCallBack callBack : mDeleteBlogCallBacks) {
			callBack.onGetDeleteBlog(protocol);
		}
	}

	public interface IGetDeleteBlogCallBack {
		public void onGetDeleteBlog(HomeDeleteBlog protocol);
	}

	public List<BlogWithCommentsInfo> getmOneSelfBlogInfoList(long pstid) {
		// Returns null until a one-self reply for this pstid has arrived; the returned list is the
		// live cached one.
		return mOneSelfBlogInfoMap.get(pstid);
	}

	public void addGetBoardImageListCallBack(IGetBoardImageListCallBack callback) {
		// Unlike the other registrations this has no duplicate check, so registering twice means
		// two notifications per reply.
		mBoardImageListCallBacks.add(callback);
	}

	public void removeGetBoardImageListCallBack(
			IGetBoardImageListCallBack callback) {
		if (mBoardImageListCallBacks.contains(callback))
			mBoardImageListCallBacks.remove(callback);
	}

	public void clearGetBoardImageListCallBacks() {
		if (mBoardImageListCallBacks != null) {
			mBoardImageListCallBacks.clear();
		}
	}

	public void boardImageListCB(HomeBoardImageList protocol) {
		// The whole batch is appended unless every item is already cached, compared by
		// BlogInfo.equals. A partly overlapping batch is appended in full, while an empty batch
		// adds nothing but still notifies listeners.
		if (!mBoardImageList.containsAll(protocol.mBlogInfoList))
			mBoardImageList.addAll(protocol.mBlogInfoList);
		for (IGetBoardImageListCallBack callBack : mBoardImageListCallBacks) {
			callBack.onGetBoardImageList(protocol);
		}
	}

	public List<BlogInfo> getBoardImageList() {
		return mBoardImageList;
	}

	public void clearBoardImageList() {
		if (mBoardImageList != null) {
			mBoardImageList.clear();
		}
	}

	/**
	 * 处理获取管家信息回调的接口
	 * 
	 */
	public interface IGetLoadHomeCallBack {
		public void onGetLoadHome(int oper, HomeInfoVO homeInfo);
	}

	/**
	 * 注册获取管家信息的回调
	 * 
	 * @param cb
	 */
	public void regLoadHomeCallBack(IGetLoadHomeCallBack cb) {
		if (!mLoadHomeCallBacks.contains(cb)) {
			mLoadHomeCallBacks.add(cb);
		}
	}

	/**
	 * 注销获取管家信息的回调
	 * 
	 * @param cb
	 */
	public void unregLoadHomeCallBack(IGetLoadHomeCallBack cb) {
		if (mLoadHomeCallBacks.contains(cb)) {
			mLoadHomeCallBacks.remove(cb);
		}
	}

	/**
	 * 处理更新管家信息的回调接口
	 * 
	 * @param oper
	 * @param homeInfo
	 */
	public void dealLoadHome(int oper, HomeInfoVO homeInfo) {
		// Only forwards homeInfo; mHomeVO is not updated here.
		for (IGetLoadHomeCallBack cb : mLoadHomeCallBacks) {
			cb.onGetLoadHome(oper, homeInfo);
		}
	}

	public interface IGetBoardImageListCallBack {
		public void onGetBoardImageList(HomeBoardImageList protocol);
	}

	/**
	 * 向服务器请求自己的原创容器
	 */
	public void sendGetSelfContainerInfoRequest() {
		// Builds a container query for the current character's SELF_PICTURE_BOARD type and hands
		// it to HomeHttpMgr's send queue. No reply is handled in this method.
		HttpTaskPara paras = new HttpTaskPara();
		CharInf roleInfo = CharService.Ins().getCharInf();
		paras.mUrl = "homeland/container/getContainerInfo";
		// The container type value, as a string, also goes into mSigPara besides the named
		// parameters below.
		paras.mSigPara = String.valueOf(ContainerType.SELF_PICTURE_BOARD.value);
		// Sent as 0 in the container_id parameter.
		long container_id = 0;
		int container_type = ContainerType.SELF_PICTURE_BOARD.value;
		// Read from CharService at call time, so the request targets whichever character is
		// current then.
		long pstid = roleInfo.Pstid;
		paras.mPara.setParameter("container_id",
				String.valueOf(container_id));
		paras.mPara.setParameter("container_type",
				String.valueOf(container_type));
		paras.mPara.setParameter("pstid", String.valueOf(pstid));
		HomeHttpMgr.Ins().addSendQueue(paras);
	}

	public interface IGetBlogCallBack {
		public void onGetBlog(HomeGetBlog protocol);
	}

	public void addGetBlogCallBack(IGetBlogCallBack callBack) {
		if (!mGetBlogCallBacks.contains(callBack))
			mGetBlogCallBacks.add(callBack);

	}

	public void removeGetBLogCallBack(IGetBlogCallBack callBack) {
		if (mGetBlogCallBacks.contains(callBack))
			mGetBlogCallBacks.remove(callBack);
	}

	public void clearGetBlogCallBacks() {
		if (mGetBlogCallBacks != null) {
			mGetBlogCallBacks.clear();
		}
	}

	/**
	 * Hands the whole protocol object to each get-blog listener; logout does not clear this
	 * listener list.
	 */
	public void onGetBlog(HomeGetBlog protocol) {
		for (IGetBlogCallBack callBack : mGetBlogCallBacks) {
			callBack.onGetBlog(protocol);
		}
	}

	/**
	 * 0 until setHomeCurrentSelectePstid is called, and logout leaves it unchanged.
	 */
	public long getHomeCurrentSelectePstid() {
		return mHomeCurrentSelectePstid;
	}

	public void setHomeCurrentSelectePstid(long m_homeCurrentSelectePstid) {
		mHomeCurrentSelectePstid = m_homeCurrentSelectePstid;
	}
	

	public SocialType getmCurrentSocialType() {
		return mCurrentSocialType;
	}

	public void setmCurrentSocialType(SocialType mCurrentSocialType) {
		this.mCurrentSocialType = mCurrentSocialType;
	}

	/**
	 * logout resets this to null.
	 */
	public void setmHomeCurrentSelecteInfo(HomeInfoVO mHomeCurrentSelecteInfo) {
		this.mHomeCurrentSelecteInfo = mHomeCurrentSelecteInfo;
	}

	public HomeInfoVO getmHomeCurrentSelecteInfo() {
		return mHomeCurrentSelecteInfo;
	}

	public FromWhere getmFromWhere() {
		return mFromWhere;
	}

	public void setmFromWhere(FromWhere mFromWhere) {
		this.mFromWhere = mFromWhere;
	}

}
