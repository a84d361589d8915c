/*
 * Keeps sign-in observers in a private list built in the constructor and hands each one the
 * sign-in response. regObv moves an observer that is registered again to the end.
 */
package cynedor.observer;

import framework.net.signin.MobileSignInResEvent;

import java.util.ArrayList;
import java.util.List;

public class SignInObvMgr {
	private List<ISignInObv> obvs;
	public SignInObvMgr(){
		obvs = new ArrayList<ISignInObv>();
	}
	
	public void regObv(ISignInObv o){
		obvs.remove(o);
		obvs.add(o);
	}
	
	public void unRegObv(ISignInObv o){
		obvs.remove(o);
	}
	
	public void dispatchSignInEventResp(MobileSignInResEvent respValue){
		for(ISignInObv obv: obvs){
			obv.OnRecvSignIn(respValue);
		}
	}
}
