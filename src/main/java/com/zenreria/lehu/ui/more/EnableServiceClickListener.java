/*
 * Dialog button listener that dismisses the dialog and then checks the network. With no connection
 * it shows error toast 0001 and leaves the switch unchanged.
 */
package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

import com.zenreria.lehu.util.CommonUtils;

final class EnableServiceClickListener implements DialogInterface.OnClickListener {

    private MoreActivity activity;

    EnableServiceClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!CommonUtils.isNetworkConnected(this.activity.context)) {
            CommonUtils.showToast(this.activity.context, "无法连接，请确认网络正常 （错误代码：0001）");
        } else {
            // The switch turns on before the background refresh starts. Nothing in this listener
            // reverts it if the refresh later fails.
            this.activity.switchBox.setChecked(true);
            CommonUtils.showToast(this.activity.context, "正在开启...");
            this.activity.callerLocDatabase.refreshInBackground(this.activity.context);
        }
    }
}
