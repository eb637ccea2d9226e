/*
 * Dialog button listener with an empty onClick, so its button only gets the dialog's own default
 * behavior.
 */
package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    private MoreActivity activity;

    NoOpClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
