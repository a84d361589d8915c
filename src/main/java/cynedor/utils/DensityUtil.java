/*
 * Converts dp to px by passing the call to UiUtils.
 */
package cynedor.utils;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return UiUtils.dip2px(context, dpValue);
	}
}
