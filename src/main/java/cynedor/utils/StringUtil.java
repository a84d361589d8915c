package cynedor.utils;

import android.text.Html;

import java.util.Collection;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Display length: a character outside ASCII (Chinese) counts 2, any other 1.
	 */
	public static int StringLen(String str) {
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += str.charAt(i) > 0x7f ? 2 : 1;
		}
		return len;
	}

	/**
	 * The longest prefix whose StringLen is at most maxLen.
	 */
	public static String splitString(String str, int maxLen) {
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += str.charAt(i) > 0x7f ? 2 : 1;
			if (len > maxLen) {
				return str.substring(0, i);
			}
		}
		return str;
	}

	public static String join(String separator, Collection<?> items) {
		StringBuilder sb = new StringBuilder();
		for (Object item : items) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(item);
		}
		return sb.toString();
	}

	/**
	 * Turns the text of an official message into HTML for Html.fromHtml: the characters HTML
	 * treats specially are escaped and line breaks become <br>.
	 */
	public static String replaceTextScript(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\r\n", "<br>").replace("\n", "<br>");
	}

	/**
	 * Nicknames come from the web server with HTML entities; this gives the displayable text.
	 */
	public static String nameEscape(String name) {
		return name == null ? null : Html.fromHtml(name).toString();
	}
}
