/*
 * Hands the bound pay service to the waiting payment runnables. On connect it wraps the binder as
 * IAlixPay while holding payer.lock and wakes one thread waiting on that lock; on disconnect it
 * clears the reference.
 */
package com.zenreria.lehu.alipay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class PayServiceConnection implements ServiceConnection {

    private MobileSecurePayer payer;

    PayServiceConnection(MobileSecurePayer payer) {
        this.payer = payer;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (payer.lock) {
            // Setting the field and calling notify under the same lock means a runnable that
            // checked alixPay and began waiting cannot miss the wake-up.
            payer.alixPay = IAlixPay.Stub.asInterface(service);
            payer.lock.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        payer.alixPay = null;

    }
}
