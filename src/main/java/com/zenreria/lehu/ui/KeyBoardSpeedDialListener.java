/*
 * Dialog button action that closes the dialog, then starts SpeedDialActivity from the keyboard
 * activity's context through CommonUtils.startActivity, with no extras.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

import com.zenreria.lehu.ui.more.SpeedDialActivity;
import com.zenreria.lehu.util.CommonUtils;

/**
 *启动速拨设置   
 *
 */
final class KeyBoardSpeedDialListener implements DialogInterface.OnClickListener {
    
    private KeyBoardActivity activity;

    KeyBoardSpeedDialListener(KeyBoardActivity activity){
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing first keeps the dialog from remaining open when the user returns from the new
        // screen.
        dialog.dismiss();
        CommonUtils.startActivity(activity.context, SpeedDialActivity.class, null);
    }

}
