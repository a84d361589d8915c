package cynedor.ui.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.view.View;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.AppTestBase;
import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.setting.SettingFragment;
import standin.FeatureHandlers;

/** The main screen's own work: the server's time, and the corner counts it asks the server for (at most every ten minutes). */
public class MainScreenTest extends AppTestBase
{
	private String corner(int id)
	{
		View v = view(id);
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
	}

	@Test
	public void theCornerCountsAreTheServersAndAreNotAskedAgainWithinTenMinutes()
	{
		long pstid = game.world.player(1, Long.parseLong(DEFAULT_ACCOUNT)).pstid;
		FeatureHandlers.Role role = FeatureHandlers.role(pstid);
		// two deposits at the ticket bank have come due on the server
		FeatureHandlers.Deposit[] due = new FeatureHandlers.Deposit[2];
		for (int i = 0; i < due.length; i++)
		{
			due[i] = new FeatureHandlers.Deposit();
			due[i].balance = 100;
			due[i].days = 1;
			due[i].at = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
		}
		int before = 0;
		for (FeatureHandlers.Deposit d : role.deposits)
		{
			before += System.currentTimeMillis() >= d.at + d.days * 24 * 3600 * 1000L ? 1 : 0;
		}
		role.deposits.add(due[0]);
		try
		{
			toMainScreen(DEFAULT_ACCOUNT);
			assertEquals(String.valueOf(before + 1), corner(R.id.main_ticket_msg));
			assertEquals(System.currentTimeMillis() / 1000, ServerTimeService.Ins().GetCurServerTime().getTime() / 1000, 5);

			// another comes due; back on the main screen within ten minutes it shows what it had
			role.deposits.add(due[1]);
			click(R.id.main_btn_setting);
			waitFor("settings", () -> fragment() instanceof SettingFragment && fragment().isResumed());
			click(R.id.header_left_button);
			waitForMainScreen();
			assertEquals(String.valueOf(before + 1), corner(R.id.main_ticket_msg));
		}
		finally
		{
			role.deposits.remove(due[0]);
			role.deposits.remove(due[1]);
		}
	}
}
