/*
 * When the dialog it is attached to is cancelled, it dismisses that dialog and finishes the owning
 * InviteSmsSender's activity.
 */
package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

final class ExitDialogBackListener implements DialogInterface.OnCancelListener {
    private InviteSmsSender owner;
    ExitDialogBackListener(InviteSmsSender owner) { this.owner = owner; }
    @Override
	public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.owner.activity.finish();
    }
}
