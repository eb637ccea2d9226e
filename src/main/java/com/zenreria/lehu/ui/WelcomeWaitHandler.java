package com.zenreria.lehu.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.util.CommonUtils;

/**
 *欢迎界面定时消息的handler，第一次计时后进入应用 
 *
 */
final class WelcomeWaitHandler extends Handler {

    private WelcomeActivity activity;
    /**
     * Counts what = 1 ticks, starting from 1.
     */
    private int runTimes = 1;
    
    WelcomeWaitHandler(WelcomeActivity activity){
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                WelcomeActivity.updateWaitingText(activity);
                // Only the first tick enters the app; later ticks just call updateWaitingText.
                if (runTimes == 1) {
                    activity.enterApp();
                }
                runTimes++;
                break;
            // what = 2 opens the one-key registration screen (GuideActivity).
            case 2:
                CommonUtils.openActivity(activity, GuideActivity.class, null, true);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
