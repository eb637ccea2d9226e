/*
 * Negative-button handler for the install confirmation dialog. An AlertDialog button click already
 * closes the dialog, so nothing is left for it to do.
 */
package com.zenreria.lehu.alipay;

import android.content.DialogInterface;

final class CancelInstallListener implements
        DialogInterface.OnClickListener {

    private AlipayChecker helper;

    CancelInstallListener(AlipayChecker helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
