/*
 * Keeps chat observers and passes each received chat message, or each chat response result, to
 * every one of them.
 */
package cynedor.observer;

import framework.net.bag.CBaseResultSerialable;
import framework.net.chat.CMobileChatMessage;

import java.util.LinkedList;
import java.util.List;

public class MessageObvMgr {
	private List<IMessageObv> obvList = new LinkedList<IMessageObv>();
	
	public void RegObv(IMessageObv obv){
		// Unlike the other managers, re-registering here leaves an observer at its original
		// position: with [A, B], RegObv(A) keeps [A, B].
		if(!obvList.contains(obv)){
			obvList.add(obv);
		}
	}
	
	public void unRegObv(IMessageObv obv){
		obvList.remove(obv);
	}
	
	public void TriggerOnReceiveFriendRequest(Object result){
	}
	
	public void TriggerOnReceiveChatMsg(CMobileChatMessage msg){
		for(IMessageObv obv : obvList){
			obv.OnChatMessageReceive(msg);
		}
	}
	
	public void TriggerOnReceiveChatRespMsg(CBaseResultSerialable result){
		for(IMessageObv obv : obvList){
			obv.onChatMessageRespReceive(result);
		}
	}
}
