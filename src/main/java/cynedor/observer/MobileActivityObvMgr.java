/*
 * Keeps observers of the activity login-window configuration response and forwards that response
 * to each one in turn. Registering an observer again moves it to the end of the ArrayList.
 */
package cynedor.observer;

import framework.net.activity.MobileActivityLoginWindowConfigResEven;

import java.util.ArrayList;
import java.util.List;

public class MobileActivityObvMgr {
	protected List<IMoblieActivityObvMgr> obvs = new ArrayList<IMoblieActivityObvMgr>();
	
	public void RegObv(IMoblieActivityObvMgr obs){
		obvs.remove(obs);
		obvs.add(obs);
	}
	
	public void UnRegObv(IMoblieActivityObvMgr obs){
		obvs.remove(obs);
	}
	
	public void TriggerOnNewsListRes(MobileActivityLoginWindowConfigResEven even){
		for(IMoblieActivityObvMgr obv : obvs){
			obv.OnRecNewsListResEven(even);
		}
	}
}
