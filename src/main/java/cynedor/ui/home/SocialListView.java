package cynedor.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the social groups. Loading more rows by pulling past the end can be switched off; the
 * groups are a fixed list, so it is.
 */
public class SocialListView extends ListView {
	private boolean mEnablePullLoad = true;

	public SocialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}
}
