// Stand-in for the game server's society services: contact lists (friends, blacklist), friend requests
// and friend messages with the unhandled-count push, lover relation, guild and clan info and member
// lists, chat delivery to the other players' connections with the sender's receipt, and the player
// card. The state is kept per role in memory, seeded from stubs/server/data/society.txt, and changed by
// what the players send. register(gs) (again) starts from the data file.
package standin;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import cynedor.constants.Sex;
import framework.constants.CEventID;
import framework.net.card.CMobileChannelPosition;
import framework.net.card.CMobileRoomViewInfo;
import framework.net.chat.CMobileChatMessage;
import framework.net.social.friend.CMobileContactGetContactListEvent;
import framework.net.social.friend.CMobileContactGetContactListResEvent;
import framework.net.social.friend.CMobileContactGetMessageListResEvent;
import framework.net.social.friend.CMobileContactInfo;
import framework.net.social.friend.CMobileContactMessage;
import framework.net.social.friend.CMobileContactNotifyUnhandleMessageCountChangeEvent;
import framework.net.social.friend.CMobileContactResponseApplyEvent;
import framework.net.social.friend.CMobileReadContactMessageEvent;
import framework.net.social.lover.CMobileLoadLoverRelationResEvent;
import framework.net.social.lover.CMobileLoverRelation;
import framework.net.util.BytePos;
import framework.net.util.CBaseResultSerialable;
import framework.net.util.CIntSerialable;
import framework.net.util.CLongSerialable;
import framework.net.util.CSerialize;

public class SocietyHandlers
{
	static final int CHANNEL_FRIENDS = 100003;
	static final int MOBILE_MSG = 8; // showFlag bit: sent from a phone

	static class Lover
	{
		long id, boy, girl;
		int status, exp;
	}

	static class Group
	{
		long id, chief;
		String name;
		int level, badge;
		// member pstid -> its row (position, contrib, title_id, title, muted)
		Map<Long, Map<String, String>> members = new LinkedHashMap<Long, Map<String, String>>();
	}

	static class Msg
	{
		long id, sender;
		int type, status;
		Timestamp time;
	}

	/** The society state of the world. */
	static class Society
	{
		Map<Long, Set<Long>> friends = new LinkedHashMap<Long, Set<Long>>();
		Map<Long, Set<Long>> blacks = new LinkedHashMap<Long, Set<Long>>();
		List<Lover> lovers = new ArrayList<Lover>();
		Map<Long, Group> guilds = new LinkedHashMap<Long, Group>();
		Map<Long, Group> clans = new LinkedHashMap<Long, Group>();
		Map<Long, Map<String, String>> options = new LinkedHashMap<Long, Map<String, String>>();
		Map<Long, Map<String, String>> pcOnline = new LinkedHashMap<Long, Map<String, String>>();
		Map<Long, List<Msg>> messages = new LinkedHashMap<Long, List<Msg>>();
		int friendLimit, blackLimit;
		long nextMsgId = 1;

		Set<Long> friends(long p)
		{
			Set<Long> s = friends.get(p);
			if (s == null)
			{
				friends.put(p, s = new LinkedHashSet<Long>());
			}
			return s;
		}

		Set<Long> blacks(long p)
		{
			Set<Long> s = blacks.get(p);
			if (s == null)
			{
				blacks.put(p, s = new LinkedHashSet<Long>());
			}
			return s;
		}

		List<Msg> messages(long p)
		{
			List<Msg> l = messages.get(p);
			if (l == null)
			{
				messages.put(p, l = new ArrayList<Msg>());
			}
			return l;
		}

		Lover lover(long p)
		{
			for (Lover l : lovers)
			{
				if (l.boy == p || l.girl == p)
				{
					return l;
				}
			}
			return null;
		}

		Group groupOf(Map<Long, Group> groups, long p)
		{
			for (Group g : groups.values())
			{
				if (g.members.containsKey(p))
				{
					return g;
				}
			}
			return null;
		}

		int option(long p, String name)
		{
			Map<String, String> o = options.get(p);
			String v = o == null ? null : o.get(name);
			return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
		}

		void befriend(long a, long b)
		{
			friends(a).add(b);
			friends(b).add(a);
		}

		boolean unfriend(long a, long b)
		{
			boolean was = friends(a).remove(b);
			friends(b).remove(a);
			return was;
		}

		Msg addMessage(long owner, long sender, int type)
		{
			Msg m = new Msg();
			m.id = nextMsgId++;
			m.sender = sender;
			m.type = type;
			m.time = new Timestamp(System.currentTimeMillis());
			messages(owner).add(m);
			return m;
		}

		Msg apply(long owner, long id)
		{
			for (Msg m : messages(owner))
			{
				if (m.id == id && m.type == 0)
				{
					return m;
				}
			}
			return null;
		}
	}

	static Society load(GameServer gs) throws Exception
	{
		Map<String, List<Map<String, String>>> t = World.readTables(new File("stubs/server/data/society.txt"));
		for (Map<String, String> r : t.get("players"))
		{
			long pstid = Long.parseLong(r.get("pstid"));
			if (gs.world.byPstid(pstid) == null)
			{
				World.Player p = new World.Player();
				p.cols = r;
				p.account = Long.parseLong(r.get("account"));
				p.zone = Integer.parseInt(r.get("zone"));
				p.pstid = pstid;
				p.nick = r.get("nick");
				p.sex = "f".equals(r.get("sex")) ? Sex.FEMALE : Sex.MALE;
				p.level = p.intCol("level");
				p.birthday = "";
				p.selfDesc = "";
				p.hobby = "";
				synchronized (gs.world)
				{
					gs.world.players.add(p);
				}
			}
		}
		Society w = new Society();
		for (Map<String, String> r : t.get("options"))
		{
			w.options.put(Long.parseLong(r.get("pstid")), r);
		}
		Map<String, String> limits = t.get("limits").get(0);
		w.friendLimit = Integer.parseInt(limits.get("friends"));
		w.blackLimit = Integer.parseInt(limits.get("blacks"));
		for (Map<String, String> r : t.get("friends"))
		{
			w.befriend(Long.parseLong(r.get("a")), Long.parseLong(r.get("b")));
		}
		for (Map<String, String> r : t.get("blacks"))
		{
			w.blacks(Long.parseLong(r.get("owner"))).add(Long.parseLong(r.get("peer")));
		}
		for (Map<String, String> r : t.get("lovers"))
		{
			Lover l = new Lover();
			l.id = Long.parseLong(r.get("id"));
			l.boy = Long.parseLong(r.get("boy"));
			l.girl = Long.parseLong(r.get("girl"));
			l.status = Integer.parseInt(r.get("status"));
			l.exp = Integer.parseInt(r.get("love_exp"));
			w.lovers.add(l);
		}
		for (Map<String, String> r : t.get("guilds"))
		{
			Group g = new Group();
			g.id = Long.parseLong(r.get("id"));
			g.name = r.get("name");
			g.level = Integer.parseInt(r.get("level"));
			g.badge = Integer.parseInt(r.get("badge"));
			w.guilds.put(g.id, g);
		}
		for (Map<String, String> r : t.get("guild_members"))
		{
			w.guilds.get(Long.parseLong(r.get("guild"))).members.put(Long.parseLong(r.get("pstid")), r);
		}
		for (Map<String, String> r : t.get("clans"))
		{
			Group g = new Group();
			g.id = Long.parseLong(r.get("id"));
			g.name = r.get("name");
			g.chief = Long.parseLong(r.get("chief"));
			w.clans.put(g.id, g);
		}
		for (Map<String, String> r : t.get("clan_members"))
		{
			w.clans.get(Long.parseLong(r.get("clan"))).members.put(Long.parseLong(r.get("pstid")), r);
		}
		for (Map<String, String> r : t.get("pc_online"))
		{
			w.pcOnline.put(Long.parseLong(r.get("pstid")), r);
		}
		for (Map<String, String> r : t.get("messages"))
		{
			Msg m = w.addMessage(Long.parseLong(r.get("owner")), Long.parseLong(r.get("sender")), Integer.parseInt(r.get("type")));
			m.id = Long.parseLong(r.get("id"));
			m.status = Integer.parseInt(r.get("status"));
			w.nextMsgId = Math.max(w.nextMsgId, m.id + 1);
		}
		return w;
	}

	/** Online bits as the app reads them: 2 in the PC game, 4 on a phone. */
	static int onlineFlag(GameServer gs, Society w, long pstid)
	{
		return (w.pcOnline.containsKey(pstid) ? 2 : 0) | (gs.session(pstid) != null ? 4 : 0);
	}

	static String nick(GameServer gs, long pstid)
	{
		World.Player p = gs.world.byPstid(pstid);
		return p == null ? "" : p.nick;
	}

	public static void register(final GameServer gs)
	{
		final Society w;
		try
		{
			w = load(gs);
		}
		catch (Exception e)
		{
			throw new IllegalStateException("stubs/server/data/society.txt", e);
		}
		final Random dice = new Random();

		gs.on(CEventID.MobileContactGetContactListEvent, (s, body) -> {
			CMobileContactGetContactListEvent req = GameServer.read(body, new CMobileContactGetContactListEvent());
			CMobileContactGetContactListResEvent r = new CMobileContactGetContactListResEvent();
			synchronized (w)
			{
				long self = s.player.pstid;
				Set<Long> peers = req.param == 0 ? w.friends(self) : req.param == 1 ? w.blacks(self) : new LinkedHashSet<Long>();
				for (long peer : peers)
				{
					World.Player p = gs.world.byPstid(peer);
					CMobileContactInfo c = new CMobileContactInfo();
					c.type = req.param;
					c.create_time = new Timestamp(System.currentTimeMillis());
					c.recent_play_time = c.create_time;
					c.self_accid = s.player.account;
					c.self_id = self;
					c.peer_accid = p.account;
					c.peer_id = peer;
					c.peer_name = p.nick;
					c.peer_gender = p.sex;
					c.peer_level = p.level;
					c.additional_flag = onlineFlag(gs, w, peer);
					c.bOnline = c.additional_flag != 0;
					r.result.m_contacts.V.ListContent.add(c);
					if (c.bOnline)
					{
						r.mOnline++;
					}
				}
				r.mTotal = peers.size();
				r.ctype = req.param;
			}
			s.reply(CEventID.MobileContactGetContactListResEvent, r);
		});

		gs.on(CEventID.MobileContactAddFriendEvent, (s, body) -> {
			long self = s.player.pstid;
			long target = GameServer.read(body, new CLongSerialable()).V;
			int ret;
			boolean notify = false;
			synchronized (w)
			{
				Lover l = w.lover(self);
				if (target == self)
				{
					ret = 2; // CTC_RES_CANNOT_APPLYSELF
				}
				else if (gs.world.byPstid(target) == null)
				{
					ret = 17; // CTC_RES_PLAYER_NOTEXIST
				}
				else if (l != null && (l.boy == target || l.girl == target))
				{
					ret = l.status == 2 ? 22 : 21;
				}
				else if (w.friends(self).contains(target))
				{
					ret = 5; // CTC_RES_EXIST_FRIEND
				}
				else if (w.blacks(self).contains(target))
				{
					ret = 7; // CTC_RES_EXIST_BLACK
				}
				else if (w.blacks(target).contains(self))
				{
					ret = 3; // CTC_RES_BEENBLACKED
				}
				else if (w.friends(self).size() >= w.friendLimit)
				{
					ret = 9;
				}
				else if (w.friends(target).size() >= w.friendLimit)
				{
					ret = 10;
				}
				else if (w.option(target, "apply_mode") == 2)
				{
					ret = 14; // CTC_RES_APPLY_AUTOREJECT
				}
				else if (w.option(target, "apply_mode") == 1)
				{
					w.befriend(self, target);
					ret = 15; // CTC_RES_APPLY_AUTOAGREE
				}
				else
				{
					boolean pending = false;
					for (Msg m : w.messages(target))
					{
						pending |= m.type == 0 && m.sender == self;
					}
					if (!pending)
					{
						w.addMessage(target, self, 0);
						notify = true;
					}
					ret = 4; // CTC_RES_APPLY_SEND
				}
			}
			s.reply(CEventID.MobileContactAddFriendResEvent, result(ret));
			if (notify)
			{
				pushCounts(gs, w, target);
			}
		});

		gs.on(CEventID.MobileContactBreakFriendEvent, (s, body) -> {
			long self = s.player.pstid;
			long peer = GameServer.read(body, new CLongSerialable()).V;
			boolean was;
			synchronized (w)
			{
				was = w.unfriend(self, peer);
				if (was)
				{
					w.addMessage(peer, self, 3);
				}
			}
			s.reply(CEventID.MobileContactBreakFriendResEvent, result(was ? 0 : 6));
			if (was)
			{
				pushCounts(gs, w, peer);
			}
		});

		gs.on(CEventID.MobileContactAddBlackListEvent, (s, body) -> {
			long self = s.player.pstid;
			long peer = GameServer.read(body, new CLongSerialable()).V;
			int ret;
			boolean ended = false;
			synchronized (w)
			{
				Lover l = w.lover(self);
				if (l != null && (l.boy == peer || l.girl == peer))
				{
					ret = l.status == 2 ? 24 : 23;
				}
				else if (w.blacks(self).contains(peer))
				{
					ret = 7;
				}
				else if (w.blacks(self).size() >= w.blackLimit)
				{
					ret = 11;
				}
				else
				{
					w.blacks(self).add(peer);
					ended = w.unfriend(self, peer);
					if (ended)
					{
						w.addMessage(peer, self, 10);
					}
					ret = 0;
				}
			}
			s.reply(CEventID.MobileContactAddBlackListResEvent, result(ret));
			if (ended)
			{
				pushCounts(gs, w, peer);
			}
		});

		gs.on(CEventID.MobileContactDelBlackListEvent, (s, body) -> {
			long peer = GameServer.read(body, new CLongSerialable()).V;
			boolean was;
			synchronized (w)
			{
				was = w.blacks(s.player.pstid).remove(peer);
			}
			s.reply(CEventID.MobileContactDelBlackListResEvent, result(was ? 0 : 8));
		});

		gs.on(CEventID.MobileContactGetMessageListEvent, (s, body) -> {
			int type = GameServer.read(body, new CIntSerialable()).V;
			CMobileContactGetMessageListResEvent r = new CMobileContactGetMessageListResEvent();
			synchronized (w)
			{
				for (Msg m : w.messages(s.player.pstid))
				{
					// 1: friend requests; 2: the other friend messages
					if ((type == 1) == (m.type == 0))
					{
						CMobileContactMessage c = new CMobileContactMessage();
						c.mMsgID = m.id;
						c.mSenderID = m.sender;
						c.mSenderName = nick(gs, m.sender);
						c.mType = m.type;
						c.mCreateTime = m.time;
						c.mStatus = m.status;
						r.mResult.ListContent.add(c);
					}
				}
			}
			r.nRet = 0;
			r.nType = type;
			s.reply(CEventID.MobileContactGetMessageListResEvent, r);
		});

		gs.on(CEventID.MobileContactResponseApplyEvent, (s, body) -> {
			CMobileContactResponseApplyEvent req = GameServer.read(body, new CMobileContactResponseApplyEvent());
			long self = s.player.pstid;
			int ret;
			long applicant = 0;
			synchronized (w)
			{
				Msg m = w.apply(self, req.mApplyID);
				if (m == null)
				{
					ret = 12; // CTC_RES_NOTEXIST_APPLY
				}
				else if (!req.mAgree)
				{
					w.messages(self).remove(m);
					w.addMessage(applicant = m.sender, self, 2);
					ret = 0;
				}
				else if (w.friends(self).contains(m.sender))
				{
					w.messages(self).remove(m);
					ret = 5;
				}
				else if (w.friends(self).size() >= w.friendLimit)
				{
					ret = 9;
				}
				else if (w.friends(m.sender).size() >= w.friendLimit)
				{
					ret = 10;
				}
				else
				{
					w.messages(self).remove(m);
					w.befriend(self, m.sender);
					w.addMessage(applicant = m.sender, self, 1);
					ret = 0;
				}
			}
			CIntSerialable r = new CIntSerialable();
			r.V = ret;
			s.reply(CEventID.MobileContactResponseApplyResEvent, r);
			if (applicant != 0)
			{
				pushCounts(gs, w, applicant);
			}
		});

		gs.on(CEventID.MobileReadContactMessageEvent, (s, body) -> {
			CMobileReadContactMessageEvent req = GameServer.read(body, new CMobileReadContactMessageEvent());
			synchronized (w)
			{
				for (CLongSerialable id : req.mMsgIDs.ListContent)
				{
					for (Msg m : w.messages(s.player.pstid))
					{
						if (m.id == id.V)
						{
							m.status = 1;
						}
					}
				}
			}
			s.reply(CEventID.MobileReadContactMessageResEvent, result(0));
		});

		gs.on(CEventID.MobileLoadLoverRelationEvent, (s, body) -> {
			CMobileLoadLoverRelationResEvent r = new CMobileLoadLoverRelationResEvent();
			synchronized (w)
			{
				r.mLoverRelation = relation(gs, w, w.lover(s.player.pstid), s.player.pstid);
			}
			s.reply(CEventID.MobileLoadLoverRelationResEvent, r);
		});

		gs.on(CEventID.MobileLoadGuildInfoEvent, (s, body) -> {
			long id = CSerialize.getLong(body, new BytePos());
			GameServer.Out o = new GameServer.Out();
			synchronized (w)
			{
				guildInfo(o, id != 0 ? w.guilds.get(id) : w.groupOf(w.guilds, s.player.pstid));
			}
			s.reply(CEventID.MobileLoadGuildInfoResEvent, o.i32(0).bytes());
		});

		gs.on(CEventID.MobileGuildGetMemberContactListEvent, (s, body) -> {
			GameServer.Out o = new GameServer.Out();
			synchronized (w)
			{
				Group g = w.groupOf(w.guilds, s.player.pstid);
				o.i32(g == null ? 0 : g.members.size());
				if (g != null)
				{
					for (long m : g.members.keySet())
					{
						World.Player p = gs.world.byPstid(m);
						int flag = onlineFlag(gs, w, m);
						o.i64(m).gbk(p.nick).i32(p.sex.value).i32(p.level).i32(0).i32(0).bool(flag != 0).i32(flag);
					}
				}
			}
			s.reply(CEventID.MobileGuildGetMemberContactListResEvent, o.bytes());
		});

		gs.on(CEventID.MobileLoadClanInfoEvent, (s, body) -> {
			long id = CSerialize.getLong(body, new BytePos());
			GameServer.Out o = new GameServer.Out();
			synchronized (w)
			{
				Group g = id != 0 ? w.clans.get(id) : w.groupOf(w.clans, s.player.pstid);
				World.Player chief = g == null ? null : gs.world.byPstid(g.chief);
				o.i64(g == null ? 0 : g.id).gbk(g == null ? "" : g.name).i64(g == null ? 0 : g.chief).gbk(chief == null ? "" : chief.nick)
						.i64(chief == null ? 0 : chief.account).i64(System.currentTimeMillis() / 1000).i32(0).i32(g == null ? 0 : 50);
			}
			s.reply(CEventID.MobileLoadClanInfoResEvent, o.bytes());
		});

		gs.on(CEventID.MobileClanGetMemberListEvent, (s, body) -> {
			GameServer.Out o = new GameServer.Out();
			synchronized (w)
			{
				Group g = w.groupOf(w.clans, s.player.pstid);
				o.i32(g == null ? 0 : g.members.size());
				if (g != null)
				{
					long now = System.currentTimeMillis() / 1000;
					for (Map.Entry<Long, Map<String, String>> e : g.members.entrySet())
					{
						World.Player p = gs.world.byPstid(e.getKey());
						int flag = onlineFlag(gs, w, p.pstid);
						o.i64(p.pstid).i64(g.id).gbk(p.nick).i32(p.sex.value).i64(p.account).i64(now).i64(now).i32(0).i32(0).bool(flag != 0)
								.i32(Integer.parseInt(e.getValue().get("title_id"))).utf8(e.getValue().get("title")).i32(p.level).i32(0).i32(0)
								.i64(p.pstid).i32(flag);
					}
				}
			}
			s.reply(CEventID.MobileClanGetMemberListResEvent, o.bytes());
		});

		gs.on(CEventID.MobileChatSendChatMessageEvent, (s, body) -> {
			// the app's CMobileChatRequest writes: type, receiver, channel, its own message id, text
			BytePos p = new BytePos();
			int type = CSerialize.getInt(body, p);
			long receiver = CSerialize.getLong(body, p);
			long channel = CSerialize.getLong(body, p);
			long msgId = CSerialize.getLong(body, p);
			String text = CSerialize.getStr_CArray_GBK(body, p);
			long self = s.player.pstid;
			CMobileChatMessage m = new CMobileChatMessage();
			m.channelId = channel;
			m.msgType = type;
			m.showFlag = MOBILE_MSG;
			m.senderPstid = self;
			m.senderNickname = s.player.nick;
			m.msgContent = text;
			m.receiver_nick = "";
			String ext = text.contains("/roll") ? "掷出了" + (dice.nextInt(100) + 1) + "点" : "";
			List<Long> to = new ArrayList<Long>();
			int ret = 0;
			synchronized (w)
			{
				if (w.option(self, "gm_muted") == 1)
				{
					ret = 6; // CHAT_MASKCHAT
				}
				else if (type == 2 || type == 3)
				{
					if (gs.session(receiver) == null && !w.pcOnline.containsKey(receiver))
					{
						ret = 3; // CHAT_OFFLINE
					}
					else if (!w.blacks(receiver).contains(self))
					{
						to.add(receiver);
					}
					m.receiver_id = receiver;
					m.receiver_nick = nick(gs, receiver);
				}
				else if (type == 6 || type == 10)
				{
					Group g = (type == 6 ? w.guilds : w.clans).get(receiver);
					Map<String, String> me = g == null ? null : g.members.get(self);
					if (me == null)
					{
						ret = -1; // CHAT_NO_GROUP
					}
					else if ("1".equals(me.get("muted")))
					{
						ret = type == 6 ? -987 : -998;
					}
					else
					{
						m.guild_id = g.id;
						to.addAll(g.members.keySet());
					}
				}
				else if (type == 14)
				{
					m.guild_id = CHANNEL_FRIENDS;
					to.addAll(w.friends(self));
					Lover l = w.lover(self);
					if (l != null)
					{
						to.add(l.boy == self ? l.girl : l.boy);
					}
				}
				else
				{
					ret = 1; // CHAT_FAIL
				}
			}
			if (ret == 0)
			{
				for (long r : to)
				{
					// the sender gets its own message back only for a dice roll
					if (r != self || !ext.isEmpty())
					{
						GameServer.Session rs = gs.session(r);
						if (rs != null)
						{
							rs.push(CEventID.MobileChatNotifyChatMessageEvent, chatMessage(m, ext));
						}
					}
				}
				if (!ext.isEmpty() && !to.contains(self))
				{
					s.push(CEventID.MobileChatNotifyChatMessageEvent, chatMessage(m, ext));
				}
			}
			CBaseResultSerialable r = new CBaseResultSerialable();
			r.id = msgId;
			r.result = ret;
			s.reply(CEventID.MobileChatSendChatMessageResEvent, r);
		});

		gs.on(CEventID.MobileLoadPlayerCardEvent, (s, body) -> {
			long pstid = GameServer.read(body, new CLongSerialable()).V;
			World.Player p = gs.world.byPstid(pstid);
			GameServer.Out o = new GameServer.Out();
			if (p == null)
			{
				s.reply(CEventID.MobileLoadPlayerCardResEvent, o.i32(1).bytes());
				return;
			}
			synchronized (w)
			{
				o.i32(0).obj(p.charInfo()).obj(relation(gs, w, w.lover(pstid), pstid));
				int flag = onlineFlag(gs, w, pstid);
				Map<String, String> pc = w.pcOnline.get(pstid);
				CMobileChannelPosition pos = new CMobileChannelPosition();
				pos.pstid = pstid;
				pos.server_name = flag == 0 ? "" : gs.world.zone(p.zone).name;
				pos.channel_name = "";
				CMobileRoomViewInfo room = new CMobileRoomViewInfo();
				room.room_name = "";
				if (pc != null)
				{
					pos.server_name = pc.get("server");
					pos.channel_id = Integer.parseInt(pc.get("channel_id"));
					pos.channel_name = pc.get("channel_name");
					room.id = Long.parseLong(pc.get("room_id"));
					room.show_id = Integer.parseInt(pc.get("room_show_id"));
					room.room_name = pc.get("room_name");
					room.room_type = Integer.parseInt(pc.get("room_type"));
					room.room_sub_type = Integer.parseInt(pc.get("room_sub_type"));
				}
				o.obj(pos).obj(room);
				Group g = w.groupOf(w.guilds, pstid);
				guildInfo(o, g);
				Map<String, String> gm = g == null ? null : g.members.get(pstid);
				o.i32(gm == null ? 0 : Integer.parseInt(gm.get("contrib"))).i32(flag).gbk(gm == null ? "" : gm.get("position"));
				Group c = w.groupOf(w.clans, pstid);
				o.gbk(c == null ? "" : c.name).utf8(c == null ? "" : c.members.get(pstid).get("title"));
			}
			s.reply(CEventID.MobileLoadPlayerCardResEvent, o.bytes());
		});
	}

	static CIntSerialable result(int ret)
	{
		CIntSerialable r = new CIntSerialable();
		r.V = ret;
		return r;
	}

	/** Tells a role on a phone its unhandled friend requests and unread friend messages. */
	static void pushCounts(GameServer gs, Society w, long pstid)
	{
		CMobileContactNotifyUnhandleMessageCountChangeEvent e = new CMobileContactNotifyUnhandleMessageCountChangeEvent();
		synchronized (w)
		{
			for (Msg m : w.messages(pstid))
			{
				if (m.status == 0)
				{
					if (m.type == 0)
					{
						e.mUnhandleApplyCount++;
					}
					else
					{
						e.mUnhandleMsgCount++;
					}
				}
			}
		}
		gs.push(pstid, CEventID.MobileContactNotifyUnhandleMessageCountChangeEvent, e);
	}

	/** The app's CMobileChatMessage leaves serialize() empty: its fields in the order it reads them. */
	static byte[] chatMessage(CMobileChatMessage m, String ext)
	{
		byte[] e = ext.isEmpty() ? new byte[0] : new GameServer.Out().gbk(ext).bytes();
		GameServer.Out o = new GameServer.Out().i64(m.channelId).i32(m.msgType).i32(m.showFlag).i64(m.senderPstid).i32(m.senderIdFlag)
				.gbk(m.senderNickname).i64(m.guild_id).gbk(m.msgContent).i32(m.showTimes).u16(m.chatColor).i64(m.receiver_id)
				.gbk(m.receiver_nick).i32(e.length);
		return GameServer.concat(o.bytes(), e);
	}

	/** CMobileGuildSimpleInfo (serialize() empty in the app): id 0 for no guild. */
	static void guildInfo(GameServer.Out o, Group g)
	{
		o.i64(g == null ? 0 : g.id).gbk(g == null ? "" : g.name).i32(0).i32(g == null ? 0 : g.level).i32(0).i32(0).i32(g == null ? 0 : g.badge).i32(0);
	}

	/** A role's lover relation as the app reads it; id 0 and status 0 when it has none. */
	static CMobileLoverRelation relation(GameServer gs, Society w, Lover l, long self)
	{
		Timestamp now = new Timestamp(System.currentTimeMillis());
		CMobileLoverRelation r = new CMobileLoverRelation();
		r.boy_nick = "";
		r.girl_nick = "";
		r.break_up_msg = "";
		r.promise = "";
		r.last_use_action_time = now;
		r.create_time = now;
		r.wedding_time = now;
		r.update_time = now;
		r.add_exp_last_time = now;
		if (l != null)
		{
			World.Player boy = gs.world.byPstid(l.boy);
			World.Player girl = gs.world.byPstid(l.girl);
			r.relation_id = l.id;
			r.relation_status = l.status;
			r.boy_pstid = l.boy;
			r.boy_qq = boy.account;
			r.boy_nick = boy.nick;
			r.boy_level = boy.level;
			r.girl_pstid = l.girl;
			r.girl_qq = girl.account;
			r.girl_nick = girl.nick;
			r.girl_level = girl.level;
			r.love_exp = l.exp;
			r.mTarget_additional_flag = onlineFlag(gs, w, l.boy == self ? l.girl : l.boy);
			r.m_bLoverOnline = r.mTarget_additional_flag != 0;
		}
		return r;
	}
}
