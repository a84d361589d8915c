package cynedor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SignUtils {

	/**
	 * Signature of the APK file at apkPath; throws when the file is no readable signed APK.
	 */
	public static String getUnInstalledApkSignatureNew(Context context, String apkPath) throws Exception {
		return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES)
				.signatures[0].toCharsString();
	}

	/**
	 * Signature of the installed package, or null when it cannot be read.
	 */
	public static String InstalledApkSignature(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
					.signatures[0].toCharsString();
		} catch (Exception e) {
			return null;
		}
	}
}
