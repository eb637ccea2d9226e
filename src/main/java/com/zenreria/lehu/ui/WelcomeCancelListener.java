/*
 * Finishes the welcome activity when its dialog is cancelled, for example with the back key,
 * rather than through a button.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

/**
 * 欢迎界面提示框消失之后的监听
 * 
 */
final class WelcomeCancelListener implements DialogInterface.OnCancelListener {
    
    private WelcomeActivity activity;
    
    WelcomeCancelListener(WelcomeActivity activity){
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}
