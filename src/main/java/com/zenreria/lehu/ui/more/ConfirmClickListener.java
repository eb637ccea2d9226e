package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

import com.zenreria.lehu.util.CommonUtils;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private MoreActivity activity;

    ConfirmClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommonUtils.clearUserData(this.activity.context);
        // The status is refreshed after the clear, so the screen reflects the removed user data.
        this.activity.updateStatus();
    }
}
