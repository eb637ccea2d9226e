/*
 * Dialog button action on the welcome screen that finishes WelcomeActivity when pressed, closing
 * the welcome screen.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

/**
 * 欢迎界面取消按钮点击事件的监听
 * 
 */

final class WelcomeExitClickListener implements DialogInterface.OnClickListener {
    
    private WelcomeActivity activity;

    WelcomeExitClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
