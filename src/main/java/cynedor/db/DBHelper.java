/*
 * Keeps a chat client's local data in an on-device SQLite database: chat messages, player profile
 * rows, guild records with their member lists, per-account chat contacts and social relations
 * between players. Every public data method runs on its own: it takes the object monitor and a
 * reentrant lock, opens the database, runs one statement or one transaction, then in finally
 * closes the cursor and database and releases the lock. Most rows are scoped by a local account id
 * passed in as self_pstid or belong_pstid, so several accounts can share one file. Most write
 * methods report failure as -1, and queries report it as null or an empty list rather than
 * throwing, though a few catch only IllegalArgumentException. SQL is built both with bound '?'
 * arguments and by appending numeric ids straight into the statement text.
 */
package cynedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

import cynedor.constants.Sex;
import cynedor.constants.SocialType;
import cynedor.constants.enums.ChatType;
import cynedor.constants.enums.SendStatus;
import cynedor.model.db.charinf.CharInfo;
import cynedor.model.db.chat.ChatMsg;
import cynedor.model.db.chat.ChatPlayer;
import cynedor.model.db.guild.GuildInfo;
import cynedor.utils.AnnotationUtils;
import cynedor.utils.StringUtil;

/**
 * As a SQLiteOpenHelper it creates the tables the first time the database file is opened, and
 * every data method below reopens the database through getWritableDatabase or getReadableDatabase
 * and closes it again before returning.
 */
public class DBHelper extends SQLiteOpenHelper{
    /**
     * Log4j logger named h3d_DB; the data methods write an info line at start and end and log
     * caught exceptions at error level.
     */
    private Logger logger = Logger.getLogger("h3d_DB");
    /**
     * Taken inside each data method's try block and released in finally after the database is
     * closed. The isLocked check means unlock runs only while the lock is held, and because every
     * such method is also synchronized, no other thread can be holding it at that point.
     */
    private final ReentrantLock lock = new ReentrantLock();

	/**
	 * Names the file cynedor.db with schema version 1 and the default cursor factory (null);
	 * SQLiteOpenHelper opens or creates the file only when a method first asks for a readable or
	 * writable database.
	 */
	public DBHelper(Context context) {
		super(context, "cynedor.db", null, 1);
	}

	/**
	 * Called by SQLiteOpenHelper only when the database file is first created, so the six tables
	 * below exist before any data method runs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// msg_id is the autoincrement row id that insert returns. belong_pstid marks which local
		// account owns this copy of a message, and the message queries and deletes below filter on
		// it. source_id and source_type carry the group id and chat type value that the paging
		// query and group delete match on.
		db.execSQL("create table tb_chat_msg("+
				"msg_id INTEGER PRIMARY KEY autoincrement, "+
				"belong_pstid bigint,"+
				"msg_content varchar(1024), "+
				"msg_time bigint default 0, "+
				"msg_sender_pstid bigint, "+
				"msg_sender_name varchar(32), "+
				"msg_target_pstid bigint, "+
				"msg_target_name varchar(32), "+
				"is_deleted boolean default false, "+
				"source_id bigint default 0, "+
				"source_type int default 0, "+
				"send_status int default 0, "+
				"is_roll boolean default false"+
			");");
		// Keyed by pstid alone, so one profile row per player across all accounts;
		// last_update_time is filled with the local time when a row is inserted without it.
		db.execSQL("create table tb_char_info("+
				"pstid INTEGER PRIMARY KEY, "+
				"nickname varchar(32) not null default '', "+
				"head_image_url varchar(172) not null default '', "+
				"daren_month int default 0, "+
				"author_level int default 0, "+
				"is_online boolean default false, "+
				"last_update_time datetime default (datetime('now', 'localtime')), "+
				"avatar_info blob"+
			");");
		// One row per guild_id. The bigint time columns hold milliseconds and are turned into
		// Timestamp values by getGuildInfo.
		db.execSQL("create table tb_guild_info("+
				"guild_id INTEGER PRIMARY KEY, "+
				"chief_id bigint, "+
				"chief_name varchar(32) not null default '', "+
				"chief_qq bigint, "+
				"level int default 0, "+
				"gold int default 0, "+
				"silver int default 0, "+
				"copper int default 0, "+
				"glory int default 0, "+
				"intro varchar(256) not null default '', "+
				"bulletin varchar(256) not null default '', "+
				"color int default 0, "+
				"color_rgb int default 0, "+
				"badge int default 0, "+
				"custom_badge blob, "+
				"create_time bigint default 0, "+
				"max_activity int default 0, "+
				"max_activity_time bigint default 0, "+
				"max_online int default 0, "+
				"max_online_time bigint default 0, "+
				"member_count int default 0, "+
				"apply_enable int default 0"+
			"); ");
		// The composite key allows a member at most once per guild; inserting the same pair again
		// is rejected.
		db.execSQL("create table tb_guild_member("+
				"guild_id bigint, "+
				"member_id bigint, "+
				"primary key (guild_id,member_id)"+
			");");
		// Keyed by (pstid, self_pstid), so the same player has a separate contact row for each
		// local account. Columns a caller does not write take these defaults, for example
		// chat_type 2, unread_msg_count 0 and is_recent 0.
		db.execSQL("create table tb_chat_player( "+
				"pstid bigint, "+
				"self_pstid bigint, "+
				"nick varchar(32) not null default '', "+
				"head_img_url varchar(256) not null default '', "+
				"is_delete boolean default false,"+
				"last_time bigint default 0, "+
				"last_msg varchar(1024) not null default '', "+
				"chat_type int default 2, "+
				"is_online boolean default true, "+
				"is_mobile_online boolean default true,"+
				"unread_msg_count int default 0, "+
				"sex int default 0, "+
				"is_recent boolean default 0, "+
				"primary key (pstid,self_pstid)"+
			");");
		// social_type is part of the key, so one player pair can hold several relation rows, one
		// per social type.
		db.execSQL("create table tb_chat_relation("+
				"pstid bigint, "+
				"self_pstid bigint, "+
				"social_type int default 0, "+
				"primary key (pstid,self_pstid, social_type)"+
			");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Inserts a message owned by local account self_pstid, starting from the values
	 * AnnotationUtils builds from msg and then overriding belong_pstid, send_status and is_roll.
	 * The new row id is stored into msg via setPK and returned; SQLiteDatabase.insert yields -1
	 * when the row is rejected, and an exception also returns -1.
	 */
	public synchronized long insertChatMsg(ChatMsg msg, long self_pstid){
		SQLiteDatabase db = null;
		try {
            lock.lock();
            db = getWritableDatabase();

            logger.info("insertChatMsg start");
			
			ContentValues cv = AnnotationUtils.getCV(msg);
			cv.put("belong_pstid", String.valueOf(self_pstid));
			// A message still marked SENDING is stored as NOT_SEND, so a send that was in progress
			// reads back as unsent; the paging query applies the same mapping when reading.
			if(msg.getSendStatus() == SendStatus.SENDING){
				cv.put("send_status", String.valueOf(SendStatus.NOT_SEND.value));
			}
			// Stored as 1 or 0 because the paging query reads is_roll with getInt and treats only
			// 1 as true.
			cv.put("is_roll", String.valueOf(msg.isRoll()?1:0));
			msg.setPK(db.insert("tb_chat_msg", null, cv));
			return msg.getPK();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("insertChatMsg end");
        }
	}
	
	/**
	 * Writes only send_status, on the row whose msg_id equals msg.getMsgId(). Returns the number
	 * of rows updated: 0 when no row matches, -1 on exception.
	 */
	public synchronized int updateChatMsgForSend(ChatMsg msg){
        SQLiteDatabase db = null;
		try {
            lock.lock();
            db = getWritableDatabase();
            logger.info("updateChatMsgForSend start");
			ContentValues cv = new ContentValues();
			cv.put("send_status", msg.getSendStatus().getValue());
			String where = "msg_id=?";
			String[] whereValue = {String.valueOf(msg.getMsgId())};
			return db.update("tb_chat_msg", cv, where, whereValue);
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("updateChatMsgForSend end");
        }
	}
	
	/**
	 * Marks the message deleted by updating is_deleted instead of removing the row; returns rows
	 * changed, or -1 on exception.
	 */
	public synchronized int deleteChatMsg(ChatMsg msg){
        SQLiteDatabase db = null;
		try {
            lock.lock();
            db = getWritableDatabase();

            logger.info("deleteChatMsg start");
			ContentValues cv = new ContentValues();
			cv.put("is_deleted", "true");
			String where = "msg_id=?";
			String[] whereValue = {String.valueOf(msg.getMsgId())};
			return db.update("tb_chat_msg", cv, where, whereValue);
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("deleteChatMsg end");
        }
	}
	
	/**
	 * Removes every message of one local account for a group of the given chat type. For groupid
	 * 42 and self_pstid 7 the statement reads "delete from tb_chat_msg where belong_pstid=7 and
	 * source_type=<chat type value> and source_id=42". execSQL reports no row count, so 1 is
	 * returned whether or not rows matched, and -1 only on exception.
	 */
	public synchronized int deleteGroupChatMsgs(long groupid, long self_pstid, ChatType chatType){
        SQLiteDatabase db = null;
		try {
            lock.lock();
            db = getWritableDatabase();

            logger.info("deleteGroupChatMsgs start");
			StringBuilder sb = new StringBuilder();
			sb.append("delete from ").append("tb_chat_msg");
			sb.append(" where belong_pstid=").append(String.valueOf(self_pstid));
			sb.append(" and source_type=").append(String.valueOf(chatType.value));
			sb.append(" and source_id=").append(String.valueOf(groupid));
			String sql = sb.toString();
			db.execSQL(sql);
			return 1;
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("deleteGroupChatMsgs end");
        }
	}
	
	/**
	 * Deletes the private conversation between pstid and self_pstid in both directions, limited to
	 * self_pstid's copies. For pstid 5 and self_pstid 7 the condition is ((sender 5 and target 7)
	 * or (sender 7 and target 5)) and belong_pstid 7. Returns 1 after any successful execSQL, or
	 * -1 on exception.
	 */
	public synchronized int deleteChatMsgs(long pstid, long self_pstid){
        SQLiteDatabase db = null;
		try {
            lock.lock();
            db = getWritableDatabase();

            logger.info("deleteChatMsgs start");
			StringBuilder sb = new StringBuilder();
			sb.append("delete from ").append("tb_chat_msg");
			sb.append(" where ((msg_sender_pstid=").append(String.valueOf(pstid));
			sb.append(" and msg_target_pstid=").append(String.valueOf(self_pstid)).append(")");
			sb.append(" or (msg_sender_pstid=").append(String.valueOf(self_pstid));
			sb.append(" and msg_target_pstid=").append(String.valueOf(pstid)).append("))");
			sb.append(" and belong_pstid= ").append(String.valueOf(self_pstid));
			String sql = sb.toString();
			db.execSQL(sql);
			return 1;
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("deleteChatMsgs end");
        }
	}
	
	/**
	 * Returns one page of at most 10 non-deleted messages owned by selfPstid that are older than
	 * msgTime, newest first, filtered by the conversation that chatType selects. The filter is
	 * built before the database is opened; the rows are then read into ChatMsg objects with LOVER
	 * shown as PRIVATE and SENDING shown as NOT_SEND.
	 */
	public synchronized List<ChatMsg> getChatMsgEntityListByPage(long selfPstid, long targetPstid, long groupId, ChatType chatType, Timestamp msgTime){
		List<ChatMsg> msgList = new ArrayList<ChatMsg>();
		// An account id of 0 returns an empty list without opening the database.
		if(selfPstid==0)return msgList;
		
		// msgTime must not be null; its getTime millisecond value is compared with msg_time as
		// stored, so the bound is exclusive.
		StringBuilder sb = new StringBuilder()
		.append("select msg_id, msg_content,msg_time , msg_sender_pstid,msg_sender_name,msg_target_pstid, msg_target_name, source_id,source_type, is_deleted, send_status, is_roll from tb_chat_msg")
		.append(" where belong_pstid="+ selfPstid)
		.append(" and is_deleted='false'")
		.append(" and msg_time<"+ msgTime.getTime());
		String sql = sb.toString();
		
		// chatType must not be null: this switch runs before the try block, so a null throws to
		// the caller instead of becoming an empty list.
		switch (chatType) {
		case PRIVATE:
		case LOVER:
			// Private and lover chats share one history: rows with source_type 2 or 3 sent in
			// either direction between the two players.
			sql += " and source_type in (2, 3)"
					+ " and ((msg_sender_pstid='" + selfPstid
					+ "' and msg_target_pstid='" + targetPstid + "' )"
					+ " or (msg_sender_pstid='" + targetPstid
					+ "' and msg_target_pstid=" + selfPstid + "))";
			break;
		case GUILD:
		case FAMILY:
			// Group chats match on source_id, limited to rows where the local account is sender or
			// target; targetPstid is not used here.
			sql += " and source_id='"+groupId+"'" +
					" and (msg_target_pstid="+ selfPstid + " or msg_sender_pstid="+ selfPstid + ")";
			break;
		case MOBILE_SYSTEM:
			sql += " and source_type="+ChatType.MOBILE_SYSTEM.value;
			break;
		case FRIEND_CHANNEL:
			sql += " and source_type="+ChatType.FRIEND_CHANNEL.value;
			break;
		// Any other chat type adds no filter, so the page draws from all of the account's
		// non-deleted messages.
		default:
			break;
		}
		
		// Pages move backwards in time: pass the msg_time of the oldest returned message to get
		// the next page. Example: with stored times 1 to 25 and msgTime 100, the first call
		// returns 25 down to 16, a call with 16 returns 15 down to 6, one with 6 returns 5 down to
		// 1, and one with 1 returns an empty list.
		sql += " order by msg_time desc limit 10";
		
		Cursor c = null;
		SQLiteDatabase db = null;
        logger.info("getChatMsgEntityListByPage start");
		try {
            lock.lock();
            db = getReadableDatabase();

			// No bind arguments are passed because every value was appended into the SQL text
			// above.
			c = db.rawQuery(sql, null);
			
			ChatMsg entity;
			while (c.moveToNext()) {
				entity = new ChatMsg();
				entity.setMsgId(c.getLong(c.getColumnIndex("msg_id")));
				entity.setMsgContent(c.getString(c.getColumnIndex("msg_content")));
				entity.setMsgTime(new Timestamp(c.getLong(c.getColumnIndex("msg_time"))));
				entity.setMsgSenderPstid(c.getLong(c.getColumnIndex("msg_sender_pstid")));
				entity.setMsgSenderName(c.getString(c.getColumnIndex("msg_sender_name")));
				entity.setMsgTargetPstid(c.getLong(c.getColumnIndex("msg_target_pstid")));
				entity.setMsgTargetName(c.getString(c.getColumnIndex("msg_target_name")));
				entity.setSourceId(c.getLong(c.getColumnIndex("source_id")));
				entity.setIsRoll(c.getInt(c.getColumnIndex("is_roll"))==1);
				ChatType t = ChatType.toChatType(c.getInt(c.getColumnIndex("source_type")));
				// lover messages are shown as private chat
				if(t == ChatType.LOVER)
					t = ChatType.PRIVATE;
				entity.setSourceType(t);
				// Booleans are read as integers, and only 1 counts as true.
				entity.setDeleted(c.getInt(c.getColumnIndex("is_deleted"))==1);
				entity.setSendStatus(SendStatus.toSendStatus(c.getInt(c.getColumnIndex("send_status"))));
				if(entity.getSendStatus() == SendStatus.SENDING)
					entity.setSendStatus(SendStatus.NOT_SEND);
				msgList.add(entity);
			}
		} catch (Exception e) {
			logger.error("", e);
			// Any exception discards the rows already read and returns a fresh empty list.
			return new ArrayList<ChatMsg>();
		}finally{
			if (c != null) c.close();
			if (db != null) db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("getChatMsgEntityListByPage end");
        }
		return msgList;
	}
	
	/**
	 * Inserts a tb_char_info row from the values AnnotationUtils builds. pstid is the primary key,
	 * so inserting an existing pstid is rejected and -1 comes back; the row id is returned on
	 * success.
	 */
	public synchronized long insertCharInfo(CharInfo charInfo) {
        SQLiteDatabase db = null;
        try {
            lock.lock();
            db = getWritableDatabase();
            logger.info("insertCharInfo start");

            ContentValues cv = AnnotationUtils.getCV(charInfo);
            return db.insert("tb_char_info", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (db != null)
                db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("insertCharInfo end");
        }
    }
	
	/**
	 * Sets is_online for one pstid, stored as the text form of the boolean; returns rows updated,
	 * or -1 on exception.
	 */
	public synchronized int updateCharInfoForOnline(long pstid, boolean online){
        SQLiteDatabase db = null;
		try {
            lock.lock();
            db = getWritableDatabase();
            logger.info("updateCharInfoForOnline start");
			ContentValues cv = new ContentValues();
			cv.put("is_online", String.valueOf(online));
			String where = "pstid=?";
			String[] whereValue = {String.valueOf(pstid)};
			return db.update("tb_char_info", cv, where, whereValue);
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("updateCharInfoForOnline end");
        }
	}
	
	/**
	 * Returns the number of rows deleted, 0 or 1 since pstid is the key, or -1 on exception.
	 */
	public synchronized int deleteCharInfo(long pstid) {
        SQLiteDatabase db = null;
        try {
            lock.lock();
            db = getWritableDatabase();
            logger.info("deleteCharInfo start");

            String where = "pstid=?";
            String[] whereValue = {String.valueOf(pstid)};
            return db.delete("tb_char_info", where, whereValue);
        } catch (Exception e) {
            logger.error("", e);
            return -1;
        } finally {
            if (db != null)
                db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("deleteCharInfo end");
        }
    }
	
	/**
	 * Loads one guild by id, or returns null when no row exists or any exception occurs. The id is
	 * appended into the SQL text, and time columns read as milliseconds are wrapped in Timestamp,
	 * so a column left at its default 0 becomes the epoch.
	 */
	public synchronized GuildInfo getGuildInfo(long guildId){
		StringBuilder sb = new StringBuilder()
		.append("select guild_id,chief_id, chief_name,chief_qq,level,gold,silver,copper,glory,intro,bulletin,color,color_rgb, badge,custom_badge, "
				+ "create_time,max_activity,max_activity_time,max_online,max_online_time, member_count,apply_enable from tb_guild_info");
		sb.append(" where guild_id = " + guildId+";");
		String sql = sb.toString();
		Cursor c = null;
		SQLiteDatabase db = null;
        logger.info("getGuildInfo start");
		
		try {
            lock.lock();
            db = getReadableDatabase();
			c = db.rawQuery(sql, null);
			GuildInfo info;
			// guild_id is the primary key, so at most one row can match and only the first is
			// read.
			if(c.moveToFirst()){
				info = new GuildInfo();
				info.setGuildId(c.getLong(c.getColumnIndex("guild_id")));
				info.setChiefId(c.getLong(c.getColumnIndex("chief_id")));
				info.setChiefName(c.getString(c.getColumnIndex("chief_name")));
				info.setChiefQQ(c.getLong(c.getColumnIndex("chief_qq")));
				info.setLevel(c.getInt(c.getColumnIndex("level")));
				info.setGold(c.getInt(c.getColumnIndex("gold")));
				info.setSilver(c.getInt(c.getColumnIndex("silver")));
				info.setCopper(c.getInt(c.getColumnIndex("copper")));
				info.setGlory(c.getInt(c.getColumnIndex("glory")));
				info.setIntro(c.getString(c.getColumnIndex("intro")));
				info.setBulletin(c.getString(c.getColumnIndex("bulletin")));
				info.setColor(c.getInt(c.getColumnIndex("color")));
				info.setColorRGB(c.getInt(c.getColumnIndex("color_rgb")));
				info.setBadge(c.getInt(c.getColumnIndex("badge")));
				info.setCustomBadge(c.getBlob(c.getColumnIndex("custom_badge")));
				info.setCreateTime(new Timestamp(c.getLong(c.getColumnIndex("create_time"))));
				info.setMaxActivity(c.getInt(c.getColumnIndex("max_activity")));
				info.setMaxActivityTime(new Timestamp(c.getLong(c.getColumnIndex("max_activity_time"))));
				info.setMaxOnline(c.getInt(c.getColumnIndex("max_online")));
				info.setMaxOnlineTime(new Timestamp(c.getLong(c.getColumnIndex("max_online_time"))));
				info.setMemberCount(c.getInt(c.getColumnIndex("member_count")));
				info.setApplyEnable(c.getInt(c.getColumnIndex("apply_enable")));
				return info;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if (c != null) c.close();
			if (db != null) db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("getGuildInfo end");
        }
	}
	
	/**
	 * Inserts a guild row from the values AnnotationUtils builds; an existing guild_id is rejected
	 * by the primary key and -1 is returned, as on any exception.
	 */
	public synchronized long insertGuildInfo(GuildInfo info) {
        SQLiteDatabase db = null;
        try {
            lock.lock();
            db = getWritableDatabase();
            logger.info("insertGuildInfo start");

            ContentValues cv = AnnotationUtils.getCV(info);

            return db.insert("tb_guild_info", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (db != null)
                db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("insertGuildInfo end");
        }
    }
	
	/**
	 * Removes the guild row only; rows in tb_guild_member for the same guild are left to
	 * deleteAllGuildMember.
	 */
	public synchronized int deleteGuildInfo(long guildId){
        SQLiteDatabase db = null;
		try {
            lock.lock();
            db = getWritableDatabase();

            logger.info("deleteGuildInfo start");
			String where = "guild_id=?";
			String[] whereValue = {String.valueOf(guildId)};
			return db.delete("tb_guild_info", where, whereValue);
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("deleteGuildInfo end");
        }
	}
	
	/**
	 * Callers must handle two empty results: null when the guild has no member rows, and an empty
	 * list when an exception occurs.
	 */
	public synchronized List<Long> getGuildMember(long guildId){
		StringBuilder sb = new StringBuilder()
		.append("select guild_id, member_id from tb_guild_member");
		sb.append(" where guild_id = " + guildId+";");
		String sql = sb.toString();
		
		Cursor c = null;
		SQLiteDatabase db = null;
        logger.info("getGuildMember start");
		
		try {
            lock.lock();
            db = getReadableDatabase();
			c = db.rawQuery(sql, null);
			List<Long> list = new ArrayList<Long>();
			if(c.moveToFirst()){
				do {
					list.add(c.getLong(c.getColumnIndex("member_id")));
				} while (c.moveToNext());
				return list;
			}
			return null;
		} catch (Exception e) {
			logger.error("", e);
			return new ArrayList<Long>();
		}finally{
			if (c != null) c.close();
			if (db != null) db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("getGuildMember end");
        }
	}
	
	/**
	 * Inserts all member ids for one guild inside a single transaction. Only
	 * IllegalArgumentException is caught, so other exceptions, including the NullPointerException
	 * from a null memberIdList, reach the caller after the finally block closes the database.
	 */
	public synchronized void insertGuildMember(long guildId, List<Long> memberIdList){
        SQLiteDatabase db = null;
		try {
            lock.lock();
            db = getWritableDatabase();

            logger.info("insertGuildMember start");
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			// One ContentValues is reused and cleared after each insert. A rejected insert, such
			// as a repeated (guild_id, member_id) pair, returns -1 without throwing and is
			// ignored, so the remaining members still go in.
			for(long memberId : memberIdList){
				cv.put("guild_id", guildId);
				cv.put("member_id", memberId);
				db.insert("tb_guild_member", null, cv);
				cv.clear();
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (IllegalArgumentException  e) {
			logger.error("", e);
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("insertGuildMember end");
        }
	}
	
	/**
	 * Clears every member of one guild; returns rows deleted, or -1 on exception.
	 */
	public synchronized int deleteAllGuildMember(long guildId){
        SQLiteDatabase db = null;
		logger.info("deleteAllGuildMember start");
		try {
            lock.lock();
            db = getWritableDatabase();

			String where = "guild_id=?";
			String[] whereValue = {String.valueOf(guildId)};
			return db.delete("tb_guild_member", where, whereValue);
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("deleteAllGuildMember end");
        }
	}
	
	/**
	 * Removes one member from one guild; returns 0 when the pair was not stored, or -1 on
	 * exception.
	 */
	public synchronized int deleteGuildMember(long guildId, long memberId){
        SQLiteDatabase db = null;
		logger.info("deleteGuildMember start");
		try {
            lock.lock();
            db = getWritableDatabase();

			String where = "guild_id=? and member_id=?";
			String[] whereValue = {String.valueOf(guildId), String.valueOf(memberId)};
			return db.delete("tb_guild_member", where, whereValue);
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("deleteGuildMember end");
        }
	}
	
	/**
	 * Updates the player row if it exists, otherwise inserts it.
	 * -1: error
	 * 0: success
	 */
	public synchronized int replacePlayer(ChatPlayer player, long self_pstid){
		String sql = "";
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
            lock.lock();
            db = getWritableDatabase();

            logger.info("replacePlayer start");
			// Existence check only: the cursor's row count decides between update and insert, and
			// the selected columns are never read.
			StringBuilder sb = new StringBuilder()
			.append("select pstid, self_pstid, chat_type, nick, head_img_url, is_delete, last_msg, last_time, is_online, is_mobile_online, unread_msg_count, sex from tb_chat_player");
			sb.append(" where pstid="+player.pstid).append(" and self_pstid=").append(self_pstid);
			sql = sb.toString();
			c = db.rawQuery(sql, null);

			// Only these six columns are written. On update, last_msg, last_time, chat_type,
			// unread_msg_count and is_recent keep their stored values; on insert they take the
			// table defaults. player.sex must be non-null, or the NullPointerException is caught
			// and -1 returned.
			ContentValues cv = new ContentValues();
			cv.put("nick", player.nick);
			cv.put("head_img_url", player.headImgUrl);
			cv.put("is_delete", player.isDelete?1:0);
			cv.put("is_online", player.isOnline?1:0);
			cv.put("is_mobile_online", player.isMobileOnline?1:0);
			cv.put("sex", player.sex.value);
			if(c.getCount()>0){
				String where = "pstid=? and self_pstid=?";
				String[] whereValues = {String.valueOf(player.pstid), String.valueOf(self_pstid)};
				db.update("tb_chat_player", cv, where, whereValues);
			}else{
				cv.put("pstid", player.pstid);
				cv.put("self_pstid", self_pstid);
				db.insert("tb_chat_player", null, cv);
			}
			// 0 is returned whether it updated or inserted; the row counts from update and insert
			// are not checked.
			return 0;
		} catch (Exception e) {
			logger.error("", e);
			// Holds the select text, or is empty when the failure came before it was built.
			logger.error("SQL ERROR: "+sql);
			return -1;
		}finally{
			if (c != null) c.close();
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("replacePlayer end");
        }
	}
	
	/**
	 * Applies the same update-or-insert as replacePlayer to each player, all in one transaction.
	 * endTransaction in finally commits only if setTransactionSuccessful was reached, so an
	 * exception on any player rolls back the earlier ones and returns -1; a null list ends the
	 * same way.
	 */
	public synchronized int replacePlayerList(List<ChatPlayer> playerList, long self_pstid){
		SQLiteDatabase db = null;
		Cursor c = null;
		String sql = "";
		try {
            lock.lock();
            db = getWritableDatabase();

            logger.info("replacePlayerList start");
			db.beginTransaction();
			for(ChatPlayer player : playerList){
				StringBuilder sb = new StringBuilder()
				.append("select pstid, self_pstid, chat_type, nick, head_img_url, is_delete, last_msg, last_time, is_online, is_mobile_online, unread_msg_count, sex from tb_chat_player");
				sb.append(" where pstid="+player.pstid).append(" and self_pstid=").append(self_pstid);
				sql = sb.toString();
				c = db.rawQuery(sql, null);
	
				ContentValues cv = new ContentValues();
				cv.put("nick", player.nick);
				cv.put("head_img_url", player.headImgUrl);
				cv.put("is_delete", player.isDelete?1:0);
				cv.put("is_online", player.isOnline?1:0);
				cv.put("is_mobile_online", player.isMobileOnline?1:0);
				cv.put("sex", player.sex.value);
				if(c.getCount()>0){
					String where = "pstid=? and self_pstid=?";
					String[] values = {String.valueOf(player.pstid), String.valueOf(self_pstid)};
					db.update("tb_chat_player", cv, where, values);
				}else{
					cv.put("pstid", player.pstid);
					cv.put("self_pstid", self_pstid);
					db.insert("tb_chat_player", null, cv);
				}
				// Each cursor is closed before the next query; when an exception skips this, the
				// finally block closes the one still open.
				c.close();
			}
			db.setTransactionSuccessful();
			return 0;
		} catch (Exception e) {
			logger.error("", e);
			logger.error("SQL ERROR: "+sql);
			return -1;
		}finally{
			if (c != null) c.close();
			if(db!=null){
				db.endTransaction();
				db.close();
			}
            if (lock.isLocked())
                lock.unlock();
            logger.info("replacePlayerList end");
        }
	}
	
	/**
	 * Removes one contact row for one local account; returns 0 after any successful execSQL,
	 * whether or not a row matched, and -1 on exception.
	 */
	public synchronized int deletePlayer(long pstid, long self_pstid){
		String sql = "";
		SQLiteDatabase db = null;
		try {
            lock.lock();
            db = getWritableDatabase();

            logger.info("deletePlayer start");
			
			StringBuilder sb = new StringBuilder();
			sb.append("delete from ").append("tb_chat_player");
			sb.append(" where pstid=").append(String.valueOf(pstid));
			sb.append(" and self_pstid=").append(String.valueOf(self_pstid));
			sql = sb.toString();
			db.execSQL(sql);
			return 0;
		} catch (Exception e) {
			logger.error("", e);
			logger.error("SQL ERROR: "+sql);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("deletePlayer end");
        }
	}
	
	/**
	 * Stores is_recent as 1 or 0 to match the is_recent=1 filter in getChatPlayerIsRecent. Only
	 * updates an existing row, returning 0 when the contact is not stored.
	 */
	public synchronized int updatePlayerIsRecent(long pstid, long self_pstid, boolean is_recent){
        SQLiteDatabase db = null;
		try {
            lock.lock();
            db = getWritableDatabase();
            logger.info("updatePlayerIsRecent start");

			ContentValues cv = new ContentValues();
			cv.put("is_recent", String.valueOf(is_recent?1:0));
			String where = "pstid=? and self_pstid=?";
			String[] values = {String.valueOf(pstid), String.valueOf(self_pstid)};
			return db.update("tb_chat_player", cv, where, values);
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("updatePlayerIsRecent end");
        }
	}
	
	/**
	 * Records the latest message preview on an existing contact row: last_time as milliseconds and
	 * chat_type as its numeric value. lastTime and chat_type must be non-null, or -1 is returned;
	 * a missing row gives 0.
	 */
	public synchronized int updatePlayerLastMsg(long pstid, long self_pstid, Timestamp lastTime, String msg, ChatType chat_type){
        SQLiteDatabase db = null;
		try {
            lock.lock();
            db = getWritableDatabase();
            logger.info("updatePlayerIsRecent start");
			ContentValues cv = new ContentValues();
			cv.put("last_time", String.valueOf(lastTime.getTime()));
			cv.put("last_msg", msg);
			cv.put("chat_type", String.valueOf(chat_type.value));
			String where = "pstid=? and self_pstid=?";
			String[] values = {String.valueOf(pstid), String.valueOf(self_pstid)};
			return db.update("tb_chat_player", cv, where, values);
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("updatePlayerIsRecent end");
        }
	}
	
	/**
	 * Sets the unread count to the given value rather than adding to it; returns rows updated, or
	 * -1 on exception.
	 */
	public synchronized int updatePlayerUnreadCount(long pstid, long self_pstid, int count){
		SQLiteDatabase db = null;
        logger.info("updatePlayerUnreadCount start");
		try {
            lock.lock();
            db = getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put("unread_msg_count", String.valueOf(count));
			String where = "pstid=? and self_pstid=?";
			String[] values = {String.valueOf(pstid), String.valueOf(self_pstid)};
			return db.update("tb_chat_player", cv, where, values);
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("updatePlayerUnreadCount end");
        }
	}
	
	/**
	 * Lists the contacts flagged recent for one local account: an empty list when none are, null
	 * on exception. is_recent itself is filtered on but not copied into ChatPlayer.
	 */
	public synchronized List<ChatPlayer> getChatPlayerIsRecent(long self_pstid){
		SQLiteDatabase db = null;
		Cursor c = null;
        logger.info("getChatPlayerIsRecent start");
		try {
            lock.lock();
            db = getReadableDatabase();
			StringBuilder sb = new StringBuilder()
			.append("select pstid, self_pstid, chat_type, nick, head_img_url, is_delete, last_msg, last_time, is_online, is_mobile_online, unread_msg_count, sex from tb_chat_player");
			sb.append(" where is_recent=1");
			sb.append(" and self_pstid=").append(String.valueOf(self_pstid));
			String sql = sb.toString();
			c = db.rawQuery(sql, null);
			ChatPlayer player;
			List<ChatPlayer> list = new ArrayList<ChatPlayer>();
			if(c.moveToFirst()){
				do {
					player = new ChatPlayer();
					player.pstid = c.getLong(c.getColumnIndex("pstid"));
					player.chatType = ChatType.toChatType(c.getInt(c.getColumnIndex("chat_type")));
					player.nick = c.getString(c.getColumnIndex("nick"));
					player.headImgUrl = c.getString(c.getColumnIndex("head_img_url"));
					// Stored flags are read as integers, and only 1 counts as true.
					player.isDelete = c.getInt(c.getColumnIndex("is_delete"))==1;
					player.lastMsg = c.getString(c.getColumnIndex("last_msg"));
					player.lastTime = new Timestamp(c.getLong(c.getColumnIndex("last_time")));
					player.isOnline = c.getInt(c.getColumnIndex("is_online"))==1;
					player.isMobileOnline = c.getInt(c.getColumnIndex("is_mobile_online"))==1;
					player.unreadMsgCount = c.getInt(c.getColumnIndex("unread_msg_count"));
					player.sex = Sex.ParseInt(c.getInt(c.getColumnIndex("sex")));
					player.selfPstid = c.getLong(c.getColumnIndex("self_pstid"));
					list.add(player);
				} while (c.moveToNext());
			}
			return list;
		} catch (Exception e) {
			logger.error("", e);
			return null;
		}finally{
			if (c != null) c.close();
			if (db != null) db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("getChatPlayerIsRecent end");
        }
	}
	
	/**
	 * Returns the contact row for pstid under self_pstid, or null when it is not stored or an
	 * exception occurs.
	 */
	public synchronized ChatPlayer getPlayer(long pstid, long self_pstid){
		SQLiteDatabase db = null;
		Cursor c = null;
        logger.info("getPlayer start");
		try {
            lock.lock();
            db = getReadableDatabase();
			StringBuilder sb = new StringBuilder()
			.append("select pstid, self_pstid, chat_type, nick, head_img_url, is_delete, last_msg, last_time, is_online, is_mobile_online, unread_msg_count, sex from tb_chat_player");
			sb.append(" where pstid="+pstid).append(" and self_pstid=").append(self_pstid);
			String sql = sb.toString();
			c = db.rawQuery(sql, null);
			ChatPlayer player = null;
			if(c.getCount()>0 && c.moveToFirst()){
				player = new ChatPlayer();
				player.pstid = c.getLong(c.getColumnIndex("pstid"));
				player.chatType = ChatType.toChatType(c.getInt(c.getColumnIndex("chat_type")));
				player.nick = c.getString(c.getColumnIndex("nick"));
				player.headImgUrl = c.getString(c.getColumnIndex("head_img_url"));
				player.isDelete = c.getInt(c.getColumnIndex("is_delete"))==1;
				player.lastMsg = c.getString(c.getColumnIndex("last_msg"));
				player.lastTime = new Timestamp(c.getLong(c.getColumnIndex("last_time")));
				player.isOnline = c.getInt(c.getColumnIndex("is_online"))==1;
				player.isMobileOnline = c.getInt(c.getColumnIndex("is_mobile_online"))==1;
				player.unreadMsgCount = c.getInt(c.getColumnIndex("unread_msg_count"));
				player.sex = Sex.ParseInt(c.getInt(c.getColumnIndex("sex")));
				player.chatType = ChatType.toChatType(c.getInt(c.getColumnIndex("chat_type")));
				player.selfPstid = c.getLong(c.getColumnIndex("self_pstid"));
			}
			return player;
		} catch (Exception e) {
			logger.error("", e);
			return null;
		}finally{
			if (c != null) c.close();
			if (db != null) db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("getPlayer end");
        }
	}
	
	/**
	 * A null or empty idList returns an empty list without opening the database.
	 */
	public synchronized List<ChatPlayer> getPlayerList(List<Long> idList, long selfPstid){
		if(idList==null || idList.isEmpty()){
			return new ArrayList<ChatPlayer>();
		}
		SQLiteDatabase db = null;
		Cursor c = null;
        logger.info("getPlayerList start");
		try {
            lock.lock();
            db = getReadableDatabase();
			StringBuilder sb = new StringBuilder()
			.append("select pstid, self_pstid, chat_type, nick, head_img_url, is_delete, last_msg, last_time, is_online, is_mobile_online, unread_msg_count, sex from tb_chat_player");
			// The ids are joined with commas into the IN clause. Row order is whatever SQLite
			// returns, not idList's order, and ids without a stored row are simply absent from the
			// result.
			sb.append(" where pstid in (").append(StringUtil.join(",", idList)).append(")");
			sb.append(" and self_pstid=").append(selfPstid);
			String sql = sb.toString();
			c = db.rawQuery(sql, null);
			ChatPlayer player;
			List<ChatPlayer> list = new ArrayList<ChatPlayer>();
			if(c.moveToFirst()){
				do {
					player = new ChatPlayer();
					player.pstid = c.getLong(c.getColumnIndex("pstid"));
					player.chatType = ChatType.toChatType(c.getInt(c.getColumnIndex("chat_type")));
					player.nick = c.getString(c.getColumnIndex("nick"));
					player.headImgUrl = c.getString(c.getColumnIndex("head_img_url"));
					player.isDelete = c.getInt(c.getColumnIndex("is_delete"))==1;
					player.lastMsg = c.getString(c.getColumnIndex("last_msg"));
					player.lastTime = new Timestamp(c.getLong(c.getColumnIndex("last_time")));
					player.isOnline = c.getInt(c.getColumnIndex("is_online"))==1;
					player.isMobileOnline = c.getInt(c.getColumnIndex("is_mobile_online"))==1;
					player.unreadMsgCount = c.getInt(c.getColumnIndex("unread_msg_count"));
					player.sex = Sex.ParseInt(c.getInt(c.getColumnIndex("sex")));
					player.selfPstid = c.getLong(c.getColumnIndex("self_pstid"));
					player.chatType = ChatType.toChatType(c.getInt(c.getColumnIndex("chat_type")));
					list.add(player);
				} while (c.moveToNext());
			}
			// An empty list means no matching rows; null means an exception occurred.
			return list;
		} catch (Exception e) {
			logger.error("", e);
			return null;
		}finally{
			if (c != null) c.close();
			if (db != null) db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("getPlayerList end");
        }
	}
	
	/**
	 * Writes both online flags as 1 or 0 on an existing contact row; returns rows updated, or -1
	 * on exception.
	 */
	public synchronized int updatePlayerForOnline(long pstid, long self_pstid, boolean online, boolean mobile_online){
        SQLiteDatabase db = null;
        logger.info("updatePlayerForOnline start");
		try {
            lock.lock();
            db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("is_online", String.valueOf(online?1:0));
			cv.put("is_mobile_online", String.valueOf(mobile_online?1:0));
			String where = "pstid=? and self_pstid=?";
			String[] values = {String.valueOf(pstid), String.valueOf(self_pstid)};
			return db.update("tb_chat_player", cv, where, values);
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("updatePlayerForOnline end");
        }
	}
	
	/**
	 * Adds one relation row. A triple that already exists is rejected by the primary key, and
	 * insert returns -1 without throwing. Only IllegalArgumentException is caught, so a null
	 * socialType's NullPointerException reaches the caller.
	 */
	public synchronized void insertChatRelation(long pstid, long selfPstid, SocialType socialType){
		SQLiteDatabase db = null;
        logger.info("insertChatRelation start");
		try {
            lock.lock();
            db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("pstid", pstid);
			cv.put("self_pstid", selfPstid);
			cv.put("social_type", socialType.type);
			db.insert("tb_chat_relation", null, cv);
		} catch (IllegalArgumentException  e) {
			e.printStackTrace();
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("insertChatRelation end");
        }
	}
	
	/**
	 * REPLACE INTO removes any row that conflicts on the key and inserts the new one. Because
	 * every column is part of the key, repeated calls leave exactly one row and never fail on a
	 * duplicate. Returns 0, or -1 on exception.
	 */
	public synchronized int replaceChatRelation(long pstid, long selfPstid, SocialType socialType){
		String sql = "";
		SQLiteDatabase db = null;
		try {
            lock.lock();
            db = getWritableDatabase();
            logger.info("replaceChatRelation start");
			StringBuilder sb = new StringBuilder()
			.append("REPLACE INTO tb_chat_relation");
			sb.append(" (pstid,self_pstid, social_type) VALUES (")
			.append(String.valueOf(pstid))
			.append(", ").append(String.valueOf(selfPstid))
			.append(", ").append(String.valueOf(socialType.type))
			.append(")");
			sql = sb.toString();
			db.execSQL(sql);
			return 0;
		} catch (Exception e) {
			logger.error("", e);
			logger.error("SQL ERROR: "+sql);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("replaceChatRelation end");
        }
	}
	
	/**
	 * Removes one relation triple; returns rows deleted, 0 or 1 given the key, or -1 on exception.
	 */
	public synchronized int deleteChatRelation(long pstid, long selfPstid, SocialType socialType){
        SQLiteDatabase db = null;
        logger.info("deleteChatRelation start");
		try {
            lock.lock();
            db = getWritableDatabase();

			String where = "pstid=? and self_pstid=? and social_type=?";
			String[] whereValue = {String.valueOf(pstid), String.valueOf(selfPstid), String.valueOf(socialType.type)};
			return db.delete("tb_chat_relation", where, whereValue);
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("deleteChatRelation end");
        }
	}
	
	/**
	 * Removes one social type's relations to several players in a single delete; returns the
	 * number removed, or -1 on exception.
	 */
	public synchronized int deleteChatRelation(List<Long> pstid, long selfPstid, SocialType socialType){
        SQLiteDatabase db = null;
        logger.info("deleteChatRelation start");
		try {
            lock.lock();
            db = getWritableDatabase();

			// ids are numeric, so the list is inlined; a single '?' would bind the whole list as one string
			String where = "pstid in (" + StringUtil.join(",", pstid) + ") and self_pstid=? and social_type=?";
			String[] whereValue = {String.valueOf(selfPstid), String.valueOf(socialType.type)};
			return db.delete("tb_chat_relation", where, whereValue);
		} catch (Exception e) {
			logger.error("", e);
			return -1;
		}finally{
			if(db!=null)db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("deleteChatRelation end");
        }
	}
	
	/**
	 * Applies a relation diff for one account and social type in one transaction. A null
	 * socialType returns before the lock is taken. Null or empty lists are skipped.
	 */
	public synchronized void modifyChatRelation(List<Long> addedList, List<Long> removedList, long selfPstid, SocialType socialType){
		SQLiteDatabase db = null;
		if(socialType==null)return;
		try {
            lock.lock();
            db = getWritableDatabase();
            logger.info("modifyChatRelation start");
			db.beginTransaction();
			// Removal runs before insertion, so a pstid that appears in both lists ends up stored.
			if(removedList!=null && removedList.size()>0){
				String pstidString = StringUtil.join(",", removedList);
				String where = "pstid in (" + pstidString + ") and self_pstid=? and social_type=?";
				String[] whereValue = {String.valueOf(selfPstid), String.valueOf(socialType.type)};
                int count = db.delete("tb_chat_relation", where, whereValue);
                System.out.println("removed count: " + count);
			}
			if(addedList!=null && addedList.size()>0){
				ContentValues cv = new ContentValues();
				// An added pstid already stored under this type is rejected by the key, and insert
				// returns -1 without throwing, so the loop continues.
				for(long pstid : addedList){
					cv.put("pstid", pstid);
					cv.put("self_pstid", selfPstid);
					cv.put("social_type", socialType.type);
					db.insert("tb_chat_relation", null, cv);
					cv.clear();
				}
			}
			// The commit point: endTransaction in finally keeps the changes only if this line was
			// reached. Only IllegalArgumentException is caught, so other failures roll back and
			// propagate.
			db.setTransactionSuccessful();
		} catch (IllegalArgumentException  e) {
			logger.error("", e);
		}finally{
			if(db!=null){
				db.endTransaction();
				db.close();
			}
            if (lock.isLocked())
                lock.unlock();
            logger.info("modifyChatRelation end");
        }
	}
	
	/**
	 * Returns the pstids holding the given relation to selfPstid, or an empty list when there are
	 * none. A null social fails inside the try block, so it also yields an empty list.
	 */
	public synchronized List<Long> getChatRelation(long selfPstid, SocialType social){
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
            lock.lock();
            db = getReadableDatabase();
            logger.info("getChatRelation start");
            System.out.println("updateChatMsgForSend start");
			StringBuilder sb = new StringBuilder()
			.append("select pstid, social_type from tb_chat_relation");
			sb.append(" where self_pstid=").append(selfPstid).append(" and social_type=").append(social.type);
			String sql = sb.toString();
			c = db.rawQuery(sql, null);
			List<Long> list = new ArrayList<Long>();
			if(c.moveToFirst()){
				do {
					list.add(c.getLong(c.getColumnIndex("pstid")));
				} while (c.moveToNext());
			}
			return list;
		} catch (Exception e) {
			logger.error("", e);
			return new ArrayList<Long>();
		}finally{
			if (c != null) c.close();
			if (db != null) db.close();
            if (lock.isLocked())
                lock.unlock();
            logger.info("getChatRelation end");
        }
	}
}
