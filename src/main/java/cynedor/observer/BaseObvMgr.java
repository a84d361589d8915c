/*
 * Dispatches an event by reflection: trigger takes a method name from the event id and calls that
 * public method, with param, on each registered observer in order.
 */
package cynedor.observer;

import framework.constants.CEventID;
import framework.net.util.ICSerialable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BaseObvMgr
{
	private final static Logger logger = Logger.getLogger(BaseObvMgr.class);
	protected List<IObserver> obvList = new ArrayList<IObserver>();
	
	public void RegObv(IObserver obv)
	{
		obvList.remove(obv);
		obvList.add(obv);
	}
	
	public void UnRegObv(IObserver obv)
	{
		obvList.remove(obv);
	}
	
	
	public void trigger(CEventID eventId, ICSerialable param)
	{
		try {
			String methodName = eventId.getOnRcvMethodName();
			// 通过反射调用观察者中与事件同名、参数类型匹配的方法
			for (IObserver obv : obvList) {
				@SuppressWarnings("unchecked")
				Class<IObserver> clazz = (Class<IObserver>) obv.getClass();
				// getMethod finds only a public method whose parameter is exactly param's runtime
				// class; a missing method or a null param throws, and the single catch outside the
				// loop then skips every later observer.
				Method method = clazz.getMethod(methodName, param.getClass());
				method.invoke(obv, param);

			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error("", e);
		}
	}
}
