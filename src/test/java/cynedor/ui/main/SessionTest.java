/*
 * Drives the app to the main screen, then acts on the game server `game` and checks the session
 * from both sides: the shown fragment and dialogs, and the server's session table keyed by the
 * role's pstid. Logout and being put out are followed through dialogs to the login fragment. The
 * keepalive tests fake a backgrounded app by making a launcher the top running task and firing the
 * next scheduled alarm by hand; keepaliveUntil repeats that every two seconds while it polls a
 * condition.
 */
package cynedor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;

import cynedor.AppTestBase;
import cynedor.service.Char.CharService;
import cynedor.ui.login.LoginFragment;
import framework.constants.CEventID;
import framework.net.home.HomeHttpMgr;
import framework.net.login.CMobileAccountLoginEvent;
import framework.net.login.CMobileAccountLoginResEvent;
import standin.GameServer;
import standin.Peer;
import standin.World;

/** The session with the game server: logging out, being put out, heartbeats and relogin. */
public class SessionTest extends AppTestBase
{
	/**
	 * Takes the same two arguments that Peer.login gets below; the player's pstid keys
	 * game.session.
	 */
	private World.Player role()
	{
		return game.world.player(1, Long.parseLong(DEFAULT_ACCOUNT));
	}

	@Test
	public void backLogsOutSafelyFromTheMainScreenAndAsksBeforeLeavingTheLogin()
	{
		toMainScreen(DEFAULT_ACCOUNT);
		activity.onBackPressed();
		idle();
		assertTrue(dialogTexts().contains("是否安全登出游戏？"));
		clickDialogButton("确定");
		waitFor("login screen", () -> fragment() instanceof LoginFragment && fragment().isResumed());
		// The login fragment can show before the server has handled the logout, so the server side
		// is waited on separately.
		waitFor("the server ending the session", () -> game.session(role().pstid) == null);
		// the home space's worker ends with the session and asks nothing more of the home server
		try
		{
			((Thread) ReflectionHelpers.getField(HomeHttpMgr.Ins(), "mUpdateThread")).join(10000);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
		// Runs what the main looper has queued, so the dialog check below sees whatever the ended
		// worker left posted.
		idle();
		assertNull(dialogTexts() + " over the login screen", dialog());

		// On the login fragment, back asks to quit instead of to log out, and the positive button
		// finishes the activity.
		activity.onBackPressed();
		idle();
		assertTrue(dialogTexts() + " on " + fragment(), dialogTexts().contains("您是否想退出游戏？"));
		clickDialogButton("是");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anotherPhoneSigningInWithTheAccountPutsThisOneOut() throws Exception
	{
		toMainScreen(DEFAULT_ACCOUNT);
		// A second client connection for the same account; its own login event is what takes the
		// session from the app.
		Peer other = Peer.login(game, 1, Long.parseLong(DEFAULT_ACCOUNT));
		try
		{
			CMobileAccountLoginEvent req = new CMobileAccountLoginEvent();
			req.accId = Long.parseLong(DEFAULT_ACCOUNT);
			req.loginKey = "";
			other.send(CEventID.MobileAccountLoginEvent, req);
			assertEquals(0, other.take(CEventID.MobileAccountLoginResEvent, new CMobileAccountLoginResEvent(), 10000).Ret);
			// The app learns of the takeover only through the server, so the test polls until the
			// dialog text appears.
			waitFor("the app being put out", () -> dialogTexts().toString().contains("另一台移动设备上登陆"));
			clickDialogButton("确定");
			waitFor("login screen", () -> fragment() instanceof LoginFragment && fragment().isResumed());
		}
		finally
		{
			// Closing in finally keeps the second connection from holding the account when an
			// assertion fails.
			other.close();
		}
	}

	/** Another app comes to the front, and the keepalive alarm goes off. */
	private void keepaliveInTheBackground()
	{
		drainBackgroundTasks();
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		// Any foreground check made through ActivityManager now sees this launcher component on
		// top instead of the app.
		other.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf(am).setTasks(Collections.singletonList(other));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		// peek leaves the alarm scheduled, so later calls fire the same alarm again; the assertion
		// fails if the app registered none.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull("no keepalive alarm", alarm);
		try
		{
			alarm.operation.send();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		idle();
	}

	/** The alarm goes off every few seconds (instead of minutes) until cond holds. */
	private void keepaliveUntil(String what, BooleanSupplier cond)
	{
		// A one-element array because the lambda can only capture an effectively final local;
		// starting at 0 fires the first alarm on the first poll.
		final long[] next = { 0 };
		waitFor(what, () -> {
			if (System.nanoTime() > next[0])
			{
				keepaliveInTheBackground();
				next[0] = System.nanoTime() + 2000000000L;
			}
			return cond.getAsBoolean();
		});
	}

	@Test
	public void theKeepaliveAlarmSendsAHeartbeatInTheBackgroundAndResumesABrokenConnection()
	{
		toMainScreen(DEFAULT_ACCOUNT);
		// The same Session object is watched throughout, so a rise in its logins counter marks a
		// heartbeat or a resume, not a new session.
		final GameServer.Session s = game.session(role().pstid);
		final int logins = s.logins;
		keepaliveInTheBackground();
		waitFor("a heartbeat", () -> s.logins > logins);

		// the connection breaks; at its next alarms the app finds the link dead, connects again and resumes the session
		game.drop(role().pstid);
		final int before = s.logins;
		keepaliveUntil("the session resumed on a new connection", () -> s.logins > before && game.session(role().pstid) == s);
		assertTrue(CharService.Ins().IsLogin());
	}

	@Test
	public void afterTheServerForgotTheSessionTheAppLogsInAgain()
	{
		toMainScreen(DEFAULT_ACCOUNT);
		GameServer.Session old = game.session(role().pstid);
		// After restart the server holds no sessions, so the app must log in anew, and the new
		// session id differs from the old one.
		game.restart();
		keepaliveUntil("a new session", () -> game.session(role().pstid) != null && CharService.Ins().IsLogin());
		assertNotEquals(old.id, game.session(role().pstid).id);
	}
}
