/*
 * Callback contract for lottery screens: draw results, lottery configuration and raffle records,
 * plus four chest callbacks that match IChestObv method for method.
 */
package cynedor.observer;

import framework.net.lottery.CMobileDoLotteryResEvent;
import framework.net.lottery.CMobileGetChestSystemConfigResEvent;
import framework.net.lottery.CMobileGetLotterySystemConfigResEvent;
import framework.net.lottery.CMobileGetRaffleRecordResEvent;
import framework.net.lottery.CMobileQueryQBAndVouchersResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewOneResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewTenResEvent;

public interface IRaffleObv extends IObserver {
	void onDoLotteryResRecv(CMobileDoLotteryResEvent event);

	void onGetLotterySystemConfigResRecv(
			CMobileGetLotterySystemConfigResEvent event);
	
	void onGetRaffleRecordResRecv(CMobileGetRaffleRecordResEvent event);
	
	/**
	 * These four signatures equal those in IChestObv, so a class implementing both interfaces
	 * fulfils each pair with one method, and ChestObvMgr can call it as well.
	 */
	void onGetChestSystemConfigResRecv(CMobileGetChestSystemConfigResEvent event);

	void onGetDoChestOneResRecv(CMobileDoGoldLotteryNewOneResEvent event);

	void onGetDoChestTenResRecv(CMobileDoGoldLotteryNewTenResEvent event);
	
	void onGetQBAndVouchersResRecv(CMobileQueryQBAndVouchersResEvent event);
}
