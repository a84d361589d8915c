/*
 * Relays chest lottery responses to chest observers: each of the four Trigger methods hands one
 * response event, unchanged, to the matching IChestObv callback of every registered observer, in
 * registration order. It keeps its own LinkedList and has no base class.
 */
package cynedor.observer;

import framework.net.lottery.CMobileGetChestSystemConfigResEvent;
import framework.net.lottery.CMobileQueryQBAndVouchersResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewOneResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewTenResEvent;

import java.util.LinkedList;
import java.util.List;

public class ChestObvMgr {
	protected List<IChestObv> mObvs = new LinkedList<IChestObv>();

	/**
	 * An observer registered twice is kept once and moved to the end of the delivery order.
	 */
	public void RegObv(IChestObv obv) {
		mObvs.remove(obv);
		mObvs.add(obv);
	}

	public void UnRegObv(IChestObv obv) {
		mObvs.remove(obv);
	}

	public void TriggerOnRecvMobileGetChestSystemConfigResEvent(
			CMobileGetChestSystemConfigResEvent ev) {
		// A callback that throws ends this loop, so observers after it miss the event.
		for (IChestObv obv : mObvs) {
			obv.onGetChestSystemConfigResRecv(ev);
		}
	}

	public void TriggerOnRecvMobileDoChestOneResEvent(
			CMobileDoGoldLotteryNewOneResEvent ev) {
		for (IChestObv obv : mObvs) {
			obv.onGetDoChestOneResRecv(ev);
		}
	}

	public void TriggerOnRecvMobileDoChestTenResEvent(
			CMobileDoGoldLotteryNewTenResEvent ev) {
		for (IChestObv obv : mObvs) {
			obv.onGetDoChestTenResRecv(ev);
		}
	}

	public void TriggerOnRecMobileGetChestQBAndVouchersEvent(
			CMobileQueryQBAndVouchersResEvent ev) {
		for (IChestObv obv : mObvs) {
			obv.onGetQBAndVouchersResRecv(ev);
		}
	}
}
