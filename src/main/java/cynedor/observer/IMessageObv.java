/*
 * Receives chat messages, chat response results and social events; not being an IObserver,
 * BaseObvMgr cannot hold it.
 */
package cynedor.observer;

import framework.net.bag.CBaseResultSerialable;
import framework.net.chat.CMobileChatMessage;

import cynedor.model.db.chat.SocialEvent;

public interface IMessageObv {
	void OnChatMessageReceive(CMobileChatMessage evt);
	void onChatMessageRespReceive(CBaseResultSerialable result);
	void OnSocialMessageReceive(SocialEvent evt);
}
