/*
 * Rotates the ad through the controller on each message, but only when the controller's
 * lastSwitchTime is 0 or more than 2800 ms before now.
 */
package com.zenreria.lehu.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 广告图片切换的handler
 * 
 */
final class AdSwitchHandler extends Handler {

    private AdControler controller;
    
    AdSwitchHandler(AdControler adc){
        this.controller = adc;
    }

    public final void handleMessage(Message msg) {
        /*** 防止高速切换 ***/
        long currTime = System.currentTimeMillis();
        if (controller.lastSwitchTime == 0 || currTime - controller.lastSwitchTime > 2800) {
            controller.rotateAd();
        }
    }

}
