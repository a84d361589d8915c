/*
 * Keeps the signed-in character's social state in memory and in step with server replies and the
 * local database. That state covers the friend and black lists, the lover relation, friend
 * applications and messages, unread counts and a cache of head image data. Requests go out through
 * SocketWrapper, and replies come back through the ISocialObv callbacks registered in the
 * constructor. Those callbacks copy results into fields and set AtomicBoolean flags, which the
 * synchronous senders wait on through BaseFunc.Waiting. Contact-list and on/off changes are
 * forwarded to registered IGetContactListCallBack listeners, and blocking work is moved onto
 * AsyncTask background threads.
 */
package cynedor.service.social;

import android.os.AsyncTask;

import framework.constants.CEventID;
import framework.constants.enums.ContactType;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.http.HttpMethodType;
import framework.net.http.HttpParameter;
import framework.net.http.HttpRequester;
import framework.net.social.black.CMobileContactAddBlackListResEvent;
import framework.net.social.black.CMobileContactDelBlackListResEvent;
import framework.net.social.friend.CMobileContactAddFriendResEvent;
import framework.net.social.friend.CMobileContactBreakFriendResEvent;
import framework.net.social.friend.CMobileContactGetContactListEvent;
import framework.net.social.friend.CMobileContactGetContactListResEvent;
import framework.net.social.friend.CMobileContactGetMessageListResEvent;
import framework.net.social.friend.CMobileContactInfo;
import framework.net.social.friend.CMobileContactMessage;
import framework.net.social.friend.CMobileContactNotifyContactInfoChangeEvent;
import framework.net.social.friend.CMobileContactNotifyPlayerOnOffEvent;
import framework.net.social.friend.CMobileContactNotifyUnhandleMessageCountChangeEvent;
import framework.net.social.friend.CMobileContactResponseApplyEvent;
import framework.net.social.friend.CMobileReadContactMessageEvent;
import framework.net.social.friend.CMobileReadContactMessageResEvent;
import framework.net.social.lover.CMobileLoadLoverRelationEvent;
import framework.net.social.lover.CMobileLoadLoverRelationResEvent;
import framework.net.social.lover.CMobileLoverNotifyLoverLoginEvent;
import framework.net.social.lover.CMobileLoverNotifyLoverLogoutEvent;
import framework.net.social.lover.CMobileLoverRelation;
import framework.net.util.CIntSerialable;
import framework.net.util.CLongSerialable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.LoginCode;
import cynedor.constants.ResponseCode;
import cynedor.constants.Sex;
import cynedor.constants.SocialType;
import cynedor.constants.enums.ChatType;
import cynedor.constants.enums.LoverRelationStatus;
import cynedor.db.DBHelper;
import cynedor.db.DbService;
import cynedor.model.CharInf;
import cynedor.model.db.chat.ChatPlayer;
import cynedor.model.http.HeadImageVO;
import cynedor.observer.AllNetObvs;
import cynedor.observer.ISocialObv;
import cynedor.service.Char.CharService;
import cynedor.service.Chat.ChatService;
import cynedor.service.Clan.ClanService;
import cynedor.service.IService;
import cynedor.service.guild.GuildService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.SyncOpException;
import cynedor.ui.society.SocietyActivity;
import cynedor.utils.MobileUtils;
import cynedor.utils.StringUtil;

/**
 * Singleton obtained through Ins(). The constructor registers the instance as the social observer,
 * so this single object receives every social reply and notification routed through AllNetObvs.
 */
public class SocialService implements IService, ISocialObv{
	/**
	 * Volatile, so a thread that reads a non-null value in Ins() without locking sees the instance
	 * fully built by CreateIns.
	 */
	private static volatile SocialService sInstance = null;
	private Logger logger = Logger.getLogger("h3d_social");
	/**
	 * Static lock that lets only one GetFriendMsg_Sync_NotUI run at a time. Its two round trips
	 * share mFriendMsgLocker and mIsRefreshMsgList, so overlapping calls would see each other's
	 * replies.
	 */
	private static final ReentrantLock lock = new ReentrantLock();
	public static long nextLoadFriends = 0;

	/**
	 * Set by setRefreshRedDotListener; refreshMsgRedDot does nothing while it is null.
	 */
	private SocietyActivity.SocailActivityMsgRedDotListener redDotListener;
	
	//friends
	private List<Long> mFriendsIdList = new ArrayList<Long>();
	/**
	 * Replaced as a whole by copyRecvContactResult when a CTP_FRIEND contact list arrives, and
	 * edited one entry at a time by the add, remove and on/off methods.
	 */
	private List<ChatPlayer> mFriendsList = new ArrayList<ChatPlayer>();
	//black list
	private List<ChatPlayer> mBlackList = new ArrayList<ChatPlayer>();
	/**
	 * Cached counts recomputed only by updateBlackList, so any change to mBlackList must be
	 * followed by that call for the getters to match.
	 */
	private int  mBlackListOnline = 0;
	private int  mBlackListTotal = 0;
	//clan list
	private int  mClanOnline = 0;
	private int  mClanTotal = 0;
	//guild list
	private int  mGuildOnline = 0;
	private int  mGuildTotal = 0;
	
	/**
	 * Head image data keyed by pstid. loadHeadImgUrl_Sync_NotUI merges each new result in with
	 * putAll, so a later fetch replaces the entry for the same pstid.
	 */
	private Map<Long, HeadImageVO> mVOMap = new LinkedHashMap<Long, HeadImageVO>();
	//event
	private List<IGetContactListCallBack> mGetContactListCallBacks = 
			new LinkedList<IGetContactListCallBack>();
	
	/**
	 * Listener set notified synchronously, on whichever thread delivers the event.
	 * OnGetContactList fires after the lists are copied, OnNotifyPlayerOnOff after on/off updates
	 * (including lover ones from loverOnOff), OnNotifyContactInfo on info changes, and
	 * OnRefPlayerList after updateFrirendLastMsg.
	 */
	public interface IGetContactListCallBack{
		void OnRefPlayerList();
		void OnGetContactList(CMobileContactGetContactListResEvent inf);
		void OnNotifyContactInfo(CMobileContactNotifyContactInfoChangeEvent inf);
		void OnNotifyPlayerOnOff(CMobileContactNotifyPlayerOnOffEvent inf);
	}
	
	/**
	 * Registering here ties observer registration to creation, so it happens once per instance.
	 */
	private SocialService(){
		AllNetObvs.getIns().getSocialObvMgr().RegObv(this);
	}
	/**
	 * The first null check takes no lock. Only when the instance is missing does CreateIns take
	 * the class lock and check again, so two racing callers still end up with one instance.
	 */
	public static SocialService Ins(){
		if (sInstance == null) {
			CreateIns();
		}
		return sInstance;
	}
	private static synchronized void CreateIns(){
		if (sInstance == null) {
			sInstance = new SocialService();
		}
	}
	
	/**
	 * Accumulates friend applications and messages from OnFriendMsgInfRecv. It is cleared before
	 * appending only when a refresh started by GetFriendMsg_Sync_NotUI is pending.
	 */
	CMobileContactGetMessageListResEvent mFriendMsg = new CMobileContactGetMessageListResEvent();
	/**
	 * Count of unhandled applications (mType 0, mStatus 0). The message count below covers mType
	 * 1, 2, 3 or 10 with mStatus 0.
	 */
	private int mUnhandleApplyCount = 0;
	private int mUnhandleMsgCount = 0;
	
	@Override
	public void logout() {
		logger.info("logoutSocialServiceimpl call logout");
		// A fresh empty message holder replaces the old one. The friend and black lists are left
		// as they are, since they are replaced on the next contact-list reply.
		mFriendMsg = new CMobileContactGetMessageListResEvent();
		mLoverList.clear();
		mLoverRelation = null;
		mUnhandleApplyCount = 0;
		mUnhandleMsgCount = 0;
		
		nextLoadFriends = 0;
	}
	
	public void onReceiveRequest() {

	}
	
	public void setRefreshRedDotListener(
			SocietyActivity.SocailActivityMsgRedDotListener listener){
		redDotListener = listener;
	}
	
	public void refreshMsgRedDot(){
		if(redDotListener != null){
			redDotListener.refreshMsgBtnRedDot();
		}
	}
	
	public void onReceiveNews() {

	}

	public ResponseCode refreshRequestFromServer() {
		return ResponseCode.SUCCESS;
	}

	public boolean refreshRequestFromDB() {
		return false;
	}

	public boolean refreshNewsFromDB() {
		return false;
	}

	public ResponseCode refreshFriendsFromServer() {
		return ResponseCode.SUCCESS;
	}

	public boolean refreshFriendsFromDB() {
		return false;
	}

	public boolean IsFriendsFromDBInited() {
		return false;
	}

	public ResponseCode refreshBlackFromServer() {
		return ResponseCode.SUCCESS;
	}

	public boolean refreshBlackFromDB() {
		return false;
	}

	public ResponseCode refreshClanFromServer() {
		return ResponseCode.SUCCESS;
	}

	public boolean refreshClanFromDB() {
		return false;
	}

	public boolean IsClanFromDBInited() {
		return false;
	}

	public boolean IsBlackFromDBInited() {
		return false;
	}

	public List<ChatPlayer> getMyFriendsList() {
		return mFriendsList;
	}
	
	/**
	 * Rebuilds the same shared list object on every call. A caller that keeps the returned list
	 * will see it cleared and refilled by the next call.
	 */
	public List<Long> getFriendsIdList() {
		mFriendsIdList.clear();
		for(ChatPlayer cp : mFriendsList) {
			mFriendsIdList.add(cp.pstid);
		}
		return mFriendsIdList;
	}

	/**
	 * Lover online flag, written by OnLoverMsgInfRecv and the lover login/logout handlers;
	 * isOnlineLover reports it only while a relation is held.
	 */
	private boolean isOnLineLover = false;
	private CMobileLoverRelation mLoverRelation = null;
	private List<ChatPlayer> mLoverList = new ArrayList<ChatPlayer>();
	
	public CMobileLoverRelation getLover(){
		return mLoverRelation;
	}

	public List<ChatPlayer> getMyLoverList() {
		return mLoverList;
	}
	
	public boolean haveLover() {
		// True only for the LRT_Lover or LRT_Couple status; a null relation or any other status
		// gives false.
		return mLoverRelation == null ? false: 
			( 	mLoverRelation.relation_status == LoverRelationStatus.LRT_Lover.value || 
				mLoverRelation.relation_status == LoverRelationStatus.LRT_Couple.value);
	}
	
	public boolean isOnlineLover(){
		return mLoverRelation == null ? false : isOnLineLover;
	}
	
	/**
	 * Registers the expected reply before sending, so the reply is awaited. A send code that
	 * should not be waited on becomes a SyncOpException with TIME_OUT. The method does not wait
	 * itself; it clears mLoverReady, which OnLoverMsgInfRecv later sets to true.
	 */
	public void sendLoverRelationSync( ) throws SyncOpException
	{
		CMobileLoadLoverRelationEvent datagram = new CMobileLoadLoverRelationEvent();
		
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileLoadLoverRelationResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileLoadLoverRelationEvent, 
				datagram);
		if(!SocketCnntCode.ShouldWaiting(code)){
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.info("sendLoverRelationSync time out");
			throw syex;
		}
		
		mLoverReady.set(false);
	}
	
	/**
	 * Same request as sendLoverRelationSync, but sent through the login send path and without
	 * touching mLoverReady.
	 */
	public void LoadLoverInfo_ForFirstLogin() throws SyncOpException
	{
		CMobileLoadLoverRelationEvent event = new CMobileLoadLoverRelationEvent();
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileLoadLoverRelationResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent_InLogin(
				CEventID.MobileLoadLoverRelationEvent,
				event);
		if(!SocketCnntCode.ShouldWaiting(code)){
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.info("LoadLoverInfo_ForFirstLogin time out");
			throw syex;
		}
	}
	
	
	public CMobileContactGetMessageListResEvent getFriendMsg() {
		return mFriendMsg;
	}
	
	IFriendMsgRecv mFriendMsgRecv = null;
	/**
	 * Set to true by OnFriendMsgInfRecv once a reply has been stored, and waited on by
	 * GetFriendMsg_Sync_NotUI.
	 */
	private final AtomicBoolean mFriendMsgLocker = new AtomicBoolean(false);
	/**
	 * Tells OnFriendMsgInfRecv to clear mFriendMsg before appending, so a refresh replaces old
	 * messages instead of adding to them.
	 */
	private boolean mIsRefreshMsgList = false;
	
	public void setFriendMsgRecvListener(IFriendMsgRecv recv){
		mFriendMsgRecv = recv;
	}
	
	/**
	 * Two sequential round trips under the static lock: a request carrying 1, then, after its
	 * reply, one carrying 2. Returns TIME_OUT if either wait ends with the flag still false, the
	 * send code if a send should not be waited on, and otherwise the second send's code. Each
	 * return path unlocks first.
	 */
	public SocketCnntCode GetFriendMsg_Sync_NotUI()
	{
		// 同一时间只允许一个读取请求
		lock.lock();
		
		CIntSerialable para = new CIntSerialable();
		para.V = 1;
		
		// The flag is cleared before sending, so a true value left by an earlier reply cannot be
		// taken as this one's reply.
		mFriendMsgLocker.set(false);
		// The first reply clears the list and resets this flag, so the second reply appends. For
		// example, 3 messages in the first reply and 2 in the second leave 5 in mFriendMsg.
		mIsRefreshMsgList = true;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileContactGetMessageListEvent, para);
		if(SocketCnntCode.ShouldWaiting(code)){
			// 等待服务器的回应。
			BaseFunc.Waiting(mFriendMsgLocker);
			
			if(!mFriendMsgLocker.get())
			{
				// 超时的话，mFriendMsgLocker的值将一直为false
				
				mIsRefreshMsgList = false;
				
				// 当超时时，需要在返回前unlock
				lock.unlock();
				return SocketCnntCode.TIME_OUT;
			}else{
				// 如果收到friend message回复，则马上请求另外一种消息。
				CIntSerialable para1 = new CIntSerialable();
				para1.V = 2;
				
				// Cleared again so this wait ends only on the second reply, not on the true left
				// by the first.
				mFriendMsgLocker.set(false);
				code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileContactGetMessageListEvent, para1);
				
				if(!SocketCnntCode.ShouldWaiting(code)){
					// 直接返回错误，以便上层处理。
					lock.unlock();
					return code;
				}
				
				// 等待服务器的回应。
				BaseFunc.Waiting(mFriendMsgLocker);
				
				if(!mFriendMsgLocker.get())
				{
					// 超时的话，mFriendMsgLocker的值将一直为false
					
					mIsRefreshMsgList = false;
					lock.unlock();
					
					return SocketCnntCode.TIME_OUT;
				}else{
					lock.unlock();
					return code;
				}
			}
		}else{
			lock.unlock();
			return code;
		}
	}
	
	/**
	 * POSTs the pstids joined with commas, so [10, 20] is sent as "10,20". The reply is read as
	 * JSON: oper 0 builds the map from headimage_list, while any other oper or a JSONException
	 * logs the error and returns null.
	 */
	private Map<Long, HeadImageVO> getHeadImageUrlList(List<Long> pstidList) {
    	String httpURI = "homeland/home/getHeadImageList";
    	HttpParameter parameter = new HttpParameter();
    	parameter.setParameter("pstids", StringUtil.join(",", pstidList));
    	HttpRequester requester = HttpRequester.getInstance();
    	
        String result = requester.request(httpURI, HttpMethodType.POST, parameter);
        Map<Long, HeadImageVO> voMap = new HashMap<Long, HeadImageVO>();
        try {
			JSONObject object = new JSONObject(result);
			int oper = object.getInt("oper");
			if(oper == 0) {
				JSONArray jArray = object.getJSONArray("headimage_list");
				for(int i = 0; i < jArray.length(); i++) {
					JSONObject jObj = jArray.getJSONObject(i);
					// The pstid arrives as a JSON string and is parsed to long, so the map keys
					// match the numeric pstids used elsewhere.
					long pstid = Long.parseLong(jObj.getString("pstid"));
					String headImgUrl = jObj.getString("headImageUrl");
					int sex = jObj.getInt("sex");
					int darenMonth = jObj.getInt("darenMonth");
					int authorLevel = jObj.getInt("authorLevel");
					String authorizedDesc = jObj.getString("authorizedDesc");
					HeadImageVO vo = new HeadImageVO(pstid, headImgUrl, authorLevel, darenMonth, authorizedDesc, sex);
					voMap.put(vo.pstid, vo);
				}
			} else {
				logger.error("error when get Head Image VO list. error_code : " + oper + ", error_msg:" + object.getString("error_msg"));
				voMap = null;
			}
		} catch (JSONException e) {
			logger.error("err", e);
			voMap = null;
		}
        return voMap;
    }
	
	public void loadHeadImgUrl_Sync_NotUI(List<Long> pstIdList) {
		// A null or empty list returns before any HTTP request is made. A null result from the
		// request leaves the cache untouched.
		if(pstIdList == null || pstIdList.size() <= 0) {
			return;
		}
		Map<Long, HeadImageVO> imageVOMap = getHeadImageUrlList(pstIdList);
		if( imageVOMap != null ) {
			mVOMap.putAll(imageVOMap);
		}
	}
	
	
	/**
	 * Sender ids are collected as they are, repeats included, from the messages currently held in
	 * mFriendMsg.
	 */
	public void loadHeadImgUrlForContactMessage_Sync_NotUI() {
		List<Long> pstidList = new ArrayList<Long>();
		for(CMobileContactMessage msg : mFriendMsg.mResult.ListContent) {
			pstidList.add(msg.mSenderID);
		}
		loadHeadImgUrl_Sync_NotUI(pstidList);
	}
	
	public void loadHeadImgUrlForLover_Sync_NotUI() {
		List<Long> pstIdList = new ArrayList<Long>();
		for(ChatPlayer p : mLoverList) {
			pstIdList.add(p.pstid);
		}
		loadHeadImgUrl_Sync_NotUI(pstIdList);
	}

	/**
	 * On a cache miss it returns a new placeholder with empty strings and zero values. The
	 * placeholder is not stored, so each miss builds another one.
	 */
	public HeadImageVO getHeadImgVO(long pstid) {
		HeadImageVO vo = new HeadImageVO(pstid, "", 0, 0, "", 0);
		if(mVOMap == null || mVOMap.get(pstid) == null) { //no want NullPointException
			return vo;
		}  
		return mVOMap.get(pstid);
	}

	/**
	 * Does nothing unless the player row already exists in the database. Otherwise it adds the
	 * FRIEND relation only if missing and the in-memory entry only if isMyFriend is false, so
	 * repeated calls add nothing twice.
	 */
	public void addCardOwnerToFriendList(
			Long Pstid
		) {
		DBHelper dbHelper = DbService.Ins().getDbHelper();
		ChatPlayer player = dbHelper.getPlayer(Pstid, CharService.Ins().getCharInf().Pstid);
		if (player != null) {
			List<Long> friendIds = dbHelper.getChatRelation(CharService.Ins().getCharInf().Pstid, SocialType.FRIEND);
			// 如果数据库不存在friend关系，则添加。
			if (!friendIds.contains(Pstid)) {
				dbHelper.insertChatRelation(Pstid, CharService.Ins().getCharInf().Pstid, SocialType.FRIEND);
			}
			// 如果内存不存在该friend,则添加。
			if (!SocialService.Ins().isMyFriend(Pstid)) {
				mFriendsList.add(player);
			}
		}
	}
	/**
	 * Both the database relation and the in-memory entry are removed by pstid. If the player row
	 * is missing from the database, neither is touched.
	 */
	public void RemovePlayerFromFriendList(
			Long Pstid
		) {
		DBHelper dbHelper = DbService.Ins().getDbHelper();
		ChatPlayer player = dbHelper.getPlayer(Pstid, CharService.Ins().getCharInf().Pstid);
		if (player != null) {
			List<Long> friendIds = dbHelper.getChatRelation(CharService.Ins().getCharInf().Pstid, SocialType.FRIEND);
			// 如果数据库存在该friend，则删除。
			if (friendIds.contains(Pstid)) {
				dbHelper.deleteChatRelation(Pstid, CharService.Ins().getCharInf().Pstid, SocialType.FRIEND);
			}
			// 如果内存中存在该friend，则删除。
			ChatPlayer removePlayer = null;
			for( ChatPlayer p : mFriendsList){
				if( player.pstid == p.pstid ){
					removePlayer = p;
					break;
				}
			}
			if( removePlayer!= null){
				mFriendsList.remove(removePlayer);
			}
		}
	}
	
	/**
	 * The chat-list removal runs before the player lookup, so even a player missing from the
	 * database is dropped from chats. Chat messages are deleted only when the BLACKLIST relation
	 * is newly inserted.
	 */
	public void AddPlayerToBlackList(
			Long Pstid
		) {
		DBHelper dbHelper = DbService.Ins().getDbHelper();
		ChatPlayer player = dbHelper.getPlayer(Pstid, CharService.Ins().getCharInf().Pstid);
		//从聊天列表中删除
		ChatService.Ins().removeChatPlayer(Pstid);
		
		if (player != null) {
			List<Long> blackIds = dbHelper.getChatRelation(CharService.Ins().getCharInf().Pstid, SocialType.BLACKLIST);
			// 如果数据库不存在BLACKLIST关系，则添加。
			if (!blackIds.contains(Pstid)) {
				logger.info("AddPlayerToBlackListDB,player id:"+Pstid);
				dbHelper.insertChatRelation(Pstid, CharService.Ins().getCharInf().Pstid, SocialType.BLACKLIST);
				 //删除聊天信息
				dbHelper.deleteChatMsgs(Pstid, CharService.Ins().getCharInf().Pstid);
			}
			// 如果内存不存在该BLACKLIST,则添加。
			if (!SocialService.Ins().isBlack(Pstid)) {
				mBlackList.add(player);
				// Counts are recomputed right after the add so the black-list getters match the
				// list.
				updateBlackList();
				logger.info("AddPlayerToBlackList,player id:"+Pstid+"listNumb:"+mBlackList.size());
			}
		}else{
			logger.error("AddPlayerToBlackList,No player in database:"+Pstid+"listNumb:"+mBlackList.size());
		}
	}
	/**
	 * Mirrors AddPlayerToBlackList. It calls updateBlackList only when an in-memory entry was
	 * actually removed.
	 */
	public void RemovePlayerFromBlackList(
			Long Pstid
		) {
		DBHelper dbHelper = DbService.Ins().getDbHelper();
		ChatPlayer player = dbHelper.getPlayer(Pstid, CharService.Ins().getCharInf().Pstid);
		if (player != null) {
			List<Long> blackIds = dbHelper.getChatRelation(CharService.Ins().getCharInf().Pstid, SocialType.BLACKLIST);
			// 如果数据库存在该BLACKLIST，则删除。
			if (blackIds.contains(Pstid)) {
				dbHelper.deleteChatRelation(Pstid, CharService.Ins().getCharInf().Pstid, SocialType.BLACKLIST);
			}
			// 如果内存中存在该BLACKLIST，则删除。
			ChatPlayer removePlayer = null;
			for( ChatPlayer p : mBlackList){
				if( player.pstid == p.pstid ){
					removePlayer = p;
					break;
				}
			}
			
			if( removePlayer!= null){
				mBlackList.remove(removePlayer);
				//黑名单有变动
				updateBlackList();
			}
		}
	}
	public void sortChatPlayer(List<ChatPlayer> list){
		
	}
	/**
	 * Removes every in-memory entry with pstId and touches neither the database nor the cached
	 * counts; the counts change on the next updateBlackList.
	 */
	public void removeBlack(long pstId,long selfPstId) {
		Iterator<ChatPlayer> iterator = mBlackList.iterator();
		while (iterator.hasNext()) {
			if( iterator.next().pstid == pstId ) {
				iterator.remove();
			}
		}
	}

	public int getBlackListOnlineCount() {
		return mBlackListOnline;
	}
	public int getBlackListTotalCount() {
		return mBlackListTotal;
	}
	public int getFriendsOnlineCount() {
		// Computed on each call from mFriendsList, unlike the black-list counts, which are cached.
		int countOnline = 0;
		for( ChatPlayer p : mFriendsList ) {
			if( p.isOnline ) {
				countOnline++;
			}
		}
		return countOnline;
	}
	public int getFriendsTotalCount() {
		return mFriendsList.size();
	}
	
	public int getClanOnlineCount() {
		return mClanOnline;
	}
	public int getClanTotalCount() {
		return mClanTotal;
	}
	public int getGuildOnlineCount() {
		return mGuildOnline;
	}
	public int getGuildTotalCount() {
		return mGuildTotal;
	}
	
	/**
	 * Online friends come first, and ties are ordered by String.compareTo on nick, which compares
	 * char codes. For example, online "b" sorts before offline "a", and among online players "B"
	 * sorts before "a".
	 */
	public void sortFriendsList() 
	{
		Collections.sort(mFriendsList, new Comparator<ChatPlayer>() {
			public int compare(ChatPlayer player1, ChatPlayer player2) {
				// online player is before of offline player	
				int result;
				if(player1.isOnline != player2.isOnline){
					if(player1.isOnline)
						result = -1;
					else
						result = 1;
				}else{
					result = player1.nick.compareTo(player2.nick);
				}
				return result;
			}

		});
	}
	/**
	 * Like sortFriendsList, but a blacklisted player counts as offline. An online blacklisted "a"
	 * therefore sorts among offline players, after an online non-blacklisted "z".
	 */
	public void sortPlayerList(List<ChatPlayer> list) 
	{
		Collections.sort(list, new Comparator<ChatPlayer>() {
			public int compare(ChatPlayer player1, ChatPlayer player2) {
				// online player is before of offline player	
				int result;
				boolean p1Online = player1.isOnline;
				boolean p2Online = player2.isOnline;
				
				if(SocialService.Ins().isBlack(player1.pstid))
				{
					p1Online = false;
				}
				
				if(SocialService.Ins().isBlack(player2.pstid))
				{
					p2Online = false;
				}
				
				if(p1Online != p2Online){
					if(p1Online)
						result = -1;
					else
						result = 1;
				}else{
					result = player1.nick.compareTo(player2.nick);
				}
				return result;
			}
		});
	}

	/**
	 * Newest lastTime first; equal times compare as 0, so Collections.sort keeps their existing
	 * order.
	 */
	public void sortPlayerListOrderTime(List<ChatPlayer> list){
		Collections.sort(list, new Comparator<ChatPlayer>() {
			public int compare(ChatPlayer player1, ChatPlayer player2) {
				if (player1.lastTime.before(player2.lastTime))
					return 1;
				else if (player1.lastTime.after(player2.lastTime))
					return -1;
				else
					return 0;
			}
		});
	}
	
	/**
	 * Recounts from the current list, so an empty black list gives 0 and 0.
	 */
	public void updateBlackList()
	{
		mBlackListTotal = mBlackList.size();
		mBlackListOnline = 0;
		for(ChatPlayer p: mBlackList){
			if(p.isOnline)
				mBlackListOnline++;
		}
	}
	
	public boolean isMyFriend(long pstid) {
		if (mFriendsList!=null && mFriendsList.size() > 0) {
			Iterator<ChatPlayer> iterator = mFriendsList.iterator();
			while (iterator.hasNext()) {
				ChatPlayer tmpChatPlayer = iterator.next();
				if (pstid == tmpChatPlayer.pstid) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Reads FRIEND relation ids and then their player rows; a null player list becomes an empty
	 * list so callers can iterate without a check.
	 */
	public List<ChatPlayer> getMyFriendsListFromDB(){
		CharInf charInf = CharService.Ins().getCharInf();
		DBHelper dbHelper = DbService.Ins().getDbHelper();
		List<Long> idList = dbHelper.getChatRelation(charInf.Pstid, SocialType.FRIEND);
		List<ChatPlayer> playerList = dbHelper.getPlayerList(idList, charInf.Pstid);
		
		return playerList == null ? new ArrayList<ChatPlayer>() : playerList;
	}
	
	/**
	 * @return the mBlackList
	 */
	public List<ChatPlayer> getBlackList() {
		return mBlackList;
	}

	/**
	 * Sends without waiting; the reply reaches OnRecvGetContactList like any other.
	 */
	public void sendGetContactList( ContactType type )
	{
		CMobileContactGetContactListEvent datagram = new CMobileContactGetContactListEvent();
		datagram.param = type.value;
		
		SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileContactGetContactListEvent, 
				datagram);
	}
	
	private final AtomicBoolean mGetContactListReady = new AtomicBoolean(false);
	
	// 拉取好友的关系等
	public void sendGetContactList_Sync( ContactType type ) throws SyncOpException
	{
		logger.info("sendGetContactList_Sync");
		
		CMobileContactGetContactListEvent datagram = new CMobileContactGetContactListEvent();
		datagram.param = type.value;
		
		// The flag is cleared before sending so only this request's reply can release the wait.
		mGetContactListReady.set(false);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileContactGetContactListEvent, 
				datagram);
		if(!SocketCnntCode.ShouldWaiting(code))
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.NET_CANT_CONNECT.value;
			logger.info("sendGetContactList_Sync time out");
			throw syex;
		}
		BaseFunc.Waiting(mGetContactListReady);
		if(!mGetContactListReady.get())
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.info("sendGetContactList_Sync time out");
			throw syex;
		}
	}
	
	/**
	 * Registers the expected reply and sends, but does not wait; the result is applied later by
	 * OnRecvGetContactList.
	 */
	public void sendGetContactList_Sync_Load(ContactType type) throws SyncOpException
	{
		logger.info("sendGetContactList_Sync_Load");
		
		CMobileContactGetContactListEvent datagram = new CMobileContactGetContactListEvent();
		datagram.param = type.value;
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileContactGetContactListResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileContactGetContactListEvent, 
				datagram);
		if(!SocketCnntCode.ShouldWaiting(code))
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.NET_CANT_CONNECT.value;
			logger.info("sendGetContactList_Sync_Load time out");
			throw syex;
		}
	}
	
	/**
	 * Copies the lists first, then runs the callbacks, and only then sets the ready flag. A thread
	 * blocked in sendGetContactList_Sync therefore resumes after both the lists and the listeners
	 * are updated.
	 */
	@Override
	public void OnRecvGetContactList(CMobileContactGetContactListResEvent inf) {
		logger.info("recvGetContactList");
		// update players
		copyRecvContactResult(inf);
		
		// execute callbacks
		if( mGetContactListCallBacks.size() > 0 )
		{
			for( IGetContactListCallBack callBack : mGetContactListCallBacks )
			{
				callBack.OnGetContactList( inf );
			}
		}
		
		mGetContactListReady.set(true);
	}

	/**
	 * Builds a ChatPlayer for each received contact. For pstids found in the database friend list,
	 * lastTime, lastMsg and unreadMsgCount are taken from there. This lookup uses the friend list
	 * for every contact type.
	 */
	public void copyRecvContactResult(CMobileContactGetContactListResEvent inf) {
		List<ChatPlayer> chatList = new ArrayList<ChatPlayer>();
		ContactType contactType = ContactType.ParseInt(inf.ctype);
		SocialType socialType = setSocialType(contactType);
		CharInf charInf = CharService.Ins().getCharInf();
		List<ChatPlayer> dbList = getMyFriendsListFromDB();
		for (CMobileContactInfo playerInf : inf.result.m_contacts.V.ListContent) {
			ChatPlayer tmpPlayer = new ChatPlayer();
			
			tmpPlayer.pstid = playerInf.peer_id;
			tmpPlayer.chatType = setChatType(ContactType.ParseInt(playerInf.type));
			tmpPlayer.nick = playerInf.peer_name;
			tmpPlayer.sex = playerInf.peer_gender;
			tmpPlayer.isOnline = playerInf.bOnline;
			tmpPlayer.lastTime =  playerInf.recent_play_time;
			tmpPlayer.isDelete = false;
			tmpPlayer.lastMsg = "";
			tmpPlayer.unreadMsgCount = 0;
			tmpPlayer.headImgUrl = "";
			tmpPlayer.isMobileOnline = MobileUtils.isMobileOnline(playerInf.additional_flag);
			tmpPlayer.selfPstid = charInf.Pstid;
            // The database values override the server's recent_play_time, so a friend's last chat
            // time survives a reload.
            for (ChatPlayer p : dbList){
                if (p.pstid == tmpPlayer.pstid){
                    tmpPlayer.lastTime = p.lastTime;
                    tmpPlayer.lastMsg = p.lastMsg;
                    tmpPlayer.unreadMsgCount = p.unreadMsgCount;
                    break;
                }
            }

			//在好友列表中更新好友在线信息
			ChatService.Ins().updateContactPlayerOnOff(
					tmpPlayer.pstid,
					tmpPlayer.isOnline,
					tmpPlayer.isMobileOnline);
			chatList.add(tmpPlayer);
		}
		
		//更新到相应的好友列表中
		switch (contactType) {
		case CTP_FRIEND:
			mFriendsList.clear();
			mFriendsList.addAll(chatList);
			break;
		case CTP_BLACKLIST:
			mBlackList.clear();
			mBlackList.addAll(chatList);
			// Blacklisted players are removed from the chat list, as AddPlayerToBlackList does for
			// a single player.
			for(ChatPlayer p : mBlackList){
				//从聊天列表中删除
				ChatService.Ins().removeChatPlayer(p.pstid);
			}
			updateBlackList();
			break;
		default:
			break;
		}
		
		// Players and relations are written for every contact type. Types that setSocialType does
		// not map are stored with SOCIAL_NONE.
		DBHelper dbHelper = DbService.Ins().getDbHelper();
		dbHelper.replacePlayerList(chatList, charInf.Pstid);
		for (ChatPlayer p : chatList) {
			dbHelper.replaceChatRelation(p.pstid, charInf.Pstid, socialType);
		}
	}

	/**
	 * Friend, recent-play, lover and mate contacts map to PRIVATE, guild members to GUILD and
	 * family members to FAMILY; any other type falls back to PRIVATE.
	 */
	public ChatType setChatType(ContactType type) {
		ChatType type1 = null;
		switch (type) {
		case CTP_FRIEND:
		case CTP_RECENTPLAY:
		case CTP_LOVER:
		case CTP_MATE:
			type1 = ChatType.PRIVATE;
			break;
		case CTP_DANCEMEMBER:
			type1 = ChatType.GUILD;
			break;
		case CTP_FAMILYMEM:
			type1 = ChatType.FAMILY;
			break;
		default:
			type1 = ChatType.PRIVATE;
			break;
		}
		return type1;
	}

	/**
	 * Maps contact types to relation types for the database; types not listed, including lover,
	 * become SOCIAL_NONE.
	 */
	public SocialType setSocialType(ContactType type) {
		SocialType type1 = null;
		switch (type) {
		case CTP_FRIEND:
			type1 = SocialType.FRIEND;
			break;
		case CTP_BLACKLIST:
			type1 = SocialType.BLACKLIST;
			break;
		case CTP_DANCEMEMBER:
			type1 = SocialType.GUILD;
			break;
		case CTP_FAMILYMEM:
			type1 = SocialType.CLAN;
			break;
		default:
			type1 = SocialType.SOCIAL_NONE;
			break;
		}
		return type1;
	}
	
	/**
	 * contains uses equals, so registering the same listener twice leaves one entry and it is
	 * called once per event.
	 */
	public void RegGetContactListCallBack( IGetContactListCallBack callBack )
	{
		if( !mGetContactListCallBacks.contains(callBack) )
			mGetContactListCallBacks.add( callBack );
	}

	public void removeContactListCallBack( IGetContactListCallBack callBack )
	{
		if( mGetContactListCallBacks.contains(callBack) )
			mGetContactListCallBacks.remove( callBack );
	}

	public void destroyAllContactCallBack()
	{
		mGetContactListCallBacks.clear();
	}

	/**
	 * Updates the database, the chat service and the first friend entry with the same pstid. The
	 * callbacks run even when inf is null and receive that null.
	 */
	@Override
	public void OnContactNotifyPlayerOnOff(CMobileContactNotifyPlayerOnOffEvent inf) {
		logger.info("OnContactNotifyPlayerOnOff");
		
		if( inf != null )
		{
			DBHelper dbHelper = DbService.Ins().getDbHelper();
			boolean mobileOn = MobileUtils.isMobileOnline(inf.additional_flag);
			dbHelper.updatePlayerForOnline(inf.pstid, CharService.Ins().getCharInf().Pstid, inf.bOn, mobileOn);
			ChatService.Ins().updateContactPlayerOnOff(
					inf.pstid,
					inf.bOn,
					mobileOn);
			
			// update players
			for( ChatPlayer p : mFriendsList )
			{
				if( p.pstid == inf.pstid )
				{
					p.isOnline = inf.bOn;
					p.isMobileOnline = mobileOn;
					break;
				}
			}
		}

		// execute callbacks
		if( mGetContactListCallBacks.size() > 0 )
		{
			logger.info("CMobileContactNotifyPlayerOnOffEvent count:" + mGetContactListCallBacks.size());
			for( IGetContactListCallBack callBack : mGetContactListCallBacks )
			{
				callBack.OnNotifyPlayerOnOff( inf );
				logger.info("execute callBack: " + callBack.getClass());
			}
		}
	}
	
	
	
	/**
	 * Nothing is stored here; the change is only passed to the listeners.
	 */
	@Override
	public void OnContactNotifyContactInfoChangeEvent(
			CMobileContactNotifyContactInfoChangeEvent inf) {
		logger.info("OnContactNotifyContactInfoChangeEvent");
			
		// execute callbacks
		if( mGetContactListCallBacks.size() > 0 
			)
		{
			for( IGetContactListCallBack callBack : mGetContactListCallBacks )
			{
				callBack.OnNotifyContactInfo( inf );
			}
		}
	}
	
	public interface IFriendMsgRecv{
		public void OnRecv();
	}
	
	/**
	 * A reply of nType 1 resets the application count and one of nType 2 resets the message count,
	 * before the loop counts the unhandled messages in this reply. For example, nType 2 with
	 * (mType 1, status 0), (mType 3, status 1) and (mType 10, status 0) sets mUnhandleMsgCount to
	 * 2.
	 */
	@Override
	public void OnFriendMsgInfRecv(CMobileContactGetMessageListResEvent event) {
		if(event.nType == 1)
		{
			mUnhandleApplyCount = 0;
		}else if( event.nType == 2 ){
			mUnhandleMsgCount = 0;
		}
		
		if( mIsRefreshMsgList )
		{
			mFriendMsg.mResult.ListContent.clear();
			mIsRefreshMsgList = false;
		}
		
		for( CMobileContactMessage msg : event.mResult.ListContent )
		{
			mFriendMsg.mResult.ListContent.add(msg);
			
			if( msg.mStatus == 0 )
			{
				if( msg.mType == 0 )
				{
					mUnhandleApplyCount += 1;
				}
				
				if( msg.mType == 1 ||
					msg.mType == 2 ||
					msg.mType == 3 ||
					msg.mType == 10)
				{
					mUnhandleMsgCount += 1;
				}
			}
		}
		
		// Set after the list and counts are updated, so a waiting GetFriendMsg_Sync_NotUI reads
		// complete data.
		mFriendMsgLocker.set(true);
		
		if( mFriendMsgRecv != null ){
			mFriendMsgRecv.OnRecv();
		}
		
		refreshMsgRedDot();
	}
	
	/**
	 * Stores the relation and sets mLoverReady for every reply. The single lover entry is rebuilt
	 * only for the Lover or Couple status, using the side of the relation that is not the
	 * signed-in character.
	 */
	@Override
	public void OnLoverMsgInfRecv(
			CMobileLoadLoverRelationResEvent event){
		mLoverRelation = event.mLoverRelation;
		mLoverReady.set(true);
		
		logger.info("recv " + event.getClass().toString());

		if (mLoverRelation != null ) {
			if(	mLoverRelation.relation_status == LoverRelationStatus.LRT_Lover.value || 
				mLoverRelation.relation_status == LoverRelationStatus.LRT_Couple.value) {
				
				CharInf charInf = CharService.Ins().getCharInf();
				ChatPlayer player = new ChatPlayer();
				mLoverList.clear();
				isOnLineLover = mLoverRelation.m_bLoverOnline;
				player.selfPstid = charInf.Pstid;
				// The character is the girl side, so the entry describes the boy side; the branch
				// below is the reverse.
				if (player.selfPstid == mLoverRelation.girl_pstid) {
					//player 為 boy
					player.pstid = mLoverRelation.boy_pstid;
					player.chatType = ChatType.LOVER;
					player.nick = mLoverRelation.boy_nick;

					player.isDelete = false;
					player.lastMsg = "";
					player.isOnline = mLoverRelation.m_bLoverOnline;
					player.isMobileOnline = MobileUtils.isMobileOnline(mLoverRelation.mTarget_additional_flag);

					player.sex = Sex.MALE;
					mLoverList.add(player);
				} else if (player.selfPstid == mLoverRelation.boy_pstid){
					//player 為 girl
					player.pstid = mLoverRelation.girl_pstid;
					player.chatType = ChatType.LOVER;
					player.nick = mLoverRelation.girl_nick;

					player.isDelete = false;
					player.lastMsg = "";
					player.isOnline = mLoverRelation.m_bLoverOnline;
					player.isMobileOnline = MobileUtils.isMobileOnline(mLoverRelation.mTarget_additional_flag);

					player.sex = Sex.FEMALE;
					mLoverList.add(player);
				}
                // The lover's online and mobile flags are written to the database together with
                // the in-memory entry.
                DBHelper dbHelper = DbService.Ins().getDbHelper();
                boolean mobileOn = player.isMobileOnline;
                dbHelper.updatePlayerForOnline(player.pstid, CharService.Ins().getCharInf().Pstid, player.isOnline, mobileOn);
			}
		}
	}

	@Override
	public void OnLoverLoginRecv(CMobileLoverNotifyLoverLoginEvent event) {
		// Without a Lover or Couple relation the event only clears the flag; loverOnOff is called
		// only when haveLover is true, because it reads the relation and mLoverList.get(0).
		if (!haveLover()) {
			isOnLineLover = false;
		} else {
			isOnLineLover = true;
			loverOnOff(true);
		}
	}

	@Override
	public void OnLoverLogoutRecv(CMobileLoverNotifyLoverLogoutEvent event) {
		if (!haveLover()) {
			isOnLineLover = false;
		} else {
			isOnLineLover = false;
			loverOnOff(false);
		}
	}

	/**
	 * Updates the relation, the first lover entry, the database and the chat service. Mobile
	 * online is always passed as false here. Listeners receive a built on/off event with bFriend
	 * false, just as for a server notification.
	 */
	private void loverOnOff(boolean isOnline) {
		long self_pstid = CharService.Ins().getCharInf().Pstid;
		mLoverRelation.m_bLoverOnline = isOnline;
		ChatPlayer lover = mLoverList.get(0);
		lover.isOnline = isOnline;
		DBHelper dbHelper = DbService.Ins().getDbHelper();
        boolean mobileOn = false;
        dbHelper.updatePlayerForOnline(lover.pstid, self_pstid, lover.isOnline, mobileOn);
		ChatService.Ins().updateContactPlayerOnOff(
				lover.pstid,
				lover.isOnline,
                mobileOn);

		// execute callbacks
		if( mGetContactListCallBacks.size() > 0 )
		{
			CMobileContactNotifyPlayerOnOffEvent inf = new CMobileContactNotifyPlayerOnOffEvent();
			inf.pstid = lover.pstid;
			inf.name = lover.nick;
			inf.bOn = lover.isOnline;
			inf.bFriend = false;

			for( IGetContactListCallBack callBack : mGetContactListCallBacks )
			{
				callBack.OnNotifyPlayerOnOff( inf );
				logger.info("execute callBack: " + callBack.getClass());
			}
		}

	}
	
	// 是否存在未处理的好友申请或好友消息
	public boolean HasNotReadFriendMsg(){
		return mUnhandleApplyCount != 0 || mUnhandleMsgCount != 0;
	}
	
	public boolean HasNotReadChattingMsg(){
		return ChatService.Ins().getUnreadChatMessageNumbers() != 0;
	}
	
	public int GetFriendRequestCount(){
		return mUnhandleApplyCount;
	}
	
	public int GetFriendInfoCount(){
		return mUnhandleMsgCount;
	}
	
	/**
	 * Selects applications by mType 0 alone; handled ones are included, since mStatus is not
	 * checked.
	 */
	public List<CMobileContactMessage> GetFriendRequestInf(){
		List<CMobileContactMessage> rt = 
				new ArrayList<CMobileContactMessage>();
		for( CMobileContactMessage msg : mFriendMsg.mResult.ListContent )
		{
			if( msg.mType == 0 )
			{
				// 好友请求
				rt.add(msg);
			}
		}
		
		return rt;
	}
	
	/**
	 * Uses the same type set (1, 2, 3, 10) as the unhandled-message count, but ignores mStatus.
	 */
	public List<CMobileContactMessage> GetFriendMsgInf(){
		List<CMobileContactMessage> rt = 
				new ArrayList<CMobileContactMessage>();
		for( CMobileContactMessage msg : mFriendMsg.mResult.ListContent )
		{
			if( msg.mType == 1 ||
				msg.mType == 2 ||
				msg.mType == 3 ||
				msg.mType == 10)
			{
				// 其他琐碎的消息
				rt.add(msg);
			}
		}
		
		return rt;
	}
	
	public boolean isBlack(long pstId){
		boolean isHave = false;
		for(ChatPlayer player : mBlackList){
			if(player.pstid == pstId){
				isHave = true;
				break;
			}
		}
		return isHave;
	}
	
	public boolean isLover(long pstId){
		boolean isHave = false;
		for(ChatPlayer player : mLoverList){
			if(player.pstid == pstId){
				isHave = true;
				break;
			}
		}
		return isHave;
	}
	
	/**
	 * Only the list is cleared. mLoverRelation stays, so haveLover can still return true
	 * afterwards.
	 */
	public void removeLover(){
		if(mLoverList != null){
			mLoverList.clear();
		}
	}
	
	public int getLoverRelationStatus(long pstId){
		// Returns 0 when pstId is not the loaded lover or no relation is held.
		return (isLover(pstId) && mLoverRelation != null)?mLoverRelation.relation_status:0;
	}
	
	@Override
	public void OnUnhandleFriendMsgRecv(
			CMobileContactNotifyUnhandleMessageCountChangeEvent event) {
		logger.info("Receive unhandled Message Changed event!");
		// GetFriendMsg_Sync_NotUI blocks while waiting for replies, so the reload runs on an
		// AsyncTask thread.
		new FriendMsgTask().execute("event");
	}
	
	/**
	 * Any exception from the reload is caught and printed, so a failed refresh does not end the
	 * background thread with an error.
	 */
	private class FriendMsgTask extends AsyncTask<String, Integer, String>{
    	@Override
    	protected String doInBackground(String... params) {
    		try {
    			logger.debug("FriendMsgTask in thread:" + Thread.currentThread().getId());
				
    			GetFriendMsg_Sync_NotUI();
    			
    		} catch (Exception e) {
				e.printStackTrace();
			}
    		
    		return params[0];
    	}
    }
	
	private class ReadFriendMsgTask extends AsyncTask<CMobileReadContactMessageEvent, Integer, String>{
    	@Override
    	protected String doInBackground(CMobileReadContactMessageEvent... params) {
    		logger.debug("ReadFriendMsgTask in thread:" + Thread.currentThread().getId());
			
    		// Reset before sending. The send does not wait for its reply, so onPostExecute sees 0
    		// unless OnMobileReadContactMessageResEventRecv has already stored a nonzero result.
    		mReadContactMessageRet = 0;
    		
    		SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileReadContactMessageEvent, params[0]);
    		
    		return "";
    	}
    	@Override
    	protected void onPostExecute(String s) {
    		if( mReadContactMessageRet == 0 ){
    			SocialService.Ins().clearUnReadContactMessages();
    			SocialService.Ins().refreshMsgRedDot();
    		}
    	}
    }
	
	/**
	 * Marks as read every non-application message (any mType other than 0, whatever its status).
	 * The send runs off the UI thread.
	 */
	public void PostReadFriendMsgs_InUI(){
		CMobileReadContactMessageEvent event = new CMobileReadContactMessageEvent();
		for( CMobileContactMessage msg : mFriendMsg.mResult.ListContent ){
			if( msg.mType != 0 ){
				CLongSerialable v = new CLongSerialable();
				v.V = msg.mMsgID;
				event.mMsgIDs.ListContent.add(v);
			}
		}
		
		new ReadFriendMsgTask().execute(event);
	}
	
	private class ResponeApplyTask extends AsyncTask<CMobileContactResponseApplyEvent, Integer, String>{
    	@Override
    	protected String doInBackground(CMobileContactResponseApplyEvent... params) {
    		logger.debug("ResponeApplyTask in thread:" + Thread.currentThread().getId());
			
    		SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileContactResponseApplyEvent, params[0]);
    		
    		return "";
    	}
    }
	
	private int mApplyFriendRet = 0;
	private final AtomicBoolean mResponseApplyFriendLocker = new AtomicBoolean(false);
	
	/**
	 * Returns -99 when the send should not be waited on or the wait ends without a reply;
	 * otherwise it returns the result stored by OnContactResponseRecv.
	 */
	public int ResponseApplyFriend_Sync_NotUI(long msgID, boolean agree)
	{
		CMobileContactResponseApplyEvent event = new CMobileContactResponseApplyEvent();
		event.mApplyID = msgID;
		event.mAgree = agree;
		
		mApplyFriendRet = 0;
		mResponseApplyFriendLocker.set(false);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileContactResponseApplyEvent, event);
		if(SocketCnntCode.ShouldWaiting(code)){
			BaseFunc.Waiting(mResponseApplyFriendLocker);
			
			if(!mResponseApplyFriendLocker.get())
			{
				// 超时的话，mResponseApplyFriendLocker的值将一直为false
				
				return -99;
			}else{
				return mApplyFriendRet;
			}
		}else{
			return -99;
		}
	}
	
	/**
	 * The result is stored before the flag is set, so the waiting thread reads the result that
	 * belongs to this reply.
	 */
	@Override
	public void OnContactResponseRecv(int ret){
		mApplyFriendRet = ret;
		mResponseApplyFriendLocker.set(true);
	}
	
	public void PostApplyFriendRequest_InUI(long msgID, boolean agree){
		CMobileContactResponseApplyEvent event = new CMobileContactResponseApplyEvent();
		event.mApplyID = msgID;
		event.mAgree = agree;
		new ResponeApplyTask().execute(event);
	}
	
	private int mAddFriendRet = 0;
	private int mBreakFriendRet = 0;
	private int mAddBlackRet = 0;
	private int mDelBlackRet = 0;
	
	private final AtomicBoolean mAddFriendReady = new AtomicBoolean(false);
	private final AtomicBoolean mBreakFriendReady = new AtomicBoolean(false);
	private final AtomicBoolean mAddBlackReady = new AtomicBoolean(false);
	private final AtomicBoolean mDelBlackReady = new AtomicBoolean(false);
	private final AtomicBoolean mLoverReady= new AtomicBoolean(false);
	
	/**
	 * Returns -1 when the send should not be waited on or the wait ends with the flag false;
	 * otherwise it returns the result stored by OnAddFriendEvent. sendBreakFriend, sendAddBlack
	 * and sendDelBlack follow the same pattern with their own flag and result fields.
	 */
	public int sendAddFriend(long pstid)
	{
		mAddFriendReady.set(false);
		
		CLongSerialable e = new CLongSerialable();
		e.V = pstid;
		
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileContactAddFriendEvent, 
				e);
		
		if(SocketCnntCode.ShouldWaiting(code))
		{
			BaseFunc.Waiting(mAddFriendReady);
			
			if(!mAddFriendReady.get())
			{
			}else{
				return mAddFriendRet;
			}
		}
		
		return -1;
	}
	
	public int sendBreakFriend(long pstid)
	{
		mBreakFriendReady.set(false);
		
		CLongSerialable e = new CLongSerialable();
		e.V = pstid;
		
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileContactBreakFriendEvent, 
				e);
		
		if(SocketCnntCode.ShouldWaiting(code))
		{
			BaseFunc.Waiting(mBreakFriendReady);
			
			if(!mBreakFriendReady.get())
			{
			}else{
				return mBreakFriendRet;
			}
		}
		
		return -1;
	}
	
	public int sendAddBlack(long pstid)
	{
		mAddBlackReady.set(false);
		
		CLongSerialable e = new CLongSerialable();
		e.V = pstid;
		
		// Records the target; OnAddBlackEvent resets it to 0 when the reply arrives.
		mAddBlackPstid = pstid;
		
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileContactAddBlackListEvent, 
				e);
		
		if(SocketCnntCode.ShouldWaiting(code))
		{
			BaseFunc.Waiting(mAddBlackReady);
			
			if(!mAddBlackReady.get())
			{
			}else{
				return mAddBlackRet;
			}
		}
		
		return -1;
	}
	
	public int sendDelBlack(long pstid)
	{
		mDelBlackReady.set(false);
		
		CLongSerialable e = new CLongSerialable();
		e.V = pstid;
		
		mDelBlackPstid = pstid;
		
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(
				CEventID.MobileContactDelBlackListEvent, 
				e);
		
		if(SocketCnntCode.ShouldWaiting(code))
		{
			BaseFunc.Waiting(mDelBlackReady);
			
			if(!mDelBlackReady.get())
			{
			}else{
				return mDelBlackRet;
			}
		}
		
		return -1;
	}
	
	@Override
	public void OnAddFriendEvent(CMobileContactAddFriendResEvent inf) {
		mAddFriendRet = inf.ret;
		mAddFriendReady.set(true);
	}
	
	@Override
	public void OnBreakFriendEvent(CMobileContactBreakFriendResEvent inf) {
		mBreakFriendRet = inf.ret;
		mBreakFriendReady.set(true);
	}
	
	private long mAddBlackPstid = 0;
	
	@Override
	public void OnAddBlackEvent(CMobileContactAddBlackListResEvent inf) {
		mAddBlackRet = inf.ret;
		mAddBlackReady.set(true);
		
		if( mAddBlackPstid != 0 )
		{
			mAddBlackPstid = 0;
		}
	}
	
	private long mDelBlackPstid = 0;
	
	@Override
	public void OnDelBlackEvent(CMobileContactDelBlackListResEvent inf) {
		mDelBlackRet = inf.ret;
		mDelBlackReady.set(true);
		
		if( this.mDelBlackPstid != 0 )
		{
			mDelBlackPstid = 0;
		}
	}
	
	
	private int mReadContactMessageRet = 0;
	
	/**
	 * A result of 0 clears the unhandled message count; applications keep their count.
	 */
	@Override
	public void OnMobileReadContactMessageResEventRecv(
			CMobileReadContactMessageResEvent event) {
		mReadContactMessageRet = event.ret;
		
		if(mReadContactMessageRet == 0){
			mUnhandleMsgCount = 0;
		}
	}
	
	//从UI中调用来
	public void clearUnReadContactMessages(){
		mUnhandleMsgCount = 0;
	}
	
	/**
	 * Sums applications, unhandled friend messages and the chat service's unread chat messages.
	 */
	public int getUnreadMessageNumbers()
	{
		int unreadchatMsgNumbs = ChatService.Ins().getUnreadChatMessageNumbers();
		
		return (mUnhandleApplyCount + unreadchatMsgNumbs + mUnhandleMsgCount);
	}
	
	/**
	 * Keeps the first entry for each pstid. The inner loop runs backwards, so a removal never
	 * shifts an index still to be checked. For example, ids [5, 7, 5, 5] become [5, 7]: with i at
	 * 0, indexes 3 and 2 are removed.
	 */
	public static void removeChatPlayerDuplicate(List<ChatPlayer> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).pstid == list.get(i).pstid) {

					list.remove(j);
				}
			}
		}
	}

	/**
	 * Returns the first entry with pstId, or null when none matches or the list is empty.
	 */
	public ChatPlayer findChatPlayerFromList(long pstId,List<ChatPlayer> list){
		ChatPlayer p= null;
		for(ChatPlayer player:list){
			if(player.pstid == pstId){
				p = player;
				break;
			}
		}
		return p;
	}
	
	/**
	 * The lists are joined in a fixed order before duplicates are removed, so for a shared pstid
	 * the friend entry is kept over the lover, black-list, clan, guild or chatting entry.
	 */
	public List<ChatPlayer> getAllContactPlayer(){
		List<ChatPlayer> allList = new ArrayList<ChatPlayer>();
		allList.addAll(mFriendsList);
		allList.addAll(mLoverList);
		allList.addAll(mBlackList);
		allList.addAll(ClanService.Ins().getClanChatPlayerList());
		allList.addAll(GuildService.Ins().getGuildChatPlayerList());
		allList.addAll(ChatService.Ins().getChattingList());
		removeChatPlayerDuplicate(allList);
		return allList;
	}

	/**
	 * Updates the first friend entry with pstid. Listeners are told to refresh even when pstid is
	 * not a friend.
	 */
	public void updateFrirendLastMsg(long pstid,String content,Timestamp timestamp){
		// update players
		for( ChatPlayer p : mFriendsList )
		{
			if( p.pstid == pstid )
			{
				p.lastMsg = content;
				p.lastTime = timestamp;
				break;
			}
		}
		
		if( mGetContactListCallBacks.size() > 0 )
		{
			for( IGetContactListCallBack callBack : mGetContactListCallBacks )
			{
				callBack.OnRefPlayerList();
			}
		}
	
	}
}
