/*
 * When a dialog is cancelled, for example with the back key, it dismisses the dialog and finishes
 * the owning activity, so cancelling also leaves that screen.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    private Activity activity;

    FinishOnCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
