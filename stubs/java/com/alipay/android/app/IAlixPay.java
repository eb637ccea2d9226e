/*
 * Stand-in (not app code) for the Alipay secure-payment service interface, which the real Alipay plugin app
 * provides through AIDL. Only the members the app calls are here. The stand-in is the payment app "not
 * installed": nothing in this tree serves the interface, and a proxy made over a foreign binder answers every
 * payment as unpaid (user cancelled, resultStatus 6001). Nothing here can make a payment pass.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {

	/** Registers the callback the service uses to start its own screens. */
	void a(IRemoteServiceCallback callback) throws RemoteException;

	/** Pays an order; answers "resultStatus={..};memo={..};result={..}". */
	String a(String orderInfo) throws RemoteException;

	/** Unregisters the callback. */
	void b(IRemoteServiceCallback callback) throws RemoteException;

	public static abstract class Stub extends Binder implements IAlixPay {
		private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAlixPay asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IAlixPay) {
				return (IAlixPay) local;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/** The payment app is not installed here: every order comes back unpaid. */
		private static final class Proxy implements IAlixPay {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Unlike an AIDL-generated proxy, which sends each call through the remote binder,
			 * these methods never use remote: callbacks are dropped and every order gets the same
			 * fixed 6001 answer.
			 */
			public void a(IRemoteServiceCallback callback) {
			}

			public String a(String orderInfo) {
				return "resultStatus={6001};memo={支付宝安全支付服务未安装，支付未完成};result={}";
			}

			public void b(IRemoteServiceCallback callback) {
			}
		}
	}
}
