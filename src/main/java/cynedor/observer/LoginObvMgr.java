/*
 * Keeps the list of login observers and passes each login-related outcome to them in registration
 * order. Server registration and login results are reduced to their Ret code before dispatch. A
 * kick-out first ends the session through ServiceManager and only then notifies.
 */
package cynedor.observer;

import framework.constants.enums.MobileLogoutErr;
import framework.net.login.CMobileAccountLoginResEvent;
import framework.net.login.CMobileRegistServerResEvent;

import java.util.LinkedList;
import java.util.List;

import cynedor.service.ServiceManager;

public class LoginObvMgr {
	protected List<ILoginObv> mObvs = new LinkedList<ILoginObv>();
	/**
	 * Removing before adding keeps one entry per observer and moves a re-registered one to the
	 * end: with [A, B], RegObv(A) gives [B, A].
	 */
	public void RegObv(ILoginObv obv){
		mObvs.remove(obv);
		mObvs.add(obv);
	}
	public void UnRegObv(ILoginObv obv){
		mObvs.remove(obv);
	}
	public void TriggerOnLogin(){
		for(ILoginObv obv: mObvs){
			obv.OnLogin();
		}
	}
	public void TriggerOnLogout(MobileLogoutErr err){
		for(ILoginObv obv: mObvs){
			obv.OnLogout(err);
		}
	}
	
	public void TriggerOnRegistServer(CMobileRegistServerResEvent event){
		for(ILoginObv obv: mObvs){
			obv.OnRegistServer(event.Ret);
		}
	}
	
	public void TriggerOnLoginLogic(CMobileAccountLoginResEvent event){
		for(ILoginObv obv: mObvs){
			obv.OnLoginLogic(event.Ret);
		}
	}
	
	//被踢下线：先登出，再通知观察者
	public void TriggerOnClickOut(MobileLogoutErr code){
		ServiceManager.Ins().logout();
		for(ILoginObv obv: mObvs){
			obv.OnKickOut(code);
		}
	}
}
