/*
 * Button click handler: dismisses the dialog that was clicked, then finishes the activity of its
 * InviteSmsSender owner.
 */
package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

final class ExitDialogOkListener implements DialogInterface.OnClickListener {
    private InviteSmsSender owner;
    ExitDialogOkListener(InviteSmsSender owner) { this.owner = owner; }
    @Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.finish();
    }
}
