/*
 * Asks every registered dialog observer, in registration order, to pop up the dialog whose int
 * code it is given, such as one of the IDlgObv constants.
 */
package cynedor.observer;

import java.util.LinkedList;
import java.util.List;

public class DlgObvMgr
{
	protected List<IDlgObv> mObvs = new LinkedList<IDlgObv>();

	public void RegObv(IDlgObv obv)
	{
		mObvs.remove(obv);
		mObvs.add(obv);
	}

	public void UnRegObv(IDlgObv obv)
	{
		mObvs.remove(obv);
	}

	/**
	 * 提示弹出某个窗口
	 * @param dlg
	 */
	public void TriggerOnDlg(int dlg)
	{
		for (IDlgObv obv : mObvs)
		{
			obv.OnPopDlg(dlg);
		}
	}
}
