/*
 * Keeps an ordered list of IHomeLogin observers, and trigger passes a login result code to each
 * one in turn; an exception from one observer is logged and the remaining observers are skipped.
 */
package framework.net.home.obv;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class HomeLoginObv extends HomeBaseObv
{
	private static final Logger logger = Logger.getLogger(HomeLoginObv.class);
	protected List<IHomeLogin> mObvList = new ArrayList<IHomeLogin>();
	
	/**
	 * 注册登录成功后的观察者
	 * @param obv
	 */
	public void regObv(IHomeLogin obv)
	{
		// Removing first keeps each observer listed once, and registering it again moves it to the
		// end.
		mObvList.remove(obv);
		mObvList.add(obv);
	}
	
	/**
	 * 注销观察者
	 * @param obv
	 */
	public void unregObv(IHomeLogin obv)
	{
		mObvList.remove(obv);
	}
	/**
	 * 触发登录成功动作之后 要执行的事务
	 *  
	 */
	public void trigger(int ret)
	{
		try
		{
			for (IHomeLogin obv : mObvList)
			{	
				obv.homelogin_operate(ret);
			}
		}
		catch (Exception e)
		{
			logger.error(e);
		} 
	}
}
