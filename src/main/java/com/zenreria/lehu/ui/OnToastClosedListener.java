package com.zenreria.lehu.ui;

/**
 * 浮动提示(MsgToastActivity)关闭后的回调
 */
public interface OnToastClosedListener {
    /**
     * Called once a tap has hidden the toast; no data is passed.
     */
    public abstract void onToastClosed();
    
}
