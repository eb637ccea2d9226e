package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

/**
 * Back key on the confirmation: same as "取消", the request goes on.
 */
final class CancelConfirmCancelListener implements DialogInterface.OnCancelListener {
    private CancelConfirmDialog owner;
    CancelConfirmCancelListener(CancelConfirmDialog owner) { this.owner = owner; }
    @Override
	public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
