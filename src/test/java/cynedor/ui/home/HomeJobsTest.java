package cynedor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.h3d.qqx52.R;

import cynedor.AppTestBase;
import cynedor.ui.component.pulldownview.PullDownView;

/** The home space's jobs, each from the main screen's home button, against the web stand-in. */
public class HomeJobsTest extends AppTestBase
{
	private Activity mHome;

	/** From the main screen, the home button opens the home space on the news feed. */
	private void openHome()
	{
		toMainScreen(DEFAULT_ACCOUNT);
		click(R.id.main_btn_home);
		mHome = next(activity);
	}

	/** Starts the activity that from asked for, as Android does. */
	static Activity next(Activity from)
	{
		waitFor("an activity started", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		try
		{
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	private List<String> homeTexts()
	{
		return texts(mHome.getWindow().getDecorView());
	}

	/** The list of the screen shown, scrolled to its top. */
	private ListView list()
	{
		ListView lv = ((PullDownView) mHome.findViewById(R.id.pull_refresh_list)).getListView();
		lv.setSelection(0);
		idle();
		return lv;
	}

	private void waitForText(String text)
	{
		waitFor(text, () -> {
			list();
			return homeTexts().contains(text);
		});
	}

	@Test
	public void feedShowsBlogsNewestFirstWithOwnCounts()
	{
		openHome();
		waitForText("今天跳舞很开心");
		List<String> t = homeTexts();
		// header: own nick, visits, fans
		assertEquals("舞动青春", t.get(t.indexOf("关于我") - 3));
		assertTrue(t.toString(), t.indexOf("今天跳舞很开心") < t.indexOf("新歌练了一下午"));
		assertTrue(t.toString(), t.contains("阿飞:跳得真好"));
	}
}
