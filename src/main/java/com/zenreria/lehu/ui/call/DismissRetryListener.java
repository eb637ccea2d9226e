/*
 * Closes the dialog on a click and calls the activity's startCall again instead of finishing
 * CallWaitingActivity.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

final class DismissRetryListener implements DialogInterface.OnClickListener {
  private CallWaitingActivity activity;

  DismissRetryListener(CallWaitingActivity activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.startCall();
  }
}
