/*
 * Keeps a list of system observers and hands each reward-count response event to every registered
 * observer, in the order they were last registered.
 */
package cynedor.observer;

import framework.net.system.MobileUserCangetRewardCountResEvent;

import java.util.ArrayList;
import java.util.List;

public class SystemObvMgr
{
	protected List<ISystemObv> list = new ArrayList<ISystemObv>();
	
	public void RegObv(ISystemObv obs)
	{
		// Removing before adding keeps an observer from being listed twice, and moves a
		// re-registered observer to the end of the dispatch order.
		list.remove(obs);
		list.add(obs);
	}
	
	public void UnRegObv(ISystemObv obs)
	{
		list.remove(obs);
	}
	
	public void TriggerSystemBoundCount(MobileUserCangetRewardCountResEvent result)
	{
		for (ISystemObv obv : list)
		{
			obv.OnResSystemBonusCount(result);
		}
	}
}
