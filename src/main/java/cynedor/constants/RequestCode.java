/*
 * Integer request codes passed when starting activities for a result, so each returned result can
 * be matched to its request.
 */
package cynedor.constants;

/**
 * startActivityForResult时的code	 
 */
public class RequestCode {
    /**
     * These fields are not final, so they are not compile-time constants, cannot serve as switch
     * case labels, and any code may reassign them.
     */
    public static int LOGIN = 1;
    public static int SELECT_SERVER = 2;
    public static int MAIN = 3;
    public static int GOTO_BAG = 4;
    public static int GOTO_SOCIETY = 5;
    public static int GOTO_SETTING = 6;
    public static int VIEW_ACTIVITIES = 7;
    public static int GOTO_STORE = 8;
    public static int GOTO_CARD = 9;
    public static int NEW_PET = 10;
    public static int CONTACT_TO_GUILD_CHAT = 11;
    public static int CONTACT_TO_CLAN_CHAT = 12;

    public static int GOTO_PHOTO = 21;//个人形象Activity由拍照过渡到照片编辑的回到
    public static int GOTO_PHOTO_EDIT = 22;//个人形象Activity由从家园过渡到家园照片编辑的回到
    public static int GOTO_PICTURE_EDIT = 23;//家园Activity由从个人形象过渡到照片编辑的回到
    public static int GOTO_PAY_WEB = 88;// 从家园过渡到充值的回到
    public static int GOTO_NOTICE_WEB = 99;// 从登录页面过渡到公告页面的回到
}
