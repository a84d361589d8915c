package cynedor.constants;

/**
 * 各种handler的消息
 * 
 *
 */
public class HandlerMessage {

    /*
     * 详见  NoticeStateHelper
     */
    
	public static final int NOTICE_COUNTER_MESSAGE_WHAT = 111;
}
