/*
 * Stores per-character data in SharedPreferences: whether a character exists and its sex, both
 * keyed by server name plus account number. All reads and writes use the application context, so
 * they work without an activity. Writes use commit, which saves synchronously before returning.
 */
package cynedor.service;

import android.content.Context;
import android.content.SharedPreferences;

import cynedor.app.XApplication;
import cynedor.constants.Sex;
import cynedor.constants.SharedPreferenceName;

public class Settings
{

	private static String MALE = "m";
	private static String FEMALE = "f";

	/**
	 * Joins the parts, each followed by an underscore; for example ("s1", "123") gives "s1_123_",
	 * and no parts gives an empty string.
	 */
	private static String MakeKey(String... paras)
	{
		String rt = "";

		for (int i = 0; i < paras.length; i++)
		{
			rt += paras[i] + "_";
		}
		return rt;
	}

	public static Sex FindCharSex(String serverName, long qq)
	{
		Context context = XApplication.getAppContext();
		String sexKey = MakeKey(serverName, String.valueOf(qq));

		String serverString = context.getSharedPreferences(SharedPreferenceName.SERVER_SEX, Context.MODE_PRIVATE).getString(sexKey, "");

		// Any stored value other than the two codes, including a missing key, returns null,
		// meaning no sex is recorded.
		if (serverString.equals(MALE))
			return Sex.MALE;
		else if (serverString.equals(FEMALE))
			return Sex.FEMALE;
		else
			return null;
	}

	public static boolean HasChar(String serName, long qq)
	{
		Context context = XApplication.getAppContext();
		String key = MakeKey(serName, String.valueOf(qq));
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceName.HAS_CHAR, Context.MODE_PRIVATE);
		// A missing key reads as false.
		return sharedPreferences.getBoolean(key, false);
	}

	public static void SetHasChar(String serName, long qq, boolean hasChar)
	{
		Context context = XApplication.getAppContext();
		String key = MakeKey(serName, String.valueOf(qq));
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceName.HAS_CHAR, Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(key, hasChar).commit();
	}

	public static void SetCharSex(String serverName, long qq, Sex sex)
	{
		Context context = XApplication.getAppContext();
		String key = MakeKey(serverName, String.valueOf(qq));
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceName.SERVER_SEX, Context.MODE_PRIVATE);
		// Only MALE is checked, so any other value, null included, is stored as female.
		if (sex == Sex.MALE)
		{

			sharedPreferences.edit().putString(key, MALE).commit();
		}
		else
		{
			sharedPreferences.edit().putString(key, FEMALE).commit();
		}
	}
}
