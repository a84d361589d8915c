/*
 * The two OnPeerageLimitRecv overloads differ only in event class, so the compiler picks one by
 * the argument's static type; not an IObserver.
 */
package cynedor.observer;

import framework.net.peerage.CMobilePeerageFeatureResEvent;
import framework.net.peerage.CMobileQueryItemLimitPeerageResEvent;
import framework.net.peerage.CMobileQueryLimitPeerageLevelResEvent;

public interface IPeerageObv {
	void OnPeerageInfRecv(CMobilePeerageFeatureResEvent event);
	void OnPeerageLimitRecv(CMobileQueryItemLimitPeerageResEvent event);
	void OnPeerageLimitRecv(CMobileQueryLimitPeerageLevelResEvent event);
}
