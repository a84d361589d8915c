/*
 * Result codes of a guild reward claim, each with a message for the user. getString looks up the
 * message for a code.
 */
package cynedor.constants.enums.guildBonus;

public enum GuildOpCode {
	
	GUILD_OP_SUCC(0, ""), 
	GUILD_OP_FAIL(-1, "领取失败"),
	GUILD_OP_SERVER_BUSY(-2, "服务器繁忙"),
	GUILD_OP_NEW_MEMBER(-963, "新加入成员不可领取"),
	GUILD_OP_REQUIREMENT_FAILED(-962, "未达到领取条件，领取失败"),
	GUILD_OP_REWARD_GOT(-961, "您已经领取过该奖励！");
	public int value = 0;
	public String desc = null;
	private GuildOpCode(int v, String d) {
		this.value = v;
		this.desc = d;
	}
	public int getValue() {
		return this.value;
	}
	/**
	 * Each listed code maps to its constant's desc; for example, -962 gives the
	 * requirement-not-met message. Any unlisted code, such as -5, gets the same message as
	 * GUILD_OP_FAIL.
	 */
	public static String getString(int value) {
		String name = null;
		switch (value) {
		case -963:
			name = GUILD_OP_NEW_MEMBER.desc;
			break;
		case -962:
			name = GUILD_OP_REQUIREMENT_FAILED.desc;
			break;
		case -961:
			name = GUILD_OP_REWARD_GOT.desc;
			break;
		case -2:
			name = GUILD_OP_SERVER_BUSY.desc;
			break;
		case -1: 
			name = GUILD_OP_FAIL.desc;
			break;
		case 0:
			name = GUILD_OP_SUCC.desc;
			break;
		default:
			name = GUILD_OP_FAIL.desc;
			break;
		}
		return name;
	}
}
