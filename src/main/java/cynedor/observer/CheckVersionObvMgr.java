/*
 * Holds version-check observers and passes the version-check result to each in registration order.
 * It stands alone rather than extending BaseObvMgr, so no reflective trigger exists here.
 */
package cynedor.observer;

import framework.net.version.CEventVersionMobileCheckResult;

import java.util.ArrayList;
import java.util.List;

public class CheckVersionObvMgr {

	private List<ICheckVersionObvMgr> list = new ArrayList<ICheckVersionObvMgr>();

	/**
	 * Remove-then-add keeps one entry per observer and moves it last.
	 */
	public void RegObv(ICheckVersionObvMgr obs)
	{
		list.remove(obs);
		list.add(obs);
	}
	
	public void UnRegObv(ICheckVersionObvMgr obs)
	{
		list.remove(obs);
	}
	
	public void TriggerCheckVersionRes(CEventVersionMobileCheckResult even)
	{
		for (ICheckVersionObvMgr obv : list)
		{
			if(obv == null)
			{
				this.UnRegObv(obv);
				continue;
			}
			obv.OneResMobileCheckVersionEven(even);
		}
	}

}
