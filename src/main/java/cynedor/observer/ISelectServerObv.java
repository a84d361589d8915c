/*
 * Receives the two server selection results, the IDC result and the mobile character result, as
 * separate event classes.
 */
package cynedor.observer;

import framework.net.selectserver.CEventVersionIDCResult;
import framework.net.selectserver.CEventVersionMobileCharResult;

public interface ISelectServerObv extends IObserver{
	public void onVersionIDCResultRecv(CEventVersionIDCResult event);
	public void onVersionMobileCharResultRecv(CEventVersionMobileCharResult event);
}
