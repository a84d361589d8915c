package cynedor.ui.component.dialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Registry of shown CustomDialogs, and the queue of dialogs built while no activity was in
 * front. Ins() creates it lazily without locking.
 */
public class CustomDialogMgr
{
	private HashSet<CustomDialog> mDlgs = new HashSet<CustomDialog>();
	
	private List<CustomDialog.Builder> mPending = new ArrayList<CustomDialog.Builder>();
	
	private static CustomDialogMgr sMgr;
	
	private CustomDialogMgr()
	{
		
	}
	
	public static CustomDialogMgr Ins()
	{
		if (null == sMgr)
		{
			sMgr = new CustomDialogMgr();
		}
		
		return sMgr;
	}
	
	public void PutDlg(CustomDialog dlg)
	{
		mDlgs.add(dlg);
	}
	
	public void RemoveDlg(CustomDialog dlg)
	{
		mDlgs.remove(dlg);
	}
	
	public void QueueDlg(CustomDialog.Builder builder)
	{
		mPending.add(builder);
	}
	
	/**
	 * Shows the queued dialogs over the activity now in front.
	 */
	public void resumeDialog()
	{
		List<CustomDialog.Builder> pending = new ArrayList<CustomDialog.Builder>(mPending);
		
		mPending.clear();
		
		for (CustomDialog.Builder builder : pending)
		{
			builder.create().show();
		}
	}
	
	public void DismissAll()
	{
		// Iterate over a copy, because each dismiss() calls RemoveDlg.
		for (CustomDialog dlg : new ArrayList<CustomDialog>(mDlgs))
		{
			dlg.dismiss();
		}
	}
}
