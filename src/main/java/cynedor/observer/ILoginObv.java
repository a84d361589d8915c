/*
 * Login and logout callbacks, with int results and MobileLogoutErr codes; it does not extend
 * IObserver.
 */
package cynedor.observer;

import framework.constants.enums.MobileLogoutErr;

public interface ILoginObv
{
	public void OnLogin();

	public void OnLoginLogic(int result);

	public void OnKickOut(MobileLogoutErr errCode);

	public void OnLogout(MobileLogoutErr errCode);
	
	public void OnRegistServer(int result);

}
