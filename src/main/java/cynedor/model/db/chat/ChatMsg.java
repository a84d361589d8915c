/*
 * Row of tb_chat_msg: one chat message with its sender, its target, and a source id and type that
 * tell which conversation it belongs to. A new message starts as private, sent, not deleted and
 * not a roll, with id -1. isComing decides the message's direction relative to a viewer, and
 * belongChat matches it to a conversation. For guild and family chats, belongChat reads the
 * current guild or clan from GuildService and ClanService, so its result depends on their state at
 * call time.
 */
package cynedor.model.db.chat;

import framework.db.AutoIncreasement;
import framework.db.Column;
import framework.db.PK;
import framework.db.Table;
import framework.net.clan.CMobileClanInfo;
import framework.net.guild.CMobileGuildSimpleInfo;

import java.sql.Timestamp;

import cynedor.constants.enums.ChatType;
import cynedor.constants.enums.SendStatus;
import cynedor.model.db.AbstractEntity;
import cynedor.service.Clan.ClanService;
import cynedor.service.guild.GuildService;
import cynedor.constants.CharacterDefine;

@Table(name = "tb_chat_msg")
public class ChatMsg extends AbstractEntity {

	/**
	 * Marked auto-increment; every constructor sets -1 until setMsgId or setPK stores a real id.
	 */
	@AutoIncreasement
	@Column(name = "msg_id")
	@PK
	private long msgId;

	@Column(name = "msg_content")
	private String msgContent;

	@Column(name = "msg_time")
	private Timestamp msgTime;

	@Column(name = "msg_sender_pstid")
	private long msgSenderPstid;

	@Column(name = "msg_sender_name")
	private String msgSenderName;

	@Column(name = "msg_target_pstid")
	private long msgTargetPstid;

	@Column(name = "msg_target_name")
	private String msgTargetName;

	/**
	 * the pstid or guild id etc
	 */
	@Column(name = "source_id")
	private long sourceId;

	/**
	 * Defaults to PRIVATE, which the six-argument constructor leaves in place.
	 */
	@Column(name = "source_type")
	private ChatType sourceType = ChatType.PRIVATE;

	@Column(name = "is_deleted")
	private boolean isDeleted = false;
	
	@Column(name = "send_status")
	private SendStatus sendStatus = SendStatus.SENT;

	/**
	 * 是否是摇一摇	true 是	false 不是 默认false
	 */
	@Column(name = "is_roll")
	private boolean mIsRoll = false;
	
	public ChatMsg(){
		msgId = -1;
	}

	/**
	 * Note the parameter order: the target's name comes before the sender's name. sourceId is 0
	 * and sourceType keeps its PRIVATE default.
	 */
	public ChatMsg(String msgContent, Timestamp msgTime, long msgSenderPstid,
			long msgTargetPstid, String playerName, String senderName) {
		this.msgId = -1;
		this.msgContent = msgContent;
		this.msgTime = msgTime;
		this.msgSenderPstid = msgSenderPstid;
		this.msgSenderName = senderName;
		this.msgTargetPstid = msgTargetPstid;
		this.msgTargetName = playerName;
		this.sourceId = 0;
	}
	
	// contain source id and type
		public ChatMsg(String msgContent, Timestamp msgTime,
				long msgSenderPstid, String msgSenderName, long msgTargetPstid,
				String msgTargetName, long sourceId, ChatType sourceType) {
			this.msgId = -1;
			this.msgContent = msgContent;
			this.msgTime = msgTime;
			this.msgSenderPstid = msgSenderPstid;
			this.msgSenderName = msgSenderName;
			this.msgTargetPstid = msgTargetPstid;
			this.msgTargetName = msgTargetName;
			this.sourceId = sourceId;
			this.sourceType = sourceType;

		}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public Timestamp getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(Timestamp msgTime) {
		this.msgTime = msgTime;
	}

	public long getMsgSenderPstid() {
		return msgSenderPstid;
	}

	public void setMsgSenderPstid(long msgSenderPstid) {
		this.msgSenderPstid = msgSenderPstid;
	}

	public String getMsgSenderName() {
		return msgSenderName;
	}

	public void setMsgSenderName(String msgSenderName) {
		this.msgSenderName = msgSenderName;
	}

	public long getSourceId() {
		return sourceId;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	public ChatType getSourceType() {
		return sourceType;
	}

	public void setSourceType(ChatType sourceType) {
		this.sourceType = sourceType;

	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public long getMsgTargetPstid() {
		return msgTargetPstid;
	}

	public void setMsgTargetPstid(long msgTargetPstid) {
		this.msgTargetPstid = msgTargetPstid;
	}

	public String getMsgTargetName() {
		return msgTargetName;
	}

	public void setMsgTargetName(String msgTargetName) {
		this.msgTargetName = msgTargetName;
	}

	/**
	 * True when someone other than pstid sent a message addressed to pstid, or sent any system
	 * message. Example: a MOBILE_SYSTEM message from 100 is incoming for viewer 5 but not for
	 * viewer 100.
	 */
	public boolean isComing(long pstid) {
		boolean isOtherSend = false;
		if (msgTargetPstid == pstid || sourceType == ChatType.MOBILE_SYSTEM) {
			if (msgSenderPstid != pstid) {
				isOtherSend = true;
			}
		}
		return isOtherSend;
	}
	
	public SendStatus getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(SendStatus sendStatus) {
		this.sendStatus = sendStatus;
	}

	@Override
	public long getPK() {
		return msgId;
	}

	@Override
	public void setPK(long pk) {
		this.msgId = pk;
	}

	public boolean isRoll() {
		return mIsRoll;
	}

	public void setIsRoll(boolean isRoll) {
		this.mIsRoll = isRoll;
	}

	@Override
	public String toString() {
		return msgId + ", " + msgTime + ", " + msgContent + ", "
				+ msgSenderName + "(" + msgSenderPstid + "), " + ", "
				+ msgTargetName + "(" + msgTargetPstid + "), ";
	}
	
	/**
	 * Private and lover messages match in either direction between the two pstids. Guild, family,
	 * system and friend channel messages need the same source type plus a matching source id. Any
	 * other type yields false, and friendPstid is used only for private and lover chats.
	 */
	public boolean belongChat(long bodyPstid, long friendPstid, ChatType type)
	{
		boolean result = false;
		
		if(type == ChatType.PRIVATE || type == ChatType.LOVER)
		{
			if ((getSourceType() == ChatType.PRIVATE || getSourceType() == ChatType.LOVER))
			{
				// && binds tighter than ||, so this reads as (sender is body and target is friend)
				// or (target is body and sender is friend). Example: sender 7 and target 9 match
				// body 9 with friend 7.
				if ((getMsgSenderPstid() == bodyPstid && getMsgTargetPstid() == friendPstid) ||
						(getMsgTargetPstid() == bodyPstid) && getMsgSenderPstid() == friendPstid)
				{
					result = true;
				}
			}
		}
		else if(type == ChatType.GUILD)
		{
			if(type == getSourceType())
			{
				// Compared against the guild currently held by GuildService; when none is loaded,
				// no guild message counts as belonging.
				CMobileGuildSimpleInfo info = GuildService.Ins().getGuildInf();
				if (info != null) {
					if (getSourceId() == info.guildId) {
						result = true;
					}
				}
			}
		}
		else if(type == ChatType.FAMILY)
		{
			if(type == getSourceType())
			{
				// Same check against ClanService's current clan; null means no match.
				CMobileClanInfo info = ClanService.Ins().getClanInfo();
				if (info != null) {
					if (getSourceId() == info.clanId) {
						result = true;
					}
				}
			}
		}
		else  if(type == ChatType.MOBILE_SYSTEM)
		{
			if(type == getSourceType())
			{
				// System messages belong only when they come from the official id.
				if(getSourceId() == CharacterDefine.OFFICIAL_PSTID)
				{
					result = true;
				}
			}
		}
		else if(type == ChatType.FRIEND_CHANNEL)
		{
			if(type == getSourceType())
			{
				// Friend channel messages belong only to the default channel id.
				if(getSourceId() == CharacterDefine.DEFAULT_FRIEND_CHANNEL_ID)
				{
					result = true;
				}
			}
		}
		
		return result;
	}

}
