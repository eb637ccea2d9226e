package com.zenreria.lehu.net.background;

import android.content.DialogInterface;

/**
 * "取消": closes only the confirmation; the request and its progress dialog go on.
 */
final class CancelConfirmNegativeListener implements DialogInterface.OnClickListener {
    private CancelConfirmDialog owner;
    CancelConfirmNegativeListener(CancelConfirmDialog owner) { this.owner = owner; }
    @Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
