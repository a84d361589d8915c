/*
 * Builds a form-encoded query string from an HttpParameter's name/value map: format walks the map
 * entries and joins them as name=value pairs separated by "&". Each name and each value passes
 * through encode, which wraps URLEncoder.
 */
package cynedor.utils;

import framework.net.http.HttpParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class URLEncodeUtils {
	private static final String PARAMETER_SEPARATOR = "&";
   private static final String NAME_VALUE_SEPARATOR = "=";
    
   /**
    * Encodes URL/POST parameters into a query string
    */
   public static String format(final HttpParameter parameter, final String... encodeCharSet) {
       if (parameter == null) {
           return "";         
       } else {
			String enc = "UTF-8";
			// A charset is taken only when exactly one is passed; zero, two or more arguments fall
			// back to UTF-8.
			if (encodeCharSet.length == 1) {
				enc = encodeCharSet[0];
			}

			StringBuilder result = new StringBuilder();

			Set<Entry<String, String>> entryset = parameter.getParameters()
					.entrySet();

			for (Entry<String, String> entry : entryset) {
				String encodedName = encode(entry.getKey(), enc);
				String value = entry.getValue();
				// A null value still emits its name, so an entry a=null yields "a=".
				String encodedValue = value != null ? encode(value, enc) : "";
				if (result.length() > 0) {
					result.append(PARAMETER_SEPARATOR);
				}
				result.append(encodedName);
				result.append(NAME_VALUE_SEPARATOR);
				result.append(encodedValue);
			}
			return result.toString();
       }
   }

   private static String encode(final String content, final String charset) {
       try {
    	   return URLEncoder.encode(content, charset != null ? charset : "UTF-8");
       } catch (UnsupportedEncodingException problem) {
           // An unknown charset name becomes an unchecked exception wrapping the original one.
           throw new IllegalArgumentException(problem);
       }
   }
}
