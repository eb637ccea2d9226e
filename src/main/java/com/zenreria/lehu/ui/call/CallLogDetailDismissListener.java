/*
 * Dismisses the dialog on a button press and does nothing else, so whichever button it is attached
 * to acts as close.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

/**
 * 关闭弹出对话框
 */
final class CallLogDetailDismissListener implements DialogInterface.OnClickListener {

    private CallLogDetailActivity activity;

    CallLogDetailDismissListener(CallLogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
