/*
 * Sends version character info changes to registered observers, each held once in a linked list in
 * the order it was last registered.
 */
package cynedor.observer;

import java.util.LinkedList;
import java.util.List;

import cynedor.model.VersionCharInf;

public class VersionCharObvMgr
{
	protected List<IVersionCharObv> mObvs = new LinkedList<IVersionCharObv>();

	public void RegObv(IVersionCharObv obv)
	{
		// Removing before adding prevents duplicate entries and moves a re-registered observer to
		// the end.
		mObvs.remove(obv);
		mObvs.add(obv);
	}
	
	public void UnRegObv(IVersionCharObv obv)
	{
		mObvs.remove(obv);
	}
	
	public void TriggerVersionCharInfChg(VersionCharInf inf)
	{
		for (IVersionCharObv obv : mObvs)
		{
			obv.OnVersionCharInfChg(inf);
		}
	}
}
