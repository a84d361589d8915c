/*
 * Receives the loaded clan info itself rather than a response event, member change notifications
 * and member list results. ClanObvMgr has no typed triggers, so these are reachable there only by
 * its reflective lookup.
 */
package cynedor.observer;

import framework.net.clan.CMobileClanGetMemberListResEvent;
import framework.net.clan.CMobileClanInfo;
import framework.net.clan.CMobileClanNotifyMemberInfoChangeEvent;

public interface IClanObv extends IObserver
{
	void onRecvMobileLoadClanInfoResEvent(CMobileClanInfo clanInfo);

	void onRecvMobileClanNotifyMemberInfoChangeEvent(CMobileClanNotifyMemberInfoChangeEvent event);
	
	void onRecvMobileClanGetMemberListResEvent(CMobileClanGetMemberListResEvent event);
}
