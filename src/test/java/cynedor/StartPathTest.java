package cynedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.h3d.qqx52.R;

import cynedor.ui.login.SecondLoginFragment;
import cynedor.ui.login.SelectServerFragment;
import cynedor.utils.MobileUtils;
import standin.World;

/** The start path's other jobs: the server list, and the answers that keep a player out. */
public class StartPathTest extends AppTestBase
{
	@Test
	public void theServerListOffersEveryZoneAndEntersThePickedOne()
	{
		launch();
		signIn(DEFAULT_ACCOUNT);
		click(R.id.second_exchange_server_layout);
		// Waits for a zone name as well as the fragment, as the rows can show after the fragment
		// does.
		waitFor("server list", () -> fragment() instanceof SelectServerFragment && screenTexts().contains("星光大道"));
		assertTrue(screenTexts().toString(), screenTexts().contains("浪漫樱花"));

		clickText("星光大道");
		waitForMainScreen();
		World.Player p = game.world.player(2, Long.parseLong(DEFAULT_ACCOUNT));
		List<String> texts = screenTexts();
		assertTrue(texts.toString(), texts.contains(p.nick) && texts.contains("Lv" + p.level));
	}

	@Test
	public void anAccountWithNoRoleInTheZoneIsToldToCreateOne()
	{
		launch();
		signIn("99999");
		click(R.id.second_into_game_btn);
		waitFor("a dialog", () -> dialog() != null && dialogTexts().toString().contains("创建角色"));
		assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("创建角色后才可以进入"));
		clickDialogButton("确定");
		assertTrue(fragment() instanceof SecondLoginFragment);
	}

	@Test
	public void withNoRecentOrRecommendedServerTheFirstZoneIsOffered() throws Exception
	{
		// Zone 1 is made unrecommended and the zone list is rewritten into the app's data dir
		// before launch, so the app reads that list; the finally block sets recommend back even
		// when an assertion fails.
		World.Zone z = game.world.zone(1);
		z.recommend = false;
		try
		{
			File idc = new File(MobileUtils.getDataDir(org.robolectric.RuntimeEnvironment.getApplication()), "idclist.xml");
			Files.write(idc.toPath(), game.idclistXml().getBytes(StandardCharsets.UTF_8));
			launch();
			signIn(DEFAULT_ACCOUNT);
			assertEquals(z.name, ((android.widget.TextView) view(R.id.second_last_server_txt)).getText().toString());
		}
		finally
		{
			z.recommend = true;
		}
	}
}
