/*
 * Names the screen a navigation step started from. Each constant keeps a numeric code in v,
 * grouped by range: 0 for MAIN, 101–133 for contact lists, card and chats, 200–202 for bag and
 * store, then 301 and 401–417. getFromName gives a display label for a constant.
 */
package cynedor.ui.manage;

public enum FromWhere {
    MAIN(0),
    CONTACTS(101),
    MESSAGE(102),
    CHATTING(103),
    FRIENDS(104),
    CLANMEMBERS(105),
    GUILDMEMBERS(106),
    CARD(120),
    PRIVATECHAT(130),
    GUILDCHAT(131),
    CLANCHAT(132),
    FRIEND_CHANNEL(133),
    BAG(200),
    STORE_RECOMMEND(201),
    STORE_ITEMS(202),
    TICKET_BANK(301),

    HOME_HOMEBLOG(401),
    HOME_ABOUTME(402),
    HOME_ONEHOME(403),
    HOME_ONESELF(404),
    HOME_CONTAINER(405),
    HOME_SOCIAL_GROUP(411),
    HOME_SOCIAL_CHILD(412),
    HOME_BLOG_DETAIL(413),
    HOME_BOARD_IMAGE_LIST(414),
    HOME_IMAGE_DETAIL(415),
    HOME_CREATE_CONTAINER(416),
    HOME_UPLOAD_PIC(417),
    ;

    public int v = 0;

    FromWhere(int as) {
        v = as;
    }

    /**
     * Fourteen constants get their own label. Every other constant falls through to the default
     * label assigned first, including MAIN, TICKET_BANK and all HOME_ constants.
     */
    public String getFromName() {
        String fromName = "返回";
        switch (this) {
            case CONTACTS:
                fromName = "联系人";
                break;
            case MESSAGE:
                fromName = "消息";
                break;
            case CHATTING:
                fromName = "正在聊天";
                break;
            case FRIENDS:
                fromName = "我的好友";
                break;
            case CLANMEMBERS:
                fromName = "家族成员";
                break;
            case GUILDMEMBERS:
                fromName = "舞团成员";
                break;
            case FRIEND_CHANNEL:
                fromName = "好友成员";
                break;
            case CARD:
                fromName = "名片";
                break;
            case PRIVATECHAT:
                fromName = "聊天";
                break;
            case GUILDCHAT:
                fromName = "舞团聊天";
                break;
            case CLANCHAT:
                fromName = "家族聊天";
                break;
            case BAG:
                fromName = "背包";
                break;
            case STORE_RECOMMEND:
                fromName = "推荐商品";
                break;
            case STORE_ITEMS:
                fromName = "分类";
                break;
            default:
                break;
        }
        return fromName;
    }
}
