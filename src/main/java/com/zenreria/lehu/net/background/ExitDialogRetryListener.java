package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

final class ExitDialogRetryListener implements DialogInterface.OnClickListener {
    private InviteSmsSender owner;
    ExitDialogRetryListener(InviteSmsSender owner) { this.owner = owner; }
    @Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.activity.finish();
    }
}
