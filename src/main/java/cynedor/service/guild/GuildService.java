/*
 * Keeps the signed-in character's guild state on the client. That state is a contact map keyed by
 * pstid, a member-id list mirrored in the local chat-relation table, and the summary of the
 * character's own guild. Requests go out through SocketWrapper, and replies come back through the
 * IGuildObv handlers registered in the constructor. Each handler rewrites the caches, updates the
 * database and ChatService presence, then notifies registered UI callbacks. mGuildIdList is loaded
 * lazily by setContext or getGuildMemberIdList and must be loaded before member notifications
 * arrive, because those handlers use it directly.
 */
package cynedor.service.guild;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.h3d.qqx52.R;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.guild.CMobileGuildGetMemberContactListEvent;
import framework.net.guild.CMobileGuildGetMemberContactListResEvent;
import framework.net.guild.CMobileGuildMemberContactInfo;
import framework.net.guild.CMobileGuildNotifyGuildBanishedResEvent;
import framework.net.guild.CMobileGuildNotifyMemberContactInfoChangeEvent;
import framework.net.guild.CMobileGuildNotifyMemberContactListUpdateEvent;
import framework.net.guild.CMobileGuildSimpleInfo;
import framework.net.guild.CMobileLoadGuildInfoEvent;
import framework.net.guild.CMobileLoadGuildInfoResEvent;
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
import cynedor.observer.IGuildObv;
import cynedor.service.Char.CharService;
import cynedor.service.Chat.ChatService;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.SyncOpException;
import cynedor.service.social.SocialService;
import cynedor.utils.MobileUtils;

public class GuildService implements IService, IGuildObv{
	/**
	 * volatile so that the unlocked null check in Ins sees the instance that CreateIns publishes.
	 */
	private static volatile GuildService sInstance  = null;
	/**
	 * getGuildHead decodes drawables through this context, so setContext must run before a
	 * built-in or default badge is requested.
	 */
	private static Context		sContext = null;
	private static final Logger logger = Logger
			.getLogger(GuildService.class);
	/**
	 * Replaced wholesale by the full member-list response, and patched in place by change and
	 * update notifications.
	 */
	private Map<Long, CMobileGuildMemberContactInfo> mContactInfoMap = new ConcurrentHashMap<Long, CMobileGuildMemberContactInfo>();	//公会通讯录
	private List<Long>	mGuildIdList = null;
	/**
	 * Stays null until guild info arrives, and is set back to null by onQuitGuild; a guildId of 0
	 * is also treated as having no guild.
	 */
	private CMobileGuildSimpleInfo	mGuildInfo = null;
	private Map<Long,CMobileGuildSimpleInfo> mGuildInfoMap = new ConcurrentHashMap<Long, CMobileGuildSimpleInfo>();	
	
	/**
	 * Cleared before a guild-info request and set when the reply arrives; sendLoadGuildInfo blocks
	 * on it.
	 */
	private final AtomicBoolean	mLoadGuildInfoLocker = new AtomicBoolean(false);
	/**
	 * Cleared by sendGetGuildMemberList_Sync and set true by the full member-list response
	 * handler.
	 */
	private final AtomicBoolean	mLoadGuildMemberLocker = new AtomicBoolean(false);
	/**
	 * Double-checked creation: once the instance exists, callers skip the class lock entirely.
	 */
	public static GuildService Ins()
	{
		if ( sInstance == null )
		{
			CreateIns();
		}
		
		return sInstance;
	}
	
	/**
	 * Rechecks under the class lock so that two racing first callers still create only one
	 * instance.
	 */
	private static synchronized void CreateIns()
	{
		if ( sInstance == null )
		{
			sInstance = new GuildService();
		}
	}
	
	/**
	 * The id list is read from the database only on the first non-null context, and this needs
	 * CharService to already hold the character info.
	 */
	public void setContext(Context context)
	{
		sContext = context;
		if (context != null)
		{
			if (mGuildIdList == null)
			{
				CharInf charInf = CharService.Ins().getCharInf();
				mGuildIdList = DbService.Ins().getDbHelper().getChatRelation(charInf.Pstid, SocialType.GUILD);
			}
		}
	}
	
	/**
	 * Registering here means the singleton receives guild network events as soon as Ins() first
	 * creates it.
	 */
	public GuildService()
	{
		AllNetObvs.getIns().getGuildObvMgr().RegObv(this);
	}
	
	@Override
	public void logout() {
	}

	//返回所有通讯录内的玩家
	public List<ChatPlayer> getGuildChatPlayerList()
	{
		List<ChatPlayer> list = new ArrayList<ChatPlayer>();
        Set<Long> key = mContactInfoMap.keySet();
        CharInf charInf = CharService.Ins().getCharInf();
        for(long l : key)
        {
        	CMobileGuildMemberContactInfo info = mContactInfoMap.get(l);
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
	
	public CMobileGuildSimpleInfo getGuildInf(long guildId)
	{
		return mGuildInfoMap.get(guildId);
	}
	
	public CMobileGuildSimpleInfo	getGuildInf()
	{
		return mGuildInfo;
	}
	
	/**
	 * The pstid here is the id of the guild chat entry; callers pass the guild player's pstid or
	 * the guildId. Members are cleared from memory and the database first, then the chat entry and
	 * its group messages go, and quitGuild callbacks run last so they see the cleared state.
	 */
	public void		onQuitGuild(long pstid)
	{
		CharInf charInf = CharService.Ins().getCharInf();
		removeAllGuildMember(charInf.Pstid, true);
		ChatService.Ins().removeChatPlayer(pstid);
		DbService.Ins().getDbHelper().deleteGroupChatMsgs(pstid,charInf.Pstid,ChatType.GUILD);
		mGuildInfo = null;
		runQuitGuildCallbacks();
	}
	
	public List<Long>	getGuildMemberIdList()
	{
		if ( mGuildIdList == null )
		{
			CharInf charInf = CharService.Ins().getCharInf();
			mGuildIdList = DbService.Ins().getDbHelper().getChatRelation(charInf.Pstid, SocialType.GUILD);
		}
		return mGuildIdList;
	}
	
	/**
	 * Counts every cached contact, offline and blacklisted ones included.
	 */
	public int getGuildCount() {
		return mContactInfoMap.size();
	}
	
	/**
	 * Counts only contacts that are online and not on the social blacklist. addBlack also clears
	 * the online flag, so a newly blacklisted member drops out of this count at once.
	 */
	public int getOnlineGuildCount()
	{
		int onlineCount = 0;
		Set<Long> key = mContactInfoMap.keySet();
		for(long l : key)
		{
			CMobileGuildMemberContactInfo info = mContactInfoMap.get(l);
			if (info.online == true && SocialService.Ins().isBlack(info.pstid) == false)
			{
				onlineCount++;
			}
		}
		return onlineCount;
	}

	@Override
	public void onRecvMobileGuildGetMemberContactListResEvent(
			CMobileGuildGetMemberContactListResEvent event) {
		//收到公会好友列表
		List<Long>	idList = event.getIdList();
		
		// Diff of stored ids against the incoming ids. Example: stored [1,2,3] and incoming
		// [2,3,4] give deletedRelations [1] here, then newRelations [4] below; the database adds 4
		// and drops 1.
		List<Long> newRelations = new ArrayList<Long>(idList);
		List<Long> deletedRelations = new ArrayList<Long>(getGuildMemberIdList());
		
		deletedRelations.removeAll(newRelations);	//newRelations中不包含deletedRelations则应删除
		
		newRelations = new ArrayList<Long>(idList);
		List<Long> originalMembers = new ArrayList<Long>(getGuildMemberIdList());
		newRelations.removeAll(originalMembers);	//newRelations中存在originalMembers则pass
		
		CharInf charInf = CharService.Ins().getCharInf();
		
		DbService.Ins().getDbHelper().modifyChatRelation(newRelations, deletedRelations, charInf.Pstid, SocialType.GUILD);
		
		
		// The in-memory list follows the database change. The contains check keeps ids unique, so
		// in the example it ends as [2,3,4].
		mGuildIdList.removeAll(deletedRelations);
		for(Long id : event.getIdList())
		{
			if (mGuildIdList.contains(id) == false)
			{
				mGuildIdList.add(id);
			}
		}
		
		// The contact map is rebuilt only from the member list carried in the event, which is
		// separate from idList, and each member's presence is pushed to ChatService.
		mContactInfoMap.clear();
		Map<Long,Boolean> onlineMap = new HashMap<Long, Boolean>();
		for(CMobileGuildMemberContactInfo info : event.getGuildMemberList().getList())
		{
			onlineMap.put(info.pstid, info.online);
			boolean isMobileOnline = MobileUtils.isMobileOnline(info.additional_flag);
			ChatService.Ins().updateContactPlayerOnOff(info.pstid, info.online, isMobileOnline);
			mContactInfoMap.put(info.pstid, info);
		}
		// The loaded flag is raised before the UI refresh so that callbacks see a finished load.
		mLoadGuildMemberLocker.set(true);
		runGuildMemberChangeCallbacks();
	}

	@Override
	public void onRecvMobileGuildNotifyMemberContactInfoChangeEvent(
			CMobileGuildNotifyMemberContactInfoChangeEvent event) {
		//接收到工会成员变化通知
		CMobileGuildMemberContactInfo info = null;
		// Each operation pushes the member's online and mobile-online state to ChatService, and
		// all three paths end in a UI refresh.
		switch ( event.getOper())
		{
		case MEMBER_ADD:
			//增加成员
			
			info = event.getMemberInfo();
			CharInf charInf = CharService.Ins().getCharInf();
			DbService.Ins().getDbHelper().insertChatRelation(info.pstid, charInf.Pstid, SocialType.GUILD);
			// The contact entry is stored only for an id not yet listed, so an add for a known id
			// leaves the cached info unchanged even though the database insert still runs.
			if (mGuildIdList.contains(info.pstid) == false)
			{
				mContactInfoMap.put(info.pstid, info);
				mGuildIdList.add(info.pstid);
			}
			{
				boolean mobileOn = MobileUtils.isMobileOnline(info.additional_flag);
				ChatService.Ins().updateContactPlayerOnOff(info.pstid, info.online, mobileOn);
			}
			break;
		case MEMBER_MOD:
			
			//修改成员
			info = event.getMemberInfo();
			{
				boolean mobileOn = MobileUtils.isMobileOnline(info.additional_flag);
				ChatService.Ins().updateContactPlayerOnOff(info.pstid, info.online, mobileOn);
			}
			// The map is written whether or not the id is in mGuildIdList, so a change for an
			// unlisted id adds a contact without adding it to the list.
			mContactInfoMap.put(info.pstid, info);
			break;
		case MEMBER_DEL:
			
			//删除成员
			info = event.getMemberInfo();
			charInf = CharService.Ins().getCharInf();
			DbService.Ins().getDbHelper().deleteChatRelation(info.pstid, charInf.Pstid, SocialType.GUILD);
			// Memory is trimmed only for a listed id, while the database delete above runs either
			// way.
			if (mGuildIdList.contains(info.pstid) == true)
			{
				mContactInfoMap.remove(info.pstid);
				mGuildIdList.remove(info.pstid);
			}
			{
				boolean mobileOn = MobileUtils.isMobileOnline(info.additional_flag);
				ChatService.Ins().updateContactPlayerOnOff(info.pstid, info.online, mobileOn);
			}
			break;
		}
		
		runGuildMemberChangeCallbacks();
	}

	@Override
	public void onRecvMobileGuildNotifyMemberContactListUpdateEvent(
			CMobileGuildNotifyMemberContactListUpdateEvent event) {
		//接收到工会成员更新通知
		CListSerialable<CMobileGuildMemberContactInfo> infoList = event.getGuildMemberList();
		
		// An empty update skips all cache and database work but still fires the UI refresh below.
		if (infoList.size() > 0)
		{
			CharInf charInf = CharService.Ins().getCharInf();
			List<Long> newGuildMemberList = new ArrayList<Long>();
			Map<Long,Boolean> onlineMap = new HashMap<Long, Boolean>();
			for (CMobileGuildMemberContactInfo info : infoList.getList())
			{
				mContactInfoMap.put(info.pstid, info);
				if (mGuildIdList.contains(info.pstid) == false)
				{
					mGuildIdList.add(info.pstid);
					newGuildMemberList.add(info.pstid);
				}
				onlineMap.put(info.pstid, info.online);
				boolean mobileOn = MobileUtils.isMobileOnline(info.additional_flag);
				ChatService.Ins().updateContactPlayerOnOff(info.pstid, info.online, mobileOn);
			}
			// Merge only: ids are added when not already listed, and nothing is removed, which is
			// why the deletion argument is null.
			DbService.Ins().getDbHelper().modifyChatRelation(newGuildMemberList,null,charInf.Pstid, SocialType.GUILD);
		}
		runGuildMemberChangeCallbacks();
	}

	/**
	 * The waiting flag is set before the no-guild check so that a blocked sendLoadGuildInfo is
	 * released either way. A null info or a guildId of 0 tears down any leftover guild chat entry
	 * through onQuitGuild.
	 */
	@Override
	public void onRecvMobileLoadGuildInfoResEvent(CMobileLoadGuildInfoResEvent event) {
		//接收到公会信息
		
		//保存本公会信息
		mGuildInfo = event.info;
		// 通知释放
		mLoadGuildInfoLocker.set(true);
		
		if ( mGuildInfo == null || mGuildInfo.guildId == 0)
		{
			ChatPlayer p = ChatService.Ins().getGuildPlayer();
			if (p != null)
			onQuitGuild(p.pstid);
		}
	}
	
	/**
	 * Does not wait; the reply is handled later by the member-list handler.
	 */
	public void sendGetGuildMemberList()
	{
		CMobileGuildGetMemberContactListEvent event = new CMobileGuildGetMemberContactListEvent();
		SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileGuildGetMemberContactListEvent, event);
	}
	
	/**
	 * Registers the expected reply before sending so that the login flow can wait for it. Any send
	 * code that ShouldWaiting rejects becomes a TIME_OUT SyncOpException. Returns without waiting
	 * itself.
	 */
	public void LoadGuildMemberList_ForFirstLogin() throws SyncOpException {
		CMobileGuildGetMemberContactListEvent event = new CMobileGuildGetMemberContactListEvent();
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileGuildGetMemberContactListResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent_InLogin(CEventID.MobileGuildGetMemberContactListEvent, event);
		if (SocketCnntCode.ShouldWaiting(code) == false)
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}
	
	/**
	 * Same as the login variant but sent outside login, and it also clears mLoadGuildMemberLocker
	 * so the next reply can mark the load as done.
	 */
	public void sendGetGuildMemberList_Sync() throws SyncOpException
	{
		CMobileGuildGetMemberContactListEvent event = new CMobileGuildGetMemberContactListEvent();
		mLoadGuildMemberLocker.set(false);
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileGuildGetMemberContactListResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileGuildGetMemberContactListEvent, event);
		if (SocketCnntCode.ShouldWaiting(code) == false)
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}
	
	/**
	 * Sends a request with guild id 0 and registers its reply for the login wait. A rejected send
	 * code throws TIME_OUT.
	 */
	public void LoadGuildInfo_ForFirstLogin() throws SyncOpException
	{
		CMobileLoadGuildInfoEvent event = new CMobileLoadGuildInfoEvent(0);
		SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileLoadGuildInfoResEvent);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadGuildInfoEvent, event);
		if (SocketCnntCode.ShouldWaiting(code) == false)
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
	}
	
	public void sendLoadGuildInfo() throws SyncOpException{
		sendLoadGuildInfo(0);
	}
	
	/**
	 * Clears the flag before sending so that a true left over from an earlier reply cannot end the
	 * wait early. Unlike the login variant it registers no waiting reply and blocks in
	 * BaseFunc.Waiting instead. If the flag is still false afterwards, it logs and throws
	 * TIME_OUT.
	 */
	private void sendLoadGuildInfo(long guildId) throws SyncOpException
	{
		CMobileLoadGuildInfoEvent event = new CMobileLoadGuildInfoEvent(guildId);
		mLoadGuildInfoLocker.set(false);
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileLoadGuildInfoEvent, event);
		if (SocketCnntCode.ShouldWaiting(code) == false)
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			throw syex;
		}
		BaseFunc.Waiting(mLoadGuildInfoLocker);
		if ( mLoadGuildInfoLocker.get() == false )
		{
			SyncOpException syex = new SyncOpException();
			syex.mErrorCode = LoginCode.TIME_OUT.value;
			logger.info("sendLoadGuildInfo time out");
			throw syex;
		}
	}

	
	/**
	 * refreshGuildUI runs after each member change, and quitGuild runs after the guild is left or
	 * banished.
	 */
	public interface IGuildMemberChangeCallback
	{
		void refreshGuildUI();
		void quitGuild();
	}
	
	private List<IGuildMemberChangeCallback> mGuildMemberChangerCallbacks = new ArrayList<IGuildMemberChangeCallback>();
	public void regGuildMemberChangeCallback(IGuildMemberChangeCallback call)
	{
		// Duplicate registrations are ignored, so each callback fires once per event.
		if ( mGuildMemberChangerCallbacks.contains(call) == false )
			mGuildMemberChangerCallbacks.add(call);
	}
	
	public void removeGuildMemberChangeCallback(IGuildMemberChangeCallback call)
	{
		mGuildMemberChangerCallbacks.remove(call);
	}
	
	public void clearGuildMemberChangeCallback()
	{
		mGuildMemberChangerCallbacks.clear();
	}
	
	public void	runGuildMemberChangeCallbacks()
	{
		for ( IGuildMemberChangeCallback c : mGuildMemberChangerCallbacks )
		{
			c.refreshGuildUI();
		}
	}
	
	private void	runQuitGuildCallbacks()
	{
		for ( IGuildMemberChangeCallback c : mGuildMemberChangerCallbacks )
		{
			c.quitGuild();
		}
	}

	/**
	 * Tested against the contact map, not mGuildIdList, so an id listed without contact info
	 * reports false.
	 */
	public boolean isHaveGuildMember(long pstid) {
		return mContactInfoMap.containsKey(pstid);
	}
	
	/**
	 * Unknown ids report offline.
	 */
	public boolean isGuildMemberPlayerOffOn(long pstid) {
		boolean online = false;
		if (mContactInfoMap.containsKey(pstid) == true)
		{
			CMobileGuildMemberContactInfo info = mContactInfoMap.get(pstid);
			online = info.online;
		}
		return online;
	}
	
	public Bitmap getGuildHead()
	{
		Bitmap bitmap = null;
		if (mGuildInfo != null)
		{
			// badgeType 1 to 32 selects a built-in drawable by reflection on R.drawable; for
			// example, badgeType 5 loads guild_icon_small4. If the field is missing, value stays 0
			// and the method returns null.
			if ( mGuildInfo.badgeType < 33 && mGuildInfo.badgeType > 0)
			{
				// built-in badges are looked up by name as guild_icon_small<index>
			    String resourceName = "guild_icon_small" + String.valueOf(mGuildInfo.badgeType - 1);
			    int value = 0;
			    try {
			        value = R.drawable.class.getDeclaredField(resourceName).getInt(null);
			    } catch (IllegalArgumentException e) {
			        e.printStackTrace();
			    } catch (IllegalAccessException e) {
			        e.printStackTrace();
			    } catch (NoSuchFieldException e) {
			        e.printStackTrace();
			    }

			    if(value != 0){
			    	bitmap = BitmapFactory.decodeResource(sContext.getResources(), value);
			    }
			}
			else
			{
				// Any badgeType of 0 or above 32 uses the custom badge bytes, and falls back to
				// the default guild head when there are none.
				if(mGuildInfo.badge_custom.m_bytes.length != 0)
				{
					bitmap = BitmapFactory.decodeByteArray(mGuildInfo.badge_custom.m_bytes, 0, mGuildInfo.badge_custom.m_bytes.length);
				}
				else
				{
	     			bitmap = BitmapFactory.decodeResource(sContext.getResources(), R.drawable.social_head_guild);
				}
			}	
		}
		return bitmap;
	}


	/**
	 * The database delete uses the current id list, so it has to run before the list is cleared;
	 * clearing first would pass an empty list.
	 */
	private void removeAllGuildMember(long self_pstid,boolean isUpdateDb)
	{
		if(isUpdateDb== true)
		{
			//从数据库中删除
			DbService.Ins().getDbHelper().deleteChatRelation(mGuildIdList, self_pstid,SocialType.GUILD);
		}
		mGuildIdList.clear();
		mContactInfoMap.clear();
	}

	/**
	 * Only the cached online flag changes, so a later list or change event from the server can
	 * mark the member online again.
	 */
	public void addBlack(long pstid) {
		//加入黑名单,改变显示数量
		CMobileGuildMemberContactInfo info = mContactInfoMap.get(pstid);
		if ( info != null )
		{
			info.online = false;
		}
		runGuildMemberChangeCallbacks();
	}

	@Override
	public void onRecvMobileGuildNotifyGuildBanished(
			CMobileGuildNotifyGuildBanishedResEvent event) {
		// A banish notice is ignored when no guild is loaded; otherwise the guildId is passed to
		// onQuitGuild as the chat entry id.
		if (mGuildInfo == null || mGuildInfo.guildId == 0)
		{
			return;
		}
		
		onQuitGuild(mGuildInfo.guildId);
	}
	
}
