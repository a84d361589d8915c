/*
 * Result codes that a chat send can return, each with a fixed int. toSendStatus turns a received
 * int back into a constant and treats any code it does not recognise as a plain failure.
 */
package cynedor.constants.enums;

/**
 * Comment      : 发送聊天消息结果枚举
 */
public enum SendResult {
	// 发布世界信息的结果
	CHAT_NO_GROUP(-1),
	CHAT_OK(0),
	CHAT_FAIL(1),
	CHAT_TOOFAST(2),
	CHAT_OFFLINE(3),
	CHAT_NOPROP(4),
	CHAT_Peerage_Limit(5),	// 爵位等级限制	
	CHAT_MASKCHAT(6),	// 用户被屏蔽聊天信息
	CHAT_NOT_MARRIED(7),	//你没有结婚
	CHAT_IS_GM(8),	//GM暂时不支持
	CHAT_GUILD_MASKCHAT(-987),	//用户被帮屏蔽聊天信息
	CHAT_CLAN_MASKCHAT(-998),	//用户被宗族屏蔽聊天信息
	;
	public int value = 0;
	
	SendResult(int v) {
		value = v;
	}
	
	/**
	 * Maps a numeric code to its constant. For example, 5 gives CHAT_Peerage_Limit and -998 gives
	 * CHAT_CLAN_MASKCHAT. Any unlisted code, such as 9, takes the default branch and yields
	 * CHAT_FAIL.
	 */
	public static SendResult toSendStatus(int value) {
		SendResult e = CHAT_FAIL;
		
		switch(value) {
		case -1: e = CHAT_NO_GROUP; break;
		case 0: e = CHAT_OK; break;
		case 1: e = CHAT_FAIL; break;
		case 2: e = CHAT_TOOFAST; break;
		case 3: e = CHAT_OFFLINE; break;
		case 4: e = CHAT_NOPROP; break;
		case 5: e = CHAT_Peerage_Limit;break;
		case 6: e = CHAT_MASKCHAT;break;
		case 7: e = CHAT_NOT_MARRIED; break;
		case 8: e = CHAT_IS_GM; break;
		case -987: e = CHAT_GUILD_MASKCHAT; break;	//用户被帮屏蔽聊天信息
		case -998: e = CHAT_CLAN_MASKCHAT; break;	//用户被宗族屏蔽聊天信息
		default:
			e = CHAT_FAIL;
		}
		
		return e;
	}
	
	public int getValue() {
		return value;
	}
}
