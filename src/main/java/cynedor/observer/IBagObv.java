/*
 * Receives item load, process parameter and equip results; not being an IObserver, it cannot be
 * registered with BaseObvMgr.
 */
package cynedor.observer;

import framework.net.bag.CMobileGetItemsProcessParamResEvent;
import framework.net.bag.CMobileLoadItemResEvent;
import framework.net.equip.CMobileEquipItemResEvent;

public interface IBagObv
{
	void OnRecMobileLoadItemResEvent(CMobileLoadItemResEvent rsEvent);
	
	void OnRecvDyeInf(CMobileGetItemsProcessParamResEvent event);
	
	void OnRecEquipItemRet(CMobileEquipItemResEvent event);
}
