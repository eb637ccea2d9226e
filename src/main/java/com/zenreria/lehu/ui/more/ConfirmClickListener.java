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
        // Login opens after the clear, so it starts without the removed user data.
        MoreActivity.goToLogin(this.activity);
    }
}
