/*
 * Keeps pet observers and relays loaded pet data and avatar change notices to each one in
 * registration order. RegObv moves an observer that is already registered to the end.
 */
package cynedor.observer;

import framework.net.pet.CMobilePetLoadResEvent;
import framework.net.pet.CMobilePetSimpleInfo;

import java.util.LinkedList;
import java.util.List;

public class PetObvMgr {
	protected List<IPetObv> mObvs = new LinkedList<IPetObv>();
	public void RegObv(IPetObv obv){
		mObvs.remove(obv);
		mObvs.add(obv);
	}
	public void UnRegObv(IPetObv obv){
		mObvs.remove(obv);
	}
	public void  TriggerOnPetInfRecv(CMobilePetLoadResEvent inf){
		for(IPetObv obv: mObvs){
			obv.OnPetInfChged(inf);
		}
	}
	public void  TriggerOnPetChageAvt(CMobilePetSimpleInfo inf){
		for(IPetObv obv: mObvs){
			obv.OnPetChangeAvt(inf);
		}
	}
}
