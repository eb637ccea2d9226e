package com.zenreria.lehu.net.background;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "确认" on the no-network dialog: opens the wireless settings so GPRS or WIFI can be turned on.
 */
final class ConfirmListener implements DialogInterface.OnClickListener {
    private InviteSmsSender owner;
    ConfirmListener(InviteSmsSender owner) { this.owner = owner; }
    @Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
