/*
 * Relays four exploration responses to every registered IGuajiObv in registration order. Each
 * Trigger is a plain synchronous loop, so the list must not change while one runs.
 */
package cynedor.observer;

import framework.net.guaji.MobileEndExploreResEvent;
import framework.net.guaji.MobileGetExploreInfoResEvent;
import framework.net.guaji.MobileGetExploreMapMoreInfoResEvent;
import framework.net.guaji.MobileStartExploreResEvent;

import java.util.ArrayList;
import java.util.List;

public class GuajiObvMgr {

	/**
	 * Protected, so subclasses can change registrations directly, bypassing RegObv's duplicate
	 * check.
	 */
	protected List<IGuajiObv> list = new ArrayList<IGuajiObv>();

	/**
	 * Removing before adding keeps one entry per observer and makes a repeat registration move it
	 * last.
	 */
	public void RegObv(IGuajiObv obs) {
		list.remove(obs);
		list.add(obs);
	}

	public void UnRegObv(IGuajiObv obs) {
		list.remove(obs);
	}

	public void TriggerGuajiMapListAndUserState(MobileGetExploreInfoResEvent event) {
		for (IGuajiObv obv : list) {
			obv.OnResGuajiMapListAndUserState(event);
		}
	}

	public void TriggerGuajiMapInfo(MobileGetExploreMapMoreInfoResEvent event) {
		for (IGuajiObv obv : list) {
			obv.OnResGuajiMapInfo(event);
		}
	}

	public void TriggerGuajiStart(MobileStartExploreResEvent event) {
		for (IGuajiObv obv : list) {
			obv.OnResGuajiStart(event);
		}
	}

	public void TriggerGuajiEnd(MobileEndExploreResEvent event) {
		for (IGuajiObv obv : list) {
			obv.OnResGuajiEnd(event);
		}
	}
}
