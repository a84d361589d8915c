/*
 * Base for services that push events to UI handlers. Each Context registers one Handler, which is
 * held weakly. broadcast sends a message with the given code and payload to every handler that is
 * still alive. The BROADCAST_EVENT constants are message codes for these broadcasts.
 */
package cynedor.service;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BaseService
{
		public static final int BROADCAST_EVENT_REFRESH = 90001;
		public static final int BROADCAST_EVENT_ADD = 90002;
		public static final int BROADCAST_EVENT_DELETE = 90003;
		public static final int BROADCAST_EVENT_MODIFY_ONLINE = 90004;
		public static final int BROADCAST_EVENT_MODIFY_OFFLINE = 90005;

		/**
		 * The weak references let a Handler be collected without unregistering, but the Context
		 * keys stay strongly held until unregister is called.
		 */
		protected Map<Context, WeakReference<Handler>> handlerMap = new HashMap<Context, WeakReference<Handler>>();

		public void register(Context key, Handler value)
		{
			// put would replace an existing entry anyway; removing first gives the same result.
			if (handlerMap.containsKey(key))
			{
				handlerMap.remove(key);
			}
			handlerMap.put(key, new WeakReference<Handler>(value));
		}

		public void unregister(Context key)
		{
			handlerMap.remove(key);
		}
		
		protected void broadcast(int what, Object msg)
		{
			Collection<WeakReference<Handler>> collection = handlerMap.values();
			Handler handler = null;

			for (WeakReference<Handler> ref : collection)
			{
				handler = ref.get();
				// Handlers that have already been collected are skipped, but their map entries
				// stay.
				if (handler != null)
				{
					handler.obtainMessage(what, msg).sendToTarget();
				}
			}
		}
}
