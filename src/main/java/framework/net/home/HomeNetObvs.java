/*
 * Gives shared access to one HomeLoginObv through the singleton returned by Ins.
 */
package framework.net.home;

import framework.net.home.obv.HomeLoginObv;

public class HomeNetObvs 
{
	/**
	 * Created eagerly when the class loads, so the null check in Ins finds it already set.
	 */
	private static HomeNetObvs sInstance = new HomeNetObvs();
	
	private HomeLoginObv mHomeLoginObv = new HomeLoginObv();
	
	public static HomeNetObvs Ins() 
	{
		if (sInstance == null) 
		{
			CreateIns();
		}
		return sInstance;
	}

	private static synchronized void CreateIns()
	{
		if (sInstance == null) 
		{
			sInstance = new HomeNetObvs();
		}
	}
	
	public HomeLoginObv getHomeLoginObv()
	{
		return mHomeLoginObv;
	}

}
