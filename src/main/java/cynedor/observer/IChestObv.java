/*
 * Callback contract driven by ChestObvMgr, one method per Trigger there. IRaffleObv declares the
 * same four signatures, so one class can implement both and serve either manager with a single
 * body per event.
 */
package cynedor.observer;

import framework.net.lottery.CMobileGetChestSystemConfigResEvent;
import framework.net.lottery.CMobileQueryQBAndVouchersResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewOneResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewTenResEvent;

public interface IChestObv extends IObserver {
	void onGetChestSystemConfigResRecv(
			CMobileGetChestSystemConfigResEvent event);

	void onGetDoChestOneResRecv(CMobileDoGoldLotteryNewOneResEvent event);

	void onGetDoChestTenResRecv(CMobileDoGoldLotteryNewTenResEvent event);

	void onGetQBAndVouchersResRecv(CMobileQueryQBAndVouchersResEvent event);
}
