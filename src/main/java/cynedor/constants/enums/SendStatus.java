/*
 * Message delivery states with int codes. toSendStatus decodes a code and returns null for
 * anything except -1, 0 or 1, so callers must check for null.
 */
package cynedor.constants.enums;

public enum SendStatus {
	// 消息发送状态枚举
	NOT_SEND(-1), 	// 未发送
	SENT(0), 		// 发送成功
	SENDING(1),		// 正在发送
	;
	
	public int value = 0;
	
	SendStatus(int v) {
		value = v;
	}
	
	public static SendStatus toSendStatus(int value) {
		SendStatus status = null;
		switch (value) {
		case -1: status = SendStatus.NOT_SEND;
			break;
		case 0: status = SendStatus.SENT;
			break;
		case 1:	status = SendStatus.SENDING;
			break;
		}
		
		return status;
	}
	
	public int getValue() {
		return value;
	}
}
