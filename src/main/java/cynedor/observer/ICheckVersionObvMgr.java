/*
 * Single callback that CheckVersionObvMgr invokes on each registered implementation with the
 * version check result.
 */
package cynedor.observer;

import framework.net.version.CEventVersionMobileCheckResult;

public interface ICheckVersionObvMgr extends IObserver
{
	public void OneResMobileCheckVersionEven(CEventVersionMobileCheckResult even);

}
