/*
 * Holds one chat message: sender and target profiles, send time and text.
 */
package cynedor.model;

import java.sql.Date;

public class ChattingMessage {
	public CharInf senderInfo;
	public CharInf targetInfo;
	public Date sendTime;
	public String message;
}
