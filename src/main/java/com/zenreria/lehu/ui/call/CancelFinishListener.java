/*
 * When the dialog is cancelled, for example with the back key, closes it and finishes
 * CallWaitingActivity.
 */
package com.zenreria.lehu.ui.call;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
  private CallWaitingActivity activity;

  CancelFinishListener(CallWaitingActivity activity) {
    this.activity = activity;
  }

  public final void onCancel(DialogInterface dialog) {
    dialog.dismiss();
    activity.finish();
  }
}
