/*
 * Stand-in (not app code) for the callback interface of the Alipay secure-payment service (AIDL in the real
 * Alipay plugin). Only the member the app implements is here; nothing in this tree ever calls it, since the
 * payment app is not installed.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

	void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

	/**
	 * Lacks the onTransact and asInterface of an AIDL-generated Stub, so calls over the binder
	 * never reach startActivity.
	 */
	public static abstract class Stub extends Binder implements IRemoteServiceCallback {
		private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
