/*
 * Ties the keypad's visibility to a view's focus. Gaining focus sets VISIBLE, and losing it sets
 * GONE, so the hidden keypad takes no layout space.
 */
package com.zenreria.lehu.ui;

import android.view.View;

/**
 *焦点变化时切换拨号盘的显示 
 *
 */
final class KeyBoardFocusListener implements View.OnFocusChangeListener {
    private KeyBoardActivity activity;
    
    KeyBoardFocusListener(KeyBoardActivity activity){
        this.activity = activity;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        // The keypad shows only while the view has focus.
        if (hasFocus) {
            activity.setKeypadVisibility(View.VISIBLE);
        } else {
            activity.setKeypadVisibility(View.GONE);
        }

    }

}
