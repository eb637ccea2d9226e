/*
 * Receives start-activity requests from the remote pay service over binder and launches the named
 * activity in the payer's context.
 */
package com.zenreria.lehu.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;

class PayRemoteCallback extends IRemoteServiceCallback.Stub {
    final MobileSecurePayer owner;

    PayRemoteCallback(MobileSecurePayer pay) {
        owner = pay;
    }

    @Override
    public void startActivity(String packageName, String className, int flags, Bundle bundle) {
        // The caller's flags are passed on only as the CallingPid extra, never as intent flags. A
        // null bundle is replaced so that this extra is always present.
        Intent intent = new Intent("android.intent.action.MAIN", null);

        if (bundle == null) {
            bundle = new Bundle();
        }

        try {
            bundle.putInt("CallingPid", flags);
            intent.putExtras(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.setClassName(packageName, className);
        owner.context.startActivity(intent);
    }
}
