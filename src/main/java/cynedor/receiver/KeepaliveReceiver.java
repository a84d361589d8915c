/*
 * Handles keepalive broadcasts. On the main keepalive action, and only while the app is in the
 * background, it logs whether the update socket is alive and starts a worker thread. The worker
 * restarts any dead ack or update socket and then sends an ack immediately. Any other action,
 * including the thread keepalive one, is only logged.
 */
package cynedor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import framework.net.SocketWrapper;

import org.apache.log4j.Logger;

import cynedor.utils.DateUtil;
import cynedor.utils.MobileUtils;

public class KeepaliveReceiver extends BroadcastReceiver
{
	public final static String MAIN_KEEPALIVE = "cynedor.receiver.MAIN_KEEPALIVE";
	public final static String THREAD_KEEPALIVE = "cynedor.receiver.THREAD_KEEPALIVE";
	
	/** log info */
	private static final Logger logger = Logger.getLogger(KeepaliveReceiver.class);
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		logger.debug("[Receiver] in receiver : " + DateUtil.getCurrentTime().toString());
		// Calling equals on the constant avoids a NullPointerException when the intent has no
		// action.
		if (MAIN_KEEPALIVE.equals(intent.getAction()))
		{
			boolean isBG = MobileUtils.isBackground(context);
			if (isBG) // if in background
			{
				SocketWrapper socketWrapper = SocketWrapper.getIns();
				// This result is only logged; the worker thread checks liveness again on its own.
				boolean isAlive = socketWrapper.UpdateSocketIsAlive();// check whether update socket is alive
				logger.debug("[BG]Update Socket Thread is Alive?" + isAlive); 
				// Socket setup and sending run on a new thread because onReceive runs on the app's
				// main thread.
				Thread t = new Thread(new BackgroundThread()); // Run ack thread
				t.start();
			}
		}
	}
	
	
	/**
	 * Re-initializes the ack and update sockets if they are not alive,
	 * then sends an ack immediately.
	 */
	private class BackgroundThread implements Runnable
	{
		@Override
		public void run()
		{
			SocketWrapper socketWrapper = SocketWrapper.getIns();
			// Both sockets are checked, and restarted if needed, before the ack is sent.
			if (!socketWrapper.AckSocketIsAlive())
			{
				socketWrapper.initAckSocket();
			}
			if (!socketWrapper.UpdateSocketIsAlive())
			{
				socketWrapper.initUpdateSocket();
			}
			logger.info("sendack immediately");
			socketWrapper.P_SendAckImmediately();
		}
	}
}
