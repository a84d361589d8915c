/*
 * Singleton service that fetches and caches peerage data: the player's own peerage list, level
 * limits per dress type, and level limits per item. Requests go out through SocketWrapper, and
 * responses come back through the IPeerageObv callbacks. These store results under the instance
 * lock, then notify one optional IPeerageLimitCallBack. QueryPeerageLimit_Dress_Sync_NotUI blocks
 * on mLimitLocker for each type until the dress-limit callback sets it; the Post methods only
 * send, the dress one from an AsyncTask. The lookups return -1 for keys no response has filled
 * yet, so a query must come first.
 */
package cynedor.service.peerage;

import android.os.AsyncTask;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.peerage.CMobilePeerageDetails;
import framework.net.peerage.CMobilePeerageFeatureResEvent;
import framework.net.peerage.CMobileQueryItemLimitPeerageEvent;
import framework.net.peerage.CMobileQueryItemLimitPeerageResEvent;
import framework.net.peerage.CMobileQueryLimitPeerageLevelEvent;
import framework.net.peerage.CMobileQueryLimitPeerageLevelResEvent;
import framework.net.util.CIntSerialable;
import framework.net.util.CLongSerialable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.constants.LoginCode;
import cynedor.observer.AllNetObvs;
import cynedor.observer.IPeerageObv;
import cynedor.service.Char.CharService;
import cynedor.service.IService;
import cynedor.service.PeerageItemType;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.SyncOpException;

public class PeerageService implements IService, IPeerageObv {

	/**
	 * GetDressLimitInf answers 0 for this main type with subType 0 without searching the cache.
	 */
	public static final int DressTypeLimit = 7;

	private static volatile PeerageService sInstance = null;

	private static final Logger logger = Logger.getLogger("h3d_peerage");

	/**
	 * Set true once OnPeerageInfRecv has stored the player's peerage response in mPeerageInf.
	 */
	private final AtomicBoolean mLocker = new AtomicBoolean(false);

	private CMobilePeerageFeatureResEvent mPeerageInf = null;

	private IPeerageLimitCallBack mLimitDressCallBack = null;

	private List<LimitType> mDressLimits = new ArrayList<LimitType>();
	
	/**
	 * Maps item id to limit level; a later response for the same id overwrites the earlier level.
	 */
	private Map<Long, Integer> mItemLimits = new HashMap<Long, Integer>(10);

	/**
	 * Cleared before each synchronous dress query and set by the dress-limit callback.
	 */
	private final AtomicBoolean mLimitLocker = new AtomicBoolean(false);

	private PeerageService() {
		AllNetObvs.getIns().getPeerageObvMgr().RegObv(this);
	}

	/**
	 * single ton function
	 * 
	 * @return 单例对象
	 */
	public static PeerageService Ins() {
		// Unsynchronized fast path; CreateIns re-checks under the class lock, so only one instance
		// is built.
		if (sInstance == null)
			CreateIns();
		return sInstance;
	}

	private static synchronized void CreateIns() {
		if (sInstance == null)
			sInstance = new PeerageService();
	}

	@Override
	public void logout() {

	}

	/**
	 * 通过等级,获取贵族等级名称，谨慎使用！<br>
	 * 只有在UI 层操作
	 * 
	 * @param level
	 * @return 贵族等级名称
	 */
	public String GetPeerageName(int level) {
		// Linear search by level; returns "" when the info is not yet loaded or no entry matches.
		if (mPeerageInf != null) {
			for (CMobilePeerageDetails pd : mPeerageInf.mPeerageList.ListContent) {
				if (pd.mPeerageLevel == level)
					return pd.mPeerageName;
			}
		}

		return "";
	}

	/**
	 * 一开始登录，等级够的话，就查询自己的贵族信息
	 * 
	 * @throws SyncOpException
	 */
	public void LoadPeerageInf_ForFirstLogin() throws SyncOpException {
		CLongSerialable nData = new CLongSerialable();
		nData.V = CharService.Ins().getCharInf().Pstid;
		
		// The response event id is registered with SocketWrapper before the send, so the reply is
		// expected by the time it can arrive.
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobilePeerageFeatureResEvent);
		SocketCnntCode nCode = SocketWrapper.getIns().P_SendMobileEvent_InLogin(CEventID.MobilePeerageFeatureEvent, nData);
		if (!SocketCnntCode.ShouldWaiting(nCode)) {
			SyncOpException syex = new SyncOpException();
			// Whatever code the send returned, the exception carries the TIME_OUT login code.
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}

	@Override
	public void OnPeerageInfRecv(CMobilePeerageFeatureResEvent v) {
		mPeerageInf = v;
		mLocker.set(true);
	}

	// ==========================end get my peerage info

	// =========================candidate==================
	/**
	 * 多个item进行贵族限制查询
	 * 
	 * @param itemID
	 */
	public void PostQueryPeerageLimit_Item_NotUI(Long... itemID) {
		CMobileQueryItemLimitPeerageEvent nEvent = new CMobileQueryItemLimitPeerageEvent();
		for (int i = 0; i < itemID.length; i++) {
			CLongSerialable nValue = new CLongSerialable();

			// Null ids are skipped, so (5L, null, 9L) sends two ids. The send result is ignored,
			// and results arrive in the item overload of OnPeerageLimitRecv.
			if (itemID[i] != null) {
				nValue.V = itemID[i];
				nEvent.mItemsVec.ListContent.add(nValue);
			}
		}

		SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileQueryItemLimitPeerageEvent, nEvent);
	}

	/**
	 * 得到1个或多个装束等级限制信息，只有在UI 不发送出，才可以使用
	 * 
	 * @param types
	 *            查询装束时，此call 返回之后, limit 信息将被加入到list中 <br>
	 * 
	 *            而查询大力士和兴趣装束信息的call 不像获取具体value限制
	 */
	public SocketCnntCode QueryPeerageLimit_Dress_Sync_NotUI(PeerageItemType... types) {
		SocketCnntCode nCode;
		for (int i = 0; i < types.length; i++) {
			// Reset per type so each iteration waits for its own answer. The first failure returns
			// at once, but limits cached for earlier types stay. With no types it sends nothing
			// and returns CONNECTED.
			mLimitLocker.set(false);
			CMobileQueryLimitPeerageLevelEvent nPeerage = new CMobileQueryLimitPeerageLevelEvent();
			// The main type is narrowed to short for the message field.
			nPeerage.mPower_Type = (short) types[i].mMainType;
			nPeerage.mParam1 = types[i].mSubType;

			nCode = SocketWrapper.getIns().P_SendMobileEvent(
					CEventID.MobileQueryLimitPeerageLevelEvent, nPeerage);
			if (!SocketCnntCode.ShouldWaiting(nCode))
				return nCode;

			BaseFunc.Waiting(mLimitLocker);
			if (!mLimitLocker.get())
				return SocketCnntCode.TIME_OUT;

		}

		return SocketCnntCode.CONNECTED;
	}

	public void PostQueryPeerageLimit_Dress(int mainType, int itemID) {
		CMobileQueryLimitPeerageLevelEvent ev = new CMobileQueryLimitPeerageLevelEvent();
		ev.mPower_Type = (short) mainType;
		ev.mParam1 = itemID;

		// The send runs on an AsyncTask rather than the calling thread, and the answer comes back
		// through OnPeerageLimitRecv.
		new LimitTask().execute(ev);
	}

	private class LimitTask extends
			AsyncTask<CMobileQueryLimitPeerageLevelEvent, Void, Integer> {

		@Override
		protected Integer doInBackground(CMobileQueryLimitPeerageLevelEvent... params) {
			logger.debug("LimitTask in thread:" + Thread.currentThread().getId());
			SocketWrapper.getIns().P_SendMobileEvent(
							CEventID.MobileQueryLimitPeerageLevelEvent, params[0]);
			return 0;
		}

	}

	/**
	 * 设置装束限制回调
	 * 
	 * @param callBack
	 */
	public void SetLimitCallBack(IPeerageLimitCallBack callBack) {
		mLimitDressCallBack = callBack;
	}
	/**
	 * 通过无名的itemID拿到贵族等级限制
	 * @param itemID
	 * @return -1 表示未查询
	 */
	public synchronized int GetItemLimitInf(long itemID){
		// Returns -1 when no response has covered this id yet.
		if(mItemLimits.containsKey(itemID))
			return mItemLimits.get(itemID);
		else
			return -1;
	}

	/**
	 * 通过无名的type拿到贵族限制信息
	 * 
	 * @param mainType
	 * @param subType
	 * @return -1 表示未查询
	 */
	public synchronized int GetDressLimitInf(int mainType, long subType) {

		// For example (7, 0) returns 0 at once, while (7, 3) goes through the cached list like any
		// other type.
		if (mainType == DressTypeLimit && subType == 0)
			return 0;// 兴趣装束，所有人都能创建

		for (LimitType nType : mDressLimits) {
			if (nType.mMainType == mainType && nType.mSubType == subType)
				return nType.mLimit;
		}

		return -1;
	}

	@Override
	public void OnPeerageLimitRecv(CMobileQueryLimitPeerageLevelResEvent v) {

		// An existing entry is updated in place, and a new one is added only if none matched, so
		// repeated queries for one type keep a single entry.
		synchronized (this) {
		// 这里先更新，然后再add可以防止一个借口查询多次造成数据量的不断增加
		boolean nFind = false;
		for (LimitType type : mDressLimits) {
			if (type.mMainType == v.mPower_Type.shortValue()
					&& type.mSubType == v.mParam1) {
				nFind = true;
				type.mLimit = v.mLimitLevel;
			}

		}

		if (!nFind) {
			LimitType nType = new LimitType();
			nType.mMainType = v.mPower_Type.shortValue();
			nType.mSubType = (int) v.mParam1;
			nType.mLimit = v.mLimitLevel;

			mDressLimits.add(nType);
		}
		}

		// The flag is set and the listener called outside the lock. This happens for every dress
		// response, including replies to PostQueryPeerageLimit_Dress.
		mLimitLocker.set(true);
		if (mLimitDressCallBack != null) {
			mLimitDressCallBack.OnPeerageLimit_Dress();
		}

	}

	@Override
	public void OnPeerageLimitRecv(CMobileQueryItemLimitPeerageResEvent v) {
		
		// All item/level pairs are copied under the lock. The same dress listener is then
		// notified.
		Iterator<Map.Entry<CLongSerialable,CIntSerialable>> iter =  v.mItemLevelMap.MapContent.entrySet().iterator();
		synchronized (this) {
		while(iter.hasNext()){
			Map.Entry<CLongSerialable,CIntSerialable> entry = iter.next();
			mItemLimits.put(entry.getKey().V, entry.getValue().V);
		}
		}
		
		if (mLimitDressCallBack != null) {
			mLimitDressCallBack.OnPeerageLimit_Dress();
		}		
		
	}

	/**
	 * Cache record filled by the dress-limit callback; fields are package-private and read by
	 * GetDressLimitInf.
	 */
	public class LimitType {
		int mMainType;
		int mSubType;
		int mLimit;
		long mItemID;
	}

	// ===================item end

	public interface IPeerageLimitCallBack {
		/**
		 * 装束查询限制回调
		 * 
		 */
		void OnPeerageLimit_Dress();
	}

}
