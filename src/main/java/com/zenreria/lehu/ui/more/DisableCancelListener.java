/*
 * Dialog button listener that dismisses the dialog and unchecks the activity's switchBox, so the
 * switch ends up off after this choice.
 */
package com.zenreria.lehu.ui.more;

import android.content.DialogInterface;

final class DisableCancelListener implements DialogInterface.OnClickListener {

    private MoreActivity activity;

    DisableCancelListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.switchBox.setChecked(false);
    }
}
