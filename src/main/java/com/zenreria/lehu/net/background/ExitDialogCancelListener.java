/*
 * Cancel listener: dismisses the cancelled dialog first, then finishes the activity held by its
 * InviteSmsSender owner.
 */
package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    private InviteSmsSender owner;
    ExitDialogCancelListener(InviteSmsSender owner) { this.owner = owner; }
    @Override
	public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.activity.finish();
    }
}
