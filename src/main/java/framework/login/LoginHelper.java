package framework.login;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * The sign-in helper of the password login, with the picture check (code page) the sign-in may ask
 * for. The sign-in used here never asks for a picture check, so no account has a picture pending.
 */
public class LoginHelper extends WtloginHelper {

	public LoginHelper(Context context) {
		super(context);
	}

	/** The prompt text of the picture check pending for the account, or null. */
	public byte[] GetPicturePrompt(String account) {
		return null;
	}

	/** The picture of the check pending for the account, or null. */
	public byte[] GetPictureData(String account) {
		return null;
	}

	/** The prompt as text (UTF-8), or null when there is none. */
	public static String getImagePrompt(String account, byte[] prompt) {
		if (prompt == null) {
			return null;
		}
		try {
			return new String(prompt, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
