package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

/**
 * "确定" on the invite result: closes the dialog and the invite screen.
 */
final class ResultOkListener implements DialogInterface.OnClickListener {
    private InviteSmsSender owner;
    ResultOkListener(InviteSmsSender owner) { this.owner = owner; }
    @Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.activity.finish();
    }
}
