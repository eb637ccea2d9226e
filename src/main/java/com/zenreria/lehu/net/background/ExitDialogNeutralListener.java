/*
 * Click handler that dismisses the dialog, then finishes the activity held by its InviteSmsSender
 * owner.
 */
package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

final class ExitDialogNeutralListener implements DialogInterface.OnClickListener {
    private InviteSmsSender owner;
    ExitDialogNeutralListener(InviteSmsSender owner) { this.owner = owner; }
    @Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity is read from the owner at click time.
        this.owner.activity.finish();
    }
}
