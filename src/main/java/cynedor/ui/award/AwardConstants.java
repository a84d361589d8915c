/*
 * Holds enums for award handling. MultipleBonusType, RewardItemType, ExtBonusType and
 * ActivityStatus pair a numeric code with a display label. Each has a lookup from code to constant
 * that falls back to an invalid or default constant for unknown codes. ServerReturnCode and
 * ActivityType carry no codes.
 */
package cynedor.ui.award;

public class AwardConstants {
	public enum ServerReturnCode {
		SEVER_RETURN_OK, SERVER_RETURN_TIME_OUT
	};

	public static enum MultipleBonusType {
		MBT_INVAILD(-1, ""), 
		MBT_EXP(0, "经验"), 
		MBT_GB(1, "G币"), 
		MBT_REPUTATION(2, "声望"), 
		MBT_GUILD_RESOURCE(3, "舞团资源"), 
		MBT_LOVE_EXP(4, "心动值"), 
		MBT_PET_EXP(5, "宠物经验"), 
		MBT_PVE_EXP(6, "pve军衔经验"),
		MBT_GPK_STAR(7, "全球挑战挑战星");
		
		public int code;
		public String des;

		MultipleBonusType(int value, String des) {
			this.code = value;
			this.des = des;
		}

	    /**
	     * Scans values() and compares code, not ordinal, despite the parameter name. get(3) gives
	     * MBT_GUILD_RESOURCE, get(-1) matches MBT_INVAILD itself, and get(8) falls through to
	     * MBT_INVAILD.
	     */
	    public static MultipleBonusType get(int ordinal) {
	        for (MultipleBonusType group : MultipleBonusType.values()) {
	            if (group.code == ordinal) {
	                return group;
	            }
	        }
	        return MBT_INVAILD;
	    }
	}
	
	public static enum RewardItemType {
		/**
		 * Codes differ from ordinals here: LRT_TYPE_ITEM has code 0 but ordinal 2, so convert with
		 * get, never with values()[code].
		 */
		LRT_TYPE_RANDOM_AWARD(-2, "随机获得奖励"),
		LRT_TYPE_INVAILD(-1, ""), 
		LRT_TYPE_ITEM(0, "物品"), 
		LRT_TYPE_EXP(1, "经验"), 
		LRT_TYPE_GB(2, "G币"), 
		LRT_TYPE_REP(3, "声望"), 
		LRT_TYPE_PET_EXP(4, "宠物经验"), 
		LRT_TYPE_TICKET(5, "点券"), 
		LRT_TYPE_HONOUR(6, "荣誉点"), 
		LRT_TYPE_LOVEEXP(7, "心动值"), 
		LRT_TYPE_EXITEM(8, "游戏外物品"), 
		LRT_TYPE_BADGE(9, "荣誉徽记"),
		LRT_TYPE_PUZZLE_PIECE(10, "拼图碎片"),
		LRT_TYPE_GUILDPROSPERITY(11, "奖励舞团繁荣度"),
		LRT_TYPE_MILITARY_EXP(12, "奖励pve军衔经验"),
		LRT_TYPE_CLAN_HEADEQUIP(13, "奖励家族头顶装饰"),
		LRT_TYPE_PVP_SCORE(14, "奖励家族pvp积分"),
		LRT_TYPE_CLAN_TREE(15, "奖励家族族谱"),
		LRT_TYPE_RAFFLE_TICKET(16, "奖励彩票"),	
		LRT_TYPE_QB(17, "金币"),
		LRT_TYPE_GPK_STAR(18, "全球挑战挑战星"),
		LRT_TYPE_GPK_SCORE(19, "全球挑战积分"),
		LRT_TYPE_HEADFRAME(20, "头像边框"),
		LRT_TYPE_PURPLE(21, "紫钻奖励"),
		LRT_TYPE_MASTER_POINT(22, "师傅点"),
        LRT_TYPE_TITLE(23, "称号"),
        LRT_TYPE_LOTTERY_CARD(24, "宝箱开启卡"),
        LRT_TYPE_VOUCHERS(25, "代金券");

		public int code;
		public String des;

		RewardItemType(int value, String des) {
			this.code = value;
			this.des = des;
		}

	    /**
	     * A linear match on code: get(0) gives LRT_TYPE_ITEM, get(-2) gives LRT_TYPE_RANDOM_AWARD,
	     * and get(26) gives LRT_TYPE_INVAILD.
	     */
	    public static RewardItemType get(int ordinal) {
	        for (RewardItemType group : RewardItemType.values()) {
	            if (group.code == ordinal) {
	                return group;
	            }
	        }
	        return LRT_TYPE_INVAILD;
	    }
	}
	
	public static enum ExtBonusType {
		MOBILE_BONUS_NULL(-1, "默认值"),
		MOBILE_BONUS_RETURN(0, "回归奖励"), 
		MOBILE_BONUS_MONTHCARD(1, "月卡奖励"),
		MOBILE_BONUS_PURPLE(2, "紫钻"), 
		MOBILE_BONUS_ZHUTIZHOU(3, "主题周"), 
		MOBILE_BONUS_LOGINMONTH(4, "月累计登录");
		
		public int code;
		public String des;

		ExtBonusType(int value, String des) {
			this.code = value;
			this.des = des;
		}

	    /**
	     * Any code outside -1 to 4, for example 5, yields MOBILE_BONUS_NULL.
	     */
	    public static ExtBonusType get(int ordinal) {
	        for (ExtBonusType group : ExtBonusType.values()) {
	            if (group.code == ordinal) {
	                return group;
	            }
	        }
	        return MOBILE_BONUS_NULL;
	    }
	}
	
	/**
	 * Has no codes, so the constant's name or ordinal is its only identity; reordering changes the
	 * ordinals.
	 */
	public static enum ActivityType {
		ACTIVITY_NORMAL, ACTIVITY_HORN, ACTIVITY_QB, ACTIVITY_TOTAL_ONLINE, 
		ACTIVITY_ON_CLOCK, ACTIVITY_LOG_IN, PRESENT_TYPE_MOBILE_FIRST_LOGIN, 
		PRESENT_TYPE_MOBILE_DAILY_LOGIN, PRESENT_TYPE_MOBILE_PERIOD_LOGIN, PRESENT_TYPE_MOBILE_EXPLORE, 
		PRESENT_TYPE_MOBILE_LOTTERY, PRESENT_TYPE_MOBILE_CHAT, PRESENT_TYPE_MOBILE_CONTINUOUS_LOGIN, 
		PRESENT_TYPE_MOBILE_TOTAL_LOGIN, GUILD_BOX_GOLD, GUILD_BOX_SILVER, 
		GUILD_BOX_COPPER, GUILD_SALARY, ACTIVITY_TICKETLOTTERY, FEEDBACK_PEERAGE,
		FEEDBACK_ACTIVEDAYS, FEEDBACK_ACTIVEVALUES, FEEDBACK_SUPER_REGISTER, FEEDBACK_LOGIN_7_DAYS,
		FEEDBACK_FIRST_CONSUME, FEEDBACK_TOTAL_CONSUME, DALIY_PAY, BACK_EXP
	}
	
	public static enum ActivityStatus{ 
		/**
		 * Each label ends with a trailing space.
		 */
		ACTIVITY_READY(0, "可领取 "), ACTIVITY_INPROGRESS(1, "活动进行中 "), 
		ACTIVITY_NOT_START(2, "活动未开始 "), ACTIVITY_AQUIRED(3, "已领取、已完成 "), 
		ACTIVITY_FINISH(4, "活动已结束 ");
		
		/**
		 * These defaults are overwritten by the constructor for every constant, since field
		 * initializers run before the constructor body.
		 */
		public int code = 4;
		public String des = "";
		
		/**
		 * Maps 0 to 4 onto their constants; any other value, such as 7 or -1, yields
		 * ACTIVITY_FINISH, the same as 4.
		 */
		public static ActivityStatus ToActivityStatus(int i) {
			switch (i) {
			case 0:
				return ActivityStatus.ACTIVITY_READY;
			case 1:
				return ActivityStatus.ACTIVITY_INPROGRESS;
			case 2:
				return ActivityStatus.ACTIVITY_NOT_START;
			case 3:
				return ActivityStatus.ACTIVITY_AQUIRED;
			case 4:
				return ActivityStatus.ACTIVITY_FINISH;
			default:
				return ActivityStatus.ACTIVITY_FINISH;
			}
		}
		
		ActivityStatus (int code, String des) {
			this.code = code;
			this.des = des;
		}
	}
}
