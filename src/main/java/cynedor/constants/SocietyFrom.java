/*
 * A check-contact flag under key IS_CHECK_CONTACT, plus numbers for where Social was entered from
 * (0 to 2) or returned from (3 to 8).
 */
package cynedor.constants;

/**
 * 表示从哪个activity进入Social
 */
public class SocietyFrom {

    public static final String IS_CHECK_CONTACT = "check_contact";
    public static final int CHECK_CONTACT = 1;
    public static final int NOT_CHECK_CONTACT = 0;

    /**
     * MAIN and GUILD share 0 and 1 with the flag values, so read each under its own key.
     */
    public static final int MAIN = 0;
    public static final int GUILD = 1;
    public static final int CLAN = 2;

    public static final int GUILD_CLAN_BACK = 3;//从公会或部落页面回到聊天界面
    public static final int FRIEND_CHAT_BACK = 4;//从人际关系回到聊天界面
    public static final int CHATTING_CHAT_BACK = 5;//从聊天窗回到聊天界面
    public static final int CONTACT_CHILD_BACK = 6;//从二级页面回到联系人页面
    public static final int EVENT_LIST_BACK = 7;//从活动列表回到活动页
    public static final int FRIEND_CHANNEL = 8;
}
