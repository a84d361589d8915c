/*
 * A lazily created singleton that posts, delays and cancels Runnables on one Handler. The
 * no-argument Handler binds to the Looper of the thread that constructs it, so the work runs on
 * whichever thread first called Ins().
 */
package cynedor.ui.component;

import android.os.Handler;

public class UIExecuter {
	static UIExecuter sIns;
	Handler mUIHandler = new Handler();
	
	private UIExecuter()
	{
		mUIHandler = new Handler();
	}
	
	public static UIExecuter Ins()
	{
		if(sIns == null)
		{
			sIns = new UIExecuter();
		}
		return sIns;
	}
	
	public void PostRunable(Runnable r)
	{
		mUIHandler.post(r);
	}
	
	public void PostDelay(int delayMillis,Runnable r)
	{
		mUIHandler.postDelayed(r, delayMillis);
	}
	
	public void cancelRun(Runnable r)
	{
		if(r != null)
			mUIHandler.removeCallbacks(r);
	}
}
