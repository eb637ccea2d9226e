/*
 * Timer task that, on each run, sends a message with what = 1 to the welcome activity's handler,
 * and skips sending while that handler is null.
 */
package com.zenreria.lehu.ui;

import android.os.Message;

import java.util.TimerTask;

/**
 * 定时向欢迎界面的handler发送消息
 * 
 */
final class WelcomeSplashTask extends TimerTask {
    
    private WelcomeActivity activity;
    
    WelcomeSplashTask(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // run executes on the Timer's thread, so the work is handed to the handler as a message.
        Message message = new Message();
        message.what = 1;
        if (activity.handler != null)
            activity.handler.sendMessage(message);
    }

}
