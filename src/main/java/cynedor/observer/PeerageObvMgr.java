/*
 * Keeps peerage observers and relays three server responses to them: peerage feature data and two
 * kinds of peerage-limit query results.
 */
package cynedor.observer;

import framework.net.peerage.CMobilePeerageFeatureResEvent;
import framework.net.peerage.CMobileQueryItemLimitPeerageResEvent;
import framework.net.peerage.CMobileQueryLimitPeerageLevelResEvent;

import java.util.LinkedList;
import java.util.List;

public class PeerageObvMgr {
	protected List<IPeerageObv> mObvs = new LinkedList<IPeerageObv>();
	public void RegObv(IPeerageObv obv){
		mObvs.remove(obv);
		mObvs.add(obv);
	}
	public void UnRegObv(IPeerageObv obv){
		mObvs.remove(obv);
	}
	public void  TriggerOnPeerageInfRecv(CMobilePeerageFeatureResEvent inf){
		for(IPeerageObv obv: mObvs){
			obv.OnPeerageInfRecv(inf);
		}
	}
	
	public void  TriggerOnPeerageLimit(CMobileQueryLimitPeerageLevelResEvent inf){
		for(IPeerageObv obv: mObvs){
			obv.OnPeerageLimitRecv(inf);
		}
	}
	
	public void TriggerPeerageLimit_Multi(CMobileQueryItemLimitPeerageResEvent v) {
		for (IPeerageObv obv : mObvs) {
			// Both limit triggers call a method named OnPeerageLimitRecv. The compiler picks the
			// target from the event type, so observers must accept both the level-limit event and
			// the item-limit event.
			obv.OnPeerageLimitRecv(v);
		}
	}
}
