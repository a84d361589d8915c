/*
 * Holds IOpenSesameObvMgr implementers and forwards the configuration and reward responses to each
 * of them in list order.
 */
package cynedor.observer;

import framework.net.opensesame.CMobileOpenSesameConfigResEvent;
import framework.net.opensesame.CMobileOpenSesameRewardResEvent;

import java.util.ArrayList;
import java.util.List;

public class OpenSesameObv {
	protected List<IOpenSesameObvMgr> list = new ArrayList<IOpenSesameObvMgr>();
	public void RegObv(IOpenSesameObvMgr obs){
		list.remove(obs);
		list.add(obs);
	}
	
	public void UnRegObv(IOpenSesameObvMgr obs){
		list.remove(obs);
	}
	
	public void TriggerMobileOpenSesameConfig(CMobileOpenSesameConfigResEvent even){
		for(IOpenSesameObvMgr obv : list){
			// The ArrayList accepts a null passed to RegObv, so dispatch skips null entries
			// instead of throwing.
			if(obv!=null){
				obv.getMobileOpenSesameConfig(even);
			}
		}
	}
	
	public void TriggerMobileOpenSesameReward(CMobileOpenSesameRewardResEvent even){
		for(IOpenSesameObvMgr obv : list){
			if(obv!=null){
				obv.getMobileOpenSesameReward(even);
			}
		}
	}
}
