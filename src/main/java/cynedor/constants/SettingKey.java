/*
 * String keys for user settings: reminders, sound, friend and chat rules, new-message alerts and
 * birthday visibility.
 */
package cynedor.constants;

public class SettingKey {
    //提示
    public static final String REMIND_SOUND = "remind_sound";
    public static final String REMIND_SHAKE = "remind_shake";
    //声音
    public static final String MUSIC_BG = "music_bg";
    public static final String SOUND_BG = "sound_bg";
    //交友
    public static final String VERYFY_FRIEND = "gm_notneedconfirm";
    public static final String REFUSE_FRIEND= "gm_rejcntapply";
    public static final String REFUSE_CHAT = "gm_privatechat";
    //新消息提醒
    public static final String NEW_MSG_REMIND = "new_msg_remind";
    //生日信息公开
    public static final String PERSONAL_BIRTHDAY = "per_birthday";
}
