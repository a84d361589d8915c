/*
 * Holds the SQLite schema for the local database as string constants: the file name and version,
 * then for each table its name, a CREATE statement and a SELECT prefix. Every SELECT string ends
 * at the table name with no WHERE or ORDER BY, so any filter, ordering or paging has to be
 * appended to it. The DDL is built by concatenation, and each fragment carries its own trailing
 * space or ", " separator. Dropping one of them merges two column definitions into a single
 * invalid one.
 */
package cynedor.db;

public class DBConstants {	
	public final static String DB_NAME = "cynedor.db";
	public final static int DB_VERSION = 1;

	public final static String TABLE_CHAR_INFO = "tb_char_info";
	/**
	 * pstid is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid alias.
	 * last_update_time is filled with the local time at insert when no value is given, and
	 * avatar_info is the only column with no default.
	 */
	public final static String CREATE_TABLE_CHAR_INFO = 
			"create table " + TABLE_CHAR_INFO + "(" +
					  "pstid " 		 			+ "INTEGER PRIMARY KEY, " +
					  "nickname " 		 		+ "varchar(32) not null default '', " +
					  "head_image_url " 		+ "varchar(172) not null default '', " +
					  "daren_month " 			+ "int default 0" + ", " +
					  "author_level " 			+ "int default 0" + ", " +
					  "is_online "				+ "boolean default false" + ", " +
					  "last_update_time "		+ "datetime default (datetime('now', 'localtime'))" + ", " +
					  "avatar_info "			+ "blob" +
					");";
	/**
	 * The result columns come back in this order, with pstid at index 0 and avatar_info at index
	 * 7.
	 */
	public final static String SELECT_CHAR_INFO = "select pstid, nickname," +
			"head_image_url,daren_month,author_level,is_online, last_update_time " +
			",avatar_info from " +
			TABLE_CHAR_INFO;
	
	public final static String TABLE_GUILD_MEMBER = "tb_guild_member";
	/**
	 * The composite key allows one row per (guild_id, member_id) pair, so inserting the same pair
	 * twice breaks the constraint.
	 */
	public final static String CREATE_TABLE_GUILD_MEMBER = 
			"create table " + TABLE_GUILD_MEMBER + "(" +
					  "guild_id "   		    + "bigint, " +
					  "member_id "       		+ "bigint, " +
					  "primary key (guild_id,member_id));";
	public final static String SELECT_GUILD_MEMBER = 
					"select guild_id, member_id from " +
					TABLE_GUILD_MEMBER;

	public final static String TABLE_GUILD_INFO = "tb_guild_info";
	/**
	 * Time columns here are bigint with default 0 rather than datetime, and custom_badge is an
	 * untyped blob.
	 */
	public final static String CREATE_TABLE_GUILD_INFO = 
			"create table " + TABLE_GUILD_INFO + "(" +
					  "guild_id " 		 		+ "INTEGER PRIMARY KEY" + ", " +
					  "chief_id " 		 		+ "bigint" + ", " + 
					  "chief_name " 		 	+ "varchar(32) not null default ''" + ", " + 
					  "chief_qq "		 		+ "bigint" + ", " +
					  "level "		 	    	+ "int default 0" + ", " +
					  "gold " 		 			+ "int default 0" + ", " +
					  "silver " 		 		+ "int default 0" + ", " +
					  "copper " 		 		+ "int default 0" + ", " +
					  "glory " 		 			+ "int default 0" + ", " +
					  "intro " 		 			+ "varchar(256) not null default ''" + ", " +
					  "bulletin " 		 		+ "varchar(256) not null default ''" + ", " +
					  "color " 		 			+ "int default 0" + ", " +
					  "color_rgb " 		 		+ "int default 0" + ", " +
					  "badge " 		 			+ "int default 0" + ", " +
					  "custom_badge "  	 		+ "blob" + ", " +
					  "create_time "			+ "bigint default 0" + ", " +
					  "max_activity " 		 	+ "int default 0" + ", " +
					  "max_activity_time " 		+ "bigint default 0" + ", " +
					  "max_online " 		 	+ "int default 0" + ", " +
					  "max_online_time " 		+ "bigint default 0" + ", " +
					  "member_count " 		 	+ "int default 0" + ", " +
					  "apply_enable " 		 	+ "int default 0" +
					"); ";
	public final static String SELECT_GUILD_INFO = 
					"select guild_id,chief_id, chief_name," +
					"chief_qq,level,gold,silver,copper,glory,intro," +
					"bulletin,color,color_rgb, badge,custom_badge, " +
					"create_time,max_activity," +
					"max_activity_time,max_online,max_online_time, " +
					"member_count,apply_enable " +
					"from " + TABLE_GUILD_INFO;
	
	public final static String TABLE_OFFICIAL_NEWS = "tb_official_news";
	
	public final static String TABLE_CHAT_PLAYER = "tb_chat_player";
	/**
	 * Rows are keyed by the (pstid, self_pstid) pair, so the same pstid can appear once for each
	 * self_pstid. chat_type defaults to 2, and is_online and is_mobile_online default to true.
	 */
	public final static String CREATE_TABLE_CHAT_PLAYER = 
			"create table " + TABLE_CHAT_PLAYER + "( pstid " + "bigint, " +
					  "self_pstid " 	    + "bigint, " +
					  "nick " 	    		+ "varchar(32) not null default '', " +
					  "head_img_url "		+ "varchar(256) not null default '', " +
					  "is_delete "		 	+ "boolean default false" + "," +
					  "last_time "		 	+ "bigint default 0" + ", " +
					  "last_msg "		 	+ "varchar(1024) not null default ''" + ", " +
					  "chat_type "		 	+ "int default 2" + ", " +
					  "is_online "   		+ "boolean default true" + ", " +
					  "is_mobile_online "   + "boolean default true" + "," +
					  "unread_msg_count "   + "int default 0" + ", " +
					  "sex "			 	+ "int default 0" + ", " +
					  "is_recent "		 	+ "boolean default 0" + "," +
					  " primary key (pstid,self_pstid));";
	/**
	 * The select order differs from the table order, with chat_type third. is_recent is not among
	 * the twelve selected columns.
	 */
	public final static String SELECT_CHAT_PLAYER = "select pstid, self_pstid, chat_type," +
			" nick, head_img_url, is_delete, last_msg, last_time, is_online," +
			" is_mobile_online, unread_msg_count, sex from " +
			TABLE_CHAT_PLAYER;
	
	public final static String TABLE_CHAT_MSG = "tb_chat_msg";
	/**
	 * AUTOINCREMENT makes SQLite hand out msg_id values that are never reused, even after rows are
	 * deleted.
	 */
	public final static String CREATE_TABLE_CHAT_MSG = 
			"create table " + TABLE_CHAT_MSG + "(" +
					  "msg_id " 		     	+ "INTEGER PRIMARY KEY autoincrement, " + 
					  "belong_pstid " 		+ "bigint," +
					  "msg_content "   	 	+ "varchar(1024), " +
					  "msg_time "			+ "bigint default 0" + ", " +
					  "msg_sender_pstid "	+ "bigint, " +
					  "msg_sender_name "	+ "varchar(32), " +
					  "msg_target_pstid "   + "bigint, " +
					  "msg_target_name "	+ "varchar(32), " +
					  "is_deleted " 		+ "boolean default false" + ", " +
					  "source_id "			+ "bigint default 0" + ", " +
					  "source_type "		+ "int default 0" + ", " +
					  "send_status "		+ "int default 0" + ", " +
					  "is_roll "			+ "boolean default false" +
					");";
	/**
	 * belong_pstid is not in the result set; a filter on it has to be appended as a WHERE clause.
	 */
	public final static String SELECT_CHAT_MSG = "select msg_id, msg_content," +
			"msg_time , msg_sender_pstid,msg_sender_name,msg_target_pstid," +
			" msg_target_name, source_id,source_type, is_deleted, " +
			"send_status, is_roll from " + TABLE_CHAT_MSG;
	
	public final static String TABLE_CHAT_RELATION = "tb_chat_relation";
	/**
	 * social_type is part of the key, so one (pstid, self_pstid) pair can hold one row for each
	 * distinct social type.
	 */
	public final static String CREATE_TABLE_CHAT_RELATION = 
			"create table " + TABLE_CHAT_RELATION + "(" +
					  "pstid " 				+ "bigint, " +
					  "self_pstid "			+ "bigint, " +
					  "social_type "		+ "int default 0, " +
					  "primary key (pstid,self_pstid, social_type));";
	public final static String SELECT_CHAT_RELATION = 
			"select pstid, social_type from " + 
			TABLE_CHAT_RELATION;

	/**
	 * Page size shared with callers: ten rows per page.
	 */
	public static final int RECORDS_PER_PAGE = 10;
	
	/**
	 * Ends at VALUES, so callers must append one or more parenthesised tuples of twelve values in
	 * exactly this column order. REPLACE first deletes any row with the same (pstid, self_pstid)
	 * and then inserts. Columns not listed here, such as is_recent, therefore return to their
	 * defaults.
	 */
	public static final String REPLACE_CHAT_PALYER = "REPLACE INTO " + 
			TABLE_CHAT_PLAYER + " (pstid, self_pstid, chat_type," +
			" nick, head_img_url, is_delete, last_time," +
			"last_msg, is_online, is_mobile_online, " +
			"unread_msg_count, sex) VALUES ";
	
	/**
	 * Returns the rowid of the latest successful insert on the same connection; after an insert
	 * into tb_chat_msg that rowid is the new msg_id.
	 */
	public static final String SELECT_LAST_INSERT_ROW = "select last_insert_rowid();";
}
