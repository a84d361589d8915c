/*
 * Touch callbacks from ScrollOverListView for down, move, up, and drags past the list's top or
 * bottom; returning true consumes the event.
 */
package cynedor.ui.component.pulldownsectionlistview;

import android.view.MotionEvent;

public interface OnScrollOverListener {

	public boolean onMotionDown(MotionEvent ev);

	public boolean onMotionMove(MotionEvent ev, int delta);
	
	public boolean onMotionUp(MotionEvent ev);

	public boolean onListViewTopAndPullDown(MotionEvent ev, int delta);

	public boolean onListViewBottomAndPullUp(MotionEvent ev, int delta);

}
