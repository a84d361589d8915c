/*
 * Callback for the sign-in response, which SignInObvMgr hands to each registered observer.
 */
package cynedor.observer;

import framework.net.signin.MobileSignInResEvent;

public interface ISignInObv extends IObserver {
void OnRecvSignIn(MobileSignInResEvent respValue);
}
