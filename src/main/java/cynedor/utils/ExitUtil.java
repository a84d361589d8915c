package cynedor.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities in the order they were created, so the whole app can be
 * closed at once and the newest one found.
 */
public class ExitUtil {
	private static ExitUtil sInstance;

	private List<Activity> mActivities = new ArrayList<Activity>();

	private ExitUtil() {
	}

	public static ExitUtil getInstance() {
		if (sInstance == null) {
			sInstance = new ExitUtil();
		}
		return sInstance;
	}

	public void add(Activity activity) {
		if (!mActivities.contains(activity)) {
			mActivities.add(activity);
		}
	}

	public void remove(Activity activity) {
		mActivities.remove(activity);
	}

	/**
	 * The newest registered activity, or null before any.
	 */
	public Activity getLastActivity() {
		return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
	}

	/**
	 * Finishes every registered activity and forgets them.
	 */
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
		mActivities.clear();
	}
}
