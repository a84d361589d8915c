/*
 * A lazily created singleton holding a set of string keys; the UI counts as locked while any key
 * is held.
 */
package cynedor.ui.component;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class UILocker {

	static UILocker sLocker;
	
	private final static Logger logger = Logger.getLogger("locker");
	
	private Set<String> mLocker = new LinkedHashSet<String>();
	private UILocker()
	{
		
	}
	
	public static UILocker Ins()
	{
		if(sLocker == null)
		{
			sLocker = new UILocker();
		}
		
		return sLocker;
	}
	
	/**
	 * Each key is kept only once, so locking the same key twice and unlocking it once leaves it
	 * unlocked.
	 */
	public void LockUI(String key)
	{
		logger.info("ui lock : " + key);
		for(String s : mLocker)
		{
			if(s.equals(key))
				return;
		}
		
		mLocker.add(key);
	}
	
	public void UnLockUI(String key)
	{
		logger.info("ui unlock : " + key);
		for(String s : mLocker)
		{
			if(s.equals(key))
			{
				mLocker.remove(s);
				// a set holds each key once; stop before the iterator sees the change
				break;
			}
		}
	}
	
	/**
	 * Logs every held key, then answers true when at least one is present.
	 */
	public boolean IsLocked()
	{
		for (String s : mLocker)
		{
			logger.info("locker:"+s);
		}
		return !mLocker.isEmpty();
	}

}
