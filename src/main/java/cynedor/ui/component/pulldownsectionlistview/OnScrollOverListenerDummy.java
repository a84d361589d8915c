/*
 * Each callback returns false, so the list treats every event as unhandled and passes it on to its
 * normal touch handling.
 */
package cynedor.ui.component.pulldownsectionlistview;

import android.view.MotionEvent;

/**
 * Listener used until a real one is set: consumes nothing.
 */
public class OnScrollOverListenerDummy implements OnScrollOverListener {

	public boolean onMotionDown(MotionEvent ev) {
		return false;
	}

	public boolean onMotionMove(MotionEvent ev, int delta) {
		return false;
	}

	public boolean onMotionUp(MotionEvent ev) {
		return false;
	}

	public boolean onListViewTopAndPullDown(MotionEvent ev, int delta) {
		return false;
	}

	public boolean onListViewBottomAndPullUp(MotionEvent ev, int delta) {
		return false;
	}
}
