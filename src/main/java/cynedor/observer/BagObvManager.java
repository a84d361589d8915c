/*
 * Forwards bag responses (the item list, an equip result and dye info) to every registered IBagObv
 * in registration order. Registering removes any earlier entry first, so each observer is held
 * once and notified once per event.
 */
package cynedor.observer;

import framework.net.bag.CMobileGetItemsProcessParamResEvent;
import framework.net.bag.CMobileLoadItemResEvent;
import framework.net.equip.CMobileEquipItemResEvent;

import java.util.LinkedList;
import java.util.List;

public class BagObvManager {
	protected List<IBagObv> mObvs = new LinkedList<IBagObv>();
	public void RegObv(IBagObv _obv){
		mObvs.remove(_obv);
		mObvs.add(_obv);
	}
	public void UnRegObv(IBagObv _obv){
		mObvs.remove(_obv);
	}

	public void TriggerOnBagItemsInfoRecv(CMobileLoadItemResEvent e){
		for(IBagObv lObv : mObvs)
			lObv.OnRecMobileLoadItemResEvent(e);
	}
	
	//接收到装备道具
	public void TriggerOnEquipItemRecv(CMobileEquipItemResEvent ret){
		for(IBagObv lObv : mObvs)
			lObv.OnRecEquipItemRet(ret);
	}
	
	// 接收到染色剂信息 
	public void TriggerOnRecvDyeInf(CMobileGetItemsProcessParamResEvent event){
		for(IBagObv lObv : mObvs)
			lObv.OnRecvDyeInf(event);
	}


}
