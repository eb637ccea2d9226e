package com.zenreria.lehu.alipay;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

/**
 * Hands a signed order to the Alipay secure-payment service. The answer comes later on the given
 * handler as message 1 with the result string (PayRunnable).
 */
public class MobileSecurePayer {

	Object lock = new Object();

	IAlixPay alixPay = null;

	boolean paying = false;

	Context context = null;

	IRemoteServiceCallback callback = new PayRemoteCallback(this);

	ServiceConnection connection = new PayServiceConnection(this);

	/**
	 * Returns false when the payment cannot start: one is already running, or the service is not
	 * installed or cannot be bound. The caller then closes its progress dialog.
	 */
	public boolean pay(String orderInfo, Handler handler, Context ctx) {
		if (paying) {
			return false;
		}
		paying = true;
		// PayRunnable unbinds through this same context.
		context = ctx;
		if (alixPay == null) {
			Intent intent = new Intent(IAlixPay.class.getName());
			intent.setPackage(AlipayChecker.SERVICE_PACKAGE);
			// Nothing to bind means nothing would ever answer PayRunnable's wait.
			if (ctx.getPackageManager().resolveService(intent, 0) == null
					|| !ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
				paying = false;
				return false;
			}
		}
		new Thread(new PayRunnable(this, orderInfo, handler)).start();
		return true;
	}
}
