/*
 * Passes the server time to every registered observer.
 */
package cynedor.observer;

import java.sql.Timestamp;
import java.util.LinkedList;
import java.util.List;

public class ServerTimeObvMgr {
	protected List<IServerTimeObv> mObvs = new LinkedList<IServerTimeObv>();
	public void RegObv(IServerTimeObv obv){
		mObvs.remove(obv);
		mObvs.add(obv);
	}
	public void UnRegObv(IServerTimeObv obv){
		mObvs.remove(obv);
	}
	
	public void TriggerRecvServerTime(Timestamp serverTime){
		for(IServerTimeObv obv : mObvs){
			// All observers receive the same mutable Timestamp instance, so a change made by one
			// observer is seen by the observers after it.
			obv.OnRecvServerTime(serverTime);
		}
	}
}
