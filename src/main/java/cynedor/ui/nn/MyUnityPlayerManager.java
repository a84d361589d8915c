/*
 * Holds one View in a public static field that any class can read or replace.
 */
package cynedor.ui.nn;

import android.view.View;

public class MyUnityPlayerManager {
	public static View view;

}
