/*
 * Performs one payment call on a worker thread against the pay service bound for a
 * MobileSecurePayer. It blocks on payer.lock until PayServiceConnection stores alixPay and calls
 * notify, then calls a with the payer's callback and a with the order info. Whatever happens, it
 * then clears paying, calls b with the callback and unbinds. The handler receives what 1 with
 * either the returned string or the exception text.
 */
package com.zenreria.lehu.alipay;

import android.os.Handler;
import android.os.Message;

final class PayRunnable implements Runnable {

    private MobileSecurePayer payer;

    private String          orderInfo;

    private int messageWhat;

    private Handler     handler;

    PayRunnable(MobileSecurePayer payer, String orderInfo,
            Handler handler) {
        this.payer = payer;
        this.orderInfo = orderInfo;
        // The code is always 1 for both outcomes, so the receiver cannot tell a result string from
        // exception text by what alone.
        this.messageWhat = 1;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            // Wait until the pay service is bound
            synchronized (payer.lock) {
                if (payer.alixPay == null) {
                    payer.lock.wait();
                }
            }
            String strRet;
            try {
                payer.alixPay.a(payer.callback);
                strRet = payer.alixPay.a(orderInfo);
            } finally {
                // also when the service call fails
                payer.paying = false;
                payer.alixPay.b(payer.callback);
                payer.context.unbindService(payer.connection);
            }
            String logMessage = "After Pay: " + strRet;
            Message msg = new Message();
            msg.what = messageWhat;
            msg.obj = strRet;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = messageWhat;
            msg.obj = e.toString();
            handler.sendMessage(msg);
        }
    }

}
