/*
 * Keeps the current character's recent-conversation list in memory and mirrors every change into
 * the DBHelper rows for that character. initContactList loads the list, saveRelation finds or
 * creates an entry for each chat message, and persist writes an entry after it is added or
 * changed. logout only empties the list. The instance monitor guards the list and callback list in
 * most methods, and on/off callbacks run on a copy taken under that lock. When DbService has no
 * helper, changes stay in memory only and initContactList leaves the list empty.
 */
package cynedor.service.Chat;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.constants.CharacterDefine;
import cynedor.constants.Sex;
import cynedor.constants.enums.ChatType;
import cynedor.db.DBHelper;
import cynedor.db.DbService;
import cynedor.model.CharInf;
import cynedor.model.db.chat.ChatMsg;
import cynedor.model.db.chat.ChatPlayer;
import cynedor.service.Char.CharService;
import cynedor.service.Clan.ClanService;
import cynedor.service.IService;
import cynedor.service.guild.GuildService;
import cynedor.service.social.SocialService;
import framework.net.clan.CMobileClanInfo;
import framework.net.guild.CMobileGuildSimpleInfo;

/**
 * 最近会话列表(聊天联系人): 每个对方玩家或群组一项, 属于当前角色, 存于 tb_chat_player (is_recent=1)
 */
public class ChatService implements IService
{
	/**
	 * volatile so that the double-checked creation in Ins and CreateIns publishes a fully built
	 * instance to other threads.
	 */
	private static volatile ChatService sInstance = null;
	private Logger logger = Logger.getLogger("h3d_ChatService");

	/**
	 * insertChatPlayer and saveRelation only add a pstid that getChatPlayer cannot already find,
	 * and every lookup returns the first match.
	 */
	private List<ChatPlayer> mChattingList = new ArrayList<ChatPlayer>();
	private List<IChatPlayerOnOffCallBack> mOnOffCallBacks = new ArrayList<IChatPlayerOnOffCallBack>();

	public interface IChatPlayerOnOffCallBack
	{
		public void onNotifyPlayerOnOff();
	}

	public static ChatService Ins()
	{
		if (sInstance == null)
		{
			CreateIns();
		}
		return sInstance;
	}

	private static synchronized void CreateIns()
	{
		if (sInstance == null)
		{
			sInstance = new ChatService();
		}
	}

	private long getSelfPstid()
	{
		CharInf inf = CharService.Ins().getCharInf();
		// With no character loaded this is 0, so rows written at that time are keyed to self 0.
		return inf == null ? 0 : inf.Pstid;
	}

	@Override
	public synchronized void logout()
	{
		mChattingList.clear();
	}

	/**
	 * 从数据库载入当前角色的最近会话列表
	 */
	public synchronized void initContactList()
	{
		// Cleared first so a second call replaces the list instead of appending to it.
		mChattingList.clear();
		DBHelper db = DbService.Ins().getDbHelper();
		if (db == null)
		{
			return;
		}
		List<ChatPlayer> list = db.getChatPlayerIsRecent(getSelfPstid());
		if (list != null)
		{
			mChattingList.addAll(list);
		}
		logger.info("initContactList size=" + mChattingList.size());
	}

	/**
	 * 返回新的列表(其中是同一批会话对象), 调用者可排序或删除
	 */
	public synchronized List<ChatPlayer> getChattingList()
	{
		// Shallow copy: removing from the result leaves this list alone, but edits to an entry are
		// seen here too.
		return new ArrayList<ChatPlayer>(mChattingList);
	}

	/**
	 * 私聊/情侣会话对方的pstid(用于头像请求)
	 */
	public synchronized List<Long> getChattingIdList()
	{
		List<Long> ids = new ArrayList<Long>();
		for (ChatPlayer p : mChattingList)
		{
			// Group, friend-channel and system entries are skipped because only these two types
			// carry a player pstid.
			if (p.chatType == ChatType.PRIVATE || p.chatType == ChatType.LOVER)
			{
				ids.add(p.pstid);
			}
		}
		return ids;
	}

	public synchronized ChatPlayer getChatPlayer(long pstid)
	{
		for (ChatPlayer p : mChattingList)
		{
			if (p.pstid == pstid)
			{
				return p;
			}
		}
		return null;
	}

	public boolean isHaveChatPlayer(long pstid)
	{
		return getChatPlayer(pstid) != null;
	}

	private void persist(ChatPlayer p)
	{
		DBHelper db = DbService.Ins().getDbHelper();
		if (db == null)
		{
			return;
		}
		long self = getSelfPstid();
		// The row is replaced first, then the last message, recent flag and unread count are
		// written for the same (pstid, self) pair.
		db.replacePlayer(p, self);
		db.updatePlayerLastMsg(p.pstid, self, p.lastTime, p.lastMsg, p.chatType);
		db.updatePlayerIsRecent(p.pstid, self, true);
		db.updatePlayerUnreadCount(p.pstid, self, p.unreadMsgCount);
	}

	public synchronized void insertChatPlayer(ChatPlayer p)
	{
		// A pstid already listed is ignored, and the existing entry is left unchanged.
		if (p == null || isHaveChatPlayer(p.pstid))
		{
			return;
		}
		if (p.lastTime == null)
		{
			p.lastTime = new Timestamp(System.currentTimeMillis());
		}
		if (p.sex == null)
		{
			p.sex = Sex.parsePstId(p.pstid);
		}
		p.selfPstid = getSelfPstid();
		mChattingList.add(p);
		persist(p);
	}

	public synchronized void removeChatPlayer(long pstid)
	{
		ChatPlayer p = getChatPlayer(pstid);
		if (p == null)
		{
			return;
		}
		// The database row is kept but marked not recent with 0 unread, so initContactList will
		// not load it again.
		mChattingList.remove(p);
		DBHelper db = DbService.Ins().getDbHelper();
		if (db != null)
		{
			long self = getSelfPstid();
			db.updatePlayerIsRecent(pstid, self, false);
			db.updatePlayerUnreadCount(pstid, self, 0);
		}
	}

	/**
	 * 按消息找到或建立会话项, 记下最后一条消息, 对方发来的消息计入未读
	 */
	public synchronized ChatPlayer saveRelation(ChatMsg msg)
	{
		long self = getSelfPstid();
		// Example with self 2002: a private message from 1001 to 2002 is incoming, with key 1001,
		// the sender's name and one more unread. The same message sent from 2002 to 1001 gets key
		// 1001 and the target's name, and adds no unread.
		boolean incoming = msg.getMsgSenderPstid() != self;
		long key;
		ChatType type = msg.getSourceType();
		String nick;
		switch (type)
		{
		case GUILD:
		{
			key = msg.getSourceId();
			CMobileGuildSimpleInfo g = GuildService.Ins().getGuildInf();
			// Falls back to a fixed label when the guild info is not loaded or has no name.
			nick = (g != null && g.guildName != null) ? g.guildName : "舞团";
			break;
		}
		case FAMILY:
		{
			key = msg.getSourceId();
			CMobileClanInfo c = ClanService.Ins().getClanInfo();
			nick = (c != null && c.name != null) ? c.name : "氏族";
			break;
		}
		case FRIEND_CHANNEL:
			key = CharacterDefine.DEFAULT_FRIEND_CHANNEL_ID;
			nick = "好友频道";
			break;
		case MOBILE_SYSTEM:
			key = CharacterDefine.OFFICIAL_PSTID;
			nick = "系统";
			break;
		default:
			key = incoming ? msg.getMsgSenderPstid() : msg.getMsgTargetPstid();
			nick = incoming ? msg.getMsgSenderName() : msg.getMsgTargetName();
			// For player chats the message's own type is replaced by LOVER or PRIVATE, depending
			// on the current relation.
			type = SocialService.Ins().isLover(key) ? ChatType.LOVER : ChatType.PRIVATE;
			break;
		}
		ChatPlayer p = getChatPlayer(key);
		if (p == null)
		{
			p = new ChatPlayer();
			p.pstid = key;
			p.sex = Sex.parsePstId(key);
			mChattingList.add(p);
		}
		// An empty or null name keeps the nick the entry already had.
		if (nick != null && nick.length() > 0)
		{
			p.nick = nick;
		}
		p.chatType = type;
		p.selfPstid = self;
		p.lastMsg = msg.getMsgContent();
		// A message without a time is stamped with the current time, so lastTime is never null
		// after this.
		p.lastTime = msg.getMsgTime() != null ? msg.getMsgTime() : new Timestamp(System.currentTimeMillis());
		if (p.sex == null)
		{
			p.sex = Sex.parsePstId(key);
		}
		if (incoming)
		{
			// Outgoing messages leave the unread count as it was; only
			// updateUnreadChatMessageNumber lowers it.
			p.unreadMsgCount++;
		}
		persist(p);
		return p;
	}

	/**
	 * 不是好友, 情侣, 黑名单, 舞团成员, 氏族成员时为陌生人
	 */
	public boolean isStranger(long pstid)
	{
		// A player who is in none of the friend, lover, black, guild-member or clan-member sets
		// counts as a stranger.
		SocialService social = SocialService.Ins();
		return !social.isMyFriend(pstid) && !social.isLover(pstid) && !social.isBlack(pstid)
				&& !GuildService.Ins().isHaveGuildMember(pstid)
				&& ClanService.Ins().getClanMemberInfo(pstid) == null;
	}

	public void updateContactPlayerOnOff(long pstid, boolean online, boolean mobileOnline)
	{
		ChatPlayer p = getChatPlayer(pstid);
		// Returns early when there is no entry or nothing changed, so callbacks fire only on a
		// real change. They get no argument and must read the list again.
		if (p == null || (p.isOnline == online && p.isMobileOnline == mobileOnline))
		{
			return;
		}
		p.isOnline = online;
		p.isMobileOnline = mobileOnline;
		List<IChatPlayerOnOffCallBack> cbs;
		synchronized (this)
		{
			// A copy is taken so a callback can register or remove itself while the list is being
			// walked.
			cbs = new ArrayList<IChatPlayerOnOffCallBack>(mOnOffCallBacks);
		}
		for (IChatPlayerOnOffCallBack cb : cbs)
		{
			cb.onNotifyPlayerOnOff();
		}
	}

	public synchronized void updateUnreadChatMessageNumber(long pstid, int n)
	{
		ChatPlayer p = getChatPlayer(pstid);
		if (p != null)
		{
			// The database count is written even when no entry is in memory.
			p.unreadMsgCount = n;
		}
		DBHelper db = DbService.Ins().getDbHelper();
		if (db != null)
		{
			db.updatePlayerUnreadCount(pstid, getSelfPstid(), n);
		}
	}

	public synchronized int getUnreadChatMessageNumbers()
	{
		int n = 0;
		for (ChatPlayer p : mChattingList)
		{
			n += p.unreadMsgCount;
		}
		return n;
	}

	public int getUnreadChatMessageNumbers(long pstid)
	{
		ChatPlayer p = getChatPlayer(pstid);
		return p == null ? 0 : p.unreadMsgCount;
	}

	private synchronized ChatPlayer getPlayerOfType(ChatType type)
	{
		// Returns the first entry of the given type; getGuildPlayer and getClanPlayer rely on
		// this.
		for (ChatPlayer p : mChattingList)
		{
			if (p.chatType == type)
			{
				return p;
			}
		}
		return null;
	}

	public ChatPlayer getGuildPlayer()
	{
		return getPlayerOfType(ChatType.GUILD);
	}

	public ChatPlayer getClanPlayer()
	{
		return getPlayerOfType(ChatType.FAMILY);
	}

	public synchronized void regChatPlayerOnOffCallBack(IChatPlayerOnOffCallBack cb)
	{
		// Null and already-registered callbacks are ignored, so each one is notified at most once.
		if (cb != null && !mOnOffCallBacks.contains(cb))
		{
			mOnOffCallBacks.add(cb);
		}
	}

	public synchronized void removeChatPlayerOnOffCallBack(IChatPlayerOnOffCallBack cb)
	{
		mOnOffCallBacks.remove(cb);
	}
}
