package cynedor;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import android.widget.ImageView;

import com.h3d.qqx52.R;

import cynedor.ui.login.LoadingFragment;
import standin.World;

/**
 * The app from its start, against the stand-in servers: splash, login (the sign-in app answers with
 * the account of -Daccount, 12345 otherwise), second login, "进入游戏" on the server it offers, and the
 * main screen. Prints what each screen shows.
 *
 *   mvn -B test -Dtest=Start -Daccount=12345
 */
public class Start extends AppTestBase
{
	@Test
	public void startSignInAndReachTheMainScreen()
	{
		String account = System.getProperty("account", DEFAULT_ACCOUNT);
		start();
		if (fragment() instanceof LoadingFragment)
		{
			ImageView logo = (ImageView) view(R.id.loading_logo);
			System.out.println("== 启动画面 (splash): " + (logo.getDrawable() != null ? "logo" : "") + " " + String.join(" | ", screenTexts()));
		}
		controller.visible();
		waitFor("login screen", () -> fragment() instanceof cynedor.ui.login.LoginFragment && fragment().isResumed());
		show("登录 (login)");
		signIn(account);
		show("二次登录 (second login)");
		enterGame();
		show("主界面 (main screen)");

		World.Player p = game.world.player(1, Long.parseLong(account));
		if (p != null)
		{
			List<String> texts = screenTexts();
			assertTrue(texts.toString(), texts.contains(p.nick));
			assertTrue(texts.toString(), texts.contains("Lv" + p.level));
		}
	}

	private void show(String screen)
	{
		System.out.println("== " + screen + ": " + String.join(" | ", screenTexts()));
	}
}
