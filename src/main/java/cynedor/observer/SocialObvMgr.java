/*
 * Keeps social observers and relays each contact, friend message, blacklist and lover event to the
 * ISocialObv method for the same topic. Each trigger walks the same LinkedList in registration
 * order and passes the event object through unchanged. TriggerContactResponseRecv is the one
 * trigger that forwards a bare int code instead. The for-each loops use the list's iterator, so an
 * observer must not call RegObv or UnRegObv inside a callback, or the next step can throw
 * ConcurrentModificationException.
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

import java.util.LinkedList;
import java.util.List;

public class SocialObvMgr {
	protected List<ISocialObv> mObvs = new LinkedList<ISocialObv>();
	public void RegObv(ISocialObv obv){
		// Removing before adding: with [A, B], RegObv(A) leaves [B, A], while RegObv(C) gives [A,
		// B, C].
		mObvs.remove(obv);
		mObvs.add(obv);
	}
	public void UnRegObv(ISocialObv obv){
		// Removal matches by equals and drops only the first match. Since RegObv never adds a
		// duplicate, that is the only entry.
		mObvs.remove(obv);
	}
	public void TriggerOnRecvGetContactList(CMobileContactGetContactListResEvent inf){
		for(ISocialObv obv: mObvs){
			obv.OnRecvGetContactList(inf);
		}
	}
	
	public void TriggerOnContactNotifyPlayerOnOff(CMobileContactNotifyPlayerOnOffEvent inf){
		for(ISocialObv obv: mObvs){
			obv.OnContactNotifyPlayerOnOff(inf);
		}
	}
	
	public void TriggerOnContactNotifyContactInfoChangeEvent(CMobileContactNotifyContactInfoChangeEvent inf){
		for(ISocialObv obv: mObvs){
			obv.OnContactNotifyContactInfoChangeEvent(inf);
		}
	}
	
	public void TriggerFriendMsgInfRecv(CMobileContactGetMessageListResEvent event){
		for(ISocialObv obv : mObvs){
			obv.OnFriendMsgInfRecv(event);
		}
	}
	
	/**
	 * Unlike the other triggers, this one takes no event object, only the result code, which it
	 * passes unchanged to every observer.
	 */
	public void TriggerContactResponseRecv(int ret){
		for(ISocialObv obv : mObvs){
			obv.OnContactResponseRecv(ret);
		}
	}
	
	public void TriggerUnhandleFriendMsgRecv(CMobileContactNotifyUnhandleMessageCountChangeEvent event){
		for(ISocialObv obv : mObvs){
			obv.OnUnhandleFriendMsgRecv(event);
		}
	}
	
	public void TriggerOnAddFriendResEvent(CMobileContactAddFriendResEvent inf){
		for(ISocialObv obv: mObvs){
			obv.OnAddFriendEvent(inf);
		}
	}
	
	public void TriggerOnBreakFriendResEvent(CMobileContactBreakFriendResEvent inf){
		for(ISocialObv obv: mObvs){
			obv.OnBreakFriendEvent(inf);
		}
	}
	
	public void TriggerOnAddBlackListResEvent(CMobileContactAddBlackListResEvent inf){
		for(ISocialObv obv: mObvs){
			obv.OnAddBlackEvent(inf);
		}
	}
	
	public void TriggerOnDelBlackListResEvent(CMobileContactDelBlackListResEvent inf){
		for(ISocialObv obv: mObvs){
			obv.OnDelBlackEvent(inf);
		}
	}
	
	/**
	 * The lover relation response goes to OnLoverMsgInfRecv, whose name differs from the event's
	 * name, so look for this trigger when tracing lover data.
	 */
	public void TriggerOnLoadLoverRelationResEvent(CMobileLoadLoverRelationResEvent inf){
		for(ISocialObv obv: mObvs){
			obv.OnLoverMsgInfRecv(inf);
		}
	}
	
	public void TriggerOnLoverLoginEvent(CMobileLoverNotifyLoverLoginEvent inf){
		for(ISocialObv obv: mObvs){
			obv.OnLoverLoginRecv(inf);
		}
	}
	
	public void TriggerOnLoverLogoutEvent(CMobileLoverNotifyLoverLogoutEvent inf){
		for(ISocialObv obv: mObvs){
			obv.OnLoverLogoutRecv(inf);
		}
	}
	
	public void TriggerOnMobileReadContactMessageResEvent(CMobileReadContactMessageResEvent inf){
		for(ISocialObv obv: mObvs){
			obv.OnMobileReadContactMessageResEventRecv(inf);
		}
	}
}
