/*
 * Keeps raffle observers and relays every lottery-related response to them: the lottery
 * configuration, a draw result, the raffle record, the chest configuration, the single and
 * ten-draw chest results, and the QB and vouchers query. Each trigger is a plain loop, so all
 * observers see the same event object in registration order. An observer that registers or
 * unregisters inside a callback can make the LinkedList iterator throw
 * ConcurrentModificationException.
 */
package cynedor.observer;

import framework.net.lottery.CMobileDoLotteryResEvent;
import framework.net.lottery.CMobileGetChestSystemConfigResEvent;
import framework.net.lottery.CMobileGetLotterySystemConfigResEvent;
import framework.net.lottery.CMobileGetRaffleRecordResEvent;
import framework.net.lottery.CMobileQueryQBAndVouchersResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewOneResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewTenResEvent;

import java.util.LinkedList;
import java.util.List;

public class RaffleObvMgr {
	protected List<IRaffleObv> mObvs = new LinkedList<IRaffleObv>();
	public void RegObv(IRaffleObv obv){
		// Removing first means duplicates never build up, and re-registration moves the observer
		// to the end of the notification order.
		mObvs.remove(obv);
		mObvs.add(obv);
	}
	public void UnRegObv(IRaffleObv obv){
		mObvs.remove(obv);
	}
	
	public void  TriggerOnRecvMobileGetLotterySystemConfigResEvent(CMobileGetLotterySystemConfigResEvent ev){
		for(IRaffleObv obv: mObvs){
			obv.onGetLotterySystemConfigResRecv(ev);
		}
	}
	
	public void  TriggerOnRecvMobileDoLotteryResEvent(CMobileDoLotteryResEvent ev){
		for(IRaffleObv obv: mObvs){
			obv.onDoLotteryResRecv(ev);
		}
	}
	
	public void  TriggerOnRecvMobileGetRaffleRecordResEvent(CMobileGetRaffleRecordResEvent ev){
		for(IRaffleObv obv: mObvs){
			obv.onGetRaffleRecordResRecv(ev);
		}
	}

	/**转蛋系统配置消息*/
	public void TriggerOnRecvMobileGetChestSystemConfigResEvent(CMobileGetChestSystemConfigResEvent v) {
		for (IRaffleObv obv : mObvs) {
			obv.onGetChestSystemConfigResRecv(v);
		}
	}
	/**扭蛋一次*/
	public void TriggerOnRecvMobileDoChestOneResEvent(CMobileDoGoldLotteryNewOneResEvent v) {
		for (IRaffleObv obv : mObvs) {
			obv.onGetDoChestOneResRecv(v);
		}
	}
	/**扭蛋十次*/
	public void TriggerOnRecvMobileDoChestTenResEvent(CMobileDoGoldLotteryNewTenResEvent v) {
		for (IRaffleObv obv : mObvs) {
			obv.onGetDoChestTenResRecv(v);
		}
	}

	public void TriggerOnRecMobileGetChestQBAndVouchersEvent(CMobileQueryQBAndVouchersResEvent v) {
		for (IRaffleObv obv : mObvs) {
			obv.onGetQBAndVouchersResRecv(v);
		}
	}
}
