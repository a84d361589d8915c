/*
 * Receives the pet load result and the simple pet info passed on an avatar change.
 */
package cynedor.observer;

import framework.net.pet.CMobilePetLoadResEvent;
import framework.net.pet.CMobilePetSimpleInfo;

public interface IPetObv extends IObserver
{
	void OnPetInfChged(CMobilePetLoadResEvent event);
	
	void OnPetChangeAvt(CMobilePetSimpleInfo info);
}
