/*
 * Button click handler that finishes the owner's activity without dismissing the dialog itself
 * first.
 */
package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

final class ExitDialogDismissListener implements DialogInterface.OnClickListener {
    private InviteSmsSender owner;
    ExitDialogDismissListener(InviteSmsSender owner) { this.owner = owner; }
    @Override
	public final void onClick(DialogInterface dialog, int which) { owner.activity.finish(); }
}
