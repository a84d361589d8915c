/*
 * Reaches the main screen once to see the item lookup return null, then leaves, serves a zip
 * holding one item XML as resource version 48, restarts the servers and signs in again;
 * ConfigManager must then give the item's name and intro.
 */
package cynedor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;

import cynedor.AppTestBase;
import cynedor.model.item.AbstractItem;
import standin.WebServer;

/**
 * Item configs: a newer resource version on the resource server is fetched at "enter game" and
 * unpacked, and the item lookup the reward screens make (ConfigManager) reads it.
 */
public class ConfigLookupTest extends AppTestBase
{
	private static final long ITEM = 10017;

	/**
	 * Puts the resource version back to the base one after each test, as the test below raises it
	 * to 48.
	 */
	@After
	public void baseVersionAgain()
	{
		game.resourceVersion = WebServer.BASE_RES_VERSION;
	}

	@Test
	public void itemsOfANewerResourceVersionAreFetchedAtLoginAndLookedUp() throws Exception
	{
		toMainScreen(DEFAULT_ACCOUNT);
		assertNull(ConfigManager.getInstance().getItem(ITEM));
		leaveApp();

		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip))
		{
			// The entry sits under item/(ITEM % 101)/: for 10017 that is item/18/item_10017.xml.
			z.putNextEntry(new ZipEntry("item/" + ITEM % 101 + "/item_" + ITEM + ".xml"));
			z.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<item id=\"" + ITEM
					+ "\" name=\"星光舞鞋\" intro=\"跳舞时闪闪发光\" type=\"1\"><iconres>shoe</iconres></item>\n").getBytes("UTF-8"));
		}
		web.put("/res/48/lod2/conf_update.zip", zip.toByteArray());
		game.resourceVersion = 48;
		startServers();
		toMainScreen(DEFAULT_ACCOUNT);
		AbstractItem item = ConfigManager.getInstance().getItem(ITEM);
		assertEquals("星光舞鞋", item.name);
		assertEquals("跳舞时闪闪发光", item.intro);
	}
}
