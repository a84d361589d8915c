/*
 * Interpolates a float from a start value to an end value over a fixed duration, driven by the
 * caller. StartAni records a start time, and each CalAni call with the current time updates the
 * value that GetCurrentV returns.
 */
package cynedor.ui.component;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

public class SimpleAni {
	private Interpolator mInterpolater = new AccelerateInterpolator();
	private Animation.AnimationListener mListener;
	private float mCurrent = 0;
	private float mStart = 0;
	private float mEnd = 0;
	private int mDuration = 500;
	private long mStartTime = -1;
	
	public SimpleAni(float start,float end,int duration)
	{
		mStart = start;
		mEnd = end;
		mDuration = duration;
	}
	
	public void SetListener(Animation.AnimationListener l)
	{
		mListener = l;
	}
	
	public void SetInterpolator(Interpolator i)
	{
		mInterpolater = i;
	}
	
	public void StartAni(long time)
	{
		mStartTime = time;
	}
	
	/**
	 * Returns 0 before StartAni, 1 while running, and 2 past the duration. Example: start 0, end
	 * 100, duration 500, started at 1000. CalAni(1250) gives percent 0.5, the default accelerating
	 * interpolator makes that 0.25, and the value becomes 25. After 1500 the listener is told on
	 * each call, and the value stays at its last running value.
	 */
	public int CalAni(long currentTime)//0 stop 1 run 2 finish
	{
		int ret = 0;
		
		if(mStartTime == -1)
		{
			ret = 0;
		}
		else if((currentTime - mStartTime) > mDuration)
		{
			if(mListener!=null)
				mListener.onAnimationEnd(null);
			
			ret = 2;
		}
		else
		{
			ret = 1;
			int tmp = (int)(currentTime - mStartTime);
			
			float percent = (float)tmp / (float)mDuration;
			
			percent = mInterpolater.getInterpolation(percent);
			
			mCurrent = (mEnd - mStart) * percent + mStart;
		}
		
		return ret;
	}
	public float GetCurrentV()
	{
		return mCurrent;
	}
}
