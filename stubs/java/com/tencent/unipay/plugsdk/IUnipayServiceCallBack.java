// Stand-in for the billing SDK's result callback (com.tencent.unipay.plugsdk.IUnipayServiceCallBack).
package com.tencent.unipay.plugsdk;

import android.os.Binder;
import android.os.RemoteException;

public interface IUnipayServiceCallBack {
	void UnipayNeedLogin() throws RemoteException;

	void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState, int saveNum,
			String resultMsg, String extendInfo) throws RemoteException;

	/**
	 * An empty Binder here, while an AIDL-generated Stub would also decode incoming calls in
	 * onTransact and offer asInterface.
	 */
	public static abstract class Stub extends Binder implements IUnipayServiceCallBack {
	}
}
