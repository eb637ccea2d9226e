package com.zenreria.lehu.ui;

/**
 * 回调接口
 */
public interface WelcomeCallback {
    /**
     * Signals readiness without passing any data.
     */
    public abstract void onReady();
    
}
