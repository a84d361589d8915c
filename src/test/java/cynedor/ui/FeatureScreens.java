package cynedor.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.AppTestBase;
import cynedor.service.systm.SystemService;

/** What the feature screens' tests do on the activities the main screen opens. */
public abstract class FeatureScreens extends AppTestBase
{
	/** The controller of the activity next started last. */
	protected static org.robolectric.android.controller.ActivityController<? extends Activity> sLast;

	/** Starts the next activity the app asked for (intents without a component, as the sign-in app's, are passed by), as Android does. */
	protected static Activity next(Activity from)
	{
		final Intent[] got = new Intent[1];
		waitFor("an activity started", () -> {
			Intent i;
			while ((i = shadowOf(from).getNextStartedActivity()) != null)
			{
				if (i.getComponent() != null)
				{
					got[0] = i;
					return true;
				}
			}
			return false;
		});
		try
		{
			sLast = Robolectric.buildActivity(Class.forName(got[0].getComponent().getClassName()).asSubclass(Activity.class), got[0]).setup();
			return sLast.get();
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/** From the main screen of the account, the button's screen. */
	protected Activity open(String account, int button)
	{
		toMainScreen(account);
		// the main screen's counts come from the server by a timer right after it shows
		waitFor("the bonus counts", () -> SystemService.getInstance().getSystemBonusCount().nRet == 0 && view(button).isShown());
		click(button);
		return next(activity);
	}

	/** Back from a screen to the main screen: the screen finishes (some start the main screen again), Android brings the main screen to the front. */
	protected void backToMain(Activity from)
	{
		click(from, R.id.header_left_button);
		waitFor("the screen closed", from::isFinishing);
		while (shadowOf(from).getNextStartedActivity() != null)
		{
			// the main screen is in front again, not made anew
		}
		controller.pause().resume();
	}

	protected static List<String> texts(Activity a)
	{
		return texts(a.getWindow().getDecorView());
	}

	protected static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The number a label ends with ("当前拥有点券数：120" gives 120). */
	protected static int number(Activity a, int id)
	{
		return Integer.parseInt(text(a, id).replaceAll("^.*?(-?\\d+)\\D*$", "$1"));
	}

	protected static void click(Activity a, int id)
	{
		View v = a.findViewById(id);
		assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
		v.performClick();
		idle();
	}

	/** The child of root whose texts hold text (a list row), or null. */
	protected static View holding(ViewGroup root, String text)
	{
		for (int i = 0; i < root.getChildCount(); i++)
		{
			View c = root.getChildAt(i);
			if (texts(c).contains(text))
			{
				return c;
			}
		}
		return null;
	}

	/** The row of the list that shows text, scrolled to (rows exist only where the list shows them), or null. */
	protected static View row(android.widget.ListView list, String text)
	{
		for (int i = 0; list != null && i < list.getCount(); i++)
		{
			list.setSelection(i);
			idle();
			View r = holding(list, text);
			if (r != null)
			{
				return r;
			}
		}
		return null;
	}

	protected static void waitForDialog(String text)
	{
		waitFor("a dialog with " + text, () -> dialogTexts().contains(text));
	}
}
