/*
 * Click handler for a cancel control. It records a StatService event under the id
 * home_self_cancel, then closes the dialog.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.baidu.mobstat.StatService;

final class CancelStatClickListener implements View.OnClickListener {

    private Activity activity;

    private Dialog dialog;

    CancelStatClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        StatService.onEvent(activity, "home_self_cancel", "点击右上角头像后之间选择取消");
        dialog.dismiss();
    }
}
