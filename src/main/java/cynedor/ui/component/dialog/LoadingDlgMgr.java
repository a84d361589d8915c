/*
 * Single shared registry of the LoadingDialog instances that are currently shown, used to close
 * all of them or all but one. LoadingDialog adds itself in show and removes itself in dismiss.
 */
package cynedor.ui.component.dialog;

import java.util.HashSet;
import java.util.Iterator;

public class LoadingDlgMgr
{
	/**
	 * A HashSet, so adding the same dialog twice keeps a single entry.
	 */
	private HashSet<LoadingDialog> mDlgs = new HashSet<LoadingDialog>();
	
	private static LoadingDlgMgr sMgr;
	
	private LoadingDlgMgr()
	{
		
	}
	
	public static LoadingDlgMgr Ins()
	{
		if (null == sMgr)
		{
			sMgr = new LoadingDlgMgr();
		}
		
		return sMgr;
	}
	
	public void PutDlg(LoadingDialog dlg)
	{
		mDlgs.add(dlg);
	}
	
	public void RemoveDlg(LoadingDialog dlg)
	{
		mDlgs.remove(dlg);
	}
	
	public void DismissOthers(LoadingDialog dlg)
	{
		// The loop works on a copy because each dismiss calls RemoveDlg, and removing from mDlgs
		// while iterating it would throw ConcurrentModificationException.
		HashSet<LoadingDialog> newDlgs = new HashSet<LoadingDialog>();
		
		newDlgs.addAll(mDlgs);
		
		Iterator<LoadingDialog> iterator = newDlgs.iterator();
		
		while (iterator.hasNext())
		{
			LoadingDialog tmpDlg = iterator.next();
			
			if (dlg != tmpDlg)
			{
				tmpDlg.dismiss();
			}
		}
	}
	
	public void DismissAll()
	{
		// Same copy-then-dismiss pattern as DismissOthers; once the loop ends, mDlgs is empty.
		HashSet<LoadingDialog> newDlgs = new HashSet<LoadingDialog>();
		
		newDlgs.addAll(mDlgs);
		
		Iterator<LoadingDialog> iterator = newDlgs.iterator();
		
		while (iterator.hasNext())
		{
			LoadingDialog tmpDlg = iterator.next();
			
			tmpDlg.dismiss();
		}
	}

	public int getLoadingDialogCount() {
		return mDlgs.size();
	}
}
