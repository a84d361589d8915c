/*
 * Callback contract for contact, friend message, blacklist and lover events. SocialObvMgr holds
 * the implementers and forwards each incoming event to the method for the same topic. Because of
 * that, every implementer must supply all of these methods even if it only handles one topic.
 */
package cynedor.observer;

import framework.net.social.black.CMobileContactAddBlackListResEvent;
import framework.net.social.black.CMobileContactDelBlackListResEvent;
import framework.net.social.friend.CMobileContactAddFriendResEvent;
import framework.net.social.friend.CMobileContactBreakFriendResEvent;
import framework.net.social.friend.CMobileContactGetContactListResEvent;
import framework.net.social.friend.CMobileContactGetMessageListResEvent;
import framework.net.social.friend.CMobileContactNotifyContactInfoChangeEvent;
import framework.net.social.friend.CMobileContactNotifyPlayerOnOffEvent;
import framework.net.social.friend.CMobileContactNotifyUnhandleMessageCountChangeEvent;
import framework.net.social.friend.CMobileReadContactMessageResEvent;
import framework.net.social.lover.CMobileLoadLoverRelationResEvent;
import framework.net.social.lover.CMobileLoverNotifyLoverLoginEvent;
import framework.net.social.lover.CMobileLoverNotifyLoverLogoutEvent;

public interface ISocialObv extends IObserver {
	void OnRecvGetContactList(CMobileContactGetContactListResEvent inf);
	
	void OnContactNotifyPlayerOnOff(CMobileContactNotifyPlayerOnOffEvent inf);
	
	void OnContactNotifyContactInfoChangeEvent(CMobileContactNotifyContactInfoChangeEvent inf);

	void OnFriendMsgInfRecv(CMobileContactGetMessageListResEvent event);
	
	void OnUnhandleFriendMsgRecv(CMobileContactNotifyUnhandleMessageCountChangeEvent event);
	
	/**
	 * Unlike its neighbours, this method receives only a bare int result code rather than an event
	 * object, so the implementer gets no other fields of the response.
	 */
	void OnContactResponseRecv(int ret);
	void OnAddFriendEvent(CMobileContactAddFriendResEvent inf);
	
	void OnBreakFriendEvent(CMobileContactBreakFriendResEvent inf);
	
	void OnAddBlackEvent(CMobileContactAddBlackListResEvent inf);
	
	void OnDelBlackEvent(CMobileContactDelBlackListResEvent inf);
	
	/**
	 * Lover relation data, and the lover login and logout notices below, reach the same
	 * implementers as the friend and blacklist events.
	 */
	void OnLoverMsgInfRecv(CMobileLoadLoverRelationResEvent inf);
	
	void OnLoverLoginRecv(CMobileLoverNotifyLoverLoginEvent inf);
	
	void OnLoverLogoutRecv(CMobileLoverNotifyLoverLogoutEvent inf);
	
	void OnMobileReadContactMessageResEventRecv(CMobileReadContactMessageResEvent inf);
}
