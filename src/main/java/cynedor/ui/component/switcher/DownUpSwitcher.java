/*
 * Swaps view groups with a vertical slide. Old views play "down" (Y moves from upset to offset),
 * then are hidden. New views are then shown and play "up" (offset back to upset). A null old array
 * skips straight to the up stage. Two optional callbacks report progress: one when the down stage
 * ends and one when the up animation ends.
 */
package cynedor.ui.component.switcher;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class DownUpSwitcher
{
	private View[] views;
	private View[] viewsNew;
	
	private Animation down;
	private Animation up;
	
	public interface OnAniDownEndListener
	{
		public void OnAniEnd();
	}
	public interface OnAnimEndListener
	{
		public void animEnd();
	}
	
	private OnAnimEndListener mAllAnimEndListener;
	private OnAniDownEndListener mDownAniEndListener;
	
	public void setDownAniEndListener(OnAniDownEndListener l)
	{
		mDownAniEndListener = l;
	}
	
	public void setListener(OnAnimEndListener listener)
	{
		mAllAnimEndListener = listener;
	}
	/**
	 * upset and offset are Y deltas in pixels, so with upset 0 and offset 100, down moves views
	 * from 0 to 100 and up moves them from 100 to 0.
	 */
	public DownUpSwitcher(int duration, int upset, int offset)
	{
		down = new TranslateAnimation(0,0,upset,offset);
		up = new TranslateAnimation(0,0,offset,upset);
		
		down.setInterpolator(new LinearInterpolator());
		up.setInterpolator(new LinearInterpolator());
		
		down.setDuration(duration);
		up.setDuration(duration);
			
		down.setAnimationListener(new DownAnimationListener());
		up.setAnimationListener(new UpAnimationListener());
	}
	
	public void attachToView(View[] views, View[] viewsNew)
	{
				
		this.views = views;
		this.viewsNew = viewsNew;
		// With views null, viewsNew must be non-null; only the up stage runs, and the down
		// listener never fires.
		if(views != null)
		{
			for(int i = 0; i < views.length; i++)
				views[i].startAnimation(down);
		}
		else
		{
			for(int i = 0; i < viewsNew.length; i++)
			{
				viewsNew[i].setVisibility(View.VISIBLE);
				viewsNew[i].invalidate();
				viewsNew[i].startAnimation(up);
			}
		}
	}
		
	private class UpAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationEnd(Animation animation)
		{	
			if(mAllAnimEndListener != null)
				mAllAnimEndListener.animEnd();
		}

		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	}
	
	
	private class DownAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationEnd(Animation animation)
		{
			for(int i = 0; i < views.length; i++)
			{
				views[i].setVisibility(View.GONE);
			}
			
			// viewsNew may be null here; then the old views are only hidden, no up stage follows,
			// and the all-end listener is not called.
			if(viewsNew != null)
			{
				for(int i = 0; i < viewsNew.length; i++)
				{
					viewsNew[i].setVisibility(View.VISIBLE);
					viewsNew[i].invalidate();
					viewsNew[i].startAnimation(up);
				}
			}
			if(mDownAniEndListener != null)
				mDownAniEndListener.OnAniEnd();
		}

		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	}
}
