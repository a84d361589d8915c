/*
 * Helpers over the package manager: one finds where an installed package's APK lives, and the
 * other hands an APK file to the system's installer screen.
 */
package cynedor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class ApkUtils {

	/**
	 * Path of the installed APK of packageName, or null when it is not installed.
	 */
	public static String getSourceApkPath(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type on a file URI makes the system offer its package installer.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// Needed because the context may not be an activity, and starting an activity from outside
		// one needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
