// Stand-in for the incremental-update library's patcher (com.cundong.utils.PatchUtils), whose patch
// was native: applies a bsdiff patch to the old APK and writes the new one, through jbsdiff.
package com.cundong.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.log4j.Logger;

import io.sigpipe.jbsdiff.Patch;

public class PatchUtils {
	private static Logger logger = Logger.getLogger(PatchUtils.class);

	/** Returns 0 when the new file is written, -1 otherwise. */
	public static int patch(String oldApkPath, String newApkPath, String patchPath) {
		try {
			byte[] old = Files.readAllBytes(new File(oldApkPath).toPath());
			byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
			OutputStream out = new FileOutputStream(newApkPath);
			try {
				Patch.patch(old, patch, out);
			} finally {
				out.close();
			}
			return 0;
		} catch (Exception e) {
			logger.error("patch failed: " + e.getMessage());
			new File(newApkPath).delete();
			return -1;
		}
	}
}
