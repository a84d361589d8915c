/*
 * Lazily creates one shared DbService and holds a static DBHelper that init builds from a Context.
 * init must run first; before that, getDbHelper logs an error and returns null.
 */
package cynedor.db;

import android.content.Context;

import org.apache.log4j.Logger;

public class DbService {
	private static volatile DbService sInstance = null;
	private static DBHelper mDbHelper = null;
	private Logger logger = Logger.getLogger("h3d_DB");
	
	public static DbService Ins() {
		if(sInstance == null) {
			CreateIns();
		}
		return sInstance;
	}
	
	private synchronized static void CreateIns() {
		if(sInstance == null) {
			sInstance = new DbService();
		}
	}
	
	public void init(Context context) {
		mDbHelper = new DBHelper(context);
	}
	
	public DBHelper getDbHelper() {
		if(mDbHelper == null) {
			logger.error("Dbhelper is null, DbService uninitialized ");
		}
		return mDbHelper;
	}
}
