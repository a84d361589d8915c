/*
 * Caches home-screen social data pushed in from protocol messages and relays each arrival to
 * registered listeners: visitors, recommended accounts, fans, a visitor's followed accounts, and
 * the results of follow, unfollow and fan-count requests. Each topic pairs its own callback list
 * with a stored list where one exists. A feed method such as addVisitorInfoList or addFansList
 * updates the store first and then notifies the listeners. Readers get the live lists through the
 * getm getters. One shared instance serves all callers, and logout empties the stored lists and
 * the callback lists it names.
 */
package cynedor.service.home;

import framework.net.home.protocol.HomeFansList;
import framework.net.home.protocol.HomeGetFansCount;
import framework.net.home.protocol.HomeRecoAttList;
import framework.net.home.protocol.HomeVisitorList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import cynedor.model.homeland.AttentionInfo;
import cynedor.model.homeland.HomeInfoVO;
import cynedor.model.homeland.VisitorInfo;
import cynedor.service.IService;

/**
 * 家园协议管理器
 * 管理家园的协议
 */
public class HomeService implements IService
{
	/**
	 * Written once under the class lock in CreateIns; volatile so a thread reading it in Ins
	 * without the lock sees a fully built instance.
	 */
	private static volatile HomeService sInstance;
	public static boolean isCollect=true;
	private static final Logger logger = Logger.getLogger(HomeService.class);
	
	private HomeService()
	{
		
	}
	
	/**
	 * Lazily creates the shared instance. The unlocked null check skips the lock after first
	 * creation, and CreateIns repeats the check under the lock so two racing callers still get one
	 * object.
	 */
	public static HomeService Ins()
	{	
		if (sInstance == null)
			CreateIns();
		
		return sInstance;
	}
	
	private static synchronized void CreateIns()
	{
		if (sInstance == null)
			sInstance = new HomeService();
	}
	
	/**
	 * Empties every cached list and the visitor-attention id set. It also empties the visitor,
	 * attention, fans, recommendation, add-attention, delete-attention and visitor-attention
	 * callback lists, so the next account starts with no stale data or listeners from those
	 * topics.
	 */
	@Override
	public void logout() {
		logger.info("HomeService logout");
		
		if (null != mVisitorList)
			mVisitorList.clear();
		
		if (null != mVisitorListCallBacks)
			mVisitorListCallBacks.clear();
		
		if (null != mAttentionList)
			mAttentionList.clear();
		
		if (null != mAttentionListCallBacks)
			mAttentionListCallBacks.clear();
		
		if (null != mFansList)
			mFansList.clear();
		
		if (null != mFansListCallBacks)
			mFansListCallBacks.clear();
		
		if (null != mRecoAttList)
			mRecoAttList.clear();
		
		if (null != mRecoAttListCallBacks)
			mRecoAttListCallBacks.clear();		
		
		clearGetAddAttentionCallBacks();
		
		clearGetDelAttentionCallBacks();
		
		if (mAttentionListOfVisitor != null)
			mAttentionListOfVisitor.clear();
		
		if (mAttentionOfVisitorIdList != null)
			mAttentionOfVisitorIdList.clear();
		
		if (mAttentionListOfVisitorCallBacks != null)
			mAttentionListOfVisitorCallBacks.clear();
	}
	
	//----------------------访客列表---------------------
	private List<VisitorInfo> mVisitorList = new ArrayList<VisitorInfo>();
	/**
	 * Listener registrations for visitor updates. Add and remove ignore duplicates and absent
	 * handlers, so each handler is held at most once. A handler must not add or remove itself
	 * while being notified, since the for-each iterator would throw
	 * ConcurrentModificationException.
	 */
	private List<IGetVisitorListCallBack> mVisitorListCallBacks = new ArrayList<HomeService.IGetVisitorListCallBack>();
	public static interface IGetVisitorListCallBack
	{
		public void onGetVisitorList(HomeVisitorList mSender);
	}	
	public void addGetVisitorListCallBack(IGetVisitorListCallBack handler)
	{
		if (!mVisitorListCallBacks.contains(handler))
			mVisitorListCallBacks.add(handler);
	}	
	
	public void removeGetVisitorListCallBack(IGetVisitorListCallBack handler)
	{
		if (mVisitorListCallBacks.contains(handler))
			mVisitorListCallBacks.remove(handler);
	}
	
	/**
	 * Returns the live list, not a copy, so callers see later replacements and clears.
	 */
	public List<VisitorInfo> getmVisitorList()
	{
		return mVisitorList;
	}
	
	/**
	 * Replaces the stored visitors with the message's list and then notifies. A null list in the
	 * message leaves the store as it was and notifies nobody; an empty list clears the store and
	 * still notifies.
	 */
	public void addVisitorInfoList(HomeVisitorList mSender)
	{
		List<VisitorInfo> mVisitorInfoList = mSender.mVisitorInfoList;
		if (mVisitorInfoList != null)
		{		
			mVisitorList.clear();
			mVisitorList.addAll(mVisitorInfoList);
			for (IGetVisitorListCallBack callBack : mVisitorListCallBacks)
				callBack.onGetVisitorList(mSender);
		}
	}
	
	//--------------------关注列表------------------------
	
	private List<AttentionInfo> mAttentionList = new ArrayList<AttentionInfo>();
	private List<IGetAttentionListCallBack> mAttentionListCallBacks = new ArrayList<HomeService.IGetAttentionListCallBack>();
	public static interface IGetAttentionListCallBack
	{
		public void onGetAttentionList(int tab, List<AttentionInfo> listInfo);
	}

	public void addGetAttentionListCallBack(IGetAttentionListCallBack handler)
	{
		if (!mAttentionListCallBacks.contains(handler))
			mAttentionListCallBacks.add(handler);
	}	
	
	public void removeGetAttentionListCallBack(IGetAttentionListCallBack handler)
	{
		if (mAttentionListCallBacks.contains(handler))
			mAttentionListCallBacks.remove(handler);
	}

	/**
	 * Passes the tab and list straight to the listeners without storing them; a null list is
	 * passed on as is.
	 */
	public void addAttentionList(int tab, List<AttentionInfo> listInfo)
	{		
		for (IGetAttentionListCallBack callBack : mAttentionListCallBacks)
			callBack.onGetAttentionList(tab, listInfo);
	}
	
	//---------------获取访客的关注列表------------------
	
	private List<AttentionInfo> mAttentionListOfVisitor = new ArrayList<AttentionInfo>();
	private List<IGetAttentionListOfVisitorCallBack> mAttentionListOfVisitorCallBacks = new ArrayList<HomeService.IGetAttentionListOfVisitorCallBack>();
	/**
	 * Ids (pstid) of accounts in received visitor-attention lists. The set only grows with each
	 * delivery and is emptied only by logout, so ids from earlier lists remain after the list
	 * itself is replaced.
	 */
	private Set<Long> mAttentionOfVisitorIdList = new HashSet<Long>();
	public static interface IGetAttentionListOfVisitorCallBack
	{
		public void onGetAttentionListOfVisitor(int tab, List<AttentionInfo> listInfo);
	}

	public List<AttentionInfo> getmAttentionListOfVisitor()
	{
		return mAttentionListOfVisitor;
	}
	
	public Set<Long> getmAttentionIdListOfVisitor()
	{
		return mAttentionOfVisitorIdList;
	}
	
	public void addGetAttentionListOfVisitorCallBack(IGetAttentionListOfVisitorCallBack handler)
	{
		if (!mAttentionListOfVisitorCallBacks.contains(handler))
			mAttentionListOfVisitorCallBacks.add(handler);
	}	
	
	public void removeGetAttentionListOfVisitorCallBack(IGetAttentionListOfVisitorCallBack handler)
	{
		if (mAttentionListOfVisitorCallBacks.contains(handler))
			mAttentionListOfVisitorCallBacks.remove(handler);
	}

	/**
	 * Listeners are told first, even when listInfo is null. Only a non-null list then replaces the
	 * stored list and adds each entry's info.pstid to the id set, which needs every entry's info
	 * to be non-null.
	 */
	public void addAttentionListOfVisitor(int tab, List<AttentionInfo> listInfo)
	{		
		for (IGetAttentionListOfVisitorCallBack callBack : mAttentionListOfVisitorCallBacks)
			callBack.onGetAttentionListOfVisitor(tab, listInfo);
		if (listInfo != null)
		{
			mAttentionListOfVisitor.clear();
			mAttentionListOfVisitor.addAll(listInfo);
			
			for (AttentionInfo attInfo : listInfo)
				mAttentionOfVisitorIdList.add(attInfo.info.pstid);
		}
	}	
	
	//------------------------粉丝列表-------------------------
	
	private List<AttentionInfo> mFansList = new ArrayList<AttentionInfo>();
	/**
	 * Fan listeners; stored fans accumulate across messages, unlike the visitor and recommendation
	 * lists, which are replaced.
	 */
	private List<IGetFansListCallBack> mFansListCallBacks = new ArrayList<HomeService.IGetFansListCallBack>();
	public static interface IGetFansListCallBack
	{
		public void onGetFansList(HomeFansList mSender);
	}	

	public void addGetFansListCallBack(IGetFansListCallBack handler)
	{
		if (!mFansListCallBacks.contains(handler))
			mFansListCallBacks.add(handler);
	}	
	
	public void removeGetFansListCallBack(IGetFansListCallBack handler)
	{
		if (mFansListCallBacks.contains(handler))
			mFansListCallBacks.remove(handler);
	}
	
	/**
	 * Appends each incoming fan that the list does not already contain, judged by AttentionInfo
	 * equality, so paged results build up one list until clearFansList starts it over. Example:
	 * stored [A,B] plus incoming [B,C] gives [A,B,C]. Listeners then get the whole message; a null
	 * list changes nothing and notifies nobody.
	 */
	public void addFansList(HomeFansList mSender)
	{		
		List<AttentionInfo> mFansInfoList = mSender.mFansList;		
		if (mFansInfoList != null)
		{
			for (AttentionInfo record : mFansInfoList)
			{
				if (!mFansList.contains(record))
					mFansList.add(record);
			}
			for (IGetFansListCallBack callBack : mFansListCallBacks)
				callBack.onGetFansList(mSender);
		}
		
	}
	
	public List<AttentionInfo> getmFansList()
	{
		return mFansList;
	}
	
	public void clearFansList()
	{
		if (mFansList != null)
			mFansList.clear();
	}
	
	//--------------------推荐关注列表------------------------
	private List<HomeInfoVO> mRecoAttList = new ArrayList<HomeInfoVO>();
	private List<IGetRecoAttListCallBack> mRecoAttListCallBacks = new ArrayList<HomeService.IGetRecoAttListCallBack>();
	public static interface IGetRecoAttListCallBack
	{
		public void onGetRecoAttList(HomeRecoAttList mSender);
	}	

	
	public void addGetRecoAttListCallBack(IGetRecoAttListCallBack handler)
	{
		if (!mRecoAttListCallBacks.contains(handler))
			mRecoAttListCallBacks.add(handler);
	}	
	
	public void removeGetRecoAttListCallBack(IGetRecoAttListCallBack handler)
	{
		if (mRecoAttListCallBacks.contains(handler))
			mRecoAttListCallBacks.remove(handler);
	}	
	
	/**
	 * Replaces the stored recommendations with the message's list, then notifies; a null list
	 * skips both steps.
	 */
	public void addRecoAttList(HomeRecoAttList mSender)
	{		
		List<HomeInfoVO> mRecodAttList = mSender.mRecommendAttentionList;		
		if (mRecodAttList != null)
		{	
			
			mRecoAttList.clear();		
			mRecoAttList.addAll(mRecodAttList);
			for (IGetRecoAttListCallBack callBack : mRecoAttListCallBacks)
				callBack.onGetRecoAttList(mSender);
		}
	}
	
	public List<HomeInfoVO> getmRecoAttList()
	{
		return mRecoAttList;
	}



	//--------------------添加关注------------------------
	private List<IGetAddAttentionCallBack> mAddAttentionCallBacks = new ArrayList<HomeService.IGetAddAttentionCallBack>();
	public static interface IGetAddAttentionCallBack
	{
		public void onGetAddAttention(int result);
	}	

	/**
	 * Single-listener slot: registering drops any earlier handler first, so only the latest
	 * registration hears the result.
	 */
	public void addGetAddAttentionCallBack(IGetAddAttentionCallBack handler)
	{
		clearGetAddAttentionCallBacks();
		mAddAttentionCallBacks.add(handler);
	}	
	
	public void removeGetAddAttentionCallBack(IGetAddAttentionCallBack handler)
	{
		if (mAddAttentionCallBacks.contains(handler))
			mAddAttentionCallBacks.remove(handler);
	}
	
	public void clearGetAddAttentionCallBacks()
	{
		if (mAddAttentionCallBacks != null)
			mAddAttentionCallBacks.clear();
	}	
	
	/**
	 * Hands the given code to the registered listener, if any; with none registered the call does
	 * nothing.
	 */
	public void addAttention(int mOper)
	{	
		for (IGetAddAttentionCallBack callBack : mAddAttentionCallBacks)
			callBack.onGetAddAttention(mOper);
	}
	
	
	//--------------------删除关注------------------------
	private List<IGetDelAttentionCallBack> mDelAttentionCallBacks = new ArrayList<HomeService.IGetDelAttentionCallBack>();
	public static interface IGetDelAttentionCallBack
	{
		public void onGetDelAttention(int result);
	}	
	
	/**
	 * Same single-listener rule as add-attention: each registration replaces the previous one.
	 */
	public void addGetDelAttentionCallBack(IGetDelAttentionCallBack handler)
	{
		clearGetDelAttentionCallBacks();
		mDelAttentionCallBacks.add(handler);
	}	
	
	public void removeGetDelAttentionCallBack(IGetDelAttentionCallBack handler)
	{
		if (mDelAttentionCallBacks.contains(handler))
			mDelAttentionCallBacks.remove(handler);
	}
	
	public void clearGetDelAttentionCallBacks()
	{
		if (mDelAttentionCallBacks != null)
			mDelAttentionCallBacks.clear();
	}
	
	public void delAttention(int mOper)
	{		
		for (IGetDelAttentionCallBack callBack : mDelAttentionCallBacks)
			callBack.onGetDelAttention(mOper);
	}
	
	//--------------------粉丝数------------------------
	
	private List<IGetFansCountCallBack> mGetFansCountCallBacks = new ArrayList<HomeService.IGetFansCountCallBack>();
	
	public static interface IGetFansCountCallBack
	{
		public void onGetFansCount(HomeGetFansCount mSender);
	}	
	
	/**
	 * Registers the sole fan-count listener, dropping any earlier one; removeGetFansCountCallBack
	 * or clearGetFansCountCallBacks drops it.
	 */
	public void getFansCountCallBack(IGetFansCountCallBack handler)
	{
		clearGetFansCountCallBacks();
		mGetFansCountCallBacks.add(handler);
	}

	
	public void removeGetFansCountCallBack(IGetFansCountCallBack handler)
	{
		if (mGetFansCountCallBacks.contains(handler))
			mGetFansCountCallBacks.remove(handler);
	}
	
	public void clearGetFansCountCallBacks()
	{
		if (mGetFansCountCallBacks != null)
			mGetFansCountCallBacks.clear();
	}
	
	/**
	 * Delivers the fan-count message to the registered listener without caching it.
	 */
	public void setFansCount(HomeGetFansCount mSender)
	{	
		for (IGetFansCountCallBack callBack : mGetFansCountCallBacks)
			callBack.onGetFansCount(mSender);
	}

	

}
