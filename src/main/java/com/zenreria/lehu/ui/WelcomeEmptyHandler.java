/*
 * A Handler for the welcome screen whose handleMessage body is empty, so every message sent to it
 * is dropped.
 */
package com.zenreria.lehu.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 什么也不干   
 *
 */
final class WelcomeEmptyHandler extends Handler {
    
    private WelcomeActivity activity;
    
    WelcomeEmptyHandler(WelcomeActivity activity){
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
    }

}
