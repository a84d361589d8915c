/*
 * Row of tb_chat_player: one conversation entry in a chat list, holding the peer or channel, the
 * last message, the unread count and some flags. belongChat decides whether a given message
 * belongs to this entry.
 */
package cynedor.model.db.chat;

import framework.db.Column;
import framework.db.PK;
import framework.db.Table;

import java.sql.Timestamp;

import cynedor.constants.Sex;
import cynedor.constants.enums.ChatType;
import cynedor.model.db.AbstractEntity;
import cynedor.constants.CharacterDefine;

@Table(name = "tb_chat_player")
public class ChatPlayer extends AbstractEntity {

	@Column(name = "pstid")
	@PK
	public long pstid;
	@Column(name = "self_pstid")
	public long selfPstid;
	@Column(name = "nick")
	public String nick;
	@Column(name = "last_msg")
	public String lastMsg;
	@Column(name = "last_time")
	public Timestamp lastTime;
	@Column(name = "unread_msg_count")
	public int unreadMsgCount;
	@Column(name = "chat_type")
	public ChatType chatType;
	@Column(name = "is_online")
	public boolean isOnline;
	@Column(name = "sex")
	public Sex sex;
	@Column(name = "is_delete")
	public boolean isDelete;
	@Column(name = "head_img_url")
	public String headImgUrl = "";
	
	@Column(name = "is_mobile_online")
	public boolean isMobileOnline = true;
	
	/**
	 * Returns 0 whatever the pstid is; setPK ignores its argument.
	 */
	@Override
	public long getPK() {
		return 0;
	}

	@Override
	public void setPK(long pk) {
	}

	/**
	 * A null message never matches. Private and lover entries match when this pstid is either the
	 * sender or the target. Guild, family and friend channel entries need the same source type and
	 * the fixed default id for that channel, not a live guild or clan lookup. MOBILE_SYSTEM and
	 * other types always yield false.
	 */
	public boolean belongChat(ChatMsg chat) {
		boolean result = false;
		if (chat != null) {
			if ((chatType == ChatType.PRIVATE) || (chatType == ChatType.LOVER)) {
				if ((chat.getSourceType() == ChatType.PRIVATE)
						|| (chat.getSourceType() == ChatType.LOVER)) {
					if (pstid == chat.getMsgSenderPstid()
							|| pstid == chat.getMsgTargetPstid()) {
						result = true;
					}
				}
			} else if (chatType == ChatType.GUILD) {
				if (chatType == chat.getSourceType()) {
					if (chat.getSourceId() == CharacterDefine.DEFAULT_GUILD_ID) {
						result = true;
					}
				}
			} else if (chatType == ChatType.FAMILY) {
				if (chatType == chat.getSourceType()) {
					if (chat.getSourceId() == CharacterDefine.DEFAULT_CLAN_ID) {
						result = true;
					}
				}
			} else if (chatType == ChatType.FRIEND_CHANNEL) {
				if (chatType == chat.getSourceType()) {
					if (chat.getSourceId() == CharacterDefine.DEFAULT_FRIEND_CHANNEL_ID) {
						result = true;
					}
				}
			}
		}

		return result;
	}
}
