package com.zenreria.lehu.ui;

import android.content.DialogInterface;

/**
 *重新进行一键注册的监听 
 *
 */
final class GuideRetryClickListener implements DialogInterface.OnClickListener {
    
    private GuideRegisterHandler handler;
    
    GuideRetryClickListener(GuideRegisterHandler handler){
        this.handler = handler;
    }

    /**
     * Clears the registering state, then starts the one-key registration over.
     */
    public final void onClick(DialogInterface dialog, int which) {
        GuideActivity.clearRegistering(handler.activity);
        handler.activity.startOneKeyRegistration();
    }
}
