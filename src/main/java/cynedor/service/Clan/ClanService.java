/*
 * Keeps the client-side view of the player's clan: the clan info record, the member list and the
 * member id list. These are filled from server responses and member-change notifications, and the
 * member ids are stored as CLAN chat relations through DbService. A single lazily created instance
 * registers itself as a clan observer when it is built. Requests go out through SocketWrapper, and
 * the response handlers rebuild or patch three parallel stores (mClanList, mClanMemberInfoMap,
 * clanMemberIdList), push online state to ChatService and notify registered callbacks.
 * sendLoadClanInfo blocks on an AtomicBoolean that the info-response handler sets.
 */
package cynedor.service.Clan;

import android.content.Context;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.clan.CMobileClanGetMemberListEvent;
import framework.net.clan.CMobileClanGetMemberListResEvent;
import framework.net.clan.CMobileClanInfo;
import framework.net.clan.CMobileClanMemberInfo;
import framework.net.clan.CMobileClanNotifyMemberInfoChangeEvent;
import framework.net.clan.CMobileLoadClanInfoEvent;
import framework.net.util.CListSerialable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.constants.LoginCode;
import cynedor.constants.SocialType;
import cynedor.constants.enums.ChatType;
import cynedor.db.DbService;
import cynedor.model.CharInf;
import cynedor.model.db.chat.ChatPlayer;
import cynedor.observer.AllNetObvs;
import cynedor.observer.IClanObv;
import cynedor.service.Char.CharService;
import cynedor.service.Chat.ChatService;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.SyncOpException;
import cynedor.service.social.SocialService;
import cynedor.utils.MobileUtils;

public class ClanService implements IService, IClanObv{

	private static final Logger logger = Logger.getLogger(CharService.class);
	/**
	 * 整个家族列表
	 */
	private CListSerialable<CMobileClanMemberInfo> mClanList;
	
	/**
	 * 家族信息Map
	 */
	private Map<Long, CMobileClanInfo> mClanInfoMap;
	/**
	 * Member info keyed by pstid, holding the same members as mClanList; the chat-player list and
	 * the online count iterate this map.
	 */
	private Map<Long, CMobileClanMemberInfo> mClanMemberInfoMap;
	
	/**
	 * 家族信息
	 */
	private CMobileClanInfo mClanInfo;
	
	/**
	 * 加载家族信息锁
	 */
	private final AtomicBoolean mLoadClanInfoLocker;
	/**
	 * Set true by the member-list response handler and cleared by sendGetClanMemberList_Sync
	 * before it sends.
	 */
	private final AtomicBoolean mLoadClanMemberLocker;

	/**
	 * Member pstids mirrored from the CLAN chat relations in the database; null until setContext
	 * or getClanMemberIdList loads it, after which the handlers change it in place.
	 */
	private List<Long> clanMemberIdList;

	/**
	 * volatile so that the unsynchronized null check in Ins sees a fully published instance from
	 * CreateIns.
	 */
	private static volatile ClanService sInstance = null;

	// 关注成员发生变化的对象
	private List<IClanMemberChangeCallback> mClanMemberChangerCallbacks;
	
	/**
	 * Listeners get refreshClanUI after each member-list or member change, and quitClan when the
	 * player leaves the clan.
	 */
	public interface IClanMemberChangeCallback{
		public void refreshClanUI();
		public void quitClan();
	}
	
	private ClanService(){
		this.mClanList = new CListSerialable<CMobileClanMemberInfo>(CMobileClanMemberInfo.class);
		this.mClanInfoMap = new ConcurrentHashMap<Long, CMobileClanInfo>();
		this.mClanMemberInfoMap = new ConcurrentHashMap<Long, CMobileClanMemberInfo>();
		this.mClanInfo = null;
		this.clanMemberIdList = null;
		this.mLoadClanInfoLocker= new AtomicBoolean(false);
		this.mLoadClanMemberLocker = new AtomicBoolean(false);
		this.mClanMemberChangerCallbacks = new ArrayList<ClanService.IClanMemberChangeCallback>();
		// Registering here means the singleton receives clan observer events as soon as Ins first
		// creates it.
		AllNetObvs.getIns().getClanObvMgr().RegObv(this);
	}
	
	/**
	 * Double-checked lazy creation: the fast path reads the volatile field, and only when it is
	 * null does CreateIns lock and check again, so at most one instance is built.
	 */
	public static ClanService Ins() {
		if ( null == sInstance ) {
			CreateIns();
		}
		return sInstance;
	}
	
	private static synchronized void CreateIns() {
		if ( null == sInstance ) {
			sInstance = new ClanService();
		}
	}

	/**
	 * The context argument is ignored; the call only loads the id list from the database for the
	 * current character's pstid, and only if it has not been loaded yet.
	 */
	public void setContext(Context context) {
		if(clanMemberIdList == null){
			CharInf charInf = CharService.Ins().getCharInf();
			clanMemberIdList = DbService.Ins().getDbHelper().getChatRelation(charInf.Pstid, SocialType.CLAN);
		}
		
	}
	
	@Override
	public void logout() {
	}
	
	/**
	 * Builds fresh ChatPlayer rows from mClanMemberInfoMap with empty avatar and message fields,
	 * zero unread and the current character as selfPstid; the order follows the map's iteration,
	 * not mClanList.
	 */
	public List<ChatPlayer> getClanChatPlayerList(){
		List<ChatPlayer> list = new ArrayList<ChatPlayer>();
		Set<Long> key = mClanMemberInfoMap.keySet();
		CharInf charInf = CharService.Ins().getCharInf();
		for(Object element : key){
			long l = (Long) element;
			CMobileClanMemberInfo info = mClanMemberInfoMap.get(l);
			ChatPlayer cp = new ChatPlayer();
			
			
			cp.pstid = info.pstid;
			cp.isOnline = info.online;
			cp.nick = info.nickname;
			cp.chatType = ChatType.PRIVATE;
			cp.headImgUrl = "";
			cp.isDelete = false;
			cp.isMobileOnline = MobileUtils.isMobileOnline(info.additional_flag);
			cp.lastMsg = "";
			cp.sex = info.sex;
			cp.unreadMsgCount = 0;
			cp.selfPstid = charInf.Pstid;
			list.add(cp);
		}
		return list;
	}

	/**
	 * 家族成员变动
	 * @param event
	 */
	public void onRecvMobileClanGetMemberListResEvent(CMobileClanGetMemberListResEvent event) {
		CharInf charInf = CharService.Ins().getCharInf();
		List<Long> fromNetList = new ArrayList<Long>(event.getIdList());
		// Diff example: if the stored list is [1,2,3] and the server sends [2,3,4], removing net
		// ids from local leaves removedList [1], removing local ids from net leaves addedList [4],
		// and both are applied to the database in one call.
		List<Long> fromLocalList = new ArrayList<Long>(this.getClanMemberIdList());
		fromLocalList.removeAll(fromNetList);
		//fromLocalList是所有要删除的pstid
		List<Long> removedList = fromLocalList;
		//fromNetList是所有要添加的
		List<Long> currentLocalList = new ArrayList<Long>(this.getClanMemberIdList());
		fromNetList.removeAll(currentLocalList);
		List<Long> addedList = fromNetList;
		DbService.Ins().getDbHelper().modifyChatRelation(addedList, removedList, charInf.Pstid, SocialType.CLAN);
		// After the database update, the in-memory id list is rebuilt from the server ids with
		// duplicates skipped, and the map is emptied to be refilled below.
		clanMemberIdList.clear();
		mClanMemberInfoMap.clear();
		for(Long id: event.getIdList()){
			if(!clanMemberIdList.contains(id)){
				clanMemberIdList.add(id);
			}
		}
		
		Map<Long, Boolean> onlineMap = new HashMap<Long, Boolean>();
		// mClanList and the map are refilled from the member infos, and each member's online and
		// mobile-online state is pushed to ChatService.
		mClanList.clear();
		for(CMobileClanMemberInfo info : event.getClanMemberList().getList()){
			onlineMap.put(info.pstid, info.online);
			boolean mobileOn = MobileUtils.isMobileOnline(info.additional_flag);
			ChatService.Ins().updateContactPlayerOnOff(info.pstid, info.online, mobileOn);
			mClanList.add(info);
			mClanMemberInfoMap.put(info.pstid, info);
		}
		runClanMemberChangeCallbacks();
		// The flag is set only after the callbacks have run, so a reader that sees it true finds
		// the stores already refreshed.
		mLoadClanMemberLocker.set(true);
	}

	/**
	 * 家族成员信息变化
	 * @param event
	 */
	public void onRecvMobileClanNotifyMemberInfoChangeEvent(CMobileClanNotifyMemberInfoChangeEvent event) {
		if(event!=null){
			CharInf charInf = CharService.Ins().getCharInf();
			// ADD always writes the relation row, while MOD writes it only for an unknown pstid;
			// both append to mClanList and the id list only when the pstid is new, and both
			// overwrite the map entry.
			switch(event.getOper()){
				case MEMBER_ADD:{
					CMobileClanMemberInfo info = event.getMemberInfo();
					DbService.Ins().getDbHelper().insertChatRelation(info.pstid, charInf.Pstid, SocialType.CLAN);
					if(!clanMemberIdList.contains(info.pstid)){
						mClanList.add(info);
						clanMemberIdList.add(info.pstid);
					}
					boolean mobileOn = MobileUtils.isMobileOnline(info.additional_flag);
					ChatService.Ins().updateContactPlayerOnOff(info.pstid, info.online, mobileOn);
					mClanMemberInfoMap.put(info.pstid, info);
				}
				break;
				case MEMBER_MOD:{
					CMobileClanMemberInfo info = event.getMemberInfo();
					if(!clanMemberIdList.contains(info.pstid)){
						DbService.Ins().getDbHelper().insertChatRelation(info.pstid, charInf.Pstid, SocialType.CLAN);
						mClanList.add(info);
						clanMemberIdList.add(info.pstid);
					}
					boolean mobileOn = MobileUtils.isMobileOnline(info.additional_flag);
					ChatService.Ins().updateContactPlayerOnOff(info.pstid, info.online, mobileOn);
					mClanMemberInfoMap.put(info.pstid, info);
				}
				break;
				// DEL always deletes the relation row but removes from mClanList and the id list
				// only if the pstid is known; the loop removes the first matching entry and breaks
				// at once, so the list is not iterated after it is changed.
				case MEMBER_DEL:{
					CMobileClanMemberInfo info = event.getMemberInfo();
					DbService.Ins().getDbHelper().deleteChatRelation(info.pstid, charInf.Pstid, SocialType.CLAN);
					if(clanMemberIdList.contains(info.pstid)){
						List<CMobileClanMemberInfo> clanMemberList = mClanList.getList();
						for(CMobileClanMemberInfo m: clanMemberList){
							if(m.pstid == info.pstid){
								clanMemberList.remove(m);
								break;
							}
						}
						
						// Long.valueOf selects remove(Object); passing the raw long would call
						// remove(int index) instead.
						clanMemberIdList.remove(Long.valueOf(info.pstid));
					}
					boolean mobileOn = MobileUtils.isMobileOnline(info.additional_flag);
					ChatService.Ins().updateContactPlayerOnOff(info.pstid, info.online, mobileOn);
					mClanMemberInfoMap.remove(info.pstid);

				}
				break;
			}
			// Callbacks run for every non-null event, including one whose operation matched no
			// case.
			runClanMemberChangeCallbacks();
		}
	}

	
	/**
	 * Replaces the current clan info and releases a waiting sendLoadClanInfo by setting the
	 * locker.
	 */
	public void onRecvMobileLoadClanInfoResEvent(CMobileClanInfo event) {
		this.mClanInfoMap.put(event.clanId, event);
		this.mClanInfo = event;
		this.mLoadClanInfoLocker.set(true);
		// A zero clan id is treated as not being in a clan: if ChatService still holds a clan chat
		// player, onQuitClan clears the local clan state using that player's id.
		if(mClanInfo==null || mClanInfo.clanId == 0){
			ChatPlayer p = ChatService.Ins().getClanPlayer();
			if(p!=null){
				this.onQuitClan(p.pstid);
			}
		}
	}

	/**
	 * 获取家族成员总个数
	 * @return
	 */
	public int getClanCount(){
		// Counts entries in mClanList, not in the map.
		return mClanList.size();
	}

	/**
	 * 获取当前在线家族成员个数
	 * @return
	 */
	public int getOnlineClanCount(){
		// Counts map entries that are online and not blacklisted in SocialService; addBlack also
		// forces a member offline in the map.
		int onlineCount = 0;
		Set<Long> key = mClanMemberInfoMap.keySet();
		for(Object element : key){
			long l = (Long) element;
			CMobileClanMemberInfo info = mClanMemberInfoMap.get(l);
			if(info.online && !SocialService.Ins().isBlack(info.pstid))onlineCount++;
		}

		return onlineCount;
	}

	/**
	 * Loads from the database on first use; the returned list is the live field, so callers see
	 * later changes and their own changes affect this service.
	 */
	public List<Long> getClanMemberIdList(){
		if(clanMemberIdList == null){
			CharInf charInf = CharService.Ins().getCharInf();
			List<Long> idList = DbService.Ins().getDbHelper().getChatRelation(charInf.Pstid, SocialType.CLAN);
			clanMemberIdList = idList;
		}
		return this.clanMemberIdList;
	}
	
	/**
	 * 获取家族信息
	 * @return
	 */
	public CMobileClanInfo getClanInfo(){
		return this.mClanInfo;
	}

	public CMobileClanMemberInfo getClanMemberInfo(long pstid){
		return this.mClanMemberInfoMap.get(pstid);
	}

	/**
	 * 加载家族信息 ClanID不存在时，会去取自己的家族信息
	 * @throws SyncOpException
	 */
	public void LoadClanInfo_ForFirstLogin() throws SyncOpException{
		// The response type is registered as awaited before sending; only a send result rejected
		// by ShouldWaiting becomes a TIME_OUT exception, and no waiting happens here.
		CMobileLoadClanInfoEvent event = new CMobileLoadClanInfoEvent(0L);
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileLoadClanInfoResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadClanInfoEvent, event);
		if(!SocketCnntCode.ShouldWaiting(code)){
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}
	
	public void sendLoadClanInfo() throws SyncOpException{
		this.sendLoadClanInfo(0L);
	}

	/**
	 * 加载家族信息 ClanID不存在时，会去取自己的家族信息
	 * @throws SyncOpException
	 */
	private void sendLoadClanInfo(long clanId) throws SyncOpException{
		CMobileLoadClanInfoEvent event = new CMobileLoadClanInfoEvent(clanId);
		this.mLoadClanInfoLocker.set(false);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadClanInfoEvent, event);
		if(!SocketCnntCode.ShouldWaiting(code)){
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
		//等待请求结果
		BaseFunc.Waiting(this.mLoadClanInfoLocker);
		if(!this.mLoadClanInfoLocker.get()){
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.info("sendLoadGuildInfo time out");
			throw syex;
		}
	}

	/**
	 * 获取家族成员列表
	 */
	public void sendGetClanMemberList(){
		// No response is registered as awaited and the send result is ignored.
		CMobileClanGetMemberListEvent event = new CMobileClanGetMemberListEvent();
		SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileClanGetMemberListEvent, event);
	}
	
	public void LoadClanMemberList_ForFirstLogin() throws SyncOpException{
		CMobileClanGetMemberListEvent event = new CMobileClanGetMemberListEvent();
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileClanGetMemberListResEvent);
		// Same flow as the first-login info loader, but sent through the login-phase send method.
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent_InLogin(CEventID.MobileClanGetMemberListEvent, event);
		if(!SocketCnntCode.ShouldWaiting(code)){
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}
	
	/**
	 * Resets mLoadClanMemberLocker and registers the awaited response before sending, then returns
	 * without waiting; a rejected send is thrown as TIME_OUT.
	 */
	public void sendGetClanMemberList_Sync() throws SyncOpException{
		CMobileClanGetMemberListEvent event = new CMobileClanGetMemberListEvent();
		this.mLoadClanMemberLocker.set(false);
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileClanGetMemberListResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileClanGetMemberListEvent, event);
		if(!SocketCnntCode.ShouldWaiting(code)){
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}

	/**
	 * 获取家族成员数组列表
	 * @return
	 */
	public CListSerialable<CMobileClanMemberInfo> getClanList(){
		// Returns the live list, not a copy.
		return this.mClanList;
	}

	public void regClanMemberChangeCallback(IClanMemberChangeCallback call){
		// Duplicate registrations are ignored, so each listener is called once per notification.
		if(!this.mClanMemberChangerCallbacks.contains(call))this.mClanMemberChangerCallbacks.add(call);
	}

	public void removeClanMemberChangeCallback(IClanMemberChangeCallback call){
		this.mClanMemberChangerCallbacks.remove(call);
	}

	public void clearClanMemberChangeCallback(){
		this.mClanMemberChangerCallbacks.clear();
	}
	
	public void runClanMemberChangeCallbacks(){
		for(IClanMemberChangeCallback c: this.mClanMemberChangerCallbacks){
			c.refreshClanUI();
		}
	}
	
	/**
	 * Does nothing unless clan info is loaded. Otherwise it deletes all member relations from the
	 * database, empties the three stores, removes the clan chat player and its FAMILY group
	 * messages, clears the clan info and calls quitClan on each listener.
	 */
	public void onQuitClan(long pstid){
		if(mClanInfo!=null){

			CharInf charInf = CharService.Ins().getCharInf();
			this.removeAllClanMember(charInf.Pstid, true);
			
			ChatService.Ins().removeChatPlayer(pstid);
			DbService.Ins().getDbHelper().deleteGroupChatMsgs(pstid, charInf.Pstid, ChatType.FAMILY);
			mClanInfo = null;
			runQuitClanCallbacks();
		}
	}
	
	private void runQuitClanCallbacks() {
		for(IClanMemberChangeCallback c : this.mClanMemberChangerCallbacks){
			c.quitClan();
		}
	}

	private void removeAllClanMember(long self_pstid, boolean isUpdateDb){
		// The database delete reads the id list before it is cleared below; with isUpdateDb false
		// only memory is cleared.
		if(isUpdateDb)DbService.Ins().getDbHelper().deleteChatRelation(clanMemberIdList, self_pstid, SocialType.CLAN);
		
		this.clanMemberIdList.clear();
		this.mClanMemberInfoMap.clear();
		this.mClanList.clear();
	}

	/**
	 * Marks a blacklisted member offline in the cached info so the online count drops, then
	 * refreshes listeners even when the pstid is not a clan member.
	 */
	public void addBlack(long pstid) {
		CMobileClanMemberInfo info = mClanMemberInfoMap.get(pstid);
		if(info!=null){
			info.online = false;
		}
		this.runClanMemberChangeCallbacks();
	}

}
