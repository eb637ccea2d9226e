/*
 * Dismisses a dialog when it is cancelled, such as by the back key or a touch outside it, and does
 * nothing else.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

/**
 * 对话框被取消时关闭对话框
 */
final class CallLogDetailCancelListener implements DialogInterface.OnCancelListener {

    private CallLogDetailActivity activity;

    CallLogDetailCancelListener(CallLogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

}
