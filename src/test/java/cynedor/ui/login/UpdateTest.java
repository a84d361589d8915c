/*
 * Tests the client version check that runs when the user enters the game, with each test setting
 * the server's version, lowest allowed version and patch path through offer(). release() builds a
 * keystore once per JVM and signs two APKs with it: the installed one, copied from the build's
 * resources package, and a next one that differs by a single extra asset. offer() registers the
 * installed APK and its certificate with the package manager, then publishes a jbsdiff patch
 * between the two APKs on web. The full-update test waits for the patched file, registers what the
 * package parser should read from it, and checks that the installer intent points to bytes
 * identical to the next release.
 */
package cynedor.ui.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;

import com.h3d.qqx52.R;

import cynedor.AppTestBase;
import cynedor.ui.main.MainFragment;
import io.sigpipe.jbsdiff.Diff;

/**
 * The client version check at "enter game": an offered update (downloaded as a patch from the web
 * stand-in, applied, its signature checked, handed to the installer), a declined one, a forced one
 * and a client newer than the server's.
 */
public class UpdateTest extends AppTestBase
{
	private static final String PKG = "com.h3d.qqx52";
	/**
	 * Static and built only once, because generating a key and signing two APKs is slow; release()
	 * is synchronized and returns early when sNext is already set.
	 */
	private static File sInstalled;
	private static File sNext;

	/** The installed APK and the next release, both signed with the app's key (a test key). */
	private static synchronized void release() throws Exception
	{
		if (sNext != null)
		{
			return;
		}
		File dir = new File("target/update");
		dir.mkdirs();
		File ks = new File(dir, "app.jks");
		// keytool refuses to generate a pair for an alias that is already in the keystore, so any
		// old keystore is removed first.
		ks.delete();
		run("keytool", "-genkeypair", "-keystore", ks.getPath(), "-storepass", "standin", "-keypass", "standin", "-alias", "app",
				"-dname", "CN=app", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650");
		sInstalled = new File(dir, "installed.apk");
		Files.copy(new File("target/resources.ap_").toPath(), sInstalled.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		sNext = new File(dir, "next.apk");
		// the next release: the same package with one more asset
		try (ZipFile in = new ZipFile(sInstalled); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(sNext.toPath())))
		{
			for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements();)
			{
				ZipEntry z = e.nextElement();
				// A new entry that carries only the name lets ZipOutputStream compress the data
				// and compute sizes and CRC itself.
				out.putNextEntry(new ZipEntry(z.getName()));
				try (InputStream is = in.getInputStream(z))
				{
					is.transferTo(out);
				}
			}
			out.putNextEntry(new ZipEntry("assets/release.txt"));
			// One extra entry is enough to give the two APKs different bytes, which gives Diff a
			// patch to build.
			out.write("29".getBytes("UTF-8"));
		}
		for (File apk : new File[] { sInstalled, sNext })
		{
			// Both APKs are signed with the same key, so the patched APK's certificate matches the
			// installed one.
			run("jarsigner", "-keystore", ks.getPath(), "-storepass", "standin", apk.getPath(), "app");
		}
	}

	private static void run(String tool, String... args) throws Exception
	{
		List<String> cmd = new ArrayList<String>();
		cmd.add(new File(System.getProperty("java.home"), "bin/" + tool).getPath());
		for (String a : args)
		{
			cmd.add(a);
		}
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// All of the tool's output is read before waitFor, so a full pipe cannot block the
		// process, and the output goes into the failure message.
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(tool + ": " + out, 0, p.waitFor());
	}

	/** What the package parser reads from an APK: the certificates its entries are signed with. */
	private static Signature[] signaturesOf(File apk) throws Exception
	{
		try (JarFile jar = new JarFile(apk, true))
		{
			for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();)
			{
				JarEntry j = e.nextElement();
				if (j.isDirectory() || j.getName().startsWith("META-INF/"))
				{
					continue;
				}
				try (InputStream is = jar.getInputStream(j))
				{
					// A JarEntry gives its certificates only after its data has been read to the
					// end.
					is.transferTo(new ByteArrayOutputStream());
				}
				Certificate[] certs = j.getCertificates();
				// The first certificate of the first content entry stands for the whole APK; an
				// unsigned entry gives null.
				return certs == null ? null : new Signature[] { new Signature(certs[0].getEncoded()) };
			}
		}
		return null;
	}

	/** The phone: the app installed from sInstalled, and the patch on the web stand-in. */
	private void offer(int serverVersion, int minVersion) throws Exception
	{
		release();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo me = shadowOf(pm).getInternalMutablePackageInfo(PKG);
		me.applicationInfo.sourceDir = sInstalled.getAbsolutePath();
		me.signatures = signaturesOf(sInstalled);
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		// The patch turns the installed APK's bytes into the next release's bytes.
		Diff.diff(Files.readAllBytes(sInstalled.toPath()), Files.readAllBytes(sNext.toPath()), patch);
		web.put("/apk/qqx52_28_29.patch", patch.toByteArray());
		// For example, offer(29, 28) with the patch named 28 to 29 makes an optional update,
		// offer(29, 29) a forced one, and offer(27, 27) a server older than the client.
		game.clientVersion = serverVersion;
		game.minClientVersion = minVersion;
		game.patchPath = "/apk/qqx52_28_29.patch";
	}

	@After
	public void currentVersionAgain()
	{
		// Puts back the three fields that offer() changes.
		game.clientVersion = 28;
		game.minClientVersion = 28;
		game.patchPath = "";
	}

	@Test
	public void anOfferedUpdateIsDownloadedPatchedCheckedAndHandedToTheInstaller() throws Exception
	{
		offer(29, 28);
		launch();
		signIn(DEFAULT_ACCOUNT);
		click(R.id.second_into_game_btn);
		waitFor("the update question", () -> dialogTexts().contains("您的版本过低, 是否需要升级?"));
		clickDialogButton("确定");
		waitFor("the update screen", () -> fragment() instanceof CheckVersionUpdateFragment);
		waitFor("the download", () -> dialogTexts().toString().contains("更新包下载完成"));

		dialogButton("确定").performClick();
		// the patch is applied in the background; the package parser reads the new APK before the app asks it
		File apk = null;
		long end = System.currentTimeMillis() + 20000;
		while (apk == null && System.currentTimeMillis() < end)
		{
			File[] f = new File(Environment.getExternalStorageDirectory(), "5s/download").listFiles((d, n) -> n.endsWith(".apk"));
			// The file counts as done only when it is the only APK in the folder and has the next
			// release's length; the loop polls every 50 ms for up to 20 s.
			apk = f != null && f.length == 1 && f[0].length() == sNext.length() ? f[0] : null;
			Thread.sleep(50);
		}
		assertTrue("no patched APK", apk != null);
		Thread.sleep(200);
		PackageInfo parsed = new PackageInfo();
		parsed.packageName = PKG;
		parsed.signatures = signaturesOf(apk);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), parsed);

		waitFor("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file handed to the installer must be byte for byte the next release, which proves
		// the patch was applied correctly.
		assertArrayEquals(Files.readAllBytes(sNext.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aDeclinedUpdateEntersTheGameWithTheInstalledVersion() throws Exception
	{
		offer(29, 28);
		launch();
		signIn(DEFAULT_ACCOUNT);
		click(R.id.second_into_game_btn);
		waitFor("the update question", () -> dialogTexts().contains("您的版本过低, 是否需要升级?"));
		clickDialogButton("取消");
		waitForMainScreen();
		assertTrue(fragment() instanceof MainFragment);
	}

	@Test
	public void aClientBelowTheLowestAllowedMustUpdate() throws Exception
	{
		offer(29, 29);
		launch();
		signIn(DEFAULT_ACCOUNT);
		click(R.id.second_into_game_btn);
		waitFor("the must-update notice", () -> dialogTexts().contains("您的版本过低, 需要升级!"));
		// A forced update offers no cancel button.
		assertTrue(dialogTexts().toString(), !dialogTexts().contains("取消"));
	}

	@Test
	public void aClientNewerThanTheServersIsWarnedAndGoesOn() throws Exception
	{
		offer(27, 27);
		launch();
		signIn(DEFAULT_ACCOUNT);
		click(R.id.second_into_game_btn);
		waitFor("the too-new notice", () -> dialogTexts().toString().contains("您的版本过高"));
		clickDialogButton("确定");
		waitForMainScreen();
	}
}
