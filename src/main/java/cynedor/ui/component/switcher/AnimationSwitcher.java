/*
 * Swaps one group of views for another in two stages. Each old view runs firstHalf; when it ends,
 * the old views are hidden, and each new view is shown and runs secondHalf. Subclasses must assign
 * firstHalf and secondHalf before attachToView is called.
 */
package cynedor.ui.component.switcher;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

public abstract class AnimationSwitcher
{
	protected View[] views;
	protected View[] viewsNew;
	
	protected int duration;
	protected Animation firstHalf;
	protected Animation secondHalf;
	
	public AnimationSwitcher(int duration)
	{
		this.duration = duration;		
	}
	
	protected void init(int duration)
	{
		firstHalf.setDuration(duration);
		secondHalf.setDuration(duration);
		firstHalf.setAnimationListener(new FirstAnimationListener());
	}
	
	public void attachToView(View[] views, View[] viewsNew)
	{
		// Runs on every attach, so both halves pick up the stored duration and a fresh end
		// listener replaces any earlier one.
		init(duration);
		
		this.views = views;
		this.viewsNew = viewsNew;
		
		for(int i = 0; i < views.length; i++)
			views[i].startAnimation(firstHalf);
	}
	
	private class FirstAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationEnd(Animation animation)
		{
			for(int i = 0; i < views.length; i++)
			{
				Log.d("RotateSwitcher", "views gone");
				views[i].setVisibility(View.GONE);
			}
			
			for(int i = 0; i < viewsNew.length; i++)
			{
				Log.d("RotateSwitcher", "views start");
				viewsNew[i].setVisibility(View.VISIBLE);
				viewsNew[i].startAnimation(secondHalf);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}
}
