package framework.constants.enums;

/**
 * 奖励的类型
 */
public enum RewardType {
    RWJY(0, "人物经验"),
    MXJY(2, "冒险经验"),
    RWSW(4, "人物声望"),
    RWXD(5, "人物心动"),
    CWJY(3, "宠物经验"),
    GBI(1, "游戏G币"),
    ;

    public int value;
    public String desc;

    RewardType(int i, String des) {
        value = i;
        desc = des;
    }
    /**
     * Switches on the code, not on declaration order, and the two differ: CWJY is declared fifth
     * (ordinal 4) but has code 3, so ordinal() cannot stand in for value. Codes outside 0 to 5
     * return null.
     */
    public static String getRewardTypeName(int code) {
        switch (code) {
            case 0:
                return RWJY.desc;
            case 1:
                return GBI.desc;
            case 2:
                return MXJY.desc;
            case 3:
                return CWJY.desc;
            case 4:
                return RWSW.desc;
            case 5:
                return RWXD.desc;
            default:
                return null;

        }
    }

}
