/*
 * Unpacks a zip archive into three target folders, choosing each entry's folder from the end of
 * its name. Each file entry is streamed out with FileUtils.copyFile after its parent folders are
 * made, and resolve() rejects entries whose path would land outside their target folder. Any
 * IOException, including one from resolve(), ends the whole unpack with false.
 */
package cynedor.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

public class ZipUtil {
	private static final Logger logger = Logger.getLogger(ZipUtil.class.getSimpleName());

	/**
	 * Unpacks a config update: the config XMLs keep their sub-paths under allInOneDir, the index
	 * files go flat into versionDir and every other file keeps its sub-path under resRootDir.
	 * Each directory ends with a separator. Returns false on any I/O error.
	 */
	public static boolean unZipFiles(File zip, String allInOneDir, String versionDir, String resRootDir) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zip);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				// Directory entries are skipped; the folders a file needs are made from its own
				// path before it is written.
				if (entry.isDirectory()) {
					continue;
				}
				File out;
				// The first matching suffix wins, so an XML file inside any sub-folder of the
				// archive still goes under allInOneDir.
				if (name.endsWith(".xml")) {
					out = resolve(allInOneDir, name);
				} else if (name.endsWith("index.txt")) {
					// Only the last path segment is kept, so "a/b/index.txt" becomes versionDir +
					// "index.txt"; any name merely ending in "index.txt" also matches.
					out = new File(versionDir + new File(name).getName());
				} else {
					out = resolve(resRootDir, name);
				}
				File parent = out.getParentFile();
				// A failed mkdirs returns false at once without logging, leaving the files
				// unpacked so far in place.
				if (!parent.exists() && !parent.mkdirs()) {
					return false;
				}
				InputStream in = zipFile.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				// Both streams are closed for each entry, even when the copy throws, before the
				// next entry is opened.
				try {
					FileUtils.copyFile(in, os);
				} finally {
					in.close();
					os.close();
				}
			}
			return true;
		} catch (IOException e) {
			logger.error("unZipFiles failed: " + zip + " " + e);
			return false;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Joins dir and the entry name, and throws if the canonical result is not inside dir's
	 * canonical path; with dir "/d/", "../x" resolves to "/x" and is rejected.
	 */
	private static File resolve(String dir, String name) throws IOException {
		File out = new File(dir + name);
		String base = new File(dir).getCanonicalPath();
		// Without the trailing separator, base "/d" would also accept "/dx/a".
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		if (!out.getCanonicalPath().startsWith(base)) {
			throw new IOException("Entry outside target dir: " + name);
		}
		return out;
	}
}
