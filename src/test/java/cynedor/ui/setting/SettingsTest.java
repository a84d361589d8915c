/*
 * Opens settings from the main screen and checks where each setting lives: role options in the
 * server's per-role map, the music and reminder switches on the phone through SoundService,
 * MessageCenter and shared preferences, and the birthday on the server. openSettings snapshots the
 * role's options before the app loads them, and restoreRole puts that snapshot back after every
 * test; the birthday test restores its own field in finally.
 */
package cynedor.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.AppTestBase;
import cynedor.notification.MessageCenter;
import cynedor.service.sound.SoundService;
import cynedor.ui.component.SlideLayout;
import cynedor.ui.login.LoginFragment;
import standin.World;

/** Settings from the main screen: the role's options on the server, the local switches, personal info, logout. */
public class SettingsTest extends AppTestBase
{
	/**
	 * Set by openSettings; stays null in a test that never opens settings, which restoreRole
	 * checks before restoring.
	 */
	private World.Player mRole;
	private Map<String, String> mSaved;

	private void openSettings()
	{
		mRole = game.world.player(1, Long.parseLong(DEFAULT_ACCOUNT));
		// A copy, so the app's later writes to the role's map leave the snapshot as it was.
		mSaved = new HashMap<String, String>(mRole.options);
		toMainScreen(DEFAULT_ACCOUNT);
		click(R.id.main_btn_setting);
		waitFor("settings", () -> fragment() instanceof SettingFragment && fragment().isResumed());
	}

	@After
	public void restoreRole()
	{
		if (mRole != null)
		{
			// Clearing first also drops keys the test added, not only those it changed.
			mRole.options.clear();
			mRole.options.putAll(mSaved);
		}
	}

	private CheckBox box(int slideId)
	{
		// Each setting row is a SlideLayout that exposes its checkbox as a field.
		return ((SlideLayout) view(slideId)).settingCheckBox;
	}

	private void waitForToast(String text)
	{
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void optionsComeFromTheServerAndAreSavedThereWhileSwitchesStayOnThePhone()
	{
		// Written before openSettings so the screen loads it; refuse_chat then shows checked only
		// because its state came from the server.
		game.world.player(1, Long.parseLong(DEFAULT_ACCOUNT)).options.put("gm_privatechat", "1");
		openSettings();
		assertTrue(box(R.id.refuse_chat).isChecked());
		assertFalse(box(R.id.refuse_friend).isChecked());

		box(R.id.refuse_friend).performClick();
		waitForToast("设置成功！");
		// The refuse_friend box is saved on the server under gm_rejcntapply as "1".
		assertEquals("1", mRole.options.get("gm_rejcntapply"));

		assertFalse(box(R.id.music_background).isChecked());
		box(R.id.music_background).performClick();
		// The music switch takes effect in SoundService at once, with no server round trip.
		assertTrue(SoundService.Ins().musicOn());
		box(R.id.new_msg_remind).performClick();
		assertFalse(MessageCenter.getInstance(activity).getNewMsgRemind());
		// Turning new-message reminders off leaves the sound and vibration boxes both unchecked
		// and disabled.
		assertFalse(box(R.id.remind_sound).isChecked() || box(R.id.remind_sound).isEnabled());
		assertFalse(box(R.id.remind_shake).isChecked() || box(R.id.remind_shake).isEnabled());

		click(R.id.header_left_button);
		waitForMainScreen();
		// The default false makes this fail unless leaving settings wrote music_bg to the
		// "settings" preferences.
		assertTrue(activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("music_bg", false));
	}

	@Test
	public void anOptionTheServerRefusesIsReportedAsNotSaved()
	{
		openSettings();
		// With the key gone the server refuses the change, and the key must still be absent
		// afterwards.
		mRole.options.remove("gm_notneedconfirm");
		boolean before = box(R.id.verify_message).isChecked();
		box(R.id.verify_message).performClick();
		waitForToast("设置失败，请检查网络后重试...");
		assertFalse(mRole.options.containsKey("gm_notneedconfirm"));
		// the box shows the option as it still is
		assertEquals(before, box(R.id.verify_message).isChecked());
	}

	@Test
	public void theBirthdayIsSavedOnTheServerAndShownAgain()
	{
		openSettings();
		String before = mRole.birthday;
		try
		{
			click(R.id.setting_personal);
			waitFor("personal info", () -> fragment() instanceof PersonalFragment && fragment().isResumed());
			click(R.id.personal_layout_birth);
			DatePickerDialog picker = (DatePickerDialog) dialog();
			// DatePicker months count from 0, so 5 is June: the server stores the date unpadded,
			// the screen shows it zero-padded.
			picker.getDatePicker().updateDate(1996, 5, 1);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitForToast("设置成功！");
			assertEquals("1996-6-1", mRole.birthday);
			assertEquals("1996年06月01日", ((TextView) view(R.id.personal_birthdate)).getText().toString());

			click(R.id.header_left_button);
			waitFor("settings", () -> fragment() instanceof SettingFragment && fragment().isResumed());
			click(R.id.setting_personal);
			waitFor("personal info", () -> fragment() instanceof PersonalFragment && fragment().isResumed());
			assertEquals("1996年06月01日", ((TextView) view(R.id.personal_birthdate)).getText().toString());
		}
		finally
		{
			mRole.birthday = before;
		}
	}

	@Test
	public void logoutFromSettingsEndsTheSessionAndShowsTheLogin()
	{
		openSettings();
		click(R.id.setting_exit_app);
		assertTrue(dialogTexts().contains("是否安全登出游戏？"));
		clickDialogButton("确定");
		waitFor("login screen", () -> fragment() instanceof LoginFragment && fragment().isResumed());
		// As with the back-button logout, the server's session is checked apart from the login
		// screen.
		waitFor("the server ending the session", () -> game.session(mRole.pstid) == null);
	}
}
