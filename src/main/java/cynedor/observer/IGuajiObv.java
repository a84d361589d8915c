/*
 * Callback contract driven by GuajiObvMgr, whose four Trigger methods each call one method here,
 * passing the exploration response event unchanged.
 */
package cynedor.observer;

import framework.net.guaji.MobileEndExploreResEvent;
import framework.net.guaji.MobileGetExploreInfoResEvent;
import framework.net.guaji.MobileGetExploreMapMoreInfoResEvent;
import framework.net.guaji.MobileStartExploreResEvent;

public interface IGuajiObv extends IObserver {
	void OnResGuajiMapListAndUserState(MobileGetExploreInfoResEvent event);
	
	void OnResGuajiMapInfo(MobileGetExploreMapMoreInfoResEvent event);
	
	void OnResGuajiStart(MobileStartExploreResEvent event);
	
	void OnResGuajiEnd(MobileEndExploreResEvent event);
}
