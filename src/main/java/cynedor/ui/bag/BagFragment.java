/*
 * An empty support-library Fragment subclass that adds no members of its own.
 */
package cynedor.ui.bag;

import android.support.v4.app.Fragment;

public class BagFragment extends Fragment {
}
