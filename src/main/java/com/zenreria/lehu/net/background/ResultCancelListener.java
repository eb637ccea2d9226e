package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

/**
 * Back key on the invite result: same as "确定".
 */
final class ResultCancelListener implements DialogInterface.OnCancelListener {
    private InviteSmsSender owner;
    ResultCancelListener(InviteSmsSender owner) { this.owner = owner; }
    @Override
	public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.owner.activity.finish();
    }
}
