package cynedor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.InputMethodManager;

/**
 * The phone's input method, where the app asks it: isActive() is true while a text editor of a
 * shown window (a resumed activity's, or a dialog's over it) holds the focus, as the input method
 * serves it then. Robolectric's own shadow always answers false. Registered in robolectric.properties.
 */
@Implements(InputMethodManager.class)
public class ShadowPhoneInputMethodManager extends ShadowInputMethodManager
{
	@Implementation
	@Override
	protected boolean isActive()
	{
		for (View root : WindowManagerGlobal.getInstance().getWindowViews())
		{
			View focus = root.findFocus();
			if (focus == null || !focus.onCheckIsTextEditor())
			{
				continue;
			}
			Context c = focus.getContext();
			while (!(c instanceof Activity) && c instanceof ContextWrapper)
			{
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (c instanceof Activity && ((Activity) c).isResumed())
			{
				return true;
			}
		}
		return false;
	}
}
