/*
 * AnimationDrawable whose overrides pass each call straight to the superclass; the one addition is
 * that addFrame also records every frame in a list.
 */
package framework.gif;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class CommonGifDrawable extends AnimationDrawable{
	private List<Drawable> mDrawables= new ArrayList<Drawable>();
	@Override
	public void invalidateDrawable(Drawable who)
	{
		super.invalidateDrawable(who);
	}
	@Override
	public boolean selectDrawable(int idx)
	{
		return super.selectDrawable(idx);
	}

	@Override
	public void scheduleSelf(Runnable what, long when)
	{
		super.scheduleSelf(what, when);
	}

	@Override
	public void stop()
	{
		super.stop();
	}

	@Override
	public void addFrame(Drawable frame, int duration)
	{
		super.addFrame(frame, duration);
		// Appended after super.addFrame, so the list order matches the frame order.
		mDrawables.add(frame);
	}
}
