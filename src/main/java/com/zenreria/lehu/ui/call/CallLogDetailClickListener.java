package com.zenreria.lehu.ui.call;

import android.view.View;

/**
 * 通话记录详情界面点击监听
 */
final class CallLogDetailClickListener implements View.OnClickListener {

    private CallLogDetailActivity activity;

    CallLogDetailClickListener(CallLogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not read; every attached view opens the same invite screen.
        CallLogDetailActivity.openContactActions(this.activity);
    }

}
