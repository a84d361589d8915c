/*
 * Copies the top-level entries of the YYAssets and YYConfig asset folders into the resource path
 * from ResourceManager, then records that the copy is done in shared preferences. Each method
 * lists its asset folder and prefixes each name with the folder and a separator. That prefixed
 * name serves as the asset source and, after the resource path, as the destination. The pair goes
 * to FileUtils.copyAssetFile. An IOException skips the flag, so a failed copy is never marked as
 * done.
 */
package cynedor.u3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import framework.resource.ResourceManager;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

import cynedor.constants.SharedPreferenceName;
import cynedor.utils.FileUtils;

public class U3dTools
{
	public static final String ASSET_PATH = "YYAssets";
	public static final String CONFIG_PATH = "YYConfig";
	public static final String IMG_PATH = "YYImgs";

	private static Logger logger = Logger.getLogger(U3dTools.class);
	// 拷贝Assets下YYAssets文件夹到内置存储
	public static void copyAsset(Context applicationContext)
	{
		logger.info("start  copy  asset..................................");
		AssetManager asset_mgr = applicationContext.getAssets();
		try
		{
			for (String orgFile : asset_mgr.list(ASSET_PATH))
			{
				orgFile = ASSET_PATH + File.separator + orgFile;
				// Example: entry "a.bundle" is read from "YYAssets/a.bundle" and written to the
				// resource path followed by "YYAssets/a.bundle".
				String destFile = ResourceManager.getInstance().getResourcePath() + orgFile;
				FileUtils.copyAssetFile(orgFile, destFile, asset_mgr);
			}
			SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(SharedPreferenceName.ISCOPYASSET, Context.MODE_PRIVATE);
			// commit writes synchronously and returns whether the write succeeded, which is logged
			// next.
			boolean suc = sharedPreferences.edit().putInt(SharedPreferenceName.ISCOPYASSET, 1).commit();
			logger.info(suc + "...............................................");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	// 拷贝Assets下YYConfig文件夹到内置存储
	public static void copyConfig(Context applicationContext)
	{
		logger.info("start  copy  config..................................");
		AssetManager asset_mgr = applicationContext.getAssets();
		try
		{
			for (String orgFile : asset_mgr.list(CONFIG_PATH))
			{
				orgFile = CONFIG_PATH + File.separator + orgFile;
				String destFile = ResourceManager.getInstance().getResourcePath() + orgFile;
				FileUtils.copyAssetFile(orgFile, destFile, asset_mgr);
			}
			// Same flag pattern as copyAsset, but under the config preference name.
			SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(SharedPreferenceName.ISCOPYCONFIG, Context.MODE_PRIVATE);
			boolean suc = sharedPreferences.edit().putInt(SharedPreferenceName.ISCOPYCONFIG, 1).commit();
			logger.info(suc + "...............................................");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}
}
