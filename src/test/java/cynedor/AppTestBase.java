package cynedor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.app.XApplication;
import cynedor.service.ServiceManager;
import cynedor.service.Char.CharService;
import cynedor.ui.login.LoginFragment;
import cynedor.ui.login.SecondLoginFragment;
import cynedor.ui.main.MainActivity;
import cynedor.ui.main.MainFragment;
import cynedor.utils.MobileUtils;
import cynedor.utils.SoundUtil;
import framework.net.SocketWrapper;
import standin.GameServer;
import standin.WebServer;
import standin.World;

/**
 * Base of the app's tests: the stand-in servers (started once, on 127.0.0.1), the data dir's
 * idclist.xml pointing at them, and the app run from its launcher activity: splash, sign-in through
 * the sign-in app's stand-in, second login, main screen. game/web give the servers' state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	public static final String DEFAULT_ACCOUNT = "12345";

	protected static GameServer game;
	protected static WebServer web;

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startServers() throws Exception
	{
		if (game == null)
		{
			File data = new File("stubs/server/data");
			web = new WebServer(new File(data, "web")).start();
			game = new GameServer(World.load(new File(data, "world.txt")), web.base()).start();
		}
		// the phone's wall clock shows the date (the test host's clock starts near 0)
		SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
		// one process per test: the test host ended the last test's application (onTerminate stops the socket thread)
		SocketWrapper sw = SocketWrapper.getIns();
		// that stop lets the socket thread end after its current poll: wait for it, or it is still alive here and none polls after it
		java.lang.reflect.Field stopped = SocketWrapper.class.getDeclaredField("isStop");
		stopped.setAccessible(true);
		Thread polling = sw.getUpdateSocketThread();
		if (stopped.getBoolean(sw) && polling != null)
		{
			polling.join();
		}
		if (!sw.UpdateSocketIsAlive())
		{
			set(sw, "isStop", false);
			set(sw, "mUpdateThread", null);
			sw.P_InitSocket();
		}
		// the phone's SD card, with room, where the app keeps its data dir
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 17, 1 << 16, 1 << 16);
		// Android starts the sound service the app binds to
		Application app = RuntimeEnvironment.getApplication();
		SoundUtil sound = Robolectric.buildService(SoundUtil.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundUtil.class), sound.onBind(null));
		File dir = new File(MobileUtils.getDataDir(app));
		dir.mkdirs();
		Files.write(new File(dir, "idclist.xml").toPath(), game.idclistXml().getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void leaveApp()
	{
		// the app's services and socket are process-wide: close the screen, then end the session as logging out does
		if (controller != null)
		{
			controller.pause().stop().destroy();
			idle();
		}
		drainBackgroundTasks();
		if (CharService.Ins().IsLogin())
		{
			CharService.Ins().SetIsUserLogOut(true);
			CharService.Ins().UserLogout_Not_UI();
		}
		ServiceManager.Ins().logout();
		SocketWrapper.getIns().P_Discnnt_Sync();
		idle();
	}

	/** Waits until the app's AsyncTasks queued so far have run (they run one after another). */
	protected static void drainBackgroundTasks()
	{
		final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor("the app's background tasks", done::get);
	}

	private static void set(Object o, String field, Object value) throws Exception
	{
		java.lang.reflect.Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}

	/** Starts the launcher activity and waits through the splash to the login screen. */
	protected void launch()
	{
		start();
		controller.visible();
		waitFor("login screen", () -> fragment() instanceof LoginFragment && fragment().isResumed());
	}

	/** Starts the launcher activity in its task, as the launcher does, up to its first screen (the splash); visible() runs on from there. */
	protected void start()
	{
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
		task.baseActivity = task.topActivity;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(java.util.Collections.singletonList(task));
		controller = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
		activity = controller.get();
	}

	/** Taps login, and answers the sign-in app's request with the account. */
	protected void signIn(String account)
	{
		click(R.id.login_button);
		ShadowActivity sa = shadowOf((Activity) activity);
		ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
		assertNotNull("the sign-in app was not asked", req);
		assertTrue(req.intent.getAction(), "oicq.wlogin_sdk.action.QUICK_LOGIN".equals(req.intent.getAction()));
		Intent answer = new Intent().putExtra("account", account);
		sa.receiveResult(req.intent, Activity.RESULT_OK, answer);
		waitFor("second login screen", () -> fragment() instanceof SecondLoginFragment && fragment().isResumed());
	}

	/** From the second login screen: "enter game" on the server it shows, until the main screen. */
	protected void enterGame()
	{
		click(R.id.second_into_game_btn);
		waitForMainScreen();
	}

	/** Until the main screen is up and the loads that entering it starts (lover, guild, clan, award center) are done. */
	protected void waitForMainScreen()
	{
		waitFor("main screen", () -> fragment() instanceof MainFragment && fragment().isResumed() && !XApplication.isLoadTask);
		drainBackgroundTasks();
	}

	protected void toMainScreen(String account)
	{
		launch();
		signIn(account);
		enterGame();
	}

	public Fragment fragment()
	{
		return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
	}

	protected View view(int id)
	{
		View v = activity.findViewById(id);
		assertNotNull("no view " + id, v);
		return v;
	}

	protected void click(int id)
	{
		View v = view(id);
		assertTrue("view " + activity.getResources().getResourceEntryName(id) + " is not shown", v.isShown());
		v.performClick();
		idle();
	}

	/** Runs what is due on the main thread (the app's handlers, AsyncTask results, animations). */
	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Idles the main thread while the app's threads and the servers work, until cond holds (30 s at most). */
	protected static void waitFor(String what, BooleanSupplier cond)
	{
		long end = System.currentTimeMillis() + 30000;
		while (true)
		{
			idle();
			if (cond.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				fail("waited in vain for " + what);
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/** The texts shown in the activity, top to bottom. */
	protected List<String> screenTexts()
	{
		return texts(activity.getWindow().getDecorView());
	}

	public static List<String> texts(View root)
	{
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (v instanceof TextView)
		{
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0)
			{
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Taps the shown clickable text (button, list entry) that reads text. */
	protected void clickText(String text)
	{
		View v = find(activity.getWindow().getDecorView(), text);
		assertNotNull("no " + text + " on " + screenTexts(), v);
		v.performClick();
		idle();
	}

	/** The dialog on top, if one is showing. */
	protected static Dialog dialog()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	protected static List<String> dialogTexts()
	{
		Dialog d = dialog();
		return d == null ? new ArrayList<String>() : texts(d.getWindow().getDecorView());
	}

	/** Taps the button of the showing dialog that reads text. */
	protected static void clickDialogButton(String text)
	{
		dialogButton(text).performClick();
		idle();
	}

	protected static View dialogButton(String text)
	{
		Dialog d = dialog();
		assertNotNull("no dialog", d);
		View b = find(d.getWindow().getDecorView(), text);
		assertNotNull("no button " + text + " in " + texts(d.getWindow().getDecorView()), b);
		return b;
	}

	protected static View find(View v, String text)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return null;
		}
		if (v instanceof TextView && v.isClickable() && text.equals(((TextView) v).getText().toString().trim()))
		{
			return v;
		}
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				View r = find(g.getChildAt(i), text);
				if (r != null)
				{
					return r;
				}
			}
		}
		return null;
	}
}
