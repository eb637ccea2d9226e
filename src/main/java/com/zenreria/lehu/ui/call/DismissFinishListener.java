/*
 * Closes the dialog on any button click and finishes CallWaitingActivity without placing a call.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnClickListener {
  private CallWaitingActivity activity;

  DismissFinishListener(CallWaitingActivity activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
