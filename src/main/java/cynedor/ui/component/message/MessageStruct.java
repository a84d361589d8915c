/*
 * Pairs a chat message with the callback that MsgManager uses to deliver that message's send
 * result or to cancel it after a timeout.
 */
package cynedor.ui.component.message;

import cynedor.model.db.chat.ChatMsg;

public class MessageStruct {

	private MsgManager.IDoSendFunc mDoSendFunc;
	private ChatMsg mChatMsg;

	/**
	 * Stores the same callback that getSendFunc returns; MsgManager calls both its result and
	 * cancel methods through it.
	 */
	public void SetCancelFunc(MsgManager.IDoSendFunc aSendFunc) {
		mDoSendFunc = aSendFunc;
	}

	public MsgManager.IDoSendFunc getSendFunc() {
		return mDoSendFunc;
	}

	public ChatMsg getmChatMsg() {
		return mChatMsg;
	}

	public void setmChatMsg(ChatMsg mChatMsg) {
		this.mChatMsg = mChatMsg;
	}
}
