/*
 * Keeps server-selection observers and relays the version IDC result and the version mobile char
 * result to each one in registration order.
 */
package cynedor.observer;

import framework.net.selectserver.CEventVersionIDCResult;
import framework.net.selectserver.CEventVersionMobileCharResult;

import java.util.LinkedList;
import java.util.List;

public class SelectServerObvMgr {
	protected List<ISelectServerObv> mObvs = new LinkedList<ISelectServerObv>();
	public void RegObv(ISelectServerObv obv){
		// With [A, B], RegObv(A) leaves [B, A], so A is notified last from then on.
		mObvs.remove(obv);
		mObvs.add(obv);
	}
	public void UnRegObv(ISelectServerObv obv){
		mObvs.remove(obv);
	}
	public void  TriggerOnRecvVersionIDCResultEvent(CEventVersionIDCResult ev){
		for(ISelectServerObv obv : mObvs){
			obv.onVersionIDCResultRecv(ev);
		}
	}
	public void  TriggerOnRecvVersionMobileCharResultEvent(CEventVersionMobileCharResult ev){
		for(ISelectServerObv obv : mObvs){
			obv.onVersionMobileCharResultRecv(ev);
		}
	}
}
