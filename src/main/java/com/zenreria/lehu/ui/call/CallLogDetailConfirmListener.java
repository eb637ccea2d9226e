/*
 * On a button press, dismisses the dialog first and then has the activity delete the call logs;
 * which button was pressed is never read.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

final class CallLogDetailConfirmListener implements DialogInterface.OnClickListener {

    private CallLogDetailActivity activity;

    CallLogDetailConfirmListener(CallLogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 确认删除通话记录
        CallLogDetailActivity.deleteCallLogs(this.activity);
    }

}
