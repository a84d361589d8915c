/*
 * Callback receiving a loaded Bitmap together with the caller's tag object.
 */
package framework.resource;

import android.graphics.Bitmap;

public interface ImageLoadListener
{
	void postLoading(Bitmap bitmap, Object tag);
}
