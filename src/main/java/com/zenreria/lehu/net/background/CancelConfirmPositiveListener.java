package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

/**
 * "确定": closes the progress dialog and aborts the running invite request.
 */
final class CancelConfirmPositiveListener implements DialogInterface.OnClickListener {
    private CancelConfirmDialog owner;
    CancelConfirmPositiveListener(CancelConfirmDialog owner) { this.owner = owner; }
    @Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CancelConfirmDialog.cancelRequest(this.owner);
    }
}
