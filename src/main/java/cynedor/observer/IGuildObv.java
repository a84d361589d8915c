/*
 * Receives guild events: the guild info load result, the member contact list result, and notify
 * events for list updates, contact changes and banishment. GuildObvMgr has no typed triggers, so
 * these are reached there only through BaseObvMgr's reflective trigger, which matches by method
 * name and the exact runtime class of the event.
 */
package cynedor.observer;

import framework.net.guild.CMobileGuildGetMemberContactListResEvent;
import framework.net.guild.CMobileGuildNotifyGuildBanishedResEvent;
import framework.net.guild.CMobileGuildNotifyMemberContactInfoChangeEvent;
import framework.net.guild.CMobileGuildNotifyMemberContactListUpdateEvent;
import framework.net.guild.CMobileLoadGuildInfoResEvent;

public interface IGuildObv extends IObserver{
	void onRecvMobileLoadGuildInfoResEvent(CMobileLoadGuildInfoResEvent event);
	
	void onRecvMobileGuildGetMemberContactListResEvent(CMobileGuildGetMemberContactListResEvent event);
	
	void onRecvMobileGuildNotifyMemberContactListUpdateEvent(CMobileGuildNotifyMemberContactListUpdateEvent event);
	
	void onRecvMobileGuildNotifyMemberContactInfoChangeEvent(CMobileGuildNotifyMemberContactInfoChangeEvent event);
	
	void onRecvMobileGuildNotifyGuildBanished(CMobileGuildNotifyGuildBanishedResEvent event);
}
