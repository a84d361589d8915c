/*
 * Keeps twisted-egg lottery observers and dispatches the configuration, draw and commit responses
 * to each of them. The list is private and built in the constructor, so regObv and unRegObv are
 * the only way to change it.
 */
package cynedor.observer;

import framework.net.lottery.twisted_egg.MobileCommitTwistedEggResEvent;
import framework.net.lottery.twisted_egg.MobileDoTwistedEggLotteryResEvent;
import framework.net.lottery.twisted_egg.MobileGetTwistedEggConfigResEvent;

import java.util.ArrayList;
import java.util.List;

public class RaffleTwistedEggObvMgr {
	
	private List<IRaffleTwistedEggObvMgr> obvs;

	public RaffleTwistedEggObvMgr() {
		obvs = new ArrayList<IRaffleTwistedEggObvMgr>();		
	}
	
	public void regObv(IRaffleTwistedEggObvMgr o) {
		// Removing first keeps one entry per observer. A repeated regObv moves that observer to
		// the end, which changes the order of calls in all three dispatch methods.
		obvs.remove(o);
		obvs.add(o);
	}
	
	public void unRegObv(IRaffleTwistedEggObvMgr o) {
		obvs.remove(o);
	}
	
	public void dispatchMobileGetTwistedEggConfigResEvent(MobileGetTwistedEggConfigResEvent response) {
		for (IRaffleTwistedEggObvMgr obv : obvs) {
			obv.onRecvMobileGetTwistedEggConfigResEvent(response);
		}
	}
	
	public void dispatchMobileDoTwistedEggLotteryResEvent(MobileDoTwistedEggLotteryResEvent response) {
		for (IRaffleTwistedEggObvMgr obv : obvs) {
			obv.onRecvMobileDoTwistedEggLotteryResEvent(response);
		}
	}
	
	public void dispatchMobileCommitTwistedEggResEvent(MobileCommitTwistedEggResEvent response) {
		for (IRaffleTwistedEggObvMgr obv : obvs) {
			obv.onRecvMobileCommitTwistedEggResEvent(response);
		}
	}
}
