/*
 * Schedules Runnables on one shared java.util.Timer, but each firing passes the Runnable to
 * UIExecuter.Ins().PostRunable instead of running it on the timer's own thread.
 */
package cynedor.ui.component.UITimer;

import java.util.Timer;
import java.util.TimerTask;

import cynedor.ui.component.UIExecuter;

public class UITimer {
	private Timer mTimer = new Timer();

	public UITimer() {
	}

	public void schedule(final Runnable task, long delay) {
		TimerTask t = new TimerTask() {
			@Override
			public void run() {
				UIExecuter.Ins().PostRunable(task);
			}
		};
		mTimer.schedule(t, delay);
	}

	public void schedule(final Runnable task, long delay, long period) {
		TimerTask t = new TimerTask() {
			@Override
			public void run() {
				UIExecuter.Ins().PostRunable(task);
			}
		};
		mTimer.schedule(t, delay, period);
	}

	public void cancel() {
		// Once cancelled, the shared Timer rejects later schedule calls on this instance with
		// IllegalStateException.
		mTimer.cancel();
	}
}
