package cynedor.utils;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The resource index download keeps a file only when its MD5 matches the server's (conf_update).
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void localFileIsNotVerifiedByAnMd5ThatDiffers() throws Exception {
		File f = tmp.newFile("conf_update.zip");
		try (FileOutputStream out = new FileOutputStream(f)) { out.write("abc".getBytes("UTF-8")); }
		assertFalse(FileUtils.isLocalFileVerifiedVersion(f, "900150983CD24FB0D6963F7D28E17F72"));
	}
}
