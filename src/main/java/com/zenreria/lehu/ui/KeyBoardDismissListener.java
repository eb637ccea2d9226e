/*
 * Dialog button listener for the keyboard screen. It only dismisses the dialog it was clicked in
 * and takes no other action.
 */
package com.zenreria.lehu.ui;

import android.content.DialogInterface;

final class KeyBoardDismissListener implements DialogInterface.OnClickListener {
    
    private KeyBoardActivity activity;
    
    KeyBoardDismissListener(KeyBoardActivity activity){
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
