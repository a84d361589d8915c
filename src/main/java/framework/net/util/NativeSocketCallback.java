/*
 * Routes native event payloads by event ID to handlers that decode them and notify observers. The
 * constructor registers three IMobileECallback handlers in a map keyed by CNativeEventID values.
 * onRecvNativeEvent looks up the handler for an incoming ID and passes it the raw buffer. Each
 * handler decodes from offset zero into its event type and forwards the result to an observer
 * manager reached through AllNetObvs. IDs without a handler are logged and otherwise dropped.
 */
package framework.net.util;

import framework.constants.CNativeEventID;
import framework.net.selectserver.CEventVersionIDCResult;
import framework.net.selectserver.CEventVersionMobileCharResult;
import framework.net.version.CEventVersionMobileCheckResult;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.observer.AllNetObvs;

public class NativeSocketCallback {

	private Logger logger = Logger.getLogger("h3d_tcp");
	/**
	 * Filled once in the constructor; registering a second handler under the same ID replaces the
	 * first.
	 */
	private Map<Integer, IMobileECallback> mCallBackMap = new HashMap<Integer, IMobileECallback>();

	public NativeSocketCallback() {
		mCallBackMap.put(CNativeEventID.NativeVersionIDCResultEvent.value,
				new Recv_MobileVersionIdcResultEvent());
		mCallBackMap.put(CNativeEventID.MobileVersionCharResultEvent.value,
				new Recv_MobileVersionCharResultEvent());
		mCallBackMap.put(CNativeEventID.CEventVersionMobileCheckResult.value,
				new Recv_MobileCheckVersionResEvent());

	}

	public void onRecvNativeEvent(long SessionId, long CharGuid, int EventID,
			byte[] EventBuff) {
		logger.info("Received native " + EventID);
		// EventID is autoboxed to an Integer key; an unregistered ID yields null, and the buffer
		// is ignored.
		IMobileECallback Cb = mCallBackMap.get(EventID);
		if (Cb != null) {

			Cb.OnCallBack(EventBuff);
		}
		logger.info("Recognized EventNative ID " + EventID);

	}

	/**
	 * A non-static inner class, so it can use the enclosing instance's logger.
	 */
	class Recv_MobileCheckVersionResEvent implements IMobileECallback {

		@Override
		public void OnCallBack(byte[] data) {
			CEventVersionMobileCheckResult value = new CEventVersionMobileCheckResult();
			try {
				// A fresh BytePos decodes from the start of the buffer. Decoding or observer
				// failures are caught and logged, so they never reach onRecvNativeEvent.
				value.unserialize(data, new BytePos());
				logger.info("MobileCheckVersionResEvent is callback");
				AllNetObvs.getIns().getCheckVersionObvMgr()
						.TriggerCheckVersionRes(value);
			} catch (Exception e) {
				logger.error("error when unserialize MoblieCheckVersionResEvent");
			}

		}

	}

	class Recv_MobileVersionCharResultEvent implements IMobileECallback {

		@Override
		public void OnCallBack(byte[] data) {
			CEventVersionMobileCharResult event = new CEventVersionMobileCharResult();
			try {
				// Failures here are caught and printed to standard error, not the logger.
				event.unserialize(data, new BytePos());
				// 选择帐号
				AllNetObvs.getIns().getSelectServerObvMgr()
						.TriggerOnRecvVersionMobileCharResultEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class Recv_MobileVersionIdcResultEvent implements IMobileECallback {

		@Override
		public void OnCallBack(byte[] data) {
			CEventVersionIDCResult event = new CEventVersionIDCResult();
			try {
				// Decodes from offset zero. Any exception, including one raised by the observer,
				// is caught and printed.
				event.unserialize(data, new BytePos());
				AllNetObvs.getIns().getSelectServerObvMgr()
						.TriggerOnRecvVersionIDCResultEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
